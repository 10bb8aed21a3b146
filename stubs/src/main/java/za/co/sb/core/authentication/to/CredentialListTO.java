/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.authentication.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.strongauth.to.StartOobAuthResponseTO;
import za.co.sb.core.to.TransferObject;

/**
 * The server's description of a user's login credentials; also sent back to log in.
 */
public class CredentialListTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private String username;
    private List<CredentialTO> credentialTOList = new ArrayList<>();
    private boolean passwordResetAllowed;
    private boolean nokNokDown;
    private boolean passwordOnly;
    private StartOobAuthResponseTO startOobAuthResponseTO;
    private String userType;
    private int authCodeResendDelay;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<CredentialTO> getCredentialTOList() {
        return credentialTOList;
    }

    public boolean isPasswordResetAllowed() {
        return passwordResetAllowed;
    }

    public void setPasswordResetAllowed(boolean passwordResetAllowed) {
        this.passwordResetAllowed = passwordResetAllowed;
    }

    public boolean isNokNokDown() {
        return nokNokDown;
    }

    public boolean isPasswordOnly() {
        return passwordOnly;
    }

    public StartOobAuthResponseTO getStartOobAuthResponseTO() {
        return startOobAuthResponseTO;
    }

    public void setStartOobAuthResponseTO(StartOobAuthResponseTO startOobAuthResponseTO) {
        this.startOobAuthResponseTO = startOobAuthResponseTO;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getAuthCodeResendDelay() {
        return authCodeResendDelay;
    }

    public void setAuthCodeResendDelay(int authCodeResendDelay) {
        this.authCodeResendDelay = authCodeResendDelay;
    }
}
