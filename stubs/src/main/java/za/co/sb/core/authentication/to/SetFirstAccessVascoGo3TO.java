/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.authentication.to;

/**
 * A token's serial number and one-time password.
 */
public class SetFirstAccessVascoGo3TO extends SetFirstAccessTO {

    private static final long serialVersionUID = 1L;

    private String tokenOTP;
    private String tokenSerialNumber;

    public String getTokenOTP() {
        return tokenOTP;
    }

    public void setTokenOTP(String tokenOTP) {
        this.tokenOTP = tokenOTP;
    }

    public String getTokenSerialNumber() {
        return tokenSerialNumber;
    }

    public void setTokenSerialNumber(String tokenSerialNumber) {
        this.tokenSerialNumber = tokenSerialNumber;
    }
}
