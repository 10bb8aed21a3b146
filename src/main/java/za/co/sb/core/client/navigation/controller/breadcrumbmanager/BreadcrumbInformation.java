/*
 * Holds one breadcrumb entry: the title helper that is displayed, an optional flow action and
 * action that make the crumb navigable, and the screen flow the crumb belongs to. All four fields
 * are mutable through setters, so a crumb created as a plain label can later be given a navigation
 * action pair and have it cleared again. BreadcrumbManager creates these objects, stacks them per
 * navigation key and mutates them in place.
 */
package za.co.sb.core.client.navigation.controller.breadcrumbmanager;

import za.co.sb.core.client.components.containers.ScreenTitleHelper;
import za.co.sb.core.client.navigation.flow.xml.module.Action;
import za.co.sb.core.client.navigation.flow.xml.module.FlowAction;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenFlow;

public class BreadcrumbInformation {

    ScreenTitleHelper screenTitleHelper = null;

    /**
     * Null for label-only crumbs; set together with action when the crumb gets a back or link-out
     * event.
     */
    FlowAction flowAction = null;
    
    Action action = null;
            
    ScreenFlow screenFlow = null;

    /**
     * flowAction and action may be passed as null to build a display-only crumb; no argument is
     * checked.
     */
    public BreadcrumbInformation(ScreenTitleHelper screenTitleHelper, FlowAction flowAction, Action action, ScreenFlow screenFlow) {
        this.screenTitleHelper = screenTitleHelper;
        this.flowAction = flowAction;
        this.action = action;
        this.screenFlow = screenFlow;
    }

    /**
     * @return the flowAction
     */
    public FlowAction getFlowAction() {
        return flowAction;
    }

    /**
     * @param flowAction the flowAction to set
     */
    public void setFlowAction(FlowAction flowAction) {
        this.flowAction = flowAction;
    }

    /**
     * @return the screenTitleHelper
     */
    public ScreenTitleHelper getScreenTitleHelper() {
        return screenTitleHelper;
    }

    /**
     * @param screenTitleHelper the screenTitleHelper to set
     */
    public void setScreenTitleHelper(ScreenTitleHelper screenTitleHelper) {
        this.screenTitleHelper = screenTitleHelper;
    }

    /**
     * @return the action
     */
    public Action getAction() {
        return action;
    }

    /**
     * @param action the action to set
     */
    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * @return the screenFlow
     */
    public ScreenFlow getScreenFlow() {
        return screenFlow;
    }

    /**
     * @param screenFlow the screenFlow to set
     */
    public void setScreenFlow(ScreenFlow screenFlow) {
        this.screenFlow = screenFlow;
    }

}
