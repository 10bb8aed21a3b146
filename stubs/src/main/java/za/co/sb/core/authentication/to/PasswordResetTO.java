/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.authentication.to;

import za.co.sb.core.to.TransferObject;

/**
 * A password reset request; the reply says whether the token is locked.
 */
public class PasswordResetTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private String username;
    private String otp;
    private String token;
    private String newPassword;
    private String confirmPassword;
    private String jwt;
    private boolean tokenLocked;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public boolean isTokenLocked() {
        return tokenLocked;
    }
}
