package za.co.sb.core.client.navigation.login.statecontroller;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.CredentialTO;
import za.co.sb.core.authentication.to.PasswordCredentailTO;
import za.co.sb.core.authentication.to.VascoGo3CredentialTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.components.containers.SBI18NHyperlinkDialog;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.navigation.login.CredentialHelper;
import za.co.sb.core.client.navigation.login.LoginButtonListener;
import za.co.sb.core.client.navigation.login.LoginButtonPanel;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.credentialpanels.AbstractCredentialPanel;
import za.co.sb.core.client.navigation.login.credentialpanels.PasswordCredentialPanel;
import za.co.sb.core.client.navigation.login.credentialpanels.SecurityUpgradePanel;
import za.co.sb.core.client.navigation.login.credentialpanels.TokenCredentialPanel;
import za.co.sb.core.client.navigation.login.credentialpanels.UsernamePanel;
import za.co.sb.core.client.navigation.login.credentialpanels.VisitAppStorePanel;

/**
 * Base for the login screen states. It shares the controller, credential list and client login,
 * and remembers panels hidden through hidePanel so they can be restored.
 */
public  abstract class StateHandler implements LoginButtonListener {
	protected CredentialListTO credentialListTO;
	protected ClientLogin clientLogin;
	
	

	protected LoginController loginController;
	private List<AbstractCredentialPanel> hiddenPanels = new ArrayList<>();
	
	
	
	
	public StateHandler(LoginController loginController,
			CredentialListTO credentialListTO, ClientLogin clientLogin) {
		super();
		this.loginController = loginController;
		this.credentialListTO = credentialListTO;
		this.clientLogin = clientLogin;
		
		
	}


	


	public abstract void setupScreens();


	public abstract void handleException(LoginException loginException);
	
	

	public String getUsername() {
		return getUsernamePanel().getValue();
	}

