/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.navigation.to;

import za.co.sb.core.to.TransferObject;

/**
 * A customer as shown in the customer context.
 */
public class CustomerLookupTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private long id;
    private String countryCode;
    private String displayId;
    private String name;
    private Boolean suspended;
    private String status;
    private String authoriseStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getSuspended() {
        return suspended;
    }

    public void setSuspended(Boolean suspended) {
        this.suspended = suspended;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuthoriseStatus() {
        return authoriseStatus;
    }

    public void setAuthoriseStatus(String authoriseStatus) {
        this.authoriseStatus = authoriseStatus;
    }
}
