/* Stand-in for the maker's translator library class of the same name. */
package za.co.sb.core.translator;

/**
 * A server function failed: the message (an i18n key) with the domain, number and parameters
 * that identify the failure.
 */
public class FunctionActionException extends Exception {

    private static final long serialVersionUID = 1L;
    private final String domain;
    private final int messageNumber;
    private final String[] params;

    public FunctionActionException(String message, String domain, int messageNumber, String[] params) {
        super(message);
        this.domain = domain;
        this.messageNumber = messageNumber;
        this.params = params;
    }

    public String getDomain() {
        return domain;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    public String[] getParams() {
        return params;
    }
}
