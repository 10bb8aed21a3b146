package za.co.sb.core.client.navigation.login.credentialpanels;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;

import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.navigation.login.LoginController;

/**
 * Simple panel which shows a login instruction and an input for the username.
 */
public class UsernamePanel extends SimpleFieldContainer {
	
	private LoginController loginController;

	private Border emptyBorder = BorderFactory.createEmptyBorder(0, 11, 0, 11);

	/**
	 * Sole constructor.
	 */
	public UsernamePanel() {
		layoutPanel();
		setBorder(emptyBorder);
	}

	/**
	 * Lays out the login instruction and the username field.
	 */
	private void layoutPanel() {
		setOpaque(false);
		// Two rows and one column: the instruction sits above the field, and GridLayout gives both
		// the same height.
		setLayout(new GridLayout(2, 1));

		SBI18NLabel lblLogin = new SBI18NLabel("INIloginInstruction");
		// Uses the default SBLabel font so the instruction matches the other labels.
		lblLogin.setFont(new SBLabel().getFont());
		add(lblLogin);
		
		// The name "username" is what getValue(), setValue() and addDefaultButtonCall() look up.
		add(new StateAwareField("username", new SBTextField(30), true, FillBehavior.HORIZONTAL, "gINIuserID"));
		// The listener reads loginController when Enter is pressed, so setLoginController() must
		// be called first.
		addDefaultButtonCall("username");
	}

	/**
	 * @return the entered username, or <code>null</code> if it is blank
	 */
	public String getValue() {
		String username = ((SBTextField) findComponent("username")).getText();
		// Whitespace-only input also returns null. Any other text is returned untrimmed, e.g. "
		// bob " stays " bob ".
		if(username.trim().isEmpty()) {
			username = null;
		}
		return username;
	}
	
	/**
	 * Sets the username shown in the field.
	 */
	public void setValue(String value) {
		((SBTextField) findComponent("username")).setText(value);
	}
	
	/**
	 * Used to trigger the default button on enter
	 * 
	 * @param componentName
	 */
	private void addDefaultButtonCall(String componentName) {
		((JTextField) findComponent(componentName)).addActionListener(e -> loginController.fireDefaultButton());
	}

	public LoginController getLoginController() {
		return loginController;
	}

	public void setLoginController(LoginController loginController) {
		this.loginController = loginController;
	}
}
