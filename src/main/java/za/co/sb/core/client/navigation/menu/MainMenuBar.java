package za.co.sb.core.client.navigation.menu;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.navigation.flow.MenuController;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenu;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenuBar;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenuItem;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenuModules;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenuUtilityClass;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItem;
import za.co.sb.core.client.navigation.flow.xml.module.Module;

/**
 * Generates the main menu bar. A two step process is involved. Firstly,
 * the top level menus of the menu bar are listed. Secondly,
 * each master menu element must be recursively processed to reveal all menu
 * items. The menu items when selected could be a menu modules instance,
 * a menu item instance, or a menu instance which in turn must be processed
 * recursively.
 *
 */
public class MainMenuBar extends MenuBar
{

    private MenuController menuController;

    /**
     * Constructor.
     *
     * @param menuController Class that runs the menu
     * @param menuBar The XML containing the structure of the menu bar
     * @param modules A list of modules available for this user
     * @param menuItemsForAllModules every menu item for this user in all
     * modules
     * @param modulesKeysMap Map of modules and their navigation keys
     * @param keyMenuItemMap Map of item and their navigation keys
     */
    public MainMenuBar(final MenuController menuController,
                       final MBMenuBar menuBar,
                       final List<Module> modules,
                       Map<String, Map<String, MenuItem>> menuItemsForAllModules,
                       final Map<String, NavigationKey> modulesKeysMap,
                       final Map<NavigationKey, MenuItem> keyMenuItemMap)
    {
        this.menuController = menuController;

        // Top-level menus are added in the order the MBMenuBar lists them.
        Iterator<MBMenu> menuIter = menuBar.getMBMenu().iterator();
        while (menuIter.hasNext())
        {
            MBMenu mbMenu = menuIter.next();
            this.getMenus().add(addMenuItems(mbMenu.getMBMenuOrMBMenuItemOrMBMenuModules().iterator(), mbMenu, modules, menuItemsForAllModules, modulesKeysMap, keyMenuItemMap));
        }
    }

    /**
     * Generates list of menu items
     *
     * @param items The unique types of menu items
     * @param mbMenu The object used to create the corresponding JavaFX menu
     * @param modules A list of modules available for this user
     * @param menuItemsForAllModules every menu item for this user in all
     * modules
     * @param modulesKeysMap Map of modules and their navigation keys
     * @param keyMenuItemMap Map of item and their navigation keys
     * @return The menu with all the menu items
     */
    private Menu addMenuItems(final Iterator<MBMenuUtilityClass> items,
                              MBMenu mbMenu,
                              final List<Module> modules,
                              Map<String, Map<String, MenuItem>> menuItemsForAllModules,
                              final Map<String, NavigationKey> modulesKeysMap,
                              final Map<NavigationKey, MenuItem> keyMenuItemMap)
    {
        // Builds one menu from its children in document order. Entries of any type other than the
        // three handled below are skipped without error.
        Menu menu = new Menu(this.internationalize(mbMenu.getName()));

        while (items.hasNext())
        {
            MBMenuUtilityClass obj = items.next();
            if (obj instanceof MBMenuModules)
            {
                // A modules marker is expanded in place, so all of the user's modules appear at
                // this position within the menu.
                addModulesToMenuBar(menu, modules, menuItemsForAllModules, modulesKeysMap, keyMenuItemMap);
            }
            else if (obj instanceof MBMenuItem)
            {
                MBMenuItem mItem = (MBMenuItem) obj;
                javafx.scene.control.MenuItem item = new javafx.scene.control.MenuItem(this.internationalize(mItem.getName()));
                GeneralMenuAction menuAction = new GeneralMenuAction(menuController, mItem.getClazz(), mItem.getMenuItemParams());
                item.setOnAction(menuAction);
                menu.getItems().add(item);
            }
            else if (obj instanceof MBMenu)
            {
                // A nested MBMenu is built recursively and added as a submenu.
                menu.getItems().add(addMenuItems(((MBMenu) obj).getMBMenuOrMBMenuItemOrMBMenuModules().iterator(), (MBMenu) obj, modules, menuItemsForAllModules, modulesKeysMap, keyMenuItemMap));
            }
        }

        return menu;
    }

