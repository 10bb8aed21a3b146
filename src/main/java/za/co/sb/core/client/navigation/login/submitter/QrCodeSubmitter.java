/*
 * Fetches a QR code start response for the username, attaches it to the credential list and
 * returns that list as the background result. On completion the list is handed to the state
 * handler. A status code above 4000 shows an internal error message. Any other status moves to the
 * QR code state, or to its password-reset variant when the state handler is a
 * PasswordResetStateHandler.
 */
package za.co.sb.core.client.navigation.login.submitter;

import java.util.List;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginMessagePanelFascade;
import za.co.sb.core.client.navigation.login.LoginThreadHelper;
import za.co.sb.core.client.navigation.login.statecontroller.PasswordResetStateHandler;
import za.co.sb.core.client.navigation.login.statecontroller.StateHandler;
import za.co.sb.core.strongauth.to.StartOobAuthResponseTO;

public class QrCodeSubmitter extends Submitter {

	/**
	 * Passed unchanged to retrieveQrCode on every submit.
	 */
	private boolean isRetrieveQrCodeOnly;

	public QrCodeSubmitter(StateHandler stateHandler, CredentialListTO credentialListTO, List<CredentialDataWrapper> credentialDataWrappers, LoginController loginController, ClientLogin clientLogin, boolean isRetrieveQrCodeOnly) {
		super(stateHandler, credentialListTO, credentialDataWrappers, loginController, clientLogin);
		this.isRetrieveQrCodeOnly = isRetrieveQrCodeOnly;
	}

	@Override
	public Object performSubmit(LoginThreadHelper.ThreadedActionContext context) throws Exception {
		StartOobAuthResponseTO startOobAuthResponseTO = clientLogin.retrieveQrCode(credentialListTO.getUsername(), isRetrieveQrCodeOnly);
		credentialListTO.setStartOobAuthResponseTO(startOobAuthResponseTO);
		// Returns the same list object it changed, so completedSubmit reads the response from it.
		return credentialListTO;
	}

	@Override
	public void completedSubmit(LoginThreadHelper.ThreadedActionContext context) {
		CredentialListTO credentialListTO = (CredentialListTO) context.getResultOfBackgroundTask();
		// The handler receives the list before the status is checked, so it holds the response
		// even when an error is shown.
		stateHandler.setCredentialListTO(credentialListTO);
		int status = credentialListTO.getStartOobAuthResponseTO().getStatusCode();
		
		// For example, status 4000 still moves to the QR code state, while 4001 shows the error
		// message.
		if(status > 4000) {
			loginController.showMessage(LoginMessagePanelFascade.MessageType.Error, "gERRlogin.error.InternalError");
		} else {
			LoginController.ControllerState controllerState = LoginController.ControllerState.QR_CODE;
			if(stateHandler instanceof PasswordResetStateHandler) {
				controllerState = LoginController.ControllerState.QR_CODE_PASSWORD_RESET;
			}
			
			loginController.changeState(controllerState);
		}
	}

	/**
	 * Left empty, so login exceptions are not acted on by this submitter.
	 */
	@Override
	public void handleException(LoginException loginException) {	
		
	}
}
