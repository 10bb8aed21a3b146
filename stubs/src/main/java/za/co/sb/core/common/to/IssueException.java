/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.common.to;

/**
 * Thrown by a server call whose business validation raised issues; carries them.
 */
public class IssueException extends Exception {

    private static final long serialVersionUID = 1L;

    private final IssueLogTO issueLog;

    public IssueException(IssueLogTO issueLog) {
        this.issueLog = issueLog;
    }

    public IssueLogTO getIssueLog() {
        return issueLog;
    }
}
