package za.co.sb.core.client.navigation.controller;

import java.util.Iterator;
import java.util.List;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.navigation.controller.NavigationControllerImpl.FlowActionEvent;
import za.co.sb.core.client.navigation.flow.MenuLoader;
import za.co.sb.core.client.navigation.flow.xml.module.Action;
import za.co.sb.core.client.navigation.flow.xml.module.EventType;
import za.co.sb.core.client.navigation.flow.xml.module.FlowAction;
import za.co.sb.core.client.navigation.flow.xml.module.Screen;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenFlow;

/**
 * <p>Inspects <tt>fap</tt> elements within <tt>ModuleFlow</tt></p>
 * 
 * <ul><li>screen</li>
 * <li>report</li>
 * <li>crudFlow</li>
 * </ul>
 * 
 * for a given <tt>ScreenFlow</tt> action
 * <br>
 * <br>
 * <tt>FapChecker</tt> therefore compiles a list of <tt>fap</tt> elements to be fully inspected.
 * <br>
 * <br>
 * A given action may refer to any number of <tt>fap</tt> elements.
 * <br>
 * <br>
 * The <tt>fap</tt> element definition applies to the presence or absence of the particular element in the string array.
 * <br>
 * <br>
 * <tt>fap</tt> elements are to be inspected with a logical <i>AND</i> operator.
 */
public class FapChecker extends FapCheckerAbstract {
    
    /**
     * Holds the fap strings set by addFAPS. processFaps consumes this iterator, so calling it
     * again without a new addFAPS sees only the elements still left.
     */
    private Iterator fapsIter;
    
    public FapChecker(MenuLoader menuLoader) {
        super(menuLoader);
    }

    /**
     * Finds a <tt>FlowAction</tt> for the given <tt>ScreenFlow</tt> where&nbsp;<tt>actionKey</tt>&nbsp;matches&nbsp;<tt>ScreenFlow#FlowAction#Action@actionKey</tt>
     * @param screenFlow <tt>ScreenFlow</tt> containing <tt>FlowAction</tt> instances
     * @param actionKey The actionKey under inspection
     * @return A <tt>FlowAction</tt> instance where <tt>ScreenFlow#FlowAction#Action@actionKey</tt> matches the  parameter <tt>actionKey</tt>
     */
    protected FlowAction findFlowActionForActionKey(ScreenFlow screenFlow, String actionKey) {
        // The screen is resolved from the flow's referenced screen. findScreenAction throws if no
        // action on that screen carries the key.
        Screen screen = getMenuLoader().getScreen(screenFlow.getReferencedScreen());
        
        Action screenAction = findScreenAction(screen, actionKey);
    
        List<FlowAction> flowActionList = screenFlow.getFlowAction();
        for (FlowAction flowAction : flowActionList) {
            // Returns the first flow action whose referenced action is the screen action's id. If
            // none matches, the exception carries the key and the flow id.
            if (screenAction.getId().equals(flowAction.getReferencedAction())){
                return flowAction;
            }
        }
        throw new TanzaniteRuntimeException("ERRnoMatchingActionFlow", new String[]{actionKey, screenFlow.getId()});
    }
    
    /**
     * Matches on actionKey, while findAction matches on id. Returns the first match.
     */
    private Action findScreenAction(Screen screen, String actionKey){
        List<Action> actionList = screen.getAction();
        for (Action action : actionList) {
            if (action.getActionKey().equals(actionKey)){
                return action;
            }
        }
        throw new TanzaniteRuntimeException("ERRnoMatchingScreenAction", new String[]{actionKey, screen.getId()});
    }
    
    /**
     * Finds the <tt>Action</tt> instance, for the <tt>Screen</tt> where&nbsp;<tt>action@id</tt>&nbsp;matches the&nbsp;<tt>id</tt>&nbsp;parameter
     * @param screen The <tt>Screen</tt> to inspect for an <tt>action@id</tt>&nbsp;that matches the&nbsp;<tt>id</tt>&nbsp;parameter
     * @param actionId Value of <tt>action@id</tt> to be matched
     * @return <tt>Action</tt> where&nbsp;<tt>action@id</tt>&nbsp;matches the parameter&nbsp;<tt>actionId</tt>
     */
    protected Action findAction(Screen screen, String actionId) {
        
        List<Action> actionList = screen.getAction();
        
        Iterator<Action> iter = actionList.iterator();
        Action action = null;
        
        while (iter.hasNext()){
            action = iter.next();
            if (action.getId().equals(actionId)){
                return action;
            }
        }
        // Reached only when no action on the screen has the id; the error carries the id and the
        // screen id.
        throw new TanzaniteRuntimeException("ERRnoMatchingActionFoundForScreen", new String[]{actionId , screen.getId()});
    }

    /**
     * Checks run in a fixed order, so an event type with several children set is classified by the
     * first non-null one. A type with both back and next counts as BACK. Returns UNKNOWN when none
     * is set.
     */
    protected FlowActionEvent getActionEvent(FlowAction flowAction) {
        EventType eventType = flowAction.getEventType();
        
        if (eventType.getBack()!=null) return FlowActionEvent.BACK;
        if (eventType.getNext()!=null) return FlowActionEvent.NEXT;
        if (eventType.getPopup() !=null) return FlowActionEvent.POPUP;
        if (eventType.getPopupAdd()!=null) return FlowActionEvent.POPUP_ADD;
        if (eventType.getPrint()!=null) return FlowActionEvent.PRINT;
        if (eventType.getCRUD()!=null) return FlowActionEvent.CRUD;
        if (eventType.getLinkOut()!=null) return FlowActionEvent.LINKOUT;
        if (eventType.getNotify() !=null) return FlowActionEvent.NOTIFY;
        if (eventType.getDownload() !=null) return FlowActionEvent.DOWNLOAD;
        if (eventType.getJoin() !=null) return FlowActionEvent.JOIN;
        
        return FlowActionEvent.UNKNOWN;
    }
    
    protected boolean isBack(FlowAction flowAction) {
        return getActionEvent(flowAction) == FlowActionEvent.BACK;
    }

    protected boolean isPrint(FlowAction flowAction) {
        return getActionEvent(flowAction) == FlowActionEvent.PRINT;
    }

    protected boolean isLinkout(FlowAction flowAction) {
        return getActionEvent(flowAction) == FlowActionEvent.LINKOUT;
    }

    protected boolean isCrud(FlowAction flowAction) {
        return getActionEvent(flowAction) == FlowActionEvent.CRUD;
    }

    protected boolean isJoin(FlowAction flowAction) {
        return getActionEvent(flowAction) == FlowActionEvent.JOIN;
    }

    protected boolean isNotify(FlowAction flowAction) {
        return getActionEvent(flowAction) == FlowActionEvent.NOTIFY;
    }

    protected void addFAPS(List<String> faps) {
        setFapsIter(faps.iterator());
    }
    
    public void setFapsIter(Iterator fapsIter) {
        this.fapsIter = fapsIter;
    }

    public Iterator getFapsIter() {
        return fapsIter;
    }

    /**
     * Applies a logical AND: returns false at the first fap the user lacks. Null and empty entries
     * are skipped, and a null iterator or an empty list grants access.
     */
    protected boolean processFaps() {
        String fap;
        while ((fapsIter!=null)&&(fapsIter.hasNext())){
            fap = (String)fapsIter.next();
            if ((fap!=null) && (!fap.isEmpty()))
            {
                if (!AccessPermissionsSingleton.getInstance().hasPermission(fap)){
                    return false;
                }
            }
        }
        return true;
    }
}
