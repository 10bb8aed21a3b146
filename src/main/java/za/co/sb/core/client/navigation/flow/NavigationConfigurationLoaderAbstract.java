/*
 * Builds the navigation model from XML by unmarshalling a main framework definition and a set of
 * screen-flow modules with JAXB, then answers menu, screen, model, report and key lookups from the
 * maps it filled. loadAndInitializeMenuAndModules sets the order: it first registers generic
 * screen flows (flows with no referenced screen) and checks them with assertions, then loads the
 * main framework. Next, for each module's leaf menu items, it attaches the matching screen flow
 * and copies the screens, models and reports that flow reaches into the module. The dashboard
 * injector, the subclass's populateMaps and the menu bar come last. Lookups try the per-module
 * maps first and fall back to the generic maps, so they are only meaningful after loading has run.
 * Subclasses supply the resource source, dashboard injector, map population, per-screen injection
 * and FAP handling.
 */
package za.co.sb.core.client.navigation.flow;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.navigation.controller.NavigationResourceInterceptorAbstract;
import za.co.sb.core.client.navigation.controller.dashboarditeminjector.DashboardItemInjectorAbstract;
import za.co.sb.core.client.navigation.flow.xml.module.BackEventType;
import za.co.sb.core.client.navigation.flow.xml.module.BackParameters;
import za.co.sb.core.client.navigation.flow.xml.module.CRUDEventType;
import za.co.sb.core.client.navigation.flow.xml.module.CRUDFlow;
import za.co.sb.core.client.navigation.flow.xml.module.DashboardItem;
import za.co.sb.core.client.navigation.flow.xml.module.DataModel;
import za.co.sb.core.client.navigation.flow.xml.module.FlowAction;
import za.co.sb.core.client.navigation.flow.xml.module.InputFlowParameters;
import za.co.sb.core.client.navigation.flow.xml.module.JoinEventType;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenu;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenuBar;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenuItem;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenuUtilityClass;
import za.co.sb.core.client.navigation.flow.xml.module.MainFramework;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItem;
import za.co.sb.core.client.navigation.flow.xml.module.Model;
import za.co.sb.core.client.navigation.flow.xml.module.Module;
import za.co.sb.core.client.navigation.flow.xml.module.OutputFlowParameters;
import za.co.sb.core.client.navigation.flow.xml.module.PrintEventType;
import za.co.sb.core.client.navigation.flow.xml.module.Report;
import za.co.sb.core.client.navigation.flow.xml.module.ReportFlow;
import za.co.sb.core.client.navigation.flow.xml.module.Screen;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenFlow;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenFlowModule;

/**
 * The maps keyed by module id are never written in this class; the step labelled populate Maps
 * passes the loaded modules to the abstract populateMaps, and the getters here only read what that
 * step and the generic-flow registration left behind.
 */
public abstract class NavigationConfigurationLoaderAbstract implements MenuLoader {

    /**
     * Stays null until loadAndInitializeMenuAndModules reaches its last step; getMenuBar returns
     * it as is and applyRoleRule dereferences it.
     */
    private MBMenuBar menuBar;

    /**
     * Assigned only through setModules, so getModuleMenuList returns null until a caller sets it.
     */
    List<Module> modules;
    /**
     * A LinkedHashMap, so iterating the modules follows insertion order; the inner maps built by
     * convertMenuItemsToMap keep menu order as well.
     */
    Map<String, Map<String, MenuItem>> moduleSubMenuItemMap = new LinkedHashMap<String, Map<String, MenuItem>>();
    /**
     * The outer key is a module id, as getScreen(NavigationKey, String) shows by looking up the
     * root key's string; the inner maps are sorted TreeMaps when built by the convert methods.
     */
    Map<String, Map<String, Screen>> moduleScreensMap = new HashMap<String, Map<String, Screen>>();
    Map<String, Map<String, Report>> moduleReportsMap = new HashMap<String, Map<String, Report>>();
    Map<String, Map<String, Model>> moduleModelMap = new HashMap<String, Map<String, Model>>();
    Map<String, DashboardItem> dashboardItemMap = new HashMap<String, DashboardItem>();

    /**
     * Filled while generic flows are registered, keyed by flow id; the three maps below hold the
     * screens, models and reports reached from those flows and serve as the fallback for the
     * per-module lookups.
     */
    Map<String, ScreenFlow> genericScreenFlowMap = new HashMap<String, ScreenFlow>();
    Map<String, Screen> genericScreenMap = new HashMap<String, Screen>();
    Map<String, Model> genericModelMap = new HashMap<String, Model>();
    Map<String, Report> genericReportMap = new HashMap<String, Report>();

    @Override
    public Map<String, Map<String, MenuItem>> getMenuItemsForAllModules() {
        return moduleSubMenuItemMap;
    }

    /**
     * Module id to its root NavigationKey, filled by populateModuleKeys.
     */
    private Map<String, NavigationKey> moduleKeysMap = new HashMap<String, NavigationKey>();
    /**
     * Collects the keys created by populateModuleKeys and generateNavigationKeyForMenuItem;
     * returned as the live list by getAllKeys.
     */
    private List<NavigationKey> allKeys = new ArrayList<NavigationKey>();
    private Map<NavigationKey, MenuItem> keyMenuItemMap = new HashMap<NavigationKey, MenuItem>();
    /**
     * Filled as a side effect of convertScreensToMap according to each screen's screenType, and
     * read only by isCustomerScreen and isBankScreen.
     */
    private Map<String, Screen> customerScreens = new HashMap<String, Screen>();
    private Map<String, Screen> bankScreens = new HashMap<String, Screen>();
    /**
     * Filled in step 3.1 of loading, one entry per main-framework module; a repeated module id
     * keeps the later module.
     */
    private Map<String, Module> moduleIdModuleMap = new HashMap<String, Module>();

