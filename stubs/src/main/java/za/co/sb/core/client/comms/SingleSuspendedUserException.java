/* Stand-in for the maker's comms library class of the same name. */
package za.co.sb.core.client.comms;

/**
 * The only user of the person is suspended.
 */
public class SingleSuspendedUserException extends Exception {

    private static final long serialVersionUID = 1L;

    public SingleSuspendedUserException(String message) {
        super(message);
    }
}
