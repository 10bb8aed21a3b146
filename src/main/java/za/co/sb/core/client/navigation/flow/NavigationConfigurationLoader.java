/*
 * Builds the menu configuration from a module file and prunes it by the user's function access
 * permissions. The constructors register the loader with the context manager, then load;
 * populateMaps fills per-module maps that applyFAPs trims of refused items, empty grouping tabs,
 * empty first-level items and whole modules. Screens get bank or customer context.
 */
package za.co.sb.core.client.navigation.flow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.navigation.controller.NavigationResourceInterceptor;
import za.co.sb.core.client.navigation.controller.NavigationResourceInterceptorAbstract;
import za.co.sb.core.client.navigation.controller.contextmanager.ContextManager;
import za.co.sb.core.client.navigation.controller.dashboarditeminjector.DashboardItemInjector;
import za.co.sb.core.client.navigation.controller.dashboarditeminjector.DashboardItemInjectorAbstract;
import za.co.sb.core.client.navigation.flow.xml.module.DashboardItem;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItem;
import za.co.sb.core.client.navigation.flow.xml.module.Module;
import za.co.sb.core.client.navigation.flow.xml.module.Screen;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenFlowModule;

/**
 * Loads menu configuration from XML files.
 */
public class NavigationConfigurationLoader extends NavigationConfigurationLoaderAbstract {

    /**
	 * Constructor to start the first fully initializedNavigationController
	 * using the specified menu items XML file.
	 * 
	 * @param xmlModuleFile
	 *            the xml module file
	 */
    public NavigationConfigurationLoader(String xmlModuleFile) {
        // Registration comes first, so the context manager already holds this loader while loading
        // runs.
        ContextManager.getInstance().setConfigLoader(this);
        loadAndInitializeMenuAndModules(xmlModuleFile);
    }

    public NavigationConfigurationLoader() {
        ContextManager.getInstance().setConfigLoader(this);
        // Without a file name, MainMenuItems.xml is read.
        loadAndInitializeMenuAndModules("MainMenuItems.xml");
    }

    @Override
    protected void populateMaps(List<Module> modules, List<ScreenFlowModule> screenFlowModules) {
        // The list is kept by reference, so applyFAPs removes modules from this same list.
        this.modules = modules;
        for (Module module : modules) {
            String moduleId = module.getId();
            // Each module gets its data model and screen context before being indexed; a repeated
            // module id replaces the earlier entry.
            ContextManager.getInstance().injectDataModelAndScreenContextIntoModule(module);
            moduleSubMenuItemMap.put(moduleId, convertMenuItemsToMap(module.getMenuItem()));
            moduleScreensMap.put(moduleId, convertScreensToMap(module.getScreen()));
            moduleModelMap.put(moduleId, convertModelsToMap(module.getModel()));
            moduleReportsMap.put(moduleId, convertReportsToMap(module.getReport()));
        }
        for (ScreenFlowModule screenFlowModule : screenFlowModules) {
            for (DashboardItem dashboardItem : screenFlowModule.getDashboardItems()) {
                // Dashboard items from all screen flow modules share one map; a repeated id keeps
                // the last one.
                dashboardItemMap.put(dashboardItem.getDashboardItemId(), dashboardItem);
            }
        }
    }