    /**
     * Each stream returned by the interceptor is unmarshalled into one ScreenFlowModule, in the
     * order the interceptor returns them.
     */
    protected List<ScreenFlowModule> loadScreenFlowModules() {

        NavigationResourceInterceptorAbstract ri = getNavigationResourceInterceptor();

        List<InputStream> navFlowStreams = ri.getNavigationFlowResouces();

        return loadScreenFlowModulesFromStreams(navFlowStreams);
    }

    /**
     * Protected and non-final, so a subclass can override where the main framework comes from; by
     * default it reads a classpath resource through the static loader.
     */
    protected MainFramework loadMainFramework(String mainFrameworkLocation) {
        return loadMainFrameworkConfiguration(mainFrameworkLocation);
    }

    /**
     * Loads the main framework from the classpath, bypassing the default resource interceptor.
     */
    protected static MainFramework loadMainFrameworkConfiguration(String mainFrameworkLocation) {
        // The resource is resolved through the context class loader, and the result is cast, so
        // the root element of that document must map to MainFramework.
        return (MainFramework) unmarshal(mainFrameworkLocation, "za.co.sb.core.client.navigation.flow.xml.module");
    }

    protected void loadAndInitializeMenuAndModules(String mainFrameworkLocation) {

        // 1. Load all Screen modules
        List<ScreenFlowModule> screenFlowModules = loadScreenFlowModules();
        // The assertion checks inside only run when assertions are enabled, but generic flows and
        // their screens, models and reports are registered either way.
        populateGenericScreenFlows(screenFlowModules);

        // 2. Load main framework
        MainFramework mainFramework = loadMainFramework(mainFrameworkLocation);
        // 3. Populate Screens + Modules
        // 3.1 Populate modules with Screens from windows
        mainFramework = populateMainFrameworkWithModuleScreenflows(mainFramework, screenFlowModules);
        // 3.2 Populate modules with dashboard items from windows
        DashboardItemInjectorAbstract dashboardItemInjector = getDashboardItemInjector();
        // The injector is handed moduleIdModuleMap, which the previous step fills; moving this
        // call above step 3.1 would hand it an empty map.
        dashboardItemInjector.injectDashboardItems(moduleIdModuleMap, screenFlowModules);

        // 3.3 populate Maps (do this stuff in one place / single responsibility)
        populateMaps(mainFramework.getModule(), screenFlowModules);

        // 3.4 populate menuBar
        menuBar = mainFramework.getMBMenuBar();
    }

    /**
     * The LinkedHashMap keeps list order; for a repeated id, for example items [a, b, a], the map
     * holds keys a and b in that order with the second a as the value for a.
     */
    protected Map<String, MenuItem> convertMenuItemsToMap(List<MenuItem> menuItems) {
        Map<String, MenuItem> tempMap = new LinkedHashMap<String, MenuItem>();
        for (Iterator<MenuItem> iter = menuItems.iterator(); iter.hasNext(); ) {
            MenuItem menuItem = iter.next();
            tempMap.put(menuItem.getId(), menuItem);
        }
        return tempMap;
    }

    /**
     * The TreeMap sorts entries by id and, with natural ordering, rejects a null id; each screen
     * is also sorted into the customer or bank set as it passes.
     */
    protected Map<String, Screen> convertScreensToMap(List<Screen> screens) {
        Map<String, Screen> tempMap = new TreeMap<String, Screen>();
        for (Iterator<Screen> iter = screens.iterator(); iter.hasNext(); ) {
            Screen screen = iter.next();
            tempMap.put(screen.getId(), screen);
            // A null type or NONE skips both classification and injectScreenInformation; any other
            // value, CUSTOMER, BANK or something else, still reaches injectScreenInformation, and
            // only the first two are recorded.
            if (screen.getScreenType() != null && !screen.getScreenType().equals("NONE")) {
                if (screen.getScreenType().equals("CUSTOMER")) {
                    customerScreens.put(screen.getId(), screen);
                }
                if (screen.getScreenType().equals("BANK")) {
                    bankScreens.put(screen.getId(), screen);
                }
                injectScreenInformation(screen);
            }
        }
        return tempMap;
    }

    /**
     * Called by convertScreensToMap once for each screen that has a type other than NONE.
     */
    public abstract void injectScreenInformation(Screen screen);

    /**
     * Unlike convertModelsToMap there is no guard here, so the list must not be null.
     */
    protected Map<String, Report> convertReportsToMap(List<Report> reports) {
        Map<String, Report> tempMap = new TreeMap<String, Report>();
        for (Iterator<Report> iter = reports.iterator(); iter.hasNext(); ) {
            Report report = iter.next();
            tempMap.put(report.getId(), report);
        }
        return tempMap;
    }

    protected Map<String, Model> convertModelsToMap(List<Model> models) {
        Map<String, Model> tempMap = new TreeMap<String, Model>();

        // A null list yields an empty sorted map, and models without an id are left out instead of
        // being keyed under null.
        if (models == null) {
            return tempMap;
        }

        for (Iterator<Model> iter = models.iterator(); iter.hasNext(); ) {
            Model model = iter.next();
            if (model.getId() != null) {
                tempMap.put(model.getId(), model);
            }
        }
        return tempMap;
    }

    /**
     * Any stream that fails to unmarshal throws a RuntimeException out of the loop, so the caller
     * never receives a partial list.
     */
    protected static List<ScreenFlowModule> loadScreenFlowModulesFromStreams(List<InputStream> navFlowStreams) {
        List<ScreenFlowModule> screenFlowModules = new ArrayList<ScreenFlowModule>();
        for (InputStream inputStream : navFlowStreams) {
            ScreenFlowModule screenFlowModule = (ScreenFlowModule) unmarshal(inputStream, "za.co.sb.core.client.navigation.flow.xml.module");
            screenFlowModules.add(screenFlowModule);
        }
        return screenFlowModules;
    }

    /**
     * Instance-level access to the private stream unmarshaller, using the same JAXB context path
     * rules.
     */
    public Object unmarshalFile(InputStream inputStream, String packageName) {
        return unmarshal(inputStream, packageName);
    }

