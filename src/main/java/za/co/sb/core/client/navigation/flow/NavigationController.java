/*
 * Declares the contract for the client's navigation controller: it serves the loaded modules,
 * their menu items and menu bar, resolves screens by module key and screen id, and maps navigation
 * keys to modules and menu items. It also receives its collaborators through setters for the user
 * interface controller, the menu controller and the navigational frame, and exposes hooks for
 * logout and profile switching. Only signatures are declared here, so call order and null handling
 * are left to the implementation.
 */
package za.co.sb.core.client.navigation.flow;

import java.util.List;
import java.util.Map;

import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.components.navigation.NavigationalFrame;
import za.co.sb.core.client.navigation.flow.xml.module.FlowAction;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenuBar;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItem;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItemParams;
import za.co.sb.core.client.navigation.flow.xml.module.Module;
import za.co.sb.core.client.navigation.flow.xml.module.Screen;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenFlow;

public interface NavigationController {

	public List<Module> getModules();

	public Map<String, MenuItem> getMenuItemsForModule(String moduleId);
	
	public Map<String, Map<String, MenuItem>> getMenuItemsForAllModules();

	public Screen getScreen(String moduleKey, String screenId);

	public void setUserInterfaceController(UserInterfaceController uiController);

	public void setMenuController(MenuController menuController);

	public MBMenuBar getMenuBar();

	public Module getKeyedModule(String key);

	public Map<String, NavigationKey> getModuleKeysMap();

	/**
	 * When the keys are NavigationKeyImpl instances, lookups in this map match on the key's
	 * hierarchy string, so a different object with the same path still finds the entry.
	 */
	public Map<NavigationKey, MenuItem> getKeyMenuItemMap();

	public FlowAction findBackFlowAction(ScreenFlow screenFlow);

	public void fireMenuAction(List<MenuItemParams> menuItemParams);

	public void seekKeys(NavigationKey defaultKey);

	public NavigationKey getKeyForModule(String moduleId);

	public MenuItem getMenuItemForKey(NavigationKey navigationKey);

	public void setNavigationFrame(NavigationalFrame navigationFrame);

	public NavigationKey getDefaultNavigationKey();

	public List<DashboardItemProvider> getDashboardItemProvidersForCurrentScreen();
	public void logoutHook();
	public void switchProfileHook();
}
