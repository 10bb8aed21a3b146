/*
 * Drives the password-reset login screen. setupScreens builds a PasswordResetPanel with Submit and
 * Cancel buttons, or shows a QR code and polls for the strong-auth result when setControllerState
 * has set QR_CODE_PASSWORD_RESET. buttonActivated routes each button press. A submit validates the
 * panel's values and then sends either a QR code request or the reset through a submitter.
 * setControllerState must be called before setupScreens to take the QR branch, and getValue,
 * clearValues and disableAuthCodeResend need the panel that only the other branch creates.
 */
package za.co.sb.core.client.navigation.login.statecontroller;

import java.text.MessageFormat;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.PasswordResetTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.navigation.login.CredentialHelper;
import za.co.sb.core.client.navigation.login.LoginButtonPanel;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginMessagePanelFascade;
import za.co.sb.core.client.navigation.login.credentialpanels.PasswordResetPanel;
import za.co.sb.core.client.navigation.login.submitter.PasswordResetSubmitter;
import za.co.sb.core.client.navigation.login.submitter.QrCodeSubmitter;
import za.co.sb.core.client.navigation.login.submitter.ResendAuthCodeSubmitter;

public class PasswordResetStateHandler extends StateHandler {
	public static final String INI_ERR_PASSWORD_NOT_MATCHING = "ERRpasswordNotMatching";
	/**
	 * Column indices into the rows of REQUIRED_FIELDS and STRONG_AUTH_REQUIRED_FIELDS. Column 0 is
	 * the panel field key and column 1 is the internationalizer key of that field's label.
	 */
	public static final int INPUT_KEY_INDEX = 0;
    public static final int INI_KEY_INDEX = 1;
    private static final LoginMessagePanelFascade.MessageType ERR_MESSAGE_TYPE = LoginMessagePanelFascade.MessageType.Error;
    private static final int ERR_MESSAGE_TYPE_VALUE = ERR_MESSAGE_TYPE.value;

	public static final String INI_ERR_MANDATORY_FIELD = "gERRmandatoryField";
	
    private static final Internationalizer INTERNATIONALIZER = Internationalizer.getInstance();
	private static final String UNEXPECTED_ACTION_ERR = "Unexpected {0} action";
	
	private PasswordResetPanel panel;
    /**
     * Stays null until setControllerState is called, and a null state is handled like any state
     * other than QR_CODE_PASSWORD_RESET.
     */
    private LoginController.ControllerState controllerState;
    
    /**
     * Rows are in the same order as the values array built in isRequiredFieldError (token, OTP,
     * new password, confirmation), so a row added here needs a matching value there.
     */
    public static final String[][] REQUIRED_FIELDS = { 
        {"go3TokenSerialNumber", "gINIgo3Token"}, 
        {"go3TokenOneTimePassword", "gINIauthCode"}, 
        {"newPassword", "gINInewPassword"},
        {"reEnterPassword", "gINIconfirmPassword"}
      };
    /**
     * Drops the token row, so its three rows line up with the three-value array used when strong
     * auth is required.
     */
    private static final String[][] STRONG_AUTH_REQUIRED_FIELDS = { 
        {"go3TokenOneTimePassword", "gINIstrongAuthOneTimePin"}, 
        {"newPassword", "gINInewPassword"},
        {"reEnterPassword", "gINIconfirmPassword"}
      };

    
	public PasswordResetStateHandler(LoginController loginController, CredentialListTO credentialListTO,
			ClientLogin clientLogin) {
		super(loginController, credentialListTO, clientLogin);
	}

	@Override
	public void buttonActivated(LoginButtonPanel.ButtonPanelState buttonPanelState, LoginButtonPanel.LoginButton pressedButton) {
		/**
		 * Cancel -> Exit the application</br>
		 * Resend Authcode -> Clear errors and submit resend request</br>
		 * Submit Change Password -> Verify entries and submit change password request</br>
		 * 
		 */
		switch(pressedButton){
		case Cancel:
			getLoginController().changeState(LoginController.ControllerState.EXIT_APPLICATION);
			break;
		case Resend:
			resendAuthCodeAction();
			break;
		case Submit:
			doSubmit();
			break;
		default:
			throw new IllegalStateException(MessageFormat.format(UNEXPECTED_ACTION_ERR, pressedButton));
		}
	}
	
