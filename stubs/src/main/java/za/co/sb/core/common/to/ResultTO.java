/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.common.to;

import za.co.sb.core.to.TransferObject;

/**
 * The reply of a server call: the returned object, its issues and a status code (0 = success).
 */
public class ResultTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private TransferObject transferObject;
    private IssueLogTO issueLog;
    private long statusCode;

    public ResultTO() {
    }

    /** A successful reply carrying the given object. */
    public ResultTO(TransferObject transferObject) {
        this.transferObject = transferObject;
    }

    public TransferObject getTransferObject() {
        return transferObject;
    }

    public void setTransferObject(TransferObject transferObject) {
        this.transferObject = transferObject;
    }

    public IssueLogTO getIssueLog() {
        return issueLog;
    }

    public void setIssueLog(IssueLogTO issueLog) {
        this.issueLog = issueLog;
    }

    public long getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(long statusCode) {
        this.statusCode = statusCode;
    }

    public boolean hasIssues() {
        return issueLog != null && issueLog.getIssues() != null && !issueLog.getIssues().isEmpty();
    }
}
