/*
 * Looks up the credentials for an entered username and picks the next login screen from them.
 * performSubmit fetches the list, puts an active, registered strong-auth token into state M when
 * isNokNokDown is true, and requests an OTP at once when the list calls for one with the username.
 * completedSubmit stores the list on the state handler and moves the controller to the security
 * upgrade, app store or credential evaluation state. performSubmit sends whatever userTO was last
 * given to setUserTO.
 */
package za.co.sb.core.client.navigation.login.submitter;

import java.util.List;

import za.co.sb.core.authentication.to.BackupReissueAccessListTO;
import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.LoginUserTO;
import za.co.sb.core.authentication.to.VascoGo3CredentialTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.navigation.login.CredentialHelper;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginThreadHelper;
import za.co.sb.core.client.navigation.login.statecontroller.StateHandler;
import za.co.sb.core.common.to.IssueException;

public class UsernameSubmitter extends Submitter {

	private LoginUserTO userTO;

	public void setUserTO(LoginUserTO userTO) {
		this.userTO = userTO;
	}

	public UsernameSubmitter(StateHandler stateHandler, CredentialListTO credentialListTO, List<CredentialDataWrapper> credentialDataWrappers, LoginController loginController, ClientLogin clientLogin) {
		super(stateHandler, credentialListTO, credentialDataWrappers, loginController, clientLogin);

	}

	@Override
	public Object performSubmit(LoginThreadHelper.ThreadedActionContext context) throws Exception {
		CredentialListTO credentialListTO = clientLogin.retrieveCredentials(userTO);
		// The state change happens before the OTP check, so both that check and the returned list
		// see the adjusted token state.
		updateForNokNokDown(credentialListTO);
		if (CredentialHelper.requiresOTPwithUsername(credentialListTO)) {
			sendOTP(credentialListTO);
		}
		return credentialListTO;
	}

	private void sendOTP(CredentialListTO credentialListTO) throws LoginException, IssueException {
		// Only the token credential is listed for backup reissue, with no active credentials.
		VascoGo3CredentialTO credentialTO = CredentialHelper.getTokenTO(credentialListTO);
		BackupReissueAccessListTO backupReissueAccessListTO = new BackupReissueAccessListTO();
		backupReissueAccessListTO.setUsername(credentialListTO.getUsername());
		backupReissueAccessListTO.addBackupReissueTO(credentialTO);
		// The returned value is not used.
		clientLogin.getOTP(backupReissueAccessListTO, CredentialHelper.requiresStrongAuth(credentialListTO));
	}

	@Override
	public void completedSubmit(LoginThreadHelper.ThreadedActionContext context) {
		CredentialListTO credentialListTO = (CredentialListTO) context.getResultOfBackgroundTask();
		stateHandler.setCredentialListTO(credentialListTO);
		// A strong-auth hybrid user goes to security upgrade even if the app store conditions also
		// hold.
		if (CredentialHelper.isStrongAuthHybridUser(credentialListTO)) {
			loginController.getSecurityUpgradePanel().setLoginController(loginController);
			loginController.getSecurityUpgradePanel().setCredentialListTO(credentialListTO);
			loginController.changeState(LoginController.ControllerState.SECURITY_UPGRADE);
		} else if ((!CredentialHelper.requiresStrongAuthFirstAccess(credentialListTO))
				&& (CredentialHelper.requiresVisitToAppStore(credentialListTO))
				&& (!CredentialHelper.requiresPasswordPreActivation(credentialListTO))) {
			loginController.getVisitAppStorePanel().setLoginController(loginController);
			loginController.changeState(LoginController.ControllerState.VISIT_APPSTORE);
		} else {
			loginController.changeState(LoginController.ControllerState.EVALUATE_CREDENTIALS);
		}
	}

	@Override
	public void handleException(LoginException loginException) {
	}

	private void updateForNokNokDown(CredentialListTO credentialListTO) {
		// Example: a token in state A with strongAuth 1 and a registered device becomes M; one
		// with strongAuth 0 or an unregistered device is left as it is.
		if (credentialListTO.isNokNokDown()) {
			VascoGo3CredentialTO credentialTO = CredentialHelper.getTokenTO(credentialListTO);
			// The null check covers lists that have no token credential.
			if ((credentialTO != null)
					&& ("A".equals(credentialTO.getState()))
					&& (credentialTO.getStrongAuth() > 0)
					&& (credentialTO.isDeviceRegistered())) {
				credentialTO.setState("M");
			}
		}
	}
}
