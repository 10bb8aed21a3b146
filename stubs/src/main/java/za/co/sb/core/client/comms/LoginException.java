/* Stand-in for the maker's comms library class of the same name. */
package za.co.sb.core.client.comms;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The sign-in was refused; it holds one entry per reason. The collection is live: the client
 * removes the entries it has handled.
 */
public class LoginException extends Exception {

    private static final long serialVersionUID = 1L;

    /** Why a sign-in was refused. */
    public enum LoginExceptionType {
        general, passwordExpired, incorrectAccount, incorrectCredential, vascoTokenBackupExpired,
        passwordPreActivation, vascoPreActivation, credentialLocked, passwordLocked, credentialSuspended,
        sessionTimeOut, iAmDead, userAccountSuspended, vascoTokenResynch
    }

    /** One reason, with the i18n key of the message that tells it. */
    public static class SpecificLoginException implements Serializable {

        private static final long serialVersionUID = 1L;
        private final LoginExceptionType loginExceptionType;
        private final String i18nErrorCode;

        public SpecificLoginException(LoginExceptionType loginExceptionType, String i18nErrorCode) {
            this.loginExceptionType = loginExceptionType;
            this.i18nErrorCode = i18nErrorCode;
        }

        public LoginExceptionType getLoginExceptionType() {
            return loginExceptionType;
        }

        public String getI18nErrorCode() {
            return i18nErrorCode;
        }
    }

    private final Collection<SpecificLoginException> specificLoginExceptions = new ArrayList<SpecificLoginException>();

    public LoginException(String message) {
        super(message);
    }

    public LoginException(LoginExceptionType type, String i18nErrorCode) {
        this(i18nErrorCode);
        specificLoginExceptions.add(new SpecificLoginException(type, i18nErrorCode));
    }

    public Collection<SpecificLoginException> getSpecificLoginExceptions() {
        return specificLoginExceptions;
    }
}
