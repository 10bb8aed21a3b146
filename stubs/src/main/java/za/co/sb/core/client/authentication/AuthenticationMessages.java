/* Stand-in for the maker's authentication library class of the same name. */
package za.co.sb.core.client.authentication;

import za.co.sb.core.client.messages.AbstractMessage;

/**
 * The server operations of the sign-in library that the client calls directly.
 */
public class AuthenticationMessages extends AbstractMessage {

    public static final AbstractMessage DISCLAIMER_CHECK = new AuthenticationMessages("checkDisclaimerStatus");
    public static final AbstractMessage DISCLAIMER_UPDATE = new AuthenticationMessages("acceptDisclaimer");

    private AuthenticationMessages(String method) {
        super("core", "DisclaimerBean", method);
    }
}
