/*
 * Performs a password reset with values held by PasswordResetStateHandler, then either logs in
 * directly or sends the user back to login. submit returns LOCKED when the server reports a locked
 * token and null otherwise. With strong auth, the token value is sent as a JWT and the user has to
 * log in again after success. Without it, the new password and token are put into the credential
 * list and login is attempted at once, so success leads to the successful-login state. Any failure
 * clears the handler's values and restarts login before the base error handling.
 */
package za.co.sb.core.client.navigation.login.submitter;

import javax.swing.JOptionPane;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.PasswordCredentailTO;
import za.co.sb.core.authentication.to.PasswordResetTO;
import za.co.sb.core.authentication.to.VascoGo3CredentialTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.navigation.login.CredentialHelper;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginThreadHelper;
import za.co.sb.core.client.navigation.login.statecontroller.PasswordResetStateHandler;

public class PasswordResetSubmitter extends BaseSubmitter<Boolean> {
	
	private static final Boolean LOCKED = Boolean.TRUE;
	private static final String LOGIN_TYPE = "LOGIN_TYPE";

	public static final String PASSWORD_RESET_SUCCESS_KEY = "gMSGpasswordResetSuccess";

	public PasswordResetSubmitter(PasswordResetStateHandler stateHandler, CredentialListTO credentialListTO, LoginController loginController, ClientLogin clientLogin) {
		super(stateHandler, credentialListTO, null, loginController, clientLogin);
	}

	protected PasswordResetStateHandler getStateHandler() {
		// The cast holds because the constructor accepts only a PasswordResetStateHandler.
		return (PasswordResetStateHandler)stateHandler;
	}
	
	@Override
	protected Boolean submit(LoginThreadHelper.ThreadedActionContext context) throws Exception {
		PasswordResetTO passwordResetTO = getStateHandler().getValue();
		
		VascoGo3CredentialTO token = CredentialHelper.getTokenTO(credentialListTO);
		boolean requiresStrongAuth = CredentialHelper.requiresStrongAuth(credentialListTO);
		
		if(requiresStrongAuth) {
			// Under strong auth this depends on getTokenTO having found a token in the list.
			passwordResetTO.setJwt(token.getValue());
		}
		
		PasswordResetTO result = clientLogin.doPasswordReset(passwordResetTO, requiresStrongAuth);
		
		if(result.isTokenLocked()) {
			return LOCKED;
		}
		
		// The user type comes from the LOGIN_TYPE system property, which is null when the property
		// is not set.
		credentialListTO.setUserType(System.getProperty(LOGIN_TYPE));
		PasswordCredentailTO password = CredentialHelper.getPasswordTO(credentialListTO);
		// Updates the password in the credential list so that the following login uses the new
		// value.
		password.setValue(passwordResetTO.getNewPassword());
		
		if(!requiresStrongAuth) {
			// if not strong auth then we can try a login here, else we need to re-login on screen.
			token.setValue(passwordResetTO.getToken());
			clientLogin.login(credentialListTO);
		}
		
		return null;
	}
	
	@Override
	protected void handle(Exception exc) {
		// Clearing and restarting happen before super.handle logs the error and shows it.
		getStateHandler().clearValues();
		loginController.restartLogin();
		super.handle(exc);
	}
	
	@Override
	protected void handlerResponse(Boolean result) {
		super.handlerResponse(result);
		if(LOCKED.equals(result)) {
			loginController.restartLogin();
			
		} else {
			showMessageDialog(PASSWORD_RESET_SUCCESS_KEY, JOptionPane.INFORMATION_MESSAGE);
			// The same strong-auth check as in submit chooses between logging straight in and
			// returning to the login screen.
			if(!CredentialHelper.requiresStrongAuth(credentialListTO)) {
				loginController.changeState(LoginController.ControllerState.SUCCESSFUL_LOGIN);
			} else {
				loginController.restartLogin();
			}
		}
	}
}
