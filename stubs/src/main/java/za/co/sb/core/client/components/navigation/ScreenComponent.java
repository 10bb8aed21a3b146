/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

import java.util.List;

import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

/**
 * A screen as the navigation framework drives it. The fetch and CRUD methods run on a worker
 * thread, the others on the event thread. The default methods describe a screen with nothing to
 * do at that step; SBDashboardPanelContainer keeps the layout and initiate state.
 */
public interface ScreenComponent {

    void initializeAndLayoutComponents();

    void initializeScreen();

    Object fetchInitializationData();

    void setInitializationDataOnScreen(Object initializationData);

    void notifyAction(String actionKey);

    void notifyReturn(String actionKey);

    AbstractCRUDTO getCRUDTO();

    void setCRUDTO(TransferObject crudTO);

    default boolean isPanelInitialized() {
        return false;
    }

    default void setPanelInitialized(boolean panelInitialized) {
    }

    /** Whether the framework should fetch this screen's data when it is shown. */
    default boolean isInitiateScreen() {
        return true;
    }

    default void setInitiateScreen(boolean initiateScreen) {
    }

    /** An action to fire instead of laying out the next screen, or null. */
    default String getFireOtherAction() {
        return null;
    }

    default void setupForNotify(String actionKey) {
    }

    default Object fetchNotifyData(String actionKey) {
        return null;
    }

    default void setNotifyDataOnScreen(String actionKey, Object notifyData) {
    }

    default void setupForNotifyReturn(String actionKey) {
    }

    default Object fetchNotifyReturnData(String actionKey) {
        return null;
    }

    default void setNotifyReturnDataOnScreen(String actionKey, Object notifyReturnData) {
    }

    /** True vetoes leaving the screen with a back action. */
    default boolean abortBackEvent() {
        return false;
    }

    default Object setupForFetchReportTO(String actionKey) {
        return null;
    }

    /** The transfer object to print; null prints nothing. */
    default TransferObject fetchReportTO(Object setupObject, String actionKey) {
        return null;
    }

    default void reportRendered(String actionKey) {
    }

    /** True when the screen has dealt with the issues itself, so they count as success. */
    default boolean overrideIssues(String actionKey, List<IssueTO> issues) {
        return false;
    }

    default boolean showIssues() {
        return true;
    }

    default void notifyActionDone(String actionKey) {
    }
}
