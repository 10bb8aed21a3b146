/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.common.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * The issues a server call raised.
 */
public class IssueLogTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private List<IssueTO> issues = new ArrayList<>();

    public List<IssueTO> getIssues() {
        return issues;
    }
}