	private void doSubmit() {
        // Validation is skipped only in the QR reset state, where the form fields are not shown.
        boolean requiresValidation = controllerState == null || controllerState != LoginController.ControllerState.QR_CODE_PASSWORD_RESET;
        if(requiresValidation) {
	        loginController.clearAggregateMessges();
	        PasswordResetTO value = getValue();
	        // The checks short-circuit, so the mismatch message appears only once every required
	        // field is filled.
	        if (isRequiredFieldError(value) || isPasswordValuesMismatch(value)) {
	            return;
	        }
        }
        
        // Example: with strong auth in a normal submit, a QR code is requested first. In the QR
        // state, requiresValidation is false, so the reset is submitted directly.
        if(CredentialHelper.requiresStrongAuth(getCredentialListTO()) && requiresValidation) {
			requestQrCode();
		} else {
			resetPasswordAction();
		}
	}
	
	protected void resendAuthCodeAction() {
		// Old field errors and aggregate messages are cleared before the resend, so they don't
		// linger beside its outcome.
		panel.clearErrors();
		loginController.clearAggregateMessges();
		new ResendAuthCodeSubmitter(this, credentialListTO, loginController, clientLogin).submit();
	}
	
	private void requestQrCode(){
		new QrCodeSubmitter(this, credentialListTO, null, loginController, clientLogin, false).submit();
	}
	
	protected void resetPasswordAction() {
		new PasswordResetSubmitter(this, credentialListTO, loginController, clientLogin).submit();
	}
    
    protected boolean isPasswordValuesMismatch(PasswordResetTO value) {
        // StringUtils.equals treats two nulls as equal.
        boolean result = !StringUtils.equals(value.getNewPassword(), value.getConfirmPassword());
        if (result) {
            loginController.showMessage(ERR_MESSAGE_TYPE, INI_ERR_PASSWORD_NOT_MATCHING);
        }
        return result;
    }
    
    protected boolean isRequiredFieldError(PasswordResetTO value) {
        boolean error = false;
        // The index of each value matches the row of the same index in requiredFields.
        String values[] = {value.getToken(), value.getOtp(), value.getNewPassword(), value.getConfirmPassword()};
        String requiredFields[][] = REQUIRED_FIELDS;
        if(CredentialHelper.requiresStrongAuth(getCredentialListTO())){
        	values = new String[]{value.getOtp(), value.getNewPassword(), value.getConfirmPassword()};
        	requiredFields = STRONG_AUTH_REQUIRED_FIELDS;
        }
        // Every blank field is reported, not just the first, and filled fields have any earlier
        // error cleared. Example: under strong auth with the OTP and confirmation blank, two
        // aggregate messages are added and true is returned.
        for (int index = NumberUtils.INTEGER_ZERO; index < values.length; index++) {
            String fieldKey = requiredFields[index][INPUT_KEY_INDEX];
            if (StringUtils.isNotBlank(values[index])) {
                panel.clearError(fieldKey);
            } else {
                error = true;
                // The field label, looked up from column 1, becomes the parameter of the
                // mandatory-field message.
                String params[] = {INTERNATIONALIZER.retrieveValue(requiredFields[index][INI_KEY_INDEX])};
                loginController.addMessageToAggregateMessages(new SBMessage(ERR_MESSAGE_TYPE_VALUE, INI_ERR_MANDATORY_FIELD, params));
                panel.showError(fieldKey, INI_ERR_MANDATORY_FIELD, params);
            }
        }
        
        if (error) {
            // The collected messages are shown once, after all fields have been checked.
            loginController.showAggregateMessges();
        }
        return error;
    }
	
	@Override
	public void setupScreens() {
	    // The QR branch lays out the content, hides the username panel, shows the QR code, offers
	    // only Cancel and starts polling.
	    if(controllerState == LoginController.ControllerState.QR_CODE_PASSWORD_RESET) {
	      getLoginController().layoutConentPanel(getCredentialListTO());
	      getUsernamePanel().setVisible(false);
	      getLoginController().showQrCode(getCredentialListTO());
	      getLoginController().layoutButtonPanel(LoginButtonPanel.ButtonPanelState.Cancel);
	      getLoginController().pollStrongAuthResult(true,false);
	      
	    } else {
	        panel = new PasswordResetPanel(loginController, this.credentialListTO);
	        getLoginController().setMainContent(panel);
	        getLoginController().layoutButtonPanel(LoginButtonPanel.ButtonPanelState.Submit_Cancel);
	        // Resend starts disabled each time the form is built.
	        panel.disableAuthCodeResend();
	    }
	}
	
	@Override
	public void handleException(LoginException loginException) {
	}
	
	public PasswordResetTO getValue() {
		return panel.getValue();
	}

	public void clearValues() {
		this.panel.clearValues();
	}
	
	public void disableAuthCodeResend() {
	    this.panel.disableAuthCodeResend();
	}

	public void setControllerState(LoginController.ControllerState controllerState) {
	    this.controllerState = controllerState;
	    
	}

}
