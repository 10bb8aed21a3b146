/* Stand-in for the maker's comms library class of the same name. */
package za.co.sb.core.client.comms;

/**
 * A request could not be posted or the server answered it with an HTTP error; the i18n key
 * tells which.
 */
public class PostException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    private final String iniKey;

    public PostException(String message, StackTraceElement[] serverStackTrace, byte[] serializedTransferObject) {
        super(message);
        setStackTrace(serverStackTrace);
        this.iniKey = "gERRserverException";
    }

    public PostException(String message, Throwable cause, byte[] serializedTransferObject) {
        this(message, cause, "gERRloginServerNotReachable", serializedTransferObject);
    }

    public PostException(String message, Throwable cause, String iniKey, byte[] serializedTransferObject) {
        super(message, cause);
        this.iniKey = iniKey;
    }

    public String getIniKey() {
        return iniKey;
    }
}
