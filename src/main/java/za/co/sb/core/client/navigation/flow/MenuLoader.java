package za.co.sb.core.client.navigation.flow;

import java.util.List;
import java.util.Map;

import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.navigation.flow.xml.module.DashboardItem;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenuBar;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItem;
import za.co.sb.core.client.navigation.flow.xml.module.Model;
import za.co.sb.core.client.navigation.flow.xml.module.Module;
import za.co.sb.core.client.navigation.flow.xml.module.Report;
import za.co.sb.core.client.navigation.flow.xml.module.Screen;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenFlow;

/**
 * Loads menu configuration
 */
public interface MenuLoader {
    /**
     * Gets the module menu list.
     *
     * @return the module menu list
     */
    public List<Module> getModuleMenuList();

    /**
     * Method used to get the MenuItems for a certain Module, by module ID. It is possible that an empty map is returned if no menu items were found
     *
     * @param moduleID The ID of the module to retrieve the MenuItems from
     * @return List of MenuItems. Can be empty if no MenuItems was found
     */
    public Map<String, MenuItem> getMenuItemsForModule(String moduleID);

    /**
     * Method used to get a MenuItem by finding it's path from the root.
     *
     * @param path	The array of ID String objects that describes the path to retrieve the menu item
     * @return MenuItem at the end of the path. If not found, null is returned.
     */
    public MenuItem getMenuItem(String[] path);

    /**
     * @return the moduleSubMenuItemMap
     */
    public Map<String, Map<String, MenuItem>> getMenuItemsForAllModules();

    /**
     * Method to retrieve a screen by using a screenID.
     *
     * @param moduleID The id of the module in which the screen can be found
     * @param screenID The id of the screen to get
     * @return The screen or null if the screen cannot be found
     */
    public Screen getScreen(String moduleID, String screenID);

    /**
     * Looks up a screen by id alone, without a module id.
     */
    public Screen getScreen(String screenID);

    /**
     * Method to retrieve a report by using a reportID.
     *
     * @param moduleID The id of the module in which the report can be found
     * @param reportID The id of the report to get
     * @return The report or null if the report cannot be found
     */
    public Report getReport(String moduleID, String reportID);

    /**
     * Method to retrieve a model by using a modelID.
     *
     * @param moduleID The id of the module in which the model can be found
     * @param modelID The id of the model to get
     * @return The model or null if the model cannot be found
     */
    public Model getModel(String moduleID, String modelID);

    public MBMenuBar getMenuBar();
    
    /**
     * Method used to evaluate the Function access parameters.
     */
    public void applyFAPs();
    
    /**
     * Method used to evaluate the Role rule.
     */
    public void applyRoleRule(boolean hasMultipleRoles);

    /**
     * @return All main menu keys
     */
    public List<NavigationKey> getAllKeys();

    /**
     * @return The Map of module keys
     */
    public Map<String, NavigationKey> getModuleKeysMap();

    /**
     * @return The Map of main menu keys
     */
    public Map<NavigationKey, MenuItem> getKeyMenuItemMap();

    /**
     * @param moduleID The moduleID of the key
     * @return Associated key
     */
    public NavigationKey getKeyForModule(String moduleID);

    /**
     * @param key The key
     * @return The menuitem associated with the key
     */
    public MenuItem getMenuItemForKey(NavigationKey key);

    /**
     * Get the screen with the provided key and screenID.
     *
     * @param key The key
     * @param screenID the ID of the screen
     * @return The screen, null if not found
     */
    public Screen getScreen(NavigationKey key, String screenID);
    
    /**
     * Check if the screen is part of the Bank context.
     *
     * @param screenID the ID of the screen
     * @return True if Bank screen
     */
    public boolean isBankScreen(String screenID);
    
    /**
     * Check if the screen is part of the Customer context.
     *
     * @param screenID the ID of the screen
     * @return True if Customer screen
     */
    public boolean isCustomerScreen(String screenID);
    
    /**
     * Gets the Module for the module Id from the ModuleMap.
     *
     * @param moduleId the module id
     * @return the module for module id
     */
    Module getModuleForModuleId(String moduleId);

    /**
     * Gets the DashboardItem by ID
     * 
     * @param dashboardItemId
     * @return dashboardItem
     */
    public DashboardItem getDashboardItem(String dashboardItemId);
    
    /**
     * Gets the generic screenFlow by ID
     * 
     * @param screenFlowId
     * @return screenFlow
     */
    public ScreenFlow getGenericScreenFlow(String screenFlowId);
    
    /**
     * Gets the generic screen by ID
     * 
     * @param screenId
     * @return screen
     */
    public Screen getGenericScreen(String screenId);
    
    /**
     * Model counterpart of getGenericScreenFlow and getGenericScreen.
     */
    public Model getGenericModel(String modelId);
}
