/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.common.to;

import java.util.List;

/**
 * Looks for an issue in a list of {@link IssueTO}s.
 */
public final class IssueFinder {

    private IssueFinder() {
    }

    /** Tells whether an issue of the given domain has the given message code. */
    public static boolean hasIssue(String domain, String messageCode, List<?> issues) {
        if (issues == null) {
            return false;
        }
        for (Object issue : issues) {
            IssueTO issueTO = (IssueTO) issue;
            if (domain.equals(issueTO.getDomain()) && messageCode.equals(issueTO.getMessageCode())) {
                return true;
            }
        }
        return false;
    }
}
