/*
 * Handles the login screen that asks only for a username. Constructing it outside application
 * launch logs out and ends the JVM. setupScreens clears the credential list and shows the username
 * panel with Continue and Cancel buttons. Continue checks the username and sends it through a
 * UsernameSubmitter, which is kept so that handleException can pass later login exceptions to it.
 */
package za.co.sb.core.client.navigation.login.statecontroller;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.LoginUserTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.authentication.login.ClientLogout;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.navigation.login.LoginButtonPanel;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginMessagePanelFascade;
import za.co.sb.core.client.navigation.login.submitter.Submitter;
import za.co.sb.core.client.navigation.login.submitter.UsernameSubmitter;

public class UsernameOnlyStateHandler extends StateHandler {
	
	/**
	 * Set only by a Continue press with a valid username.
	 */
	private Submitter submitter;

	public UsernameOnlyStateHandler(LoginController loginController,
			CredentialListTO credentialListTO, ClientLogin clientLogin, boolean applicationLaunching) {
		super(loginController, credentialListTO, clientLogin);
		// System.exit(0) follows the logout, so in that case the constructor never returns.
		if(!applicationLaunching) {
		    new ClientLogout().logout();
		    System.exit(0);			
		}
	}

	
	public void buttonActivated(LoginButtonPanel.ButtonPanelState buttonPanelState, LoginButtonPanel.LoginButton pressedButton) {
		/**
		 * Close application</br>
		 * Continue with username login
		 * 
		 */
		switch(pressedButton){
		case Cancel:
			getLoginController().changeState(LoginController.ControllerState.EXIT_APPLICATION);
			break;
		case Continue:
			loginWithUsernameOnly();
			break;
		default:
			// Other buttons are ignored here rather than raising an error.
			break;
		}
	}


	private void loginWithUsernameOnly() {
		String username = getUsername();
		// isValidUsername rejects only null and empty strings, so a whitespace-only name is
		// submitted.
		if(isValidUsername(username)) {
			LoginUserTO userTO = new LoginUserTO();
			userTO.setUsername(username);
			submitter = new UsernameSubmitter(this, getCredentialListTO(), null, getLoginController(), getClientLogin());
			((UsernameSubmitter) submitter).setUserTO(userTO);
			submitter.submit();
		}else {
			// The error is shown both in the message panel and on the username field, with the
			// field label as its parameter.
			String params[] = {Internationalizer.getInstance().retrieveValue("gINIuserID")};
			getLoginController().showMessage(LoginMessagePanelFascade.MessageType.Error, "gERRmandatoryField", params);
			getUsernamePanel().findField("username").showError("gERRmandatoryField", params);
		}
	}


	public void setupScreens() {
		// The list is cleared first, so layoutConentPanel receives null and lays out no credential
		// panels.
		this.setCredentialListTO(null);
		getLoginController().getUsernamePanel().setVisible(true);
		getLoginController().layoutConentPanel(getCredentialListTO());
		getLoginController().layoutButtonPanel(LoginButtonPanel.ButtonPanelState.Continue_Cancel);
		
	}
	
	public void handleException(LoginException loginException) {
		// Needs an earlier valid Continue submission to have set submitter.
		submitter.handleException(loginException);		
	}
	
}
