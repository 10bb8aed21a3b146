/* Stand-in for the maker's comms library class of the same name. */
package za.co.sb.core.client.comms;

/**
 * Hands out the link to the server.
 */
public class ServerLinkFactory {

    private static final ServerLinkFactory INSTANCE = new ServerLinkFactory();
    private final ServerLink serverLink = new ServerLink();

    public static ServerLinkFactory getInstance() {
        return INSTANCE;
    }

    public ServerLink getServerLink() {
        return serverLink;
    }
}
