/* Stand-in for the maker's comms library class of the same name. */
package za.co.sb.core.client.comms;

/**
 * The sign-in failed because the person is not known.
 */
public class LoginFailedException extends LoginException {

    private static final long serialVersionUID = 1L;

    public LoginFailedException(String message) {
        super(message);
    }
}
