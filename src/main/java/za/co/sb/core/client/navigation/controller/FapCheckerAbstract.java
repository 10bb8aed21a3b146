/*
 * Decides whether the current user may perform a screen-flow action by collecting the fap strings
 * of whatever that action leads to and handing them to a subclass for checking. checkFap resolves
 * the FlowAction through findFlowActionForActionKey and classifies it through the is hooks. It
 * looks up the target report, screen or CRUD flow through the shared MenuLoader, passes that
 * target's fap list to addFAPS, then asks processFaps for the verdict. addFAPS must store state
 * that processFaps reads afterwards, so within one checkFap call their order matters.
 */
package za.co.sb.core.client.navigation.controller;

import java.util.List;

import za.co.sb.core.client.navigation.flow.MenuLoader;
import za.co.sb.core.client.navigation.flow.xml.module.Action;
import za.co.sb.core.client.navigation.flow.xml.module.CRUDEventType;
import za.co.sb.core.client.navigation.flow.xml.module.FlowAction;
import za.co.sb.core.client.navigation.flow.xml.module.LinkOutEventType;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItem;
import za.co.sb.core.client.navigation.flow.xml.module.Report;
import za.co.sb.core.client.navigation.flow.xml.module.ReportFlow;
import za.co.sb.core.client.navigation.flow.xml.module.Screen;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenFlow;

public abstract class FapCheckerAbstract {

    /**
     * Source of every screen, report, menu item and generic screen flow looked up by checkFap; set
     * by the constructor and replaceable through setMenuLoader.
     */
    private MenuLoader menuLoader;
    
    public FapCheckerAbstract(MenuLoader menuLoader) {
        setMenuLoader(menuLoader);
    }
    
    /**
     * Evaluates <tt>ModuleFlow</tt> references to potentially <tt>fap</tt> containing instances
     * @param screenFlow ScreenFlow
     * @param actionKey String containing an action key
     * @param moduleKey String containing a module name
     * @return boolean <tt>true</tt> if users <tt>FapToken</tt>s match all <tt>Fap</tt> instances found
     * else return <tt>false</tt>
     */
    public boolean checkFap(ScreenFlow screenFlow, String actionKey, String moduleKey) {
            
        // find the referenced ScreenFlow for the action
        FlowAction flowAction = findFlowActionForActionKey(screenFlow, actionKey);
    
        // Back actions return true before any fap list is gathered, so processFaps is never
        // consulted for them.
        if (isBack(flowAction)){
            // we can always go back - no fap check
            return true;
        }
        
        // A print action is checked against the faps of the report named by its report flow,
        // looked up within moduleKey.
        if (isPrint(flowAction)){
            ReportFlow reportFlow = flowAction.getEventType().getPrint().getReportFlow();
            String referencedReport = reportFlow.getReferencedReport();
            Report report = menuLoader.getReport(moduleKey,referencedReport);
            addFAPS(report.getFAP());
        } else if (isLinkout(flowAction)){
            LinkOutEventType linkOutEventType = flowAction.getEventType().getLinkOut();
            // The link-out target is found by a three-part key of module and two menu item names;
            // a missing menu item denies the action instead of failing on null.
            MenuItem menuItem = menuLoader.getMenuItem(new String[]{linkOutEventType.getModule(), linkOutEventType.getMenuItem1(), linkOutEventType.getMenuItem2()});
            if (menuItem == null) return false;
            Screen screen = menuLoader.getScreen(linkOutEventType.getModule(), menuItem.getScreenFlow().getReferencedScreen());
            addFAPS(screen.getFAP());
        } else if (isCrud(flowAction)){
            CRUDEventType crudEventType = flowAction.getEventType().getCRUD();
            addFAPS(crudEventType.getCRUDFlow().getFAP());
        } else if (isJoin(flowAction)){
            ScreenFlow entryScreenFlow = menuLoader.getGenericScreenFlow(flowAction.getEventType().getJoin().getGenericScreenFlowId());
            
            // The first action of the generic screen flow that is not a back action replaces
            // flowAction; if all of them are back actions, flowAction stays the original join
            // action.
            for (FlowAction genericFlowAction : entryScreenFlow.getFlowAction()) {
                if (genericFlowAction.getEventType().getBack() == null) {
                    // the first non-back action is the entry action
                    flowAction = genericFlowAction;
                    break;
                }
            }
            
            // The chosen entry action must be a next or popup event, otherwise the assert fires
            // when assertions are enabled and the check returns false.
            if (flowAction.getEventType().getNext() == null && flowAction.getEventType().getPopup() == null) {
                assert false : "flow action [" + flowAction.getId() + "] should be joinable in genericScreenFlow ["+ entryScreenFlow.getId() +"] must be Joinable";
                return false;
            }
            
            Screen screen = menuLoader.getGenericScreen(flowAction.getScreenFlow().getReferencedScreen());
            
            addFAPS(screen.getFAP());
        } else if (!isNotify(flowAction)){
            // Every event not matched above except notify, including unknown ones, is checked
            // against the screen named by its own screen flow; notify actions add no faps here.
            String referencedScreen = flowAction.getScreenFlow().getReferencedScreen();
            Screen screen = menuLoader.getScreen(referencedScreen);
            addFAPS(screen.getFAP());
        }
        
        return processFaps();
    }
    
    /**
     * These hooks let the subclass decide how faps are stored and checked and how actions are
     * found and classified.
     */
    protected abstract void addFAPS(List<String> faps);
    protected abstract boolean processFaps();
    protected abstract FlowAction findFlowActionForActionKey(ScreenFlow screenFlow, String actionKey);
    protected abstract Action findAction(Screen screen, String actionId);
    protected abstract boolean isBack(FlowAction flowAction);
    protected abstract boolean isPrint(FlowAction flowAction);
    protected abstract boolean isLinkout(FlowAction flowAction);
    protected abstract boolean isCrud(FlowAction flowAction);
    protected abstract boolean isJoin(FlowAction flowAction);
    protected abstract boolean isNotify(FlowAction flowAction);

    public void setMenuLoader(MenuLoader menuLoader) {
        this.menuLoader = menuLoader;
    }

    public MenuLoader getMenuLoader() {
        return menuLoader;
    }

}