    /**
     * XML Loading
     */
    private static Object unmarshal(InputStream inputStream, String packageName) {
        try (inputStream) {

            // A new JAXB context is built on every call. All failures, including a null stream
            // from a missing resource, come out wrapped in a RuntimeException. The stream is
            // closed here, read or not.
            JAXBContext context = JAXBContext.newInstance(packageName);
            // Building a context from a package name requires that package to carry JAXB metadata
            // such as an ObjectFactory or jaxb.index.
            Unmarshaller unmarshaller = context.createUnmarshaller();

            // The result is whatever the root element maps to; every caller here casts it to the
            // type it expects.
            return unmarshaller.unmarshal(inputStream);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The file name is a classpath resource path resolved through the current thread's context
     * class loader.
     */
    public Object unmarshalFile(String fileName, String packageName) {
        return unmarshalFile(Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName), packageName);
    }

    /**
     * Public static form used by loadMainFrameworkConfiguration; it behaves like
     * unmarshalFile(String, String) without needing an instance.
     */
    public static Object unmarshal(String fileName, String packageName) {
        return unmarshal(Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName), packageName);
    }

    private MainFramework populateMainFrameworkWithModuleScreenflows(MainFramework mainFramework, List<ScreenFlowModule> screenFlowModules) {
        for (Module module : mainFramework.getModule()) {
            // Only the first two menu levels are searched for leaves, as fetchLeafMenuItems shows.
            List<MenuItem> leafMenuItems = fetchLeafMenuItems(module);
            for (MenuItem leafMenuItem : leafMenuItems) {
                populateModuleAndLeafMenuItem(module, leafMenuItem, screenFlowModules);
            }
            moduleIdModuleMap.put(module.getId(), module);
        }
        return mainFramework;
    }

    private void populateModuleAndLeafMenuItem(Module module, MenuItem leafMenuItem, List<ScreenFlowModule> screenFlowModules) {

        // The join point key is what ties a leaf menu item to a top-level screen flow in one of
        // the screen-flow modules.
        String joinPointKey = leafMenuItem.getJoinPointKey();

        // Find appropriate ScreenFlowModule
        ScreenFlowModule screenFlowModule = findScreenFlowModuleUsingJoinPointKey(joinPointKey, screenFlowModules);
        // When no module has a flow with this key, the item keeps no screen flow and the module
        // gains no screens, models or reports from it.
        if (screenFlowModule != null) { // Found, everything is fine

            // Find proper ScreenFlow entry
            ScreenFlow screenFlow = findScreenFlowUsingJoinPointKey(joinPointKey, screenFlowModule.getScreenFlow());
            leafMenuItem.setScreenFlow(screenFlow);
            // Add appropriate data model, reports, screens
            injectScreenFlowIntoModule(module, screenFlowModule, screenFlow);
            injectDashboardItemsIntoModule(module, screenFlowModule, screenFlow);
        }
    }

    private void injectDashboardItemsIntoModule(Module module, ScreenFlowModule screenFlowModule, ScreenFlow screenFlow) {
        // hook for populating module with dashboard items
    }

    /**
     * The first module in list order that owns a matching top-level flow wins; flows nested inside
     * flow actions are not searched, and modules with a null flow list are skipped.
     */
    private ScreenFlowModule findScreenFlowModuleUsingJoinPointKey(String joinPointKey, List<ScreenFlowModule> screenFlowModules) {

        for (ScreenFlowModule screenFlowModule : screenFlowModules) {
            if (screenFlowModule.getScreenFlow() != null) {
                if (findScreenFlowUsingJoinPointKey(joinPointKey, screenFlowModule.getScreenFlow()) != null) {
                    return screenFlowModule;
                }
            }
        }

        return null;
    }

    /**
     * Keys are compared after trimming both sides, so a flow key " payments " matches a menu key
     * "payments"; the first match in list order is returned.
     */
    private ScreenFlow findScreenFlowUsingJoinPointKey(String joinPointKey, List<ScreenFlow> screenFlows) {
        for (ScreenFlow screenFlow : screenFlows) {
            if (screenFlow.getJoinPointKey().trim().equals(joinPointKey.trim())) {
                return screenFlow;
            }
        }
        return null;
    }

    /**
     * Top-level items that are leaves are kept; for the others, only their direct children that
     * are leaves are added, so grandchildren are never returned, and a grouping tab with no
     * children contributes nothing.
     */
    private List<MenuItem> fetchLeafMenuItems(Module module) {

        List<MenuItem> leafMenuItems = new ArrayList<MenuItem>();

        for (MenuItem menuItem : module.getMenuItem()) {

            if (isLeaf(menuItem)) {
                leafMenuItems.add(menuItem);
            } else {
                for (MenuItem childMenuItem : menuItem.getMenuItem()) {
                    if (isLeaf(childMenuItem)) {
                        leafMenuItems.add(childMenuItem);
                    }
                }
            }
        }

        return leafMenuItems;
    }

    /**
     * A null item is not a leaf; otherwise it must have no children and must not be flagged as a
     * grouping tab, where a null flag counts as not a grouping tab.
     */
    private boolean isLeaf(MenuItem menuItem) {
        if (menuItem == null) {
            return false;
        }
        return (menuItem.getMenuItem() == null || menuItem.getMenuItem().isEmpty()) && (menuItem.isGroupingTab() == null || !menuItem.isGroupingTab());
    }

    /**
     * Flow actions come last because they can recurse back into this method for Next and Popup
     * targets, so the outer flow's models and screen are added before those of nested flows.
     */
    private void injectScreenFlowIntoModule(Module module, ScreenFlowModule screenFlowModule, ScreenFlow screenFlow) {

        // Data models
        injectDataModelsIntoModule(module, screenFlow, screenFlowModule);

        // Screen
        injectScreenIntoModule(module, screenFlow, screenFlowModule);

        // Flow actions
        injectFlowActionIntoModule(module, screenFlow.getFlowAction(), screenFlowModule);
    }

