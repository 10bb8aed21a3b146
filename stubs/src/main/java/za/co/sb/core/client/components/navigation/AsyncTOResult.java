/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

import java.util.UUID;

import za.co.sb.core.to.TransferObject;

/** The reply to one asynchronous data call, with the request that produced it. */
public interface AsyncTOResult {

    UUID getCallId();

    TransferObject getParameters();

    String getDataModuleKey();

    TransferObject getResult();
}