    @Override
	public void applyFAPs() {
		for (Iterator<Module> moduleIter = this.modules.iterator(); moduleIter
				.hasNext();) {
			// Made once per module and shared by all its first-level items; the linked map keeps
			// tabs in the order first met.
			Map<String, MenuItem> groupingKeyMap = new HashMap<String, MenuItem>();
			Map<MenuItem, List<MenuItem>> groupingTabMap = new LinkedHashMap<MenuItem, List<MenuItem>>();

			Module module = moduleIter.next();
			Map<String, MenuItem> firstLevelMenuItems = moduleSubMenuItemMap.get(module.getId());
			// Removing through this key iterator prunes moduleSubMenuItemMap itself, since the key
			// set is a view of that map.
			for (Iterator<String> firstLevelMenuItemKeys = firstLevelMenuItems.keySet().iterator(); firstLevelMenuItemKeys.hasNext();) {
				String firstLevelMenuItemKey = firstLevelMenuItemKeys.next();
				MenuItem firstLevelMenuItem = firstLevelMenuItems.get(firstLevelMenuItemKey);
				List<MenuItem> secondLevelMenuItems = firstLevelMenuItem.getMenuItem();
				if (secondLevelMenuItems.size() != 0) {
					for (Iterator<MenuItem> secondLevelMenuItemsIter = secondLevelMenuItems.iterator(); secondLevelMenuItemsIter.hasNext();) {
						MenuItem secondLevelMenuItem = secondLevelMenuItemsIter.next();
						// An item is a grouping tab only when its flag is true and it has a
						// grouping key; any other item stays only with a screen flow that passes
						// hasFAP.
						if (secondLevelMenuItem.isGroupingTab() == null || !secondLevelMenuItem.isGroupingTab()
								|| secondLevelMenuItem.getGroupingKey() == null) {
							if (secondLevelMenuItem.getScreenFlow() != null
									&& hasFAP(
											module.getId(),
											secondLevelMenuItem)) {
								// A permitted item joins a tab's child list only when a tab with
								// its key was already met; an item listed before its tab is kept
								// but not counted.
								if (secondLevelMenuItem.getGroupingKey() != null
										&& groupingKeyMap.containsKey(secondLevelMenuItem
												.getGroupingKey())) {
									MenuItem groupedMenuItem = groupingKeyMap
											.get(secondLevelMenuItem.getGroupingKey());
									groupingTabMap.get(groupedMenuItem)
											.add(secondLevelMenuItem);
								}
							} else
								secondLevelMenuItemsIter.remove();
						} else {
							// Only the first tab met for a key is recorded; later tabs with that
							// key stay unchecked.
							if (!groupingKeyMap.containsKey(secondLevelMenuItem
									.getGroupingKey())) {
								groupingKeyMap.put(
										secondLevelMenuItem.getGroupingKey(),
										secondLevelMenuItem);
								groupingTabMap.put(secondLevelMenuItem,new ArrayList<MenuItem>());
							}
						}

					}

					// Tabs with no permitted children are dropped. Example: in [tab g, item1 key
					// g, item2], if only item1 is permitted, item2 is removed and the tab keeps
					// item1; if item1 is refused too, the tab goes and the empty first-level item
					// follows.
					for (Iterator<MenuItem> it = groupingTabMap
							.keySet().iterator(); it.hasNext();) {
						MenuItem groupingMenuItem = it.next();
						if (groupingTabMap.get(groupingMenuItem).size() == 0) {
							secondLevelMenuItems.remove(groupingMenuItem);
						}
					}
					if (secondLevelMenuItems.size() == 0)
						firstLevelMenuItemKeys.remove();

				} else {
					// A childless first-level item stays only with a screen flow that passes
					// hasFAP.
					if (firstLevelMenuItem.getScreenFlow() != null
							&& hasFAP(module.getId(),
									firstLevelMenuItem))
						;
					else {
						firstLevelMenuItemKeys.remove();
					}
				}
			}
			// An empty module leaves both the menu map and the module list; otherwise its keys are
			// built from the pruned menu.
			if (firstLevelMenuItems.size() == 0) {
				this.moduleSubMenuItemMap.remove(module.getId());
				moduleIter.remove();
			} else {
				this.populateModuleKeys(module);
				ContextManager.getInstance().injextContextInformation(module.getId());
			}
		}
	}

    @Override
    protected boolean hasFAP(String moduleKey, MenuItem menuItem) {
        Screen screen = getScreen(moduleKey, menuItem.getScreenFlow().getReferencedScreen());
        for (ListIterator<String> fapsIter = screen.getFAP().listIterator(); fapsIter.hasNext();) {
            String fap = fapsIter.next();
            // Every non-empty FAP must be granted; empty entries are skipped, so a screen with no
            // FAPs passes.
            if (!"".equals(fap) && !AccessPermissionsSingleton.getInstance().hasPermission(fap)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void injectScreenInformation(Screen screen) {
        // Any screen that is not a bank screen gets the customer context.
        if (isBankScreen(screen.getId())) {
            ContextManager.getInstance().injectBankContextIntoScreen(screen);
        } else {
            ContextManager.getInstance().injectCustomerContextIntoScreen(screen);
        }
    }

    @Override
    public NavigationResourceInterceptorAbstract getNavigationResourceInterceptor() {
        // Each call creates a new instance, as does getDashboardItemInjector.
        return new NavigationResourceInterceptor();
    }

    @Override
    protected DashboardItemInjectorAbstract getDashboardItemInjector() {
        return new DashboardItemInjector();
    }
}
