/*
 * Requests a one-time password for the user and then rearranges the login screen so it can be
 * entered. performSubmit takes one of two server calls depending on whether the credential list
 * needs a strong-auth OTP. completedSubmit then either clears a lone token's input or reveals and
 * hides credential panels, lays out the resend, login and cancel buttons and shows an info
 * message. The credential list, wrappers, state handler and controller are the shared fields set
 * by the Submitter base constructor, and login exceptions are ignored here.
 */
package za.co.sb.core.client.navigation.login.submitter;

import java.util.List;

import za.co.sb.core.authentication.to.BackupReissueAccessListTO;
import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.CredentialTO;
import za.co.sb.core.authentication.to.RequestOTPTO;
import za.co.sb.core.authentication.to.VascoGo3CredentialTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.navigation.login.CredentialHelper;
import za.co.sb.core.client.navigation.login.LoginButtonPanel;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginMessagePanelFascade;
import za.co.sb.core.client.navigation.login.LoginThreadHelper;
import za.co.sb.core.client.navigation.login.credentialpanels.AbstractCredentialPanel;
import za.co.sb.core.client.navigation.login.statecontroller.StateHandler;

public class ResendOTPSubmitter extends Submitter {

	public ResendOTPSubmitter(StateHandler stateHandler
			, CredentialListTO credentialListTO
			, List<CredentialDataWrapper> credentialDataWrappers
			, LoginController loginController, ClientLogin clientLogin) {
		super(stateHandler, credentialListTO, credentialDataWrappers, loginController, clientLogin);
	}

	@Override
	public Object performSubmit(LoginThreadHelper.ThreadedActionContext context) throws Exception {
		// Without strong-auth OTP, each token that needs an OTP is listed for backup reissue and
		// every other credential, including tokens that don't need one, is listed as an active
		// login credential.
		if (!CredentialHelper.requiresStrongAuthOTP(credentialListTO)) {
			BackupReissueAccessListTO backupReissueAccessListTO = new BackupReissueAccessListTO();
			backupReissueAccessListTO.setUsername(credentialListTO.getUsername());
			for (CredentialTO credentialTO : credentialListTO.getCredentialTOList()) {
				if (credentialTO instanceof VascoGo3CredentialTO) {
					if (CredentialHelper.vascoTokenRequiresOTP((VascoGo3CredentialTO) credentialTO)) {
						backupReissueAccessListTO.addBackupReissueTO(credentialTO);
					} else {
						backupReissueAccessListTO.addActiveLoginCredential(credentialTO);
					}
				} else {
					backupReissueAccessListTO.addActiveLoginCredential(credentialTO);
				}
			}

			// The server's reply becomes the background task's result, but completedSubmit does
			// not read it.
			return clientLogin.getOTP(backupReissueAccessListTO, CredentialHelper.requiresStrongAuth(credentialListTO));
		} else {
			// The strong-auth path sends only the username, as the person id, and returns null.
			RequestOTPTO requestOTPTO = new RequestOTPTO();
			requestOTPTO.setPersonId(credentialListTO.getUsername());
			clientLogin.doRequestStrongAuthOtp(requestOTPTO);
			return null;
		}
	}

	@Override
	public void completedSubmit(LoginThreadHelper.ThreadedActionContext context) {
		loginController.clearAggregateMessges();
		// With a single wrapper nothing else changes: no panels are shown or hidden, the buttons
		// keep their layout and no message follows the cleared aggregate messages.
		if (credentialDataWrappers.size() == 1) {
			// a single credential is treated as a token; clear its input when it needs an OTP
			CredentialTO credentialTO = credentialDataWrappers.get(0).getCredentialTO();
			if (CredentialHelper.vascoTokenRequiresOTP((VascoGo3CredentialTO) credentialTO)) {
				credentialDataWrappers.get(0).getCredentialPanel().clearInputFields();
			}
		} else {
			// Hidden panels are revealed before the loop, so the loop's show and hide calls are
			// the last ones applied.
			stateHandler.showHiddenPanels();
			// show strong auth panels, hide active ones and reset token panels awaiting an OTP
			for (CredentialDataWrapper credentialDataWrapper : credentialDataWrappers) {
				CredentialTO credentialTO = credentialDataWrapper.getCredentialTO();
				AbstractCredentialPanel credentialPanel = credentialDataWrapper.getCredentialPanel();

				// Strong auth is checked first, so a credential that needs strong auth and also
				// counts as active is shown, not hidden.
				if (CredentialHelper.requiresStrongAuth(credentialTO)) {
					stateHandler.showPanel(credentialPanel);
				} else if (CredentialHelper.credentialConsideredActive(credentialTO)) {
					stateHandler.hidePanel(credentialPanel);
				}

				// The instanceof check guards the cast, so non-token credentials keep their input
				// and error marks.
				if ((credentialTO instanceof VascoGo3CredentialTO) && (CredentialHelper.vascoTokenRequiresOTP((VascoGo3CredentialTO) credentialTO))) {
					credentialPanel.clearInputFields();
					credentialPanel.resetFieldsInError();
				}
			}
			loginController.getButtonPanel().layoutButtonPanel(LoginButtonPanel.ButtonPanelState.Resend_Login_Cancel);
			// Example: when the list requires strong auth, the first-access one-time password
			// message replaces the default sent-OTP message.
			String msgKey = "gMSGsentOTP";
			if (CredentialHelper.requiresStrongAuth(credentialListTO)) {
				msgKey = "gMSGStrongAuthFirstAccessOneTimePassword";
			}
			loginController.addMessageToAggregateMessages(new SBMessage(LoginMessagePanelFascade.MessageType.Info.value, msgKey));
			loginController.showAggregateMessges();
		}
	}

	@Override
	public void handleException(LoginException loginException) {

	}

}
