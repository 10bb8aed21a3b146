/* Stand-in for the maker's navigation library class of the same name. */
package za.co.sb.core.client.components.navigation;

import java.util.List;

import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.ListQueryTransferObject;
import za.co.sb.core.to.ListTransferObject;

/** One page of a paged query: the server's reply. */
public class PaginationWrapper {

    private final ListTransferObject result;

    public PaginationWrapper(ListQueryTransferObject query, List<Data> data, ListTransferObject result) {
        this.result = result;
    }

    public ListTransferObject getResult() {
        return result;
    }
}
