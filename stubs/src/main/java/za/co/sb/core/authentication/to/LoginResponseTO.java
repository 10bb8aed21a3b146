/* Stand-in for the maker's transfer-object library: the server's answer to a login. */
package za.co.sb.core.authentication.to;

import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * The person's user profiles, whether a security token is required of them and, when it is, the
 * days left to activate it.
 */
public class LoginResponseTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private List<UserIdentityTO> userList;
    private boolean tokenRequired;
    private Integer numOfDaysLeft;

    public List<UserIdentityTO> getUserList() {
        return userList;
    }

    public void setUserList(List<UserIdentityTO> userList) {
        this.userList = userList;
    }

    public boolean isTokenRequired() {
        return tokenRequired;
    }

    public void setTokenRequired(boolean tokenRequired) {
        this.tokenRequired = tokenRequired;
    }

    public Integer getNumOfDaysLeft() {
        return numOfDaysLeft;
    }

    public void setNumOfDaysLeft(Integer numOfDaysLeft) {
        this.numOfDaysLeft = numOfDaysLeft;
    }
}