    private void injectDataModelsIntoModule(Module module, ScreenFlow screenFlow, ScreenFlowModule screenFlowModule) {

        for (DataModel dataModel : screenFlow.getDataModels()) {
            injectDataModelIntoModule(module, screenFlowModule, dataModel.getReferencedModel());
        }

    }

    /**
     * The first model with an exactly equal id is added and the search stops; an unknown id adds
     * nothing, and the referenced id itself must not be null since equals is called on it.
     */
    private void injectDataModelIntoModule(Module module, ScreenFlowModule screenFlowModule, String referenceModelId) {
        for (Model model : screenFlowModule.getModel()) {
            if (referenceModelId.equals(model.getId())) {
                // Found model we are referencing, inject model into module
                module.getModel().add(model);
                break;
            }
        }
    }

    private void injectScreenIntoModule(Module module, ScreenFlow screenFlow, ScreenFlowModule screenFlowModule) {

        String screenId = screenFlow.getReferencedScreen();
        for (Screen screen : screenFlowModule.getScreen()) {
            // Ids are trimmed on both sides before comparing, as in the report lookup below.
            if (screenId.trim().equals(screen.getId().trim())) {
                // Found screen that we are looking for
                module.getScreen().add(screen);
                break;
            }
        }

    }

    /**
     * Reached only from Print actions; the first report whose trimmed id equals the referenced id
     * is added to the module.
     */
    private void injectReportFlowIntoModule(Module module, ScreenFlowModule screenFlowModule, ReportFlow reportFlow) {

        String reportId = reportFlow.getReferencedReport();
        for (Report report : screenFlowModule.getReport()) {
            if (reportId.trim().equals(report.getId().trim())) {
                // Found report that we are looking for
                module.getReport().add(report);
                break;
            }
        }

    }

    /**
     * Every event type set on an action is handled independently, so one action with both a CRUD
     * and a Print event contributes a model and a report.
     */
    private void injectFlowActionIntoModule(Module module, List<FlowAction> flowActions, ScreenFlowModule screenFlowModule) {
        for (FlowAction flowAction : flowActions) { // For flow actions, need to explore data model and screens (if any), as well as
            // sub ScreenFlow situated in this action (recursive call to injectScreenFlowIntoModule)
            if (flowAction.getEventType().getCRUD() != null) { // Include data model
                CRUDEventType crudEventType = flowAction.getEventType().getCRUD();
                CRUDFlow crudFlow = crudEventType.getCRUDFlow();
                // The nested action is wrapped in a one-element list so the same method can
                // process it; its models are added before the CRUD flow's own referenced model.
                if (crudFlow.getFlowAction() != null) {
                    List<FlowAction> crudFlowActions = new ArrayList<FlowAction>();
                    crudFlowActions.add(crudFlow.getFlowAction());
                    injectFlowActionIntoModule(module, crudFlowActions, screenFlowModule);
                }
                injectDataModelIntoModule(module, screenFlowModule, crudEventType.getCRUDFlow().getReferencedCRUDModel());
            }
            if (flowAction.getEventType().getNext() != null) {
                // Next and Popup both descend into the action's own screen flow, pulling in that
                // flow's models, screen and further actions.
                injectScreenFlowIntoModule(module, screenFlowModule, flowAction.getScreenFlow());
            }
            if (flowAction.getEventType().getPopup() != null) {
                injectScreenFlowIntoModule(module, screenFlowModule, flowAction.getScreenFlow());
            }
            if (flowAction.getEventType().getPrint() != null) { // Include report to the module
                PrintEventType printEventType = flowAction.getEventType().getPrint();
                injectReportFlowIntoModule(module, screenFlowModule, printEventType.getReportFlow());
            }
            
        }
    }

    // --------------------- MenuLoader interface methods ---------------------
    @Override
    public List<Module> getModuleMenuList() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    public Map<String, Map<String, Screen>> getModuleScreensMap() {
        return moduleScreensMap;
    }

    public Map<String, Map<String, Model>> getModuleModelMap() {
        return moduleModelMap;
    }

    public Map<String, Map<String, Report>> getModuleReportsMap() {
        return moduleReportsMap;
    }

    public Map<String, DashboardItem> getDashboardItemMap() {
        return dashboardItemMap;
    }

    /**
     * @param moduleMenuItemKey moduleMenuItemKey to fetch data for
     * @return Map of sub menu list
     */
    @Override
    public Map<String, MenuItem> getMenuItemsForModule(String moduleMenuItemKey) {
        // Returns null when no entry exists for the module key.
        return moduleSubMenuItemMap.get(moduleMenuItemKey);
    }

    /**
     * Retrieves a MenuItem from a Module's submenu.
     *
     * @param keys - first elem module id, second elem. the id of the first level menu item and third element optionally either the id of
     *             the second level menu item or null.
     */
    @Override
    public MenuItem getMenuItem(String[] keys) {
        // keys must have at least three elements; with keys[2] null the item is read straight from
        // the module's map, for example {M, Item, null} returns Item, while {M, Item, Sub} scans
        // Item's children for the id Sub.
        Map<String, MenuItem> moduleMenuItems = null;
        if (keys[2] == null) {
            moduleMenuItems = getMenuItemsForModule(keys[0]);
            if (moduleMenuItems == null) {
                return null;
            }
            return moduleMenuItems.get(keys[1]);
        } else {
            moduleMenuItems = getMenuItemsForModule(keys[0]);
            if (moduleMenuItems == null) {
                return null;
            }
            MenuItem secondLevelMenuItem = moduleMenuItems.get(keys[1]);
            if (secondLevelMenuItem == null) {
                return null;
            }
            List<MenuItem> thirdLevelMenuItems = secondLevelMenuItem.getMenuItem();
            ListIterator<MenuItem> thirdLevelMenuItemIter = thirdLevelMenuItems.listIterator();
            while (thirdLevelMenuItemIter.hasNext()) {
                MenuItem menuItem = thirdLevelMenuItemIter.next();
                // Linear scan with exact id comparison; the first child with that id is returned,
                // and no match falls through to null.
                if (menuItem.getId().equals(keys[2])) {
                    return menuItem;
                }
            }
        }
        return null;
    }

