/* Stand-in for the maker's navigation library class of the same name. */
package za.co.sb.core.client.components.navigation;

/** The customer chosen on the context bar. A new one has id -1 (no customer selected). */
public class CustomerContext implements Context {

    private long customerId = -1L;
    private String country;
    private String displayCode;
    private String name;
    private String statusCode;

    @Override
    public Long getContextId() {
        return customerId;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
