/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.textfield;

import javax.swing.JTextField;

import za.co.sb.core.client.components.common.validations.ErrorState;
import za.co.sb.core.client.components.databinderadapter.DataBindable;
import za.co.sb.core.client.components.utility.UIUtilities;

/** A text field whose value is the typed text, or null when empty. */
public class SBTextField extends JTextField implements DataBindable, ErrorState {

    public SBTextField(int columns) {
        super(columns);
    }

    @Override
    public Object getObjectFromComponent() {
        String text = getText();
        return text.isEmpty() ? null : text;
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
