package za.co.sb.core.client.navigation.login.credentialpanels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.math.NumberUtils;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.PasswordResetTO;
import za.co.sb.core.client.components.button.SBCustomUITransparentButton;
import za.co.sb.core.client.components.common.validations.ErrorState;
import za.co.sb.core.client.components.field.FieldContainer;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.textfield.SBPasswordField;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.components.utility.UIUtilities;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.navigation.login.CredentialHelper;
import za.co.sb.core.client.navigation.login.LoginButtonPanel;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginMessagePanelFascade;

/**
 * Panel for resetting the user's password. The panel shows the username as a read-only value and allows input of the
 * Go3 token serial number (unless strong authentication is required), the one-time password, and the new password
 * (**twice**).
 * <p>This panel does no automated validation of user inputs. It only has some logic for
 * {@link #clearValues() clearing values} and {@link #clearErrors() errors}, and for allowing access to
 * {@link #showError(String, String, String[]) error display} and {@link #getValue() values} of inputs.
 *</p>
 */
public class PasswordResetPanel
        extends FieldContainer {

	/**
	 * The format to apply to the label of the resend authentication code button to specify the delay until re-enabling.
	 */
	private static final String DELAY_TEMPLATE = "{0}";
	
	/**
	 * Empty insets for button.
	 */
	private static final Insets NO_MARGIN = new Insets(0, 0, 0, 0);
	
	/**
	 * Appended by getLabelText() only when the text does not already end with it.
	 */
	private static final String LABEL_SUFFIX = ":";
	
	/**
	 * Easy access to internationalizer for retrieving label texts.
	 */
	private static final Internationalizer INTERNATIONALIZER = Internationalizer.getInstance();

	/**
	 * The suffix appended to a constant value's title key to form the name of the component showing the value.
	 */
	public static final String VALUE_SUF = "_value";
	/**
	 * The name of this panel.
	 */
	public static final String PASSWORD_RESET_PANEL_KEY = "passwordResetPanel";

	/**
	 * The message format for lookups of inputs that do not exist.
	 */
	private static final String UNEXPECTED_INPUT_ERR = "Unexpected input ''{0}''.";

	/**
	 * Two grid columns: labels in column 0 and controls in column 1, so the title spans both.
	 */
	private static final int CELLS_QUANTITY = 2;
	/**
	 * INI key for panel sub-title.
	 */
	public static final String INI_PASSWORD_RESET_SUBTITLE_KEY = "INIpleaseEnter";
	/**
	 * INI key for password reset panel title.
	 */
	public static final String INI_PASSWORD_RESET_TITLE_KEY = "INIresetYourPassword";
	/**
	 * The name assigned to the button for re-sending the authentication code.
	 */
	public static final String BTN_RESEND_OPT_KEY = "btnResendOPT";
	/**
	 * The string key for the retrieval of the label text for the re-send OTP button (when strong authentication is not required - the "token" field is shown).
	 */
	public static final String INI_RESEND_OTP = "gINIresendAuthCode";
	/**
	 * The string key for the retrieval of the label text for the re-send OTP button (in the case of strong authentication).
	 */
	public static final String INI_RESEND_OTP_STRONGAUTH = "gINIresendOneTimePin";
	/**
	 * The name assigned to the user ID control which contains the user's value as entered on the preceding view and is
	 * a read-only control here.
	 */
	public static final String INI_USER_ID_KEY = "INIuserIdPerson";
	/**
	 * The padding on the left to shift the content by.
	 */
	private static final Integer PADDING_LEFT = NumberUtils.INTEGER_ZERO;
	/**
	 * Padding for the panel's right side.
	 */
	private static final Integer PADDING_RIGHT = PADDING_LEFT;

	/**
	 * Grid column for controls, set by prepareForControl().
	 */
	private static final int CONTROL_INDEX = 1;
	private static final int LABEL_INDEX = 0;
	private static final int INPUT_HEIGHT = 20;
	private static final int BUTTON_HEIGHT = 24;
	private static final int PADDING_TOP = 5;
	/**
	 * Also used as the height of the empty strut beside the resend button, so that row matches the
	 * label rows.
	 */
	private static final int LABEL_HEIGHT = 34;
	private static final int PADDING_BOTTOM = 5;
	private static final int INPUT_WIDTH = 180;
	private static final int LABEL_WIDTH = 130;
	private static final int TITLE_WIDTH = 310;
	private static final int TITLE_HEIGHT = 20;
	/**
	 * The length of the password input.
	 */
	public static final int PASSWORD_LENGTH = 14;
	

	/**
	 * The length of the token input.
	 */
	public static final int TOKEN_LENGTH = 10;

	/**
	 * The INI key for retrieving the label's text.
	 */
	public static final String INI_REENTER_NEW_PASSWORD_KEY = "gINIconfirmPassword";
	/**
	 * The assigned key for the "re-enter new password" input.
	 */
	public static final String REENTER_NEW_PASSWORD_KEY = "reEnterPassword";
	/**
	 * The INI key for retrieving the label's text.
	 */
	public static final String INI_NEW_PASSWORD_KEY = "gINInewPassword";

	/**
	 * The assignable key for the "new password".
	 */
	public static final String NEW_PASSWORD_KEY = "newPassword";
	/**
	 * INI key for retrieving the "one-time-password" label text.
	 */
	public static final String INI_OTP_KEY = "gINIauthCode";
	
	/**
	 * Label key for the one-time password when strong authentication is required.
	 */
	public static final String INI_OTP_STRONGAUTH_KEY = "gINIstrongAuthOneTimePin";
	

	/**
	 * INI key for retrieving the "Go3 token" label text.
	 */
	public static final String INI_TOKEN_KEY = "gINIgo3Token";

	
	/**
	 * Key (e.g. for {@link #getValue(String) value retrieval} associated with the Go3 Token.
	 */
	public static final String TOKEN_KEY = "go3TokenSerialNumber";
	
	/**
	 * Key (e.g. for {@link #getValue(String) value retrieval} associated with the one-time-password.
	 */
	public static final String OTP_KEY = "go3TokenOneTimePassword";
	
	private static final long serialVersionUID = -1263819989387737455L;

	/**
	 * Holds only the text inputs added through addInputField(), keyed by data key. The username
	 * value label and the resend button are not in it, so clearing and error display never reach
	 * them.
	 */
	private Map<String, JTextComponent> inputs;
	private LoginController loginController;
	private CredentialListTO credentialListTO;
	/**
	 * The next unused gridy. It is advanced by newRowConstraints() and once more by addRow().
	 */
	private int rows = 0;

	/**
	 * The button for re-sending the authentication code.
	 * 
	 * @see #disableAuthCodeResend() 
	 */
	private JButton authCodeResendBtn;

	/**
	 * Fires the controller's default button when an input's action is triggered.
	 */
	private ActionListener defaultActionListener = e -> loginController.fireDefaultButton();

	/**
	 * Classic setup according to the Swing hierarchy.
	 * 
	 * @param loginController
	 *            the associated controller
	 * @param credentialListTO
	 *            the transfer object that contains the username and credential details
	 */
	public PasswordResetPanel(LoginController loginController,
            CredentialListTO credentialListTO) {
		// Rows are laid out in the order of the calls below, because each call takes the next grid
		// rows from the shared row counter. Reordering them reorders the panel.
		setName(PASSWORD_RESET_PANEL_KEY);
		this.loginController = loginController;
		this.credentialListTO = credentialListTO;
		inputs = new HashMap<String, JTextComponent>();
		setOpaque(false);
		setLayout(new GridBagLayout());
		setBorder(new EmptyBorder(PADDING_TOP, PADDING_LEFT, PADDING_BOTTOM, PADDING_RIGHT));

		addTitle(INI_PASSWORD_RESET_TITLE_KEY);

		addConstantValue(credentialListTO.getUsername(), INI_USER_ID_KEY);
		
		// Start with the strong-auth keys; they are replaced below only when the token field is
		// shown.
		String authCodeTitleKey = INI_OTP_STRONGAUTH_KEY;
		String authButtonTitleKey = INI_RESEND_OTP_STRONGAUTH;
		
		// This must match the condition in getValue(). The token input exists only on this branch,
		// and looking up TOKEN_KEY without it throws IllegalArgumentException.
		if (!CredentialHelper.requiresStrongAuth(credentialListTO)) {
			
			addTokenField(TOKEN_KEY, INI_TOKEN_KEY);
			
			authCodeTitleKey = INI_OTP_KEY;
			authButtonTitleKey = INI_RESEND_OTP;
		}
		else {
			
			// Under strong authentication there is no token field, so an info message is shown
			// instead.
			this.loginController.showMessage(LoginMessagePanelFascade.MessageType.Info, "gMSGStrongAuthFirstAccessOneTimePassword");
		}
		
		// The one-time password is sized with TOKEN_LENGTH (10 columns), not PASSWORD_LENGTH (14).
		addPasswordField(OTP_KEY, authCodeTitleKey, TOKEN_LENGTH);
		
		// Kept so that disableAuthCodeResend() can apply the re-enable delay later.
		authCodeResendBtn = addButton(BTN_RESEND_OPT_KEY, authButtonTitleKey, LoginButtonPanel.LoginButton.Resend);
		
		addPasswordField(NEW_PASSWORD_KEY, INI_NEW_PASSWORD_KEY);
		addPasswordField(REENTER_NEW_PASSWORD_KEY, INI_REENTER_NEW_PASSWORD_KEY);
	}

	/**
	 * Adds a button into the panel.
	 * 
	 * @param dataKey
	 *            key used to retrieve the button
	 * @param iniKey
	 *            key used for the button label
	 * @param action
	 *            used to determined what action to be invoked when the button's clicked on
	 * @return the button
	 */
	protected JButton addButton(String dataKey, String iniKey, LoginButtonPanel.LoginButton action) {
		// The button row has no label; a strut of LABEL_HEIGHT fills column 0 so the row has the
		// same height as the label rows.
		GridBagConstraints constraints = newRowConstraints();
		add(Box.createVerticalStrut(LABEL_HEIGHT), constraints);
		JButton button = new SBCustomUITransparentButton(INTERNATIONALIZER.retrieveValue(iniKey));
		UIUtilities.setSize(button, INPUT_WIDTH, BUTTON_HEIGHT);
		button.setName(dataKey);
		button.setMargin(NO_MARGIN);
		// Not registered in inputs, so getValue(), clearValues() and showError() cannot address
		// the button.
		add(button, prepareForControl(constraints));
		button.addActionListener(e -> loginController.fireButton(action));
		return button;
	}

	/**
	 * Adds a name-value pair just as in the case when the user is going through fields.
	 * 
	 * @param value
	 * @param titleKey
	 * @see #addRow(String, String, JComponent, boolean)
	 */
	protected void addConstantValue(String value, String titleKey) {
		// The component name is the title key plus "_value", e.g. "INIuserIdPerson_value". This
		// value is not an input, so getValue(titleKey) throws.
		addRow(titleKey + VALUE_SUF, titleKey, new SBLabel(value), true);
	}

	/**
	 * Adds a token serial number input.
	 * 
	 * @param dataKey
	 *            the data key
	 * @param titleKey
	 *            the title key
	 */
	protected void addTokenField(String dataKey, String titleKey) {
		addInputField(dataKey, titleKey, new SBTextField(TOKEN_LENGTH));
	}

	/**
	 * Adds the main title for the panel.
	 * 
	 * @param titleKey
	 *            the title key
	 */
	protected void addTitle(String titleKey) {
		SBLabel label = UIUtilities.newSBI18NLabel(titleKey, true, TITLE_WIDTH, TITLE_HEIGHT);
		UIUtilities.addRequiredPadding(label);
		// The title takes the whole first row across both columns.
		add(label, splitCells(newRowConstraints()));
	}

	/**
	 * Makes the cell span both columns of the panel.
	 * 
	 * @param constraints
	 *            the constraints to configure
	 * @return <code>constraints</code>
	 */
	protected GridBagConstraints splitCells(GridBagConstraints constraints) {
		constraints.gridwidth = CELLS_QUANTITY;
		return constraints;
	}

	/**
	 * Creates the layout constraints for a new row, advancing the row counter.
	 * 
	 * @return the constraints
	 */
	protected GridBagConstraints newRowConstraints() {
		GridBagConstraints result = new GridBagConstraints();
		// NONE with WEST keeps each component at the size set on it, aligned to the left of its
		// cell.
		result.fill = GridBagConstraints.NONE;
		result.anchor = GridBagConstraints.WEST;
		result.gridx = 0;
		// Post-increment, so the first call gets row 0 and every call uses up one row.
		result.gridy = rows++;
		return result;
	}

	/**
	 * Adds a password input.
	 * 
	 * @param dataKey
	 *            the key
	 * @param titleKey
	 *            the title
	 */
	protected void addPasswordField(String dataKey, String titleKey) {
		addPasswordField(dataKey, titleKey, PASSWORD_LENGTH);
	}

	/**
	 * Shorthand for {@link #addInputField(String, String, JTextField)}.
	 * 
	 * @param dataKey
	 *            the key
	 * @param titleKey
	 *            the title
	 * @param length
	 *            the desired length of the field
	 */
	protected void addPasswordField(String dataKey, String titleKey, int length) {
		addInputField(dataKey, titleKey, new SBPasswordField(length));
	}

	/**
	 * A row is a label/component pairing.
	 * 
	 * @param dataKey
	 *            the key to be used to retrieve the component
	 * @param titleKey
	 *            the key to be used to retrieve the component label
	 * @param component
	 *            the password field or label etc. to be added next to the label
	 * @param leftPadding 
	 */
	protected void addRow(String dataKey, String titleKey, JComponent component, boolean leftPadding) {
		SBLabel label = UIUtilities.newSBLabel(getLabelText(titleKey), !leftPadding, false, LABEL_WIDTH, LABEL_HEIGHT);
		// Constant-value rows get the extra padding; input rows are added with leftPadding false.
		if (leftPadding) {
			UIUtilities.addRequiredPadding(label);
		}
		label.setName(titleKey);
		GridBagConstraints constraints = newRowConstraints();
		add(label, constraints);
		component.setName(dataKey);
		UIUtilities.setSize(component, INPUT_WIDTH, INPUT_HEIGHT);
		// GridBagLayout copies the constraints on add, so changing gridx here does not move the
		// label that was already added.
		add(component, prepareForControl(constraints));
		// Each row uses two gridy values. E.g. title at 0, user ID at 1, the next row at 3; an
		// unused gridy holds no component.
		rows++;
	}

	/**
	 * Looks up an INI key and ensures the text is correctly ended with a colon.
	 * 
	 * @param titleKey the key to look up
	 * @return an ini string ending with a colon
	 */
	public static String getLabelText(String titleKey) {
		String text = INTERNATIONALIZER.retrieveValue(titleKey);
		// E.g. "New password" becomes "New password:", while "New password:" is left unchanged.
		return text.endsWith(LABEL_SUFFIX) ? text : (text + LABEL_SUFFIX);
	}

	/**
	 * Shortcut for {@link #addRow(String, String, JComponent, boolean)} plus registering the default action listener.
	 * 
	 * @param dataKey
	 *            the key to be used to retrieve the component
	 * @param titleKey
	 *            the key to be used to retrieve the component label
	 * @param textField
	 *            the component to be added next to the label
	 */
	protected void addInputField(String dataKey, String titleKey, JTextField textField) {
		// Registered before the row is built so that getInput() and the clear and error methods
		// can find it by data key.
		inputs.put(dataKey, textField);
		addRow(dataKey, titleKey, textField, false);
		// Pressing Enter in any input fires the controller's default button.
		textField.addActionListener(defaultActionListener);
	}

	/**
	 * Changes the GridBag layout's constraints to be in the cell to the right of the label.
	 * 
	 * @param constraints 
	 * 
	 * @return the same constraints passed into the method.
	 */
	protected GridBagConstraints prepareForControl(GridBagConstraints constraints) {
		constraints.gridx = CONTROL_INDEX;
		return constraints;
	}

	/**
	 * Retrieves the text from a control.
	 * 
	 * @param inputKey
	 *            the data key.
	 * @return the current value in the text field.
	 */
	protected String getValue(String inputKey) {
		return getInput(inputKey).getText();
	}

	/**
	 * Retrieves a registered text input.
	 * 
	 * @param inputKey
	 *            the data key.
	 * @return the corresponding text component.
	 */
	protected JTextComponent getInput(String inputKey) {
		JTextComponent component = inputs.get(inputKey);
		if (component == null) {
			// MessageFormat turns '' into a single quote, e.g. "Unexpected input 'foo'."
			throw new IllegalArgumentException(MessageFormat.format(UNEXPECTED_INPUT_ERR, inputKey));
		}
		return component;
	}

	/**
	 * Retrieves a {@link PasswordResetTO} representing the user's inputs.
	 * 
	 * @return a {@link PasswordResetTO}.
	 */
	public PasswordResetTO getValue() {
		PasswordResetTO result = new PasswordResetTO();
		result.setUsername(credentialListTO.getUsername());
		result.setOtp(getValue(OTP_KEY));
		
		// Same condition as in the constructor. Under strong authentication no token field exists,
		// so the one-time password is sent as the token too.
		if (!CredentialHelper.requiresStrongAuth(credentialListTO))
			result.setToken(getValue(TOKEN_KEY));
		else 
			result.setToken(getValue(OTP_KEY));
		
		result.setNewPassword(getValue(NEW_PASSWORD_KEY));
		result.setConfirmPassword(getValue(REENTER_NEW_PASSWORD_KEY));		
		return result;
	}

	/**
	 * Ensure no {@link ErrorState errors} are displayed.
	 */
	public void clearErrors() {
		// Only registered inputs are visited, and each must implement ErrorState or the cast
		// throws ClassCastException.
		for (JTextComponent component : inputs.values()) {
			clearError(component);
		}
	}

	/**
	 * Blanks all the input fields.
	 */
	public void clearValues() {
		for (JTextComponent component : inputs.values()) {
			// Clears the text first and then any error shown on the same field.
			component.setText(""); //$NON-NLS-1$
			clearError(component);
		}
	}

	/**
	 * Displays a given error in a field.
	 * 
	 * @param fieldKey
	 *            the key used to retrieve the component
	 * @param iniErrKey
	 *            the INI key used to retrieve the error message
	 * @param params
	 *            the optional parameters for inclusion
	 */
	public void showError(String fieldKey, String iniErrKey, String[] params) {
		// fieldKey must be a registered input; otherwise getInput() throws
		// IllegalArgumentException.
		getErrorState(fieldKey).setInError(iniErrKey, params);
	}

	/**
	 * Retrieves the field associated with a key as an {@link ErrorState}.
	 * 
	 * @param fieldKey
	 *            the key to be used for retrieval.
	 * @return the component.
	 */
	protected ErrorState getErrorState(String fieldKey) {
		// Relies on every registered input implementing ErrorState; any other component gives a
		// ClassCastException.
		return (ErrorState) getInput(fieldKey);
	}

	/**
	 * Clears errors.
	 * 
	 * @param fieldKey
	 *            the key to retrieve the relevant component
	 * @see #getErrorState(String)
	 * @see #clearError(JTextComponent)
	 */
	public void clearError(String fieldKey) {
		clearError(getInput(fieldKey));
	}

	/**
	 * Shorthand for retrieving the error state to reset.
	 * 
	 * @param component
	 *            the component needing its error cleared
	 */
	protected void clearError(JTextComponent component) {
		((ErrorState) component).resetError();
	}

	/**
	 * Disables the button for requesting the authentication code.
	 * 
	 * @see UIUtilities#setEnableDelay
	 */
	public void disableAuthCodeResend() {
		// The delay comes from the credential list given at construction, with DELAY_TEMPLATE as
		// the label format.
		UIUtilities.setEnableDelay(authCodeResendBtn, credentialListTO.getAuthCodeResendDelay(), DELAY_TEMPLATE);
	}
}
