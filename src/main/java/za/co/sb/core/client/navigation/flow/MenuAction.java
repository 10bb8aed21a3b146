package za.co.sb.core.client.navigation.flow;

import java.util.List;

import za.co.sb.core.client.navigation.flow.xml.module.MenuItemParams;

/**
 * Used to handle the action when menu items are clicked.
 *
 */
public interface MenuAction {
    /**
     * Implementations may ignore menuItemParams, as the logoff action does.
     */
    void execute(MenuController menuController, List<MenuItemParams> menuItemParams);
}
