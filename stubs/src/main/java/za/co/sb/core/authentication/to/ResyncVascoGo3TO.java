/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.authentication.to;

/**
 * Two consecutive token codes to resynchronise a token.
 */
public class ResyncVascoGo3TO extends ResyncTO {

    private static final long serialVersionUID = 1L;

    private String tokenOTP1;
    private String tokenOTP2;

    public String getTokenOTP1() {
        return tokenOTP1;
    }

    public void setTokenOTP1(String tokenOTP1) {
        this.tokenOTP1 = tokenOTP1;
    }

    public String getTokenOTP2() {
        return tokenOTP2;
    }

    public void setTokenOTP2(String tokenOTP2) {
        this.tokenOTP2 = tokenOTP2;
    }
}
