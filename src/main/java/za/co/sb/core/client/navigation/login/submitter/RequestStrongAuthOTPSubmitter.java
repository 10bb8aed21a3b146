/*
 * Requests a strong-auth one-time PIN for the list's username on the background step. It has no
 * handlerResponse override, so success takes no further action. Because showIssues is false, any
 * failure is logged and shown as the generic server error dialog.
 */
package za.co.sb.core.client.navigation.login.submitter;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.RequestOTPTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginThreadHelper;
import za.co.sb.core.client.navigation.login.statecontroller.StateHandler;

public class RequestStrongAuthOTPSubmitter extends BaseSubmitter<Void> {

	public RequestStrongAuthOTPSubmitter(StateHandler stateHandler, CredentialListTO credentialListTO, LoginController loginController, ClientLogin clientLogin) {
		super(null, credentialListTO, null, loginController, clientLogin, false);
		// The caller's handler is assigned to the inherited field after the super call, so this
		// instance still holds it.
		this.stateHandler = stateHandler;
	}

	@Override
	protected Void submit(LoginThreadHelper.ThreadedActionContext context) throws Exception {
		RequestOTPTO requestOTPTO = new RequestOTPTO();
		requestOTPTO.setPersonId(credentialListTO.getUsername());
		clientLogin.doRequestStrongAuthOtp(requestOTPTO);
		return null;
	}
}
