/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.to;

/**
 * A request for one page of a server-side list: the start position, the page size asked for,
 * the size shown on screen and, once known, the number of rows.
 */
public class ListQueryTransferObject implements TransferObject {

    private static final long serialVersionUID = 1L;
    private int position;
    private int pageSize;
    private int displayPageSize;
    private int rowCount;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getDisplayPageSize() {
        return displayPageSize;
    }

    public void setDisplayPageSize(int displayPageSize) {
        this.displayPageSize = displayPageSize;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
