/* Stand-in for the maker's UI component library interface of the same name. */
package za.co.sb.core.client.components.field;

import javax.swing.JComponent;

/** A named input in a field container, wrapping one component. */
public interface Field {

    /** The field's name, by which its container finds it. */
    String getName();

    JComponent getComponent();

    void setComponentDimensions(int width, int height);

    /** Shows the field in error with the text of the i18n key. */
    void showError(String iniErrKey);

    void showError(String iniErrKey, String[] params);

    void resetError();
}
