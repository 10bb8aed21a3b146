package za.co.sb.core.client.navigation.login;

/**
 * 
 *         Small listener to determine the button state and which button was activated.
 *
 */
public interface LoginButtonListener {
	/**
	 * buttonState is the panel's stored state at click time and can be null.
	 */
	void buttonActivated(LoginButtonPanel.ButtonPanelState buttonState, LoginButtonPanel.LoginButton loginButton);
}
