/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.common.to;

import za.co.sb.core.to.TransferObject;

/**
 * One issue raised by the server: an i18n message code with parameters, its domain and type (ERROR, WARNING or INFO).
 */
public class IssueTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private String messageCode;
    private String message;
    private String[] messageParams;
    private String domain;
    private String issueType;
    private String constraint;

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getMessage() {
        return message;
    }

    public String[] getMessageParams() {
        return messageParams;
    }

    public void setMessageParams(String[] messageParams) {
        this.messageParams = messageParams;
    }

    public String getDomain() {
        return domain;
    }

    public String getIssueType() {
        return issueType;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public String getConstraint() {
        return constraint;
    }
}
