/* Stand-in for the maker's authentication library class of the same name. */
package za.co.sb.core.client.authentication.login;

import za.co.sb.core.client.comms.ServerLink;

/**
 * Ends the server session of the signed-in person.
 */
public class ClientLogout {

    public void logout() {
        try {
            ClientLogin.call("logout", null);
        } catch (za.co.sb.core.client.comms.LoginException | za.co.sb.core.common.to.IssueException e) {
            throw new za.co.sb.core.client.comms.PostException("Logout failed", e, null);
        } finally {
            ServerLink.endSession();
        }
    }
}
