/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.menu;

import javax.swing.JMenuItem;

import za.co.sb.core.client.internationalizer.Internationalizer;

/** A menu item whose caption is the text of an i18n key. */
public class SBI18NMenuItem extends JMenuItem {

    public SBI18NMenuItem(String key) {
        super(Internationalizer.getInstance().retrieveValue(key));
    }
}
