/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.menu;

import javax.swing.JMenuBar;

/** The client's menu bar; its menus translate their own keys. */
public class SBI18NMenuBar extends JMenuBar {
}
