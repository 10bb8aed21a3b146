/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.authentication.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * A token resynchronisation request with the user's active credentials.
 */
public class ResyncListTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private String username;
    private List<CredentialTO> activeLoginCredentials = new ArrayList<>();
    private List<ResyncTO> resyncTOList = new ArrayList<>();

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

    public List<ResyncTO> getResyncTOList() {
        return resyncTOList;
    }

    public void setResyncTOList(List<ResyncTO> resyncTOList) {
        this.resyncTOList = resyncTOList;
    }
}
