package za.co.sb.core.client.navigation.flow;

import java.util.List;

import za.co.sb.core.client.navigation.flow.xml.module.MenuItemParams;

/**
 * Custom Popup Action  for invoking a PopupMenu
 */

public class PopupMenuAction implements MenuAction{

	
	/**
	 * Custom Popup Action  for invoking a PopupMenu
	 * Performs the following functions 
	 * 
	 * 1. Calls the Popup Menu Code in the  MenuController
	 * 
	 * @see za.co.sb.core.client.navigation.flow.MenuAction#execute(za.co.sb.core.client.navigation.flow.MenuController, java.util.List)
	 */
	@Override
	public void execute(MenuController menuController, List<MenuItemParams> menuItemParams) {
		// Passes the parameters on unchanged. Building and showing the popup is left to
		// MenuController.
		menuController.doPopupMenuAction(menuItemParams);
	}

}
