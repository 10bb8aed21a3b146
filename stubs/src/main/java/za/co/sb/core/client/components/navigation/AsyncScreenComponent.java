/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

import java.util.UUID;

/**
 * A screen that fetches data asynchronously; the framework calls back on the event thread with
 * the result of each call, tagged with the id the call returned.
 */
public interface AsyncScreenComponent {

    void getTOCompleted(AsyncTOResult result);

    void getTOsCompleted(AsyncTOsResult result);

    void getTOFailure(UUID callId, Throwable cause);
}