    /**
     * @param moduleKey
     * @param screenId
     * @return Screen Object
     */
    @Override
    public Screen getScreen(String moduleKey, String screenId) {
        // The module key must have an entry in moduleScreensMap, because the inner map is used
        // without a null check; a missing screen id falls back to the generic screen map.
        Map<String, Screen> screenMap = moduleScreensMap.get(moduleKey);
        return screenMap.get(screenId) == null ? getGenericScreen(screenId) : screenMap.get(screenId);
    }

    /**
     * @param screenId
     * @return Screen Object
     */
    @Override
    public Screen getScreen(String screenId) {
        // Because the two-argument getScreen already falls back to the generic map, the first
        // module visited that lacks the id returns the generic screen if there is one; HashMap key
        // order is unspecified, so which module is visited first is not fixed.
        Screen screen = null;
        Iterator<String> moduleIter = moduleScreensMap.keySet().iterator();

        while (moduleIter.hasNext()) {
            screen = getScreen(moduleIter.next(), screenId);

            if (screen != null) {
                return screen;
            }
        }

        // Only reached when no module map yields a screen, for instance when moduleScreensMap is
        // empty.
        return getGenericScreen(screenId);
    }

    /**
     * @param moduleKey
     * @param reportId
     * @return Report Object
     */
    @Override
    public Report getReport(String moduleKey, String reportId) {
        // Same pattern as getScreen: the module map is consulted first, then genericReportMap, and
        // the module key must be present.
        Map<String, Report> reportMap = moduleReportsMap.get(moduleKey);
        return reportMap.get(reportId) == null ? genericReportMap.get(reportId) : reportMap.get(reportId);
    }

    /**
     * @param modelId Model ID to look for (DTO Name)
     * @param moduleKey
     * @return Model Object
     */
    @Override
    public Model getModel(String moduleKey, String modelId) {
        // The module's model map is tried first, then genericModelMap; a missing module key fails
        // because the inner map is used directly.
        Map<String, Model> modelMap = moduleModelMap.get(moduleKey);
        return modelMap.get(modelId) == null ? genericModelMap.get(modelId) : modelMap.get(modelId);
    }

    @Override
    public MBMenuBar getMenuBar() {
        return menuBar;
    }

