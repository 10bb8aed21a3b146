/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.navigation.to;

import za.co.sb.core.to.TransferObject;

/**
 * A bank as shown in the bank context.
 */
public class BankLookupTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private long id;
    private String country;
    private String name;
    private String bic;
    private String status;
    private String authoriseStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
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
