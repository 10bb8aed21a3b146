/* Stand-in for the maker's navigation library class of the same name. */
package za.co.sb.core.client.components.navigation;

import java.util.List;

import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.ListQueryTransferObject;
import za.co.sb.core.to.ListTransferObject;

/** One page of a paged query: the query (moved to the page), its rows and the server's reply. */
public class PaginationWrapper {

    private final ListQueryTransferObject query;
    private final List<Data> data;
    private final ListTransferObject result;

    public PaginationWrapper(ListQueryTransferObject query, List<Data> data, ListTransferObject result) {
        this.query = query;
        this.data = data;
        this.result = result;
    }

    public ListQueryTransferObject getQuery() {
        return query;
    }

    public List<Data> getData() {
        return data;
    }

    public ListTransferObject getResult() {
        return result;
    }
}
