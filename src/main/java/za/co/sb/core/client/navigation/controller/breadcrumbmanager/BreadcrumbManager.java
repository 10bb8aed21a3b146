/*
 * Keeps a stack of breadcrumbs for each NavigationKey, with the first screen at the bottom and the
 * current screen on top. Labels are pushed as screens are entered. addNextBreadCrumb also gives
 * the previous top a generated back action, and doBackEvent pops the top and strips the back
 * action from the crumb beneath. addLinkoutBreadCrumbs starts a fresh stack whose bottom crumb
 * links back to another menu item. After back or link-out actions are created, validateHierarchy
 * copies them into the configured Screen and ScreenFlow objects. Methods that peek or pop need a
 * non-empty stack, so a label must be added before navigating further.
 */
package za.co.sb.core.client.navigation.controller.breadcrumbmanager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

import za.co.sb.core.client.components.containers.ScreenTitleHelper;
import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.navigation.controller.DataStorage;
import za.co.sb.core.client.navigation.flow.MenuLoader;
import za.co.sb.core.client.navigation.flow.xml.module.Action;
import za.co.sb.core.client.navigation.flow.xml.module.BackEventType;
import za.co.sb.core.client.navigation.flow.xml.module.EventType;
import za.co.sb.core.client.navigation.flow.xml.module.FlowAction;
import za.co.sb.core.client.navigation.flow.xml.module.InputFlowParameters;
import za.co.sb.core.client.navigation.flow.xml.module.LinkOutEventType;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItem;
import za.co.sb.core.client.navigation.flow.xml.module.ObjectFactory;
import za.co.sb.core.client.navigation.flow.xml.module.Screen;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenFlow;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenTitle;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenTitleParameter;

public class BreadcrumbManager {

    /**
     * Most methods create an empty stack lazily when a key has none, so reading a key also
     * registers it.
     */
    private Map<NavigationKey, Stack<BreadcrumbInformation>> keyBreadcrumbMap = new HashMap<>();

    private MenuLoader configurationLoader = null;

    /**
     * Supplies the data values that fill screen title parameters in createScreenTitle.
     */
    private DataStorage currentContainer;

    public BreadcrumbManager(MenuLoader configurationLoader, DataStorage currentContainer) {

        this.setCurrentContainer(currentContainer);
        this.configurationLoader = configurationLoader;

    }

    /**
     * Drops the whole entry; a later call recreates an empty stack, unlike doContextCorrection
     * which keeps the same stack object.
     */
    public void clearScreenTitleHelpers(NavigationKey navigationKey) {

        keyBreadcrumbMap.remove(navigationKey);

    }

    public List<ScreenTitleHelper> getScreenTitleHelpers(NavigationKey navigationKey) {

        List<ScreenTitleHelper> screenTitles = new ArrayList<>();

        Stack<BreadcrumbInformation> breadcrumbs = null;
        if (!keyBreadcrumbMap.containsKey(navigationKey)) {
            breadcrumbs = new Stack<BreadcrumbInformation>();
            keyBreadcrumbMap.put(navigationKey, breadcrumbs);
        }
        breadcrumbs = keyBreadcrumbMap.get(navigationKey);
        // When the stack holds more than one crumb and its bottom flow is the dashboard flow, the
        // stored bottom title helper is changed permanently to the "INIdashBoard" key. A single
        // dashboard crumb keeps its own title.
        if ((breadcrumbs.size() > 1) && breadcrumbs.get(0).getScreenFlow().getId().equals("JavaFXDashBoard")) {
            breadcrumbs.get(0).getScreenTitleHelper().setTitle("INIdashBoard");
        }
        // Stack iteration runs from index 0, so the list goes root first and current screen last.
        for (BreadcrumbInformation crumb : breadcrumbs) {

            screenTitles.add(crumb.getScreenTitleHelper());

        }

        return screenTitles;
    }

  
    /**
     * Labels are used for display only and contain no event data for back or
     * linkout
     */
    public void addLabelBreadCrumb(NavigationKey navigationKey, ScreenFlow screenFlow) {

        Stack<BreadcrumbInformation> breadcrumbs = null;
        if (!keyBreadcrumbMap.containsKey(navigationKey)) {
            breadcrumbs = new Stack<>();
            keyBreadcrumbMap.put(navigationKey, breadcrumbs);
        }

        breadcrumbs = keyBreadcrumbMap.get(navigationKey);

        // The crumb has no flow action or action, so it displays but does not navigate.
        BreadcrumbInformation breadcrumb = createTitleBreadCrumb(screenFlow);
        if (breadcrumb != null) {
            breadcrumbs.add(breadcrumb);
        }
    }

