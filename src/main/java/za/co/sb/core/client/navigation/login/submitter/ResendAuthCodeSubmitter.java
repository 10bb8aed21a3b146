/*
 * Asks the server to resend an authentication code for the current username during password reset,
 * then turns off further resends through the password reset state handler. submit builds and sends
 * the request and returns no value, and handlerResponse disables resending before passing that
 * empty result on to the base class.
 */
package za.co.sb.core.client.navigation.login.submitter;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.ResendAuthCodeTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.navigation.login.CredentialHelper;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginThreadHelper;
import za.co.sb.core.client.navigation.login.statecontroller.PasswordResetStateHandler;

public class ResendAuthCodeSubmitter extends BaseSubmitter<Void> {

	private PasswordResetStateHandler stateHandler;

	public ResendAuthCodeSubmitter(PasswordResetStateHandler stateHandler, CredentialListTO credentialListTO, LoginController loginController, ClientLogin clientLogin) {
		super(null
				, credentialListTO
				, null
				, loginController
				, clientLogin
				, false);
		this.stateHandler = stateHandler;

	}

	@Override
	protected Void submit(LoginThreadHelper.ThreadedActionContext context) throws Exception {
		ResendAuthCodeTO resendAuthCodeTO = new ResendAuthCodeTO();
		resendAuthCodeTO.setUsername(credentialListTO.getUsername());
		// The strong-auth flag comes from the whole credential list, not only from the username
		// sent in the request.
		clientLogin.doResendAuthCode(resendAuthCodeTO, CredentialHelper.requiresStrongAuth(credentialListTO));
		return null;
	}

	@Override
	protected void handlerResponse(Void result) {
		// Resending is disabled before the base handling runs.
		stateHandler.disableAuthCodeResend();
		super.handlerResponse(result);
	}
}
