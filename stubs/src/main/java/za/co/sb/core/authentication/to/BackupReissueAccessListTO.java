/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.authentication.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * The tokens to reissue and the user's other credentials, sent to request a one-time PIN.
 */
public class BackupReissueAccessListTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private String username;
    private List<CredentialTO> backupReissueTOs = new ArrayList<>();
    private List<CredentialTO> activeLoginCredentials = new ArrayList<>();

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

    public void addBackupReissueTO(CredentialTO credentialTO) {
        backupReissueTOs.add(credentialTO);
    }

    public void addActiveLoginCredential(CredentialTO credentialTO) {
        activeLoginCredentials.add(credentialTO);
    }
}
