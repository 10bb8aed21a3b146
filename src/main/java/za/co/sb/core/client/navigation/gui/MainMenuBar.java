/*
 * Builds the application's menu bar from two trees. The configured bar supplies top-level menus,
 * nested menus and class-backed items run through GeneralMenuAction. A modules marker anywhere in
 * that configuration expands in place into one entry per module, built by walking that module's
 * navigation key tree and wiring each leaf to a ModuleMenuAction. The two private addMenuItems
 * overloads walk those two trees, and addModulesToMenuBar joins them. The maps passed to the
 * constructor are only read, and only during construction.
 */
package za.co.sb.core.client.navigation.gui;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import za.co.sb.core.client.components.menu.SBI18NMenu;
import za.co.sb.core.client.components.menu.SBI18NMenuBar;
import za.co.sb.core.client.components.menu.SBI18NMenuItem;
import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.navigation.flow.MenuController;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenu;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenuBar;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenuItem;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenuModules;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItem;
import za.co.sb.core.client.navigation.flow.xml.module.Module;

public class MainMenuBar extends SBI18NMenuBar
{
	private MenuController menuController;
    
	private static final long serialVersionUID = -625711187199327855L;

	public MainMenuBar(
		MenuController menuController, 
		MBMenuBar menuBar, 
		List<Module> modules,
		Map<String, Map<String, MenuItem>> menuItemsForAllModules,
		Map<String, NavigationKey> modulesKeysMap,
		Map<NavigationKey, MenuItem> keyMenuItemMap)
	{
		super();
		this.menuController = menuController;
		
		// Each configured top-level menu becomes one menu on the bar, in configuration order.
		for (MBMenu mbMenu : menuBar.getMBMenu())
		{
			add(addMenuItems(mbMenu.getMBMenuOrMBMenuItemOrMBMenuModules().iterator(), 
					mbMenu, modules, menuItemsForAllModules, modulesKeysMap, keyMenuItemMap));
		}
	}
	
	@SuppressWarnings("unchecked")
	private SBI18NMenu addMenuItems(
		@SuppressWarnings("rawtypes") Iterator items, 
		MBMenu mbMenu, 
		List<Module> modules,
		Map<String, Map<String, MenuItem>> menuItemsForAllModules,
		Map<String, NavigationKey> modulesKeysMap,
		Map<NavigationKey, MenuItem> keyMenuItemMap)
	{
		SBI18NMenu menu = new SBI18NMenu(mbMenu.getName());
		
		// The mnemonic is the first character of the shortcut key; a null or empty key leaves the
		// menu without one.
		if (mbMenu.getShortcutKey() != null && !mbMenu.getShortcutKey().isEmpty())
			menu.setMnemonic(mbMenu.getShortcutKey().charAt(0));
		
		while (items.hasNext())
		{
			Object obj = items.next();
			// The configuration list mixes three element kinds, and anything that is none of them
			// is skipped without notice.
			if (obj instanceof MBMenuModules)
			{
				// A marker adds every module at its position, so two markers in one menu would add
				// the modules twice.
				addModulesToMenuBar(menu, modules, menuItemsForAllModules, modulesKeysMap, keyMenuItemMap);
			}
			else
			{
				if (obj instanceof MBMenuItem)
				{
					MBMenuItem mItem = (MBMenuItem) obj;
					SBI18NMenuItem item = new SBI18NMenuItem(mItem.getName());
					
					if (mItem.getShortcutKey() != null && !mItem.getShortcutKey().isEmpty())
						item.setMnemonic(mItem.getShortcutKey().charAt(0));
					

					GeneralMenuAction menuAction = new GeneralMenuAction(menuController, mItem.getClazz(), mItem.getMenuItemParams());
					item.addActionListener(menuAction);
					menu.add(item);
				}
				else if (obj instanceof MBMenu)
					menu.add(addMenuItems(((MBMenu)obj).getMBMenuOrMBMenuItemOrMBMenuModules().iterator(), (MBMenu)obj, modules, 
									menuItemsForAllModules, modulesKeysMap, keyMenuItemMap)); 
			}
		}


		return menu;
	}
	