    /**
     * Adds a label for the next screen flow and attaches a generated back
     * action to the current breadcrumb
     */
    public void addNextBreadCrumb(NavigationKey currentNavigationKey, ScreenFlow nextScreenFlow) {

        Stack<BreadcrumbInformation> breadcrumbs = null;
        if (!keyBreadcrumbMap.containsKey(currentNavigationKey)) {
            breadcrumbs = new Stack<>();
            keyBreadcrumbMap.put(currentNavigationKey, breadcrumbs);
        }

        breadcrumbs = keyBreadcrumbMap.get(currentNavigationKey);

        // Taken before the new label is pushed, so this is the crumb being left; an empty stack
        // throws EmptyStackException here.
        BreadcrumbInformation currentBreadcrumb = breadcrumbs.peek();
        addLabelBreadCrumb(currentNavigationKey, nextScreenFlow);
        configurationLoader.getScreen(nextScreenFlow.getReferencedScreen());

        ObjectFactory objectFactory = new ObjectFactory();
        FlowAction backFlowAction = objectFactory.createFlowAction();
        // The random UUID makes the id unique, and the same id is reused as the referenced action,
        // action id and action key, which ties the three objects together.
        backFlowAction.setId("generatedHL" + UUID.randomUUID().toString());
        backFlowAction.setReferencedAction(backFlowAction.getId());

        Action action = objectFactory.createAction();
        action.setId(backFlowAction.getId());
        action.setActionKey(backFlowAction.getId());

        BackEventType backEventType = objectFactory.createBackEventType();

        EventType eventType = objectFactory.createEventType();
        eventType.setBack(backEventType);
        // The back event targets the flow of the crumb being left, so selecting that crumb returns
        // to its screen.
        backEventType.setScreenFlowId(currentBreadcrumb.getScreenFlow().getId());

        backFlowAction.setEventType(eventType);
        currentBreadcrumb.setFlowAction(backFlowAction);

        // Giving the title helper the action id is what links the displayed crumb to the generated
        // action.
        currentBreadcrumb.getScreenTitleHelper().setAction(action.getId());
        currentBreadcrumb.setAction(action);
        // Registers the new back action pair on the screens and flows in the stack.
        validateHierarchy(currentNavigationKey);
    }

    /**
     * Removes all breadcrumbs for the given key
     */
    public void doContextCorrection(NavigationKey navigationKey) {

        Stack<BreadcrumbInformation> breadcrumbs = null;
        if (!keyBreadcrumbMap.containsKey(navigationKey)) {
            breadcrumbs = new Stack<>();
            keyBreadcrumbMap.put(navigationKey, breadcrumbs);
        }
        breadcrumbs = keyBreadcrumbMap.get(navigationKey);
        breadcrumbs.clear();

    }

    /**
     * Drops the top breadcrumb and clears the back action of the new top one
     */
    public void doBackEvent(NavigationKey navigationKey) {

        Stack<BreadcrumbInformation> breadcrumbs = null;
        if (!keyBreadcrumbMap.containsKey(navigationKey)) {
            breadcrumbs = new Stack<>();
            keyBreadcrumbMap.put(navigationKey, breadcrumbs);
        }
        breadcrumbs = keyBreadcrumbMap.get(navigationKey);

        // Requires at least two crumbs. Pop fails on an empty stack, and peek fails if only one
        // crumb remained.
        breadcrumbs.pop();
        BreadcrumbInformation crumb = breadcrumbs.peek();

        crumb.getScreenTitleHelper().setAction(null);
        // The new top must hold a flow action, as set by addNextBreadCrumb, or this throws
        // NullPointerException. The same FlowAction instance was added to screen flow lists by
        // validateHierarchy, so clearing its event type also changes those entries.
        crumb.getFlowAction().setEventType(null);
        crumb.setFlowAction(null);
        crumb.setAction(null);

    }

