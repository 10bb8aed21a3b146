/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.authentication.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * A first-access (activation) request; the reply lists what was activated and whether the token is locked.
 */
public class SetFirstAccessListTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private String username;
    private List<CredentialTO> activeLoginCredentials = new ArrayList<>();
    private List<SetFirstAccessTO> firstAccessTOList = new ArrayList<>();
    private String otp;
    private boolean tokenLocked;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<CredentialTO> getActiveLoginCredentials() {
        return activeLoginCredentials;
    }

    public void setActiveLoginCredentials(List<CredentialTO> activeLoginCredentials) {
        this.activeLoginCredentials = activeLoginCredentials;
    }

    public List<SetFirstAccessTO> getFirstAccessTOList() {
        return firstAccessTOList;
    }

    public void setFirstAccessTOList(List<SetFirstAccessTO> firstAccessTOList) {
        this.firstAccessTOList = firstAccessTOList;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public boolean isTokenLocked() {
        return tokenLocked;
    }

    public void addActiveLoginCredential(CredentialTO credentialTO) {
        activeLoginCredentials.add(credentialTO);
    }

    public void addFirstAccessTO(SetFirstAccessTO firstAccessTO) {
        firstAccessTOList.add(firstAccessTO);
    }
}
