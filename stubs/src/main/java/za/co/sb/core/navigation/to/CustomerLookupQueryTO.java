/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.navigation.to;

import za.co.sb.core.to.TransferObject;

/**
 * Asks for one customer by key, or for the customers matching a search text.
 */
public class CustomerLookupQueryTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private long entityKey;
    private String searchString;

    public long getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(long entityKey) {
        this.entityKey = entityKey;
    }

    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }
}
