package za.co.sb.core.client.navigation.flow;

import java.util.List;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItemParams;

/**
 * Default Menu Action for switching the login role of a particular User
 */

public class SwitchRoleMenuAction implements MenuAction{

	
	/**
	 * Default Menu Action for switching the login role of a particular User
	 * Performs the following functions 
	 * 
	 * 1. Deactivates the Glasspane
	 * 2. Calls the Switch Profile Code in the  MenuController
	 * 
	 * @see za.co.sb.core.client.navigation.flow.MenuAction#execute(za.co.sb.core.client.navigation.flow.MenuController, java.util.List)
	 */
	@Override
	public void execute(MenuController menuController, List<MenuItemParams> menuItemParams) {
		
		//Deactivate the glasspane
		FlowFactory.getInstance().getFlowController().deactivateGlasspane();
		
		// Runs only after the glasspane has been deactivated, so the profile switch starts with no
		// overlay active. The menu item parameters are not used.
		menuController.switchProfile();
	}
	
}
