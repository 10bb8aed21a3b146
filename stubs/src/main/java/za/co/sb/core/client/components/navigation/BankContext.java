/* Stand-in for the maker's navigation library class of the same name. */
package za.co.sb.core.client.components.navigation;

/** The bank chosen on the context bar. A new one has id -1 (no bank selected). */
public class BankContext implements Context {

    private long bankId = -1L;
    private String country;
    private String name;
    private String bic;
    private String statusCode;

    @Override
    public Long getContextId() {
        return bankId;
    }

    public long getBankId() {
        return bankId;
    }

    public void setBankId(long bankId) {
        this.bankId = bankId;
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

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