	private void addModulesToMenuBar(
		SBI18NMenu menu, 
		List<Module> modules,
		Map<String, Map<String, MenuItem>> menuItemsForAllModules,
		Map<String, NavigationKey> modulesKeysMap,
		Map<NavigationKey, MenuItem> keyMenuItemMap)
	{
		Iterator<Module> moduleIter = modules.iterator();
		while (moduleIter.hasNext())
		{
			Module module = moduleIter.next();
			
			// The dashboard module is matched by its display name key and becomes one item, not a
			// submenu. It takes its label from the first value of the module's menu item map, but
			// its action navigates to the module's own key. This path skips the visibility check
			// and needs a non-empty map under the module id, or the lookup or iterator call
			// throws.
			if (module.getDisplayNameKey().equals("INIdashBoard"))
			{
				@SuppressWarnings("rawtypes")
				Collection menuItems = menuItemsForAllModules.get(module.getId()).values();
				MenuItem firstMenuItem = (MenuItem) menuItems.iterator().next();
				SBI18NMenuItem sbMenuItem = new SBI18NMenuItem(firstMenuItem.getDisplayNameKey());
				ModuleMenuAction menuAction = new ModuleMenuAction(menuController, modulesKeysMap.get(module.getId()), module.getSsoKey(), module.getSsoType(), module.isSsoStatus());
				sbMenuItem.addActionListener(menuAction);
				menu.add(sbMenuItem);
			}
			else if (module.isVisible())
			{
				// Any other module adds nothing unless it is marked visible.
				SBI18NMenu subMenu = new SBI18NMenu(module.getDisplayNameKey());
				if (module.getShortcutKey() != null && !module.getShortcutKey().isEmpty())
				{
					subMenu.setMnemonic(module.getShortcutKey().charAt(0));
				}
				// The module's SSO settings are passed down the walk, so every leaf beneath this
				// module uses them.
				menu.add(addMenuItems(modulesKeysMap.get(module.getId()), subMenu, keyMenuItemMap, module.getSsoKey(), module.getSsoType(), module.isSsoStatus()));
			}
		}
	}
	
	/**
	 * Walks the children of navigationKey depth first, and each child must have an entry in
	 * keyMenuItemMap because its MenuItem is read at once. For example, a child with no children
	 * becomes a clickable item, while a child with two children becomes a submenu holding those
	 * two, built by this same walk.
	 */
	private SBI18NMenu addMenuItems(NavigationKey navigationKey,
									SBI18NMenu menu,
									Map<NavigationKey, MenuItem> keyMenuItemMap,
									String ssoKey, String ssoType, boolean ssoStatus)
	{
		for (NavigationKey childKey : navigationKey.getChildrenKeys())
		{
			MenuItem menuItem = keyMenuItemMap.get(childKey);
			// A grouping tab is skipped with its whole subtree, so none of its descendants reach
			// the menu; a null flag counts as false.
			if (menuItem.isGroupingTab() != null && menuItem.isGroupingTab())
			{
				continue;
			}
			else if (childKey.getChildrenKeys().isEmpty())
			{
				SBI18NMenuItem item = new SBI18NMenuItem(menuItem.getDisplayNameKey());
				ModuleMenuAction menuAction = new ModuleMenuAction(menuController, childKey, ssoKey, ssoType, ssoStatus);
				item.addActionListener(menuAction);
				if (menuItem.getShortcutKey() != null && !menuItem.getShortcutKey().isEmpty())
				{
					item.setMnemonic(menuItem.getShortcutKey().charAt(0));
				}
				menu.add(item);
			}
			else
			{
				SBI18NMenu subMenu = new SBI18NMenu(menuItem.getDisplayNameKey());
				if (menuItem.getShortcutKey() != null && !menuItem.getShortcutKey().isEmpty())
				{
					subMenu.setMnemonic(menuItem.getShortcutKey().charAt(0));
				}
				menu.add(addMenuItems(childKey, subMenu, keyMenuItemMap, ssoKey, ssoType, ssoStatus));
			}
		}
		
		return menu;
	}
}
