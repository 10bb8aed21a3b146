/* Stand-in for the maker's comms library class of the same name. */
package za.co.sb.core.client.comms;

/**
 * The only user account of the person is suspended.
 */
public class SingleSuspendedUserAccountException extends Exception {

    private static final long serialVersionUID = 1L;

    public SingleSuspendedUserAccountException(String message) {
        super(message);
    }
}