	/**
	 * Null or empty is invalid. Whitespace-only is accepted.
	 */
	public boolean isValidUsername(String username) {
		if(username == null || username.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Counts the credentials that are hidden or still to be registered and reports whether the
	 * login button must be disabled because all credentials are in that state.
	 * Users without two-factor registration are shown a dialog and the application exits.
	 * 
	 * @return true if the login button should be disabled
	 */
	public boolean checkLoginButtonShouldBeDisabled() {
		int toBeCount = 0;
		for(CredentialTO credentialTO : getCredentialListTO().getCredentialTOList()) {
			AbstractCredentialPanel panel = getLoginController().getCredentialPanelForTO(credentialTO);
			// A hidden panel counts as a credential still to be set up.
			if(panel.isVisible() == false) {
				toBeCount++;
			}else if("T".equals(credentialTO.getState())) {
				if(panel instanceof TokenCredentialPanel) {
					TokenCredentialPanel tokenPanel = (TokenCredentialPanel)panel;
					
					if(tokenPanel.getRenderState().equals(TokenCredentialPanel.TokenCredentialPanelRenderState.Register)) {
						toBeCount++;
					}
				}
				if(panel instanceof PasswordCredentialPanel) {
					PasswordCredentialPanel passwordPanel = (PasswordCredentialPanel)panel;
					if(passwordPanel.getRenderState().equals(PasswordCredentialPanel.PasswordCredentialPanelRenderState.Register)) {
						toBeCount++;
					}
				}
			}
			
			// This condition does not depend on the loop variable. It holds for a password-only
			// list that is either a single PASSWORD credential, or has a VASCOGO3 credential at
			// index 0 or 1 in state "T" or "F" with strong auth 2. The index-1 check is made only
			// on a list of at least two credentials, and a VASCOGO3 name must come with a
			// VascoGo3CredentialTO for the cast.
			if(getCredentialListTO().isPasswordOnly() && ((getCredentialListTO().getCredentialTOList().size() == 1 && "PASSWORD".equals(getCredentialListTO().getCredentialTOList().get(0).getName()))
					|| 
					("VASCOGO3".equals(getCredentialListTO().getCredentialTOList().get(0).getName()) 
							&& ("T".equals(getCredentialListTO().getCredentialTOList().get(0).getState()) 
							|| "F".equals(getCredentialListTO().getCredentialTOList().get(0).getState()))
							&& ((VascoGo3CredentialTO)getCredentialListTO().getCredentialTOList().get(0)).getStrongAuth() == 2)
					|| (getCredentialListTO().getCredentialTOList().size() > 1 && "VASCOGO3".equals(getCredentialListTO().getCredentialTOList().get(1).getName()) 
							&& ("T".equals(getCredentialListTO().getCredentialTOList().get(1).getState()) 
							|| "F".equals(getCredentialListTO().getCredentialTOList().get(1).getState()))
							&& ((VascoGo3CredentialTO)getCredentialListTO().getCredentialTOList().get(1)).getStrongAuth() == 2)
					)){
				new SBI18NHyperlinkDialog("gINInewBusinessOnline", "gERRuserNotRegisteredTwoFactor", "gINInewBusinessOnlineClientCare", LoginController.CONTACT_ADDRESS, null).showDialog();
					
				changeState(LoginController.ControllerState.EXIT_APPLICATION);
			}
			
			
		}
		boolean disableButton = false;
		//if all credentials to be then we force disable the login button
		if(toBeCount == getCredentialListTO().getCredentialTOList().size()) {
			disableButton = true;
		}
		return disableButton;
	}


	/**
	 * Our rules are Resend button must be disabled if the user has opted to register for a password credential.
	 * 
	 * @return true if the resend button should be disabled
	 */
	public boolean checkResendButtonShouldBeDisabled() {
		// Without strong auth the resend button is never disabled.
		if(!CredentialHelper.requiresStrongAuth(getCredentialListTO())) {
			return false;
		}
		PasswordCredentailTO passwordCredentialTO =	CredentialHelper.getPasswordTO(getCredentialListTO());
		// Assumes the panel for the password credential is a PasswordCredentialPanel.
		PasswordCredentialPanel panel = (PasswordCredentialPanel) getLoginController().getCredentialPanelForTO(passwordCredentialTO);
		return panel.getRenderState().equals(PasswordCredentialPanel.PasswordCredentialPanelRenderState.Register);
	}

	
	

	public void changeState(LoginController.ControllerState controllerState) {
		loginController.changeState(controllerState);
	}

	public List<AbstractCredentialPanel> getCredentialPanels() {
		return loginController.getCredentialPanels();
	}

	public ClientLogin getClientLogin() {
		return clientLogin;
	}

	public LoginController getLoginController() {
		return loginController;
	}

	public LoginButtonPanel getButtonPanel() {
		return loginController.getButtonPanel();
	}

	public UsernamePanel getUsernamePanel() {
		return loginController.getUsernamePanel();
	}

	public SecurityUpgradePanel getSecurityUpgradePanel() {
		return loginController.getSecurityUpgradePanel();
	}

	public VisitAppStorePanel getVisitAppStorePanel() {
		return loginController.getVisitAppStorePanel();
	}

	public CredentialListTO getCredentialListTO() {
		return credentialListTO;
	}

	public void setCredentialListTO(CredentialListTO credentialListTO) {
		this.credentialListTO = credentialListTO;
	}
	
	public void showHiddenPanels() {
		for (AbstractCredentialPanel credentialPanel: hiddenPanels) {
			credentialPanel.setVisible(true);
		}
		// Cleared so each hidden panel is restored only once.
		hiddenPanels.clear();
	}

	public void hidePanel(AbstractCredentialPanel credentialPanel) {
		// Recorded before hiding so showHiddenPanels can make it visible again.
		hiddenPanels.add(credentialPanel);
		credentialPanel.setVisible(false);
	}

	public void showPanel(AbstractCredentialPanel credentialPanel) {
		hiddenPanels.remove(credentialPanel);
		credentialPanel.setVisible(true);
	}

	



	public void setMainPanel(final SBPanel panel) {
		this.loginController.setMainContent(panel);	
	}
	
}
