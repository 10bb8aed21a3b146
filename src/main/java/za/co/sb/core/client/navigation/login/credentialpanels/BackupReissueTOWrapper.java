/*
 * Holds the credential captured on a backup reissue together with an optional first-access object,
 * so that both travel as one TransferObject. When the first-access object is null,
 * onlyPasswordCaptured returns true, which tells callers that only the credential was supplied.
 */
package za.co.sb.core.client.navigation.login.credentialpanels;

import za.co.sb.core.authentication.to.SetFirstAccessVascoGo3TO;
import za.co.sb.core.authentication.to.VascoGo3CredentialTO;
import za.co.sb.core.to.TransferObject;

public class BackupReissueTOWrapper implements TransferObject {
    private VascoGo3CredentialTO vascoGo3CredentialTO;

    private SetFirstAccessVascoGo3TO firstAccessVascoGo3TO;

    public BackupReissueTOWrapper(VascoGo3CredentialTO vascoGo3CredentialTO, SetFirstAccessVascoGo3TO firstAccessVascoGo3TO) {
        this.vascoGo3CredentialTO = vascoGo3CredentialTO;
        this.firstAccessVascoGo3TO = firstAccessVascoGo3TO;
    }

    public VascoGo3CredentialTO getVascoGo3CredentialTO() {
        return vascoGo3CredentialTO;
    }

    public SetFirstAccessVascoGo3TO getFirstAccessVascoGo3TO() {
        return firstAccessVascoGo3TO;
    }

    public boolean onlyPasswordCaptured(){
        return (firstAccessVascoGo3TO == null);
    }
}
