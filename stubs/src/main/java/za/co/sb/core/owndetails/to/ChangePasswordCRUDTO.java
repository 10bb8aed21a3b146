/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.owndetails.to;

import za.co.sb.core.to.AbstractCRUDTO;

/**
 * A password change: the old and the new password and the user type.
 */
public class ChangePasswordCRUDTO extends AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String oldPassword;
    private String newPassword;
    private String userType;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
