/*
 * Sends a password change request through ClientLogin on the background step and reacts to the
 * string reply on completion. setChangePasswordCRUDTO must be called before performSubmit runs,
 * because that field is what gets sent. Only the exact reply "success" shows the localized
 * confirmation and moves to the successful-login state. Any other reply, including null, is shown
 * as an error message.
 */
package za.co.sb.core.client.navigation.login.submitter;

import java.util.List;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginMessagePanelFascade;
import za.co.sb.core.client.navigation.login.LoginThreadHelper;
import za.co.sb.core.client.navigation.login.statecontroller.StateHandler;
import za.co.sb.core.owndetails.to.ChangePasswordCRUDTO;

public class ChangePasswordSubmitter extends Submitter {
	
	private ChangePasswordCRUDTO changePasswordCRUDTO;
	
	public ChangePasswordSubmitter(StateHandler stateHandler, CredentialListTO credentialListTO, List<CredentialDataWrapper> credentialDataWrappers, LoginController loginController, ClientLogin clientLogin) {
		super(stateHandler, credentialListTO, credentialDataWrappers, loginController, clientLogin);
	}
	
	@Override
	public Object performSubmit(LoginThreadHelper.ThreadedActionContext context) throws Exception {
		// Sends whatever TO was set; if the setter was never called, the field is still null here.
		return clientLogin.setChangePassword(changePasswordCRUDTO);
	}
	
	@Override
	public void completedSubmit(LoginThreadHelper.ThreadedActionContext context) {
		String result = (String) context.getResultOfBackgroundTask();
		// The null check comes first so that equals is never called on a missing reply.
		if(result != null && result.equals("success")) {
			SBI18NDisplayDialog.showI18NInformationDialog(loginController.getLoginContentPanel(), "gMSGchangedPassword", "gINInewBusinessOnline");
			loginController.changeState(LoginController.ControllerState.SUCCESSFUL_LOGIN);
		} else {
			// The reply string itself becomes the message text, so an unexpected server reply or
			// null is passed through as-is.
			loginController.showMessage(LoginMessagePanelFascade.MessageType.Error, result);
		}
	}
	
	/**
	 * Left empty, so login exceptions are not acted on by this submitter.
	 */
	@Override
	public void handleException(LoginException loginException) {
		
	}

	/**
	 * @param changePasswordCRUDTO the changePasswordCRUDTO to set
	 */
	public void setChangePasswordCRUDTO(ChangePasswordCRUDTO changePasswordCRUDTO) {
		this.changePasswordCRUDTO = changePasswordCRUDTO;
	}
	
}