    /**
     * Replaces any existing stack for the target key and returns the generated link-out flow
     * action.
     */
    public FlowAction addLinkoutBreadCrumbs(NavigationKey linkoutNavigationKey, NavigationKey targetNavigationKey) {

        Stack<BreadcrumbInformation> breadcrumbs = new Stack<>();
        keyBreadcrumbMap.put(targetNavigationKey, breadcrumbs);

        MenuItem targetMenuItem = configurationLoader.getMenuItemForKey(targetNavigationKey);
        ScreenFlow targetScreenFlow = targetMenuItem.getScreenFlow();
        configurationLoader.getScreen(targetNavigationKey, targetScreenFlow.getReferencedScreen());

        MenuItem linkoutMenuItem = configurationLoader.getMenuItemForKey(linkoutNavigationKey);

        ScreenTitleHelper linkoutScreenTitleHelper = new ScreenTitleHelper(linkoutMenuItem.getDisplayNameKey());

        ObjectFactory objectFactory = new ObjectFactory();

        FlowAction linkoutFlowAction = objectFactory.createFlowAction();
        linkoutFlowAction.setId("generatedHL" + UUID.randomUUID().toString());
        linkoutFlowAction.setReferencedAction(linkoutFlowAction.getId());

        Action action = objectFactory.createAction();
        action.setId(linkoutFlowAction.getId());
        action.setActionKey(linkoutFlowAction.getId());

        LinkOutEventType linkoutEvent = objectFactory.createLinkOutEventType();

        EventType eventType = objectFactory.createEventType();
        eventType.setLinkOut(linkoutEvent);

        linkoutEvent.setModule(linkoutNavigationKey.getRootKey().getKey());
        // At depth 2 the key is menu item 2 and its parent is menu item 1. At depth 1 only menu
        // item 1 is set. At any other depth only the module and id are filled.
        if (linkoutNavigationKey.getKeyDepth() == 2) {
            linkoutEvent.setMenuItem2(linkoutNavigationKey.getKey());
            linkoutEvent.setMenuItem1(linkoutNavigationKey.getParentKey().getKey());
        }
        if (linkoutNavigationKey.getKeyDepth() == 1) {
            linkoutEvent.setMenuItem1(linkoutNavigationKey.getKey());
        }
        linkoutEvent.setId(linkoutMenuItem.getId());

        linkoutFlowAction.setEventType(eventType);

        linkoutScreenTitleHelper.setAction(linkoutFlowAction.getId());

        // The link-out crumb sits at the bottom and carries the target screen flow, so
        // validateHierarchy adds its action to the target screen and flow.
        BreadcrumbInformation linkoutBreadcrumb = new BreadcrumbInformation(linkoutScreenTitleHelper, linkoutFlowAction, action, targetScreenFlow);
        breadcrumbs.push(linkoutBreadcrumb);

        BreadcrumbInformation targetBreadcrumb = createTitleBreadCrumb(targetScreenFlow);
        if (targetBreadcrumb != null) {
            breadcrumbs.push(targetBreadcrumb);
        }

        validateHierarchy(targetNavigationKey);
        return linkoutFlowAction;
    }

    /**
     * Never returns null. A flow without a screen title gets a helper with the "INIblank" key.
     */
    private BreadcrumbInformation createTitleBreadCrumb(ScreenFlow screenFlow) {

        ScreenTitle screenTitle = screenFlow.getScreenTitle();

        if (screenTitle != null) {
            ScreenTitleHelper screenTitleHelper = createScreenTitle(screenTitle, screenFlow);
            return new BreadcrumbInformation(screenTitleHelper, null, null, screenFlow);
        } else {
            ScreenTitleHelper screenTitleHelper = new ScreenTitleHelper("INIblank");
            return new BreadcrumbInformation(screenTitleHelper, null, null, screenFlow);
        }

    }

