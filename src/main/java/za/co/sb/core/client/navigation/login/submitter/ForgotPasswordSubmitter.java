/*
 * Asks ClientLogin to start the forgot-password process for the username in the credential list,
 * then moves the controller to the forgot-password state. It passes false for showIssues, so any
 * failure, issue exceptions included, is logged and shown as the generic server error dialog.
 */
package za.co.sb.core.client.navigation.login.submitter;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.ForgotPasswordTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.navigation.login.CredentialHelper;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginThreadHelper;

public class ForgotPasswordSubmitter extends BaseSubmitter<Void> {
	
	public ForgotPasswordSubmitter(CredentialListTO credentialListTO, LoginController loginController, ClientLogin clientLogin) {
		// No state handler or wrappers are given; this submitter reads only the credential list.
		super(null, credentialListTO, null, loginController, clientLogin, false);
	}
	
	@Override
	protected Void submit(LoginThreadHelper.ThreadedActionContext context) throws Exception {
		
		ForgotPasswordTO forgotPasswordTO = new ForgotPasswordTO();
		forgotPasswordTO.setPersonId(credentialListTO.getUsername());
		clientLogin.doForgotPassword(forgotPasswordTO, CredentialHelper.requiresStrongAuth(credentialListTO));
		return null;
	}
	
	@Override
	protected void handlerResponse(Void result) {
		// Reached only when submit finished without an exception, because BaseSubmitter routes
		// failures to handle instead.
		loginController.changeState(LoginController.ControllerState.FORGOT_PASSWORD);
	}	
}
