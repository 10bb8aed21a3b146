/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.button;

import javax.swing.JButton;

import za.co.sb.core.client.internationalizer.Internationalizer;

/** A button whose caption is the text of an i18n key. */
public class SBI18NButton extends JButton {

    public SBI18NButton(String key) {
        super(Internationalizer.getInstance().retrieveValue(key));
    }
}
