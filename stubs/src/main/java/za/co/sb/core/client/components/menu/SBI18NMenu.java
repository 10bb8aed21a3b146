/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.menu;

import javax.swing.JMenu;

import za.co.sb.core.client.internationalizer.Internationalizer;

/** A menu whose caption is the text of an i18n key. */
public class SBI18NMenu extends JMenu {

    public SBI18NMenu(String key) {
        super(Internationalizer.getInstance().retrieveValue(key));
    }
}