    /**
     * Add modules to the menu bar recursively for all the modules available to
     * this user.
     *
     * @param menu The menu level for adding module sub items
     * @param modules A list of modules available for this user
     * @param menuItemsForAllModules every menu item for this user in all
     * modules
     * @param modulesKeysMap Map of modules and their navigation keys
     * @param keyMenuItemMap Map of item and their navigation keys
     */
    private void addModulesToMenuBar(Menu menu,
                                     final List<Module> modules,
                                     Map<String, Map<String, MenuItem>> menuItemsForAllModules,
                                     final Map<String, NavigationKey> modulesKeysMap,
                                     final Map<NavigationKey, MenuItem> keyMenuItemMap)
    {
        Iterator<Module> moduleIter = modules.iterator();
        while (moduleIter.hasNext())
        {
            Module module = moduleIter.next();
            // The module with this display key gets a single clickable item instead of a submenu.
            // This branch does not check isVisible.
            if (module.getDisplayNameKey().equals("INIdashBoard"))
            {
                Collection<MenuItem> menuItems = menuItemsForAllModules.get(module.getId()).values();
                // The item's label comes from whichever menu item the module's map values yield
                // first.
                MenuItem firstMenuItem = menuItems.iterator().next();
                javafx.scene.control.MenuItem item = new javafx.scene.control.MenuItem(this.internationalize(firstMenuItem.getDisplayNameKey()));
                ModuleMenuAction menuAction = new ModuleMenuAction(menuController, modulesKeysMap.get(module.getId()), module.getSsoKey(), module.getSsoType(), module.isSsoStatus());
                item.setOnAction(menuAction);
                menu.getItems().add(item);
            }
            else
            {
                // Any other module only gets a submenu when it is visible.
                if (module.isVisible())
                {
                    Menu subMenu = new Menu(this.internationalize(module.getDisplayNameKey()));
                    // Fills the submenu from the module's navigation key. Every item below it
                    // carries this module's SSO settings.
                    menu.getItems().add(addMenuItems(modulesKeysMap.get(module.getId()), subMenu, keyMenuItemMap, module.getSsoKey(), module.getSsoType(), module.isSsoStatus()));
                }
            }
        }
    }

    /**
     * Recursively fills the menu with the items below the given navigation
     * key, skipping grouping tabs, and returns the menu.
     *
     * @param parentKey The navigation key whose children are added
     * @param menu The menu to fill
     * @param keyMenuItemMap Map of item and their navigation keys
     * @param ssoKey The SSO key of the module
     * @param ssoType The SSO type of the module
     * @param ssoStatus Whether SSO is enabled for the module
     *
     * @return The filled menu
     */
    private Menu addMenuItems(NavigationKey parentKey,
            Menu menu,
            final Map<NavigationKey, MenuItem> keyMenuItemMap,
            final String ssoKey,
            final String ssoType,
            final boolean ssoStatus)
    {
        for (NavigationKey childKey : parentKey.getChildrenKeys())
        {
            MenuItem menuItem = keyMenuItemMap.get(childKey);

            // A null grouping-tab flag counts as false. A grouping tab is skipped together with
            // its whole subtree, because the loop continues before recursing.
            if (menuItem.isGroupingTab() != null && menuItem.isGroupingTab())
            {
                continue;
            }

            // A key with no children becomes a clickable item. A key with children becomes a
            // submenu, which stays empty if all of its children are grouping tabs.
            if (childKey.getChildrenKeys().isEmpty())
            {
                    javafx.scene.control.MenuItem item = new javafx.scene.control.MenuItem(this.internationalize(menuItem.getDisplayNameKey()));
                    ModuleMenuAction menuAction = new ModuleMenuAction(menuController, childKey, ssoKey, ssoType, ssoStatus);
                    item.setOnAction(menuAction);
                    menu.getItems().add(item);
            }
            else
            {
                Menu subMenu = new Menu(this.internationalize(menuItem.getDisplayNameKey()));
                addMenuItems(childKey, subMenu, keyMenuItemMap, ssoKey, ssoType, ssoStatus);
                menu.getItems().add(subMenu);
            }
        }

        // Returns the same menu that was passed in, after filling it.
        return menu;
    }

    /**
     * Internationalises the string.
     *
     * @param string The string to Internationalise
     * @return Internationalised string.
     */
    private String internationalize(final String string)
    {
        // Null or empty keys give an empty label without a lookup.
        if (StringUtils.isEmpty(string))
        {
            return "";
        }
        else
        {
            final Internationalizer internationalize = Internationalizer.getInstance();
            return internationalize.retrieveValue(string);
        }
    }
}
