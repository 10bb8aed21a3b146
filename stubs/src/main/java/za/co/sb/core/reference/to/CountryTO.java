/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.reference.to;

import za.co.sb.core.to.TransferObject;

/**
 * A country code and name.
 */
public class CountryTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private String countryCode;
    private String countryName;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