    /**
     * Walks bottom to top, accumulating actions and flow actions. Each crumb whose flow references
     * a screen receives every action from itself and from all crumbs below it. For example, with
     * stack [A with back action a, B label], both A's screen and B's screen get a, and both flows
     * get a's flow action. The contains checks stop repeated calls from adding duplicates.
     */
    private void validateHierarchy(NavigationKey navigationKey) {

        Stack<BreadcrumbInformation> breadcrumbs = null;
        if (!keyBreadcrumbMap.containsKey(navigationKey)) {
            breadcrumbs = new Stack<>();
            keyBreadcrumbMap.put(navigationKey, breadcrumbs);
        }
        breadcrumbs = keyBreadcrumbMap.get(navigationKey);

        List<Action> actions = new ArrayList<>();
        List<FlowAction> flowActions = new ArrayList<>();

        for (BreadcrumbInformation crumb : breadcrumbs) {

            if (crumb.getAction() != null) {
                actions.add(crumb.getAction());
            }
            if (crumb.getFlowAction() != null) {
                flowActions.add(crumb.getFlowAction());
            }

            if (crumb.getScreenFlow() != null) {
                if (crumb.getScreenFlow().getReferencedScreen() != null) {

                    Screen screen = configurationLoader.getScreen(crumb.getScreenFlow().getReferencedScreen());

                    for (Action action : actions) {
                        if (!screen.getAction().contains(action)) {
                            screen.getAction().add(action);
                        }
                    }
                    for (FlowAction flowAction : flowActions) {
                        if (!crumb.getScreenFlow().getFlowAction().contains(flowAction)) {
                            crumb.getScreenFlow().getFlowAction().add(flowAction);
                        }
                    }
                }
            }
        }

    }

    private ScreenTitleHelper createScreenTitle(ScreenTitle screenTitle, ScreenFlow screenFlow) {

        // For each title parameter in order, every input flow parameter whose name equals the
        // parameter's referenced input flow adds one value. Several matches therefore add several
        // params. A value missing from the collected data causes toString to throw
        // NullPointerException.
        ScreenTitleHelper screenTitleHelper = new ScreenTitleHelper(screenTitle.getTitle());
        List<ScreenTitleParameter> screenTitleParams = screenTitle.getParameter();
        for (Iterator<ScreenTitleParameter> screenTitleParamIter = screenTitleParams.iterator(); screenTitleParamIter.hasNext();) {

            ScreenTitleParameter screenTitleParam = screenTitleParamIter.next();

            for (Iterator<InputFlowParameters> inputFlowIter = screenFlow.getInputFlowParams().iterator(); inputFlowIter.hasNext();) {

                InputFlowParameters inputFlowParam = inputFlowIter.next();

                if (inputFlowParam.getName().equals(screenTitleParam.getReferencedInputFlow())) {
                    // Data is collected one parameter at a time from currentContainer, and the
                    // value is read under the parameter's referenced name rather than its name.
                    Map<String, Object> param = currentContainer.collectData(Arrays.asList(inputFlowParam));

                    screenTitleHelper.addParam(param.get(inputFlowParam.getReferencedName()).toString());
                }

            }

        }

        return screenTitleHelper;

    }

    /**
     * Update the current screen title
     */
    public void refreshBreadCrumbTitle(NavigationKey navigationKey, String newTitle) {

        // The stack must be non-empty, or peek throws EmptyStackException.
        Stack<BreadcrumbInformation> breadcrumbs = null;
        if (!keyBreadcrumbMap.containsKey(navigationKey)) {
            breadcrumbs = new Stack<>();
            keyBreadcrumbMap.put(navigationKey, breadcrumbs);
        }
        breadcrumbs = keyBreadcrumbMap.get(navigationKey);

        BreadcrumbInformation currentBreadcrumb = breadcrumbs.peek();

        ScreenTitleHelper currentTitleHelper = currentBreadcrumb.getScreenTitleHelper();
        String title = currentTitleHelper.getTitle();
        String action = currentTitleHelper.getAction();

        // The replacement helper keeps the title key and action id, but its only parameter is
        // newTitle; parameters of the old helper are not passed on.
        ScreenTitleHelper screenTitleHelper = new ScreenTitleHelper(title);
        screenTitleHelper.setAction(action);
        screenTitleHelper.addParam(newTitle);

        BreadcrumbInformation newBreadcrumb = new BreadcrumbInformation(screenTitleHelper, currentBreadcrumb.getFlowAction(), currentBreadcrumb.getAction(),
                currentBreadcrumb.getScreenFlow());

        // Pop then push swaps the top crumb without changing the stack depth; its flow action,
        // action and screen flow are reused as is.
        breadcrumbs.pop();

        breadcrumbs.push(newBreadcrumb);

    }

    /**
     * @return the currentContainer
     */
    public DataStorage getCurrentContainer() {
        return currentContainer;
    }

    /**
     * @param currentContainer
     *            the currentContainer to set
     */
    public void setCurrentContainer(DataStorage currentContainer) {
        this.currentContainer = currentContainer;
    }

}
