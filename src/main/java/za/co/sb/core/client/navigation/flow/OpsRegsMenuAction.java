package za.co.sb.core.client.navigation.flow;

import java.util.List;

import za.co.sb.core.client.dashboard.javafx.tiles.util.OperationRegulationUtils;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItemParams;

/**
 * Menu Action for opening the operation regulations
 *
 */
public class OpsRegsMenuAction implements MenuAction {

	
	/**
	 * Opens the operation regulations
	 * @see za.co.sb.core.client.navigation.flow.MenuAction#execute(za.co.sb.core.client.navigation.flow.MenuController, java.util.List)
	 * 
	 */
	@Override
	public void execute(MenuController menuController,  List<MenuItemParams> menuItemParams) {
		
		// Uses neither the menu controller nor the parameters; the utility opens the regulations
		// by itself.
		OperationRegulationUtils.openOperationRegulations();
		
	}
}
