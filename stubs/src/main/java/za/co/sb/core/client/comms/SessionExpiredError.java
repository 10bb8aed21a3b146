/* Stand-in for the maker's comms library class of the same name. */
package za.co.sb.core.client.comms;

/**
 * The server session has ended; the message is an i18n key.
 */
public class SessionExpiredError extends Error {

    private static final long serialVersionUID = 1L;

    public SessionExpiredError(String messageKey) {
        super(messageKey);
    }
}
