/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.to;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of transfer objects; for a paged list also the position of the next page, the page size
 * and the total number of rows.
 */
public class ListTransferObject implements TransferObject {

    private static final long serialVersionUID = 1L;
    private List list = new ArrayList();
    private int postition;
    private int pageSize;
    private int rowCount;

    public List getList() {
        return list;
    }

    public int getPostition() {
        return postition;
    }

    public void setPostition(int postition) {
        this.postition = postition;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
