/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.button;

import javax.swing.JToggleButton;

import za.co.sb.core.client.internationalizer.Internationalizer;

/** A toggle button whose text is given as an i18n key and shown translated. */
public class SBI18NToggleButton extends JToggleButton {

    /** Shows the text of the i18n key. */
    @Override
    public void setText(String key) {
        super.setText(Internationalizer.getInstance().retrieveValue(key));
    }
}
