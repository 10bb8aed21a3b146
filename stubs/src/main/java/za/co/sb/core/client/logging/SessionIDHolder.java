/* Stand-in for the maker's logging library class of the same name. */
package za.co.sb.core.client.logging;

import java.util.UUID;

/**
 * The id of this run of the client, which its logs and metrics carry.
 */
public class SessionIDHolder {

    private static final UUID SESSION_ID = UUID.randomUUID();

    public static UUID getSessionId() {
        return SESSION_ID;
    }
}