    /**
     * @param hasMultipleRoles whether the user has more than one role; if not, the switch user account item is removed
     */
    @Override
    public void applyRoleRule(boolean hasMultipleRoles) {
        // With a single role, the item named gINIswitchUserAccount is removed from the menu named
        // INIfile; returning immediately after List.remove keeps the loop from advancing over the
        // modified list, which could otherwise raise a ConcurrentModificationException.
        if (!hasMultipleRoles) {
            List<MBMenu> menus = menuBar.getMBMenu();
            for (Iterator<MBMenu> iter = menus.iterator(); iter.hasNext(); ) {
                MBMenu menu = iter.next();
                if (menu.getName().equals("INIfile")) {
                    List<MBMenuUtilityClass> menuItems = menu.getMBMenuOrMBMenuItemOrMBMenuModules();
                    Iterator<MBMenuUtilityClass> iterator = menuItems.iterator();
                    while (iterator.hasNext()) {
                        MBMenuUtilityClass menuItem = iterator.next();
                        if (menuItem instanceof MBMenuItem) {
                            if (((MBMenuItem) menuItem).getName().equals("gINIswitchUserAccount")) {
                                /**
                                 * remove the "Switch Menu Item" from the menu list
                                 */
                                menuItems.remove(menuItem);
                                // Only the first matching item is removed; a second call finds
                                // nothing and leaves the menu unchanged.
                                return;
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * moduleSubMenuItemMap must already hold this module's items, since buildKeysForModule
     * iterates that inner map without a null check.
     */
    protected void populateModuleKeys(Module module) {
        // Build navigation key for module
        NavigationKey moduleKey = new NavigationKeyImpl();
        moduleKey.setKey(module.getId());
        moduleKey.setParentKey(null);
        moduleKey.setChildrenKeys(buildKeysForModule(moduleKey));

        // Add module key to appropriate Maps
        moduleKeysMap.put(module.getId(), moduleKey);

        // Add module to all keys
        allKeys.add(moduleKey);
    }

    /**
     * One child key per first-level menu item, in the insertion order of the module's
     * LinkedHashMap.
     */
    private List<NavigationKey> buildKeysForModule(NavigationKey moduleKey) {
        List<NavigationKey> moduleKeyList = new ArrayList<NavigationKey>();
        Map<String, MenuItem> itemMap = moduleSubMenuItemMap.get(moduleKey.getKey());
        for (String menuItemKey : itemMap.keySet()) {
            MenuItem menuItem = itemMap.get(menuItemKey);
            moduleKeyList.add(generateNavigationKeyForMenuItem(menuItem, moduleKey));
        }
        return moduleKeyList;
    }

    /**
     * Recursively builds the key subtree for the item and its descendants, registering each key in
     * allKeys and mapping it back to its MenuItem through keyMenuItemMap.
     */
    private NavigationKey generateNavigationKeyForMenuItem(MenuItem menuItem, NavigationKey parentKey) {
        NavigationKey menuItemKey = new NavigationKeyImpl();
        menuItemKey.setParentKey(parentKey);
        menuItemKey.setKey(menuItem.getId());

        List<NavigationKey> childKeyList = new ArrayList<NavigationKey>();
        for (MenuItem childMenuItem : menuItem.getMenuItem()) {
            NavigationKey childKey = generateNavigationKeyForMenuItem(childMenuItem, menuItemKey);
            childKeyList.add(childKey);

            // Add child Key to the list
            allKeys.add(childKey);

            // Child menu item map
            keyMenuItemMap.put(childKey, childMenuItem);
        }
        // Children are assigned only after every child subtree has been built, so each child key
        // already has its own children by this point.
        menuItemKey.setChildrenKeys(childKeyList);

        // Add menuItem key to list
        allKeys.add(menuItemKey);

        // Add menu item key to Menu Item map
        keyMenuItemMap.put(menuItemKey, menuItem);
        return menuItemKey;
    }

    /**
     * **********************************************************************************************************************************
     *
     * Generic ScreenFlow logic and methods
     */
    protected boolean isGenericScreenFlowActions(ScreenFlow screenFlow) {
        // A generic flow must have exactly one action without a Back event: [Next, Back, Back]
        // counts 1 and passes, [Next, Popup, Back] counts 2 and fails, and an empty action list
        // counts 0 and fails.
        int nonBackEventCount = 0;

        for (FlowAction action : screenFlow.getFlowAction()) {
            if (action.getEventType().getBack() == null) {
                nonBackEventCount++;
            }
        }

        return nonBackEventCount == 1;
    }

    /**
     * Compares the generic flow's own Back action ids of the form ${name} with the ${name} targets
     * of Back events found anywhere under its single non-Back action; the two must match exactly.
     */
    protected boolean isGenericScreenFlowOuterBacks(ScreenFlow screenFlow) {
        ArrayList<String> firstScreenFlowOuterBacks = new ArrayList<String>();
        for (FlowAction action : screenFlow.getFlowAction()) {
            if (action.getEventType().getBack() != null && action.getId() != null) {
                // The pattern accepts ids that start with ${ and end with } with at least one
                // character between, for example ${done}.
                if (action.getId().matches("^(\\$\\{).+(\\})$")) {
                    firstScreenFlowOuterBacks.add(action.getId());
                }
            }
        }
        ScreenFlow realScreenFlow = new ScreenFlow();
        for (FlowAction action : screenFlow.getFlowAction()) {
            // If several non-Back actions existed, the last one would be used;
            // isGenericScreenFlowActions is what requires there to be just one.
            if (action.getEventType().getBack() == null) {
                realScreenFlow = action.getScreenFlow();
            }
        }
        // Breadth-first walk over nested flows; each action's screen flow is queued, so every
        // level under the real flow is visited.
        LinkedList<ScreenFlow> screenFlowQueue = new LinkedList<ScreenFlow>(Arrays.asList(realScreenFlow));
        HashSet<String> screenFlowOuterBacks = new HashSet<String>();
        while (screenFlowQueue.size() > 0) {
            ScreenFlow currentScreenFlow = screenFlowQueue.poll();
            for (FlowAction action : currentScreenFlow.getFlowAction()) {
                if (action.getEventType().getCRUD() != null) {
                    // A CRUD action is replaced by the flow action nested in its CRUD flow, so the
                    // Back event inside a CRUD flow is what gets checked. A CRUD flow without one
                    // has nothing to check.
                    action = action.getEventType().getCRUD().getCRUDFlow().getFlowAction();
                    if (action == null) {
                        continue;
                    }
                }
                if (action.getEventType() != null) {
                    BackEventType backEvent = action.getEventType().getBack();
                    if (backEvent != null && backEvent.getScreenFlowId() != null) {
                        if (backEvent.getScreenFlowId().matches("^(\\$\\{).+(\\})$")) {
                            // Runs only with assertions enabled, and checks that the inner Back
                            // passes only output parameters that the outer Back of the same name
                            // declares.
                            assert isBackEventParametersCorrect(screenFlow, action) : "BackEvent "
                                    + action.getId() + " in "
                                    + currentScreenFlow.getId()
                                    + " screenFlow has undeclared parameter. See GenericScreenFlow "
                                    + screenFlow.getId();
                            // The HashSet collapses repeats, so two inner Backs both targeting
                            // ${done} count once.
                            screenFlowOuterBacks.add(backEvent.getScreenFlowId());
                        }
                    }
                }
                if (action.getScreenFlow() != null) {
                    screenFlowQueue.add(action.getScreenFlow());
                }
            }
        }
        // For example, outer Backs [${ok}, ${cancel}] with inner targets {${ok}} fail, since
        // ${cancel} is never reached.
        return compareTwoLists(screenFlowOuterBacks, firstScreenFlowOuterBacks);
    }

    /**
     * Breadth-first over the generic flow and everything nested in it, copying referenced models,
     * reports and screens from the same ScreenFlowModule into the generic maps.
     */
    protected void populateScreensForGenericScreenFlow(ScreenFlow screenFlow, ScreenFlowModule screenFlowModule) {
        LinkedList<ScreenFlow> screenFlowQueue = new LinkedList<ScreenFlow>(Arrays.asList(screenFlow));

        while (screenFlowQueue.size() > 0) {
            ScreenFlow currentScreenFlow = screenFlowQueue.poll();

            populateModelsForGenericScreenFlow(currentScreenFlow, screenFlowModule);

            for (FlowAction action : currentScreenFlow.getFlowAction()) {
                if (action.getScreenFlow() != null) {
                    screenFlowQueue.add(action.getScreenFlow());
                }
                if (action.getEventType().getPrint() != null) {
                    populateReportsForGenericScreenFlow(action, screenFlowModule);
                }
            }
            String referencedScreen = currentScreenFlow.getReferencedScreen();
            // A flow without a referenced screen yields null here and only contributes its models
            // and reports.
            Screen screen = findScreen(screenFlowModule, referencedScreen);
            if (screen != null) {
                // The assertion only fails when a different screen object already holds the id;
                // with assertions disabled the later screen replaces the earlier one.
                assert !hasDuplicateScreen(screen, genericScreenMap) : "ERROR! You've got several screens with ID [" + screen.getId() + "]";
                genericScreenMap.put(screen.getId(), screen);
            }
        }
    }

    private Screen findScreen(ScreenFlowModule screenFlowModule, String screenId) {
        // A null or empty id yields null. Ids are compared exactly, with no trimming, unlike
        // injectScreenIntoModule.
        if (!StringUtils.isEmpty(screenId)) {
            for (Screen screen : screenFlowModule.getScreen()) {
                if (screen.getId().equals(screenId)) {
                    return screen;
                }
            }
        }
        return null;
    }

    /**
     * Compared by identity: re-registering the very same screen object is not treated as a
     * duplicate.
     */
    private boolean hasDuplicateScreen(Screen screen, Map<String, Screen> map) {
        Screen existingScreen = map.get(screen.getId());
        if (existingScreen != null) {
            return screen != existingScreen;
        }
        return false;
    }

    /**
     * Walks all screen flows of all modules breadth-first and collects every Join event; an action
     * carrying a Join is not descended into, because the nested flow is only queued in the else
     * branch.
     */
    protected boolean isJoinEventsCorrect(List<ScreenFlowModule> screenFlowModules) {
        LinkedList<JoinEventType> joinEventList = new LinkedList<JoinEventType>();
        LinkedList<ScreenFlow> screenFlows = new LinkedList<ScreenFlow>();
        for (ScreenFlowModule module : screenFlowModules) {
            if (module.getScreenFlow() != null && !module.getScreenFlow().isEmpty()) {
                screenFlows.addAll(module.getScreenFlow());
            }
        }
        while (screenFlows.size() > 0) {
            ScreenFlow screenflow = screenFlows.poll();
            for (FlowAction action : screenflow.getFlowAction()) {
                if (action.getEventType().getJoin() != null) {
                    joinEventList.add(action.getEventType().getJoin());
                } else if (action.getScreenFlow() != null) {
                    screenFlows.add(action.getScreenFlow());
                }
            }
        }
        return compareJoinsAndGenericOuterBack(joinEventList);
    }

    /**
     * Each Join aimed at a generic flow must list ${...} back parameters equal to the set of that
     * flow's Back action ids; matched joins are removed so later flows skip them, and joins naming
     * no registered generic flow are ignored.
     */
    protected boolean compareJoinsAndGenericOuterBack(LinkedList<JoinEventType> joinEventList) {
        for (ScreenFlow currentGenericFlow : genericScreenFlowMap.values()) {
            ListIterator<JoinEventType> joinEventIterator = joinEventList.listIterator();
            while (joinEventIterator.hasNext()) {
                JoinEventType joinEvent = joinEventIterator.next();
                if (joinEvent.getGenericScreenFlowId().equals(currentGenericFlow.getId())) {
                    HashSet<String> screenFlowOuterBacks = new HashSet<String>();
                    ArrayList<String> firstScreenFlowOuterBacks = new ArrayList<String>();
                    for (FlowAction action : currentGenericFlow.getFlowAction()) {
                        if (action.getEventType().getBack() != null) {
                            // All Back action ids are taken here, while the join's parameters are
                            // filtered by the ${...} pattern, so a generic flow with a plain Back
                            // id can only match a join that lists it under that pattern.
                            screenFlowOuterBacks.add(action.getId());
                        }
                    }
                    for (BackParameters backParam : joinEvent.getBackParameters()) {
                        if (backParam.getName().matches("^(\\$\\{).+(\\})$")) {
                            firstScreenFlowOuterBacks.add(backParam.getName());
                        }
                    }
                    // For example Backs {${ok}, ${cancel}} against parameters [${ok}, ${cancel}]
                    // pass, while [${ok}] fails and makes the whole check false at once.
                    if (!compareTwoLists(screenFlowOuterBacks, firstScreenFlowOuterBacks)) {
                        return false;
                    }
                    joinEventIterator.remove();
                }
            }
        }
        return true;
    }

    /**
     * For each data model of the flow, the first module model with the referenced id is
     * registered; a reference with no matching model is silently skipped.
     */
    protected void populateModelsForGenericScreenFlow(ScreenFlow screenFlow,
            ScreenFlowModule screenFlowModule) {
        for (DataModel dataModel : screenFlow.getDataModels()) {
            for (Model model : screenFlowModule.getModel()) {
                if (dataModel.getReferencedModel().equals(model.getId())) {
                    // Registering an id a second time is accepted only when both models name the
                    // same class.
                    assert isModelsCorrect(model): "ERROR! You've got several Models with ID = " + model.getId();
                    genericModelMap.put(model.getId(), model);
                    break;
                }
            }
        }
    }

    /**
     * The caller guarantees the action has a Print event; the first report whose id exactly equals
     * the referenced report is registered.
     */
    protected void populateReportsForGenericScreenFlow(FlowAction action,
            ScreenFlowModule screenFlowModule) {
        for (Report report : screenFlowModule.getReport()) {
            if (action.getEventType().getPrint().getReportFlow().getReferencedReport().equals(report.getId())) {
                assert isReportCorrect(report): "ERROR! You've got several Reports with ID = " + report.getId();
                genericReportMap.put(report.getId(), report);
                break;
            }
        }
    }

    /**
     * True when the id is new or when the already registered model has an equal class value.
     */
    protected boolean isModelsCorrect(Model model) {
        return !genericModelMap.containsKey(model.getId())
                || genericModelMap.get(model.getId()).getClazz().equals(model.getClazz());
    }

    /**
     * StringUtils.equals is null-tolerant, so two reports that both lack a function class count as
     * consistent.
     */
    protected boolean isReportCorrect(Report report) {
        return !genericReportMap.containsKey(report.getId())
                || StringUtils.equals(genericReportMap.get(report.getId()).getFunctionClass(), report.getFunctionClass());
    }

    /**
     * For the generic flow's outer Back whose id equals this inner Back's target, every output
     * parameter of the inner action must appear in the outer action's list, tested with contains
     * and therefore with the parameter type's equals.
     */
    protected boolean isBackEventParametersCorrect(ScreenFlow screenFlow, FlowAction action) {
        for (FlowAction screenFlowAction : screenFlow.getFlowAction()) {
            if (screenFlowAction.getEventType().getBack() != null && screenFlowAction.getId().matches(
                    "^(\\$\\{).+(\\})$")) {
                if (screenFlowAction.getId().equals(action.getEventType().getBack().getScreenFlowId())) {
                    for (OutputFlowParameters actionParams : action.getOutputFlowParams()) {
                        if (!screenFlowAction.getOutputFlowParams().contains(actionParams)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Treats the list as a multiset against the set: each list entry must remove one set element
     * and nothing may remain, so set {a, b} with [a, b] passes, [a] fails, [a, a] fails on the
     * second a, and [a, b, c] fails on c.
     */
    protected boolean compareTwoLists(HashSet<String> screenFlowOuterBacks,
            ArrayList<String> firstScreenFlowOuterBacks) {
        // Works on a copy so the caller's set is left intact.
        HashSet<String> comparedList = new HashSet<String>(screenFlowOuterBacks);
        for (String backEventName : firstScreenFlowOuterBacks) {
            if (!comparedList.remove(backEventName)) {
                return false;
            }
        }
        return comparedList.isEmpty();
    }

    /**
     * A flow counts as generic when its referenced screen is null or empty; only those are
     * registered, and only their reachable screens, models and reports enter the generic maps.
     */
    protected void populateGenericScreenFlows(List<ScreenFlowModule> screenFlowModules) {
        for (ScreenFlowModule screenFlowModule : screenFlowModules) {
            for (ScreenFlow screenFlow : screenFlowModule.getScreenFlow()) {
                assert hasScreenFlowUniqueInputParams(screenFlow): "ScreenFlow "
                                + screenFlow.getId()
                                + " has duplicated InputFlowParams";
                if (StringUtils.isEmpty(screenFlow.getReferencedScreen())) {
                    assert isGenericScreenFlowActions(screenFlow): "GenericScreenFlow "
                            + screenFlow.getId()
                            + " should have ONLY ONE not Back event"; // performing
                    // assertions
                    assert isGenericScreenFlowOuterBacks(screenFlow);
                    genericScreenFlowMap.put(screenFlow.getId(), screenFlow);
                    populateScreensForGenericScreenFlow(screenFlow, screenFlowModule);
                }
            }
        }
        // Runs after the loop because it reads genericScreenFlowMap, which must hold every generic
        // flow from every module before joins are matched.
        assert isJoinEventsCorrect(screenFlowModules): "Back params in JoinEvents are incorrect";
    }

    /**
     * A null or empty parameter list passes; otherwise names are compared through a set, so [a, b,
     * a] gives two distinct names against three entries and fails.
     */
    private boolean hasScreenFlowUniqueInputParams(ScreenFlow screenFlow) {
        if (CollectionUtils.isEmpty(screenFlow.getInputFlowParams())) {
            return true;
        }
        Set<String> inputParamsSet = new HashSet<String>();
        for (InputFlowParameters param : screenFlow.getInputFlowParams()) {
            inputParamsSet.add(param.getName());
        }
        return inputParamsSet.size() == screenFlow.getInputFlowParams().size();
    }

    @Override
    public ScreenFlow getGenericScreenFlow(String screenFlowId) {
        // Returns null for an id that was not registered as a generic flow.
        return genericScreenFlowMap.get(screenFlowId);
    }

    @Override
    public Screen getGenericScreen(String screenId) {
        return genericScreenMap.get(screenId);
    }

    @Override
    public Model getGenericModel(String modelId) {
        return genericModelMap.get(modelId);
    }

    @Override
    public List<NavigationKey> getAllKeys() {
        return allKeys;
    }

    @Override
    public Map<String, NavigationKey> getModuleKeysMap() {
        return moduleKeysMap;
    }

    @Override
    public Map<NavigationKey, MenuItem> getKeyMenuItemMap() {
        return keyMenuItemMap;
    }

    @Override
    public NavigationKey getKeyForModule(String moduleId) {
        return moduleKeysMap.get(moduleId);
    }

    @Override
    public MenuItem getMenuItemForKey(NavigationKey navigationKey) {
        return keyMenuItemMap.get(navigationKey);
    }

    @Override
    public Screen getScreen(NavigationKey moduleKey, String screenId) {
        // The module id is taken from the key returned by getRootKey, so a menu-item key also
        // resolves to its module's screens; a module without a screen map fails here, and a
        // missing screen falls back to the generic map.
        Map<String, Screen> screenMap = moduleScreensMap.get(moduleKey.getRootKey().getKey());
        Screen screen = screenMap.get(screenId);
        return screen != null ? screen : getGenericScreen(screenId);
    }

    @Override
    public boolean isBankScreen(String screenId) {
        // Only screens that passed through convertScreensToMap with type BANK are found.
        return bankScreens.containsKey(screenId);
    }

    @Override
    public boolean isCustomerScreen(String screenId) {
        return customerScreens.containsKey(screenId);
    }

    @Override
    public Module getModuleForModuleId(String moduleId) {
        return moduleIdModuleMap.get(moduleId);
    }

    @Override
    public DashboardItem getDashboardItem(String dashboardItemId) {
        return dashboardItemMap.get(dashboardItemId);
    }

    /**
     * Receives the main framework's modules after their leaf items have screen flows and dashboard
     * items have been injected; it is called once per load.
     */
    protected abstract void populateMaps(List<Module> modules, List<ScreenFlowModule> screenFlowModules);

    @Override
    public abstract void applyFAPs() ;

    /**
     * Declared for subclasses; nothing in this class calls it.
     */
    protected abstract boolean hasFAP(String moduleKey, MenuItem menuItem);

    /**
     * Called once per loadAndInitializeMenuAndModules, after moduleIdModuleMap has been filled.
     */
    protected abstract DashboardItemInjectorAbstract getDashboardItemInjector();

    /**
     * Supplies the streams that loadScreenFlowModules unmarshals into screen-flow modules.
     */
    public abstract NavigationResourceInterceptorAbstract getNavigationResourceInterceptor();

}
