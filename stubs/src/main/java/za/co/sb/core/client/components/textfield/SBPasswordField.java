/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.textfield;

import javax.swing.JPasswordField;

import za.co.sb.core.client.components.common.validations.ErrorState;
import za.co.sb.core.client.components.databinderadapter.DataBindable;
import za.co.sb.core.client.components.utility.UIUtilities;

/** A password field whose value is the typed characters, or null when empty. */
public class SBPasswordField extends JPasswordField implements DataBindable, ErrorState {

    public SBPasswordField(int columns) {
        super(columns);
    }

    @Override
    public Object getObjectFromComponent() {
        char[] password = getPassword();
        return password.length == 0 ? null : password;
    }

    @Override
    public void setInError(String iniErrKey, String[] params) {
        UIUtilities.markError(this, iniErrKey, params);
    }

    @Override
    public void resetError() {
        UIUtilities.clearError(this);
    }
}
