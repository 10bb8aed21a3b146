/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

import java.util.Map;
import java.util.UUID;

import za.co.sb.core.client.components.download.DownloadManagerInfo;
import za.co.sb.core.client.components.download.entity.DownloadEntity;
import za.co.sb.core.client.components.usermetadata.utils.UserMetadataEvent;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.ListQueryTransferObject;
import za.co.sb.core.to.TransferObject;

/**
 * The navigation framework as screens and menu actions see it: actions, data from the server,
 * permissions, messages, contexts, the wait state and error handling.
 */
public interface FlowController {

    void activateGlasspane();

    void deactivateGlasspane();

    void fireAction(String actionKey);

    TransferObject getTO(String dataModelId);

    TransferObject getTO(String dataModelId, TransferObject parameters);

    Map<String, TransferObject> getTOs(Map<String, TransferObject> requestMap);

    UUID getTOAsync(AsyncScreenComponent screenComponent, String dataModelId, TransferObject parameters);

    Data getTableData(String dataModelId, TransferObject parameters);

    PaginationWrapper getFirstPage(ListQueryTransferObject query, String modelName);

    PaginationWrapper getLastPage(ListQueryTransferObject query, String modelName);

    PaginationWrapper getNextPage(ListQueryTransferObject query, String modelName);

    PaginationWrapper getPreviousPage(ListQueryTransferObject query, String modelName);

    PaginationWrapper getPageX(ListQueryTransferObject query, String modelName, int x);

    DownloadEntity download(String actionKey, TransferObject transferObject, String filePath);

    boolean hasObjectGotFAP(String actionKey, FAPListener fapListener);

    void addMessage(SBMessage message);

    void resetMessage();

    void setBankContext(BankContext bankContext);

    BankContext getBankContext();

    void setCustomerContext(CustomerContext customerContext);

    CustomerContext getCustomerContext();

    BankContext refreshBankContextFromServer();

    CustomerContext refreshCustomerContextFromServer();

    void refreshContextBar();

    void refreshBreadCrumbTitle(String newTitle);

    void refreshSession();

    void handleException(Exception exception);

    void handleError(Error error);

    DownloadManagerInfo getDownloadManagerInfo();

    void logUserMetadataEvent(UserMetadataEvent event);
}
