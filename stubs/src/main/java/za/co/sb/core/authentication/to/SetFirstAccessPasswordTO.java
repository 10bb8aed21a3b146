/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.authentication.to;

/**
 * A new password with its one-time PIN.
 */
public class SetFirstAccessPasswordTO extends SetFirstAccessTO {

    private static final long serialVersionUID = 1L;

    private String newPassword;
    private String oneTimePin;

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getOneTimePin() {
        return oneTimePin;
    }

    public void setOneTimePin(String oneTimePin) {
        this.oneTimePin = oneTimePin;
    }
}
