/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.authentication.to;

import za.co.sb.core.to.TransferObject;

/**
 * The username whose credentials are asked for.
 */
public class LoginUserTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
