/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

import java.util.Map;
import java.util.UUID;

import za.co.sb.core.to.TransferObject;

/** The replies to one asynchronous batch call, keyed by data model id like the requests. */
public interface AsyncTOsResult {

    UUID getCallId();

    Map<String, TransferObject> getRequests();

    Map<String, TransferObject> getResults();
}
