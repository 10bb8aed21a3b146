/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.authentication.to;

/**
 * A hardware or app token credential, with its strong-authentication level (0 none, 1 optional, 2 mandatory).
 */
public class VascoGo3CredentialTO extends CredentialTO {

    private static final long serialVersionUID = 1L;

    private int strongAuth;
    private boolean deviceRegistered;

    public int getStrongAuth() {
        return strongAuth;
    }

    public void setStrongAuth(int strongAuth) {
        this.strongAuth = strongAuth;
    }

    public boolean isDeviceRegistered() {
        return deviceRegistered;
    }

    public void setDeviceRegistered(boolean deviceRegistered) {
        this.deviceRegistered = deviceRegistered;
    }
}
