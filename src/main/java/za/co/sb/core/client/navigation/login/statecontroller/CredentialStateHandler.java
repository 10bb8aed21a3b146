/*
 * Drives the credential-entry step of login once the username is known. It lays out the credential
 * panels and buttons for the controller state it was created with, and turns each button press
 * into an optional validation pass followed by a submitter. Login, Submit, QrCode and QrCodeOnly
 * first run isCredentialDataValid, which collects field errors and info messages and shows them
 * before anything is sent. Valid input is packed into one CredentialDataWrapper per panel and
 * handed to a Submitter picked from the count, type and state of the credentials. Forgot-password,
 * change-password, OTP-resend and login submitters are kept in a field so that handleException can
 * pass a later LoginException to the last one stored.
 */
package za.co.sb.core.client.navigation.login.statecontroller;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.CredentialTO;
import za.co.sb.core.authentication.to.PasswordCredentailTO;
import za.co.sb.core.authentication.to.VascoGo3CredentialTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.components.containers.SBI18NHyperlinkDialog;
import za.co.sb.core.client.components.field.FieldState;
import za.co.sb.core.client.navigation.login.CredentialHelper;
import za.co.sb.core.client.navigation.login.LoginButtonPanel.ButtonPanelState;
import za.co.sb.core.client.navigation.login.LoginButtonPanel.LoginButton;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginController.ControllerState;
import za.co.sb.core.client.navigation.login.LoginMessagePanelFascade.MessageType;
import za.co.sb.core.client.navigation.login.credentialpanels.AbstractCredentialPanel;
import za.co.sb.core.client.navigation.login.credentialpanels.CredentialData;
import za.co.sb.core.client.navigation.login.credentialpanels.PasswordCredentialPanel;
import za.co.sb.core.client.navigation.login.credentialpanels.TokenCredentialPanel;
import za.co.sb.core.client.navigation.login.submitter.ChangePasswordSubmitter;
import za.co.sb.core.client.navigation.login.submitter.CredentialDataWrapper;
import za.co.sb.core.client.navigation.login.submitter.FirstAccessSubmitter;
import za.co.sb.core.client.navigation.login.submitter.ForgotPasswordSubmitter;
import za.co.sb.core.client.navigation.login.submitter.LoginSubmitter;
import za.co.sb.core.client.navigation.login.submitter.QrCodeSubmitter;
import za.co.sb.core.client.navigation.login.submitter.RequestStrongAuthOTPSubmitter;
import za.co.sb.core.client.navigation.login.submitter.ResendOTPSubmitter;
import za.co.sb.core.client.navigation.login.submitter.ResynchSubmitter;
import za.co.sb.core.client.navigation.login.submitter.Submitter;
import za.co.sb.core.owndetails.to.ChangePasswordCRUDTO;

/**
 * Handles the credential state of the login process.
 */
public class CredentialStateHandler extends StateHandler
{
	/**
	 * System property key whose value is stamped as the user type on the outgoing transfer object
	 * before change-password, OTP-resend and login submissions.
	 */
	private static final String LOGIN_TYPE = "LOGIN_TYPE";
	/**
	 * Assigned only by processForgotPassword, proceedChangePassword, resendOTP and
	 * proceedWithLogin; the QR code and strong-auth OTP paths do not set it, so handleException
	 * reaches whichever of those four ran last.
	 */
	private Submitter submitter;
	private Logger logger = Logger.getLogger(CredentialStateHandler.class.getName());
	/**
	 * Fixed for the life of the handler; setupScreens chooses between the QR code, app store,
	 * security upgrade and normal credential layouts from it.
	 */
	private ControllerState controllerState;
	/**
	 * Keeps layoutConentPanel from running again when setupScreens is called more than once on the
	 * same handler.
	 */
	private boolean hasContentBeenLaidOut;

	public CredentialStateHandler(LoginController loginController, CredentialListTO credentialListTO, ClientLogin clientLogin, ControllerState controllerState)
	{
		super(loginController, credentialListTO, clientLogin);
		this.controllerState = controllerState;
	}

	@Override
	public void buttonActivated(ButtonPanelState buttonPanelState, LoginButton pressedButton)
	{
		// Cancel sends the controller back to the username-only state; buttons not listed here do
		// nothing.
		switch(pressedButton)
		{
			case Cancel:
				getLoginController().changeState(ControllerState.USERNAME_ONLY);
				break;
			case Login:
				proceedWithLogin();
				break;
			case Submit:
				proceedChangePassword();
				break;
			case Resend:
				// Resend asks for a strong-auth OTP when the credential list needs strong-auth
				// first access, and otherwise resends the ordinary OTP with the current panel
				// values.
				if(CredentialHelper.requiresStrongAuthFirstAccess(getCredentialListTO()))
				{
					resendStrongAuthOtp();
				}
				else
				{
					resendOTP();
				}
				break;
			case ForgotPassword:
				processForgotPassword();
				break;
			case QrCode:
				requestQrCode();
				break;
			case QrCodeOnly:
				requestQrCodeOnly();
				break;
			default:
				break;
		}
	}
	/**
	 * Sends a QR code request only after validation passes, with no credential wrappers; its final
	 * flag is false here and true in requestQrCodeOnly, which is the only difference between the
	 * two methods.
	 */
	protected void requestQrCode()
	{
		if (isCredentialDataValid())
		{
			QrCodeSubmitter qrCodeSubmitter = new QrCodeSubmitter( this , getCredentialListTO(), null,  getLoginController(), getClientLogin(), false);
			qrCodeSubmitter.submit();
		}
	}
	protected void requestQrCodeOnly()
	{
		if (isCredentialDataValid())
		{
			QrCodeSubmitter qrCodeSubmitter = new QrCodeSubmitter( this , getCredentialListTO(), null,  getLoginController(), getClientLogin(), true);
			qrCodeSubmitter.submit();
		}
	}
	/**
	 * Submits without running isCredentialDataValid, so empty or invalid fields do not block a
	 * forgot-password request.
	 */
	protected void processForgotPassword()
	{
		submitter = new ForgotPasswordSubmitter(getCredentialListTO(), getLoginController(), getClientLogin());
		submitter.submit();
	}

	/**
	 * Uses the ChangePasswordCRUDTO carried by the first panel whose value holds one; if no panel
	 * holds one, a fresh empty instance is submitted instead.
	 */
	private void proceedChangePassword()
	{
		if(isCredentialDataValid())
		{
			ChangePasswordCRUDTO changePasswordCRUDTO = new ChangePasswordCRUDTO();
			for(AbstractCredentialPanel credentialPanel : getCredentialPanels())
			{
				CredentialData credentialData = credentialPanel.getValue();
				if(credentialData.getTransferObject() instanceof ChangePasswordCRUDTO)
				{
					changePasswordCRUDTO = (ChangePasswordCRUDTO) credentialData.getTransferObject();
					break;
				}
			}
			List<CredentialDataWrapper> wrappers = populateCredentialDataWrappers();
			// Set after the panel scan so the user type lands on whichever instance is finally
			// submitted.
			changePasswordCRUDTO.setUserType(System.getProperty(LOGIN_TYPE));
			ChangePasswordSubmitter changePasswordSubmitter = new ChangePasswordSubmitter(this, getCredentialListTO(), wrappers, getLoginController(), getClientLogin());
			changePasswordSubmitter.setChangePasswordCRUDTO(changePasswordCRUDTO);
			submitter = changePasswordSubmitter;
			submitter.submit();
		}
		else
		{
			logger.info("invalid data");
		}
	}
	/**
	 * Skips validation; the user type is written onto the shared credential list, and the wrappers
	 * are built from whatever the panels currently hold.
	 */
	private void resendOTP(){
		CredentialListTO credentialListTO = getCredentialListTO();
		List<CredentialDataWrapper> credentialDataWrappers = populateCredentialDataWrappers();
		credentialListTO.setUserType(System.getProperty(LOGIN_TYPE));
		submitter = new ResendOTPSubmitter(this,getCredentialListTO(), credentialDataWrappers, getLoginController(), getClientLogin());
		submitter.submit();
	}

	/**
	 * Reads the inherited fields directly and is not stored in the submitter field, so exceptions
	 * raised later do not reach this submitter through handleException.
	 */
	private void resendStrongAuthOtp()
	{
		new RequestStrongAuthOTPSubmitter(this, credentialListTO, loginController,clientLogin).submit();
	}

	/**
	 * Clears earlier aggregated messages, then resets error highlighting on every panel before
	 * checking it, so stale highlights never survive a new attempt. Only invalid data on a visible
	 * panel makes the result false; the token and password creation notices are informational.
	 * Messages are shown even when the data is valid.
	 */
	private boolean isCredentialDataValid()
	{
		getLoginController().clearAggregateMessges();
		boolean dataIsValid = true;
		for(AbstractCredentialPanel credentialPanel : getCredentialPanels())
		{
			credentialPanel.resetFieldsInError();
			CredentialData credentialData = credentialPanel.getValue();
			// A hidden panel, such as a token panel hidden by customizeLayoutAndMessages, can
			// never block submission even if its value is invalid.
			if(!credentialData.isValidData() && credentialPanel.isVisible())
			{
				getLoginController().addMessagesToAggregateMessages(credentialPanel.highlightInvalidData(credentialPanel.getValue()));
				dataIsValid = false;
			}
			// The token-creation notice is skipped entirely when strong-auth first access applies.
			if (credentialPanel instanceof TokenCredentialPanel)
			{
				if(!CredentialHelper.requiresStrongAuthFirstAccess(getCredentialListTO())){
					TokenCredentialPanel tokenCredentialCurrentPanel = (TokenCredentialPanel) credentialPanel;
					if(tokenCredentialCurrentPanel.getRenderState().toString().equalsIgnoreCase("Register") && tokenCredentialCurrentPanel.getCredentialTO().getState().equalsIgnoreCase("F") || tokenCredentialCurrentPanel.getCredentialTO().getState().equalsIgnoreCase("T")){
						addTokenCreateMessage();
					}
				}
			}
			// Adds the password-creation info notice for the register and state combinations
			// tested here; it does not change dataIsValid.
			if(credentialPanel instanceof PasswordCredentialPanel){
				PasswordCredentialPanel passwordCredentialCurrentPanel = (PasswordCredentialPanel) credentialPanel;
				if(passwordCredentialCurrentPanel.getRenderState().toString().equalsIgnoreCase("Register") && passwordCredentialCurrentPanel.getCredentialTO().getState().equalsIgnoreCase("F") || passwordCredentialCurrentPanel.getCredentialTO().getState().equalsIgnoreCase("T")){
					getLoginController().addMessageToAggregateMessages(getLoginController().createSBMessage(MessageType.Info, "gMSGpasswordCreate"));
				}
			}
		}
		getLoginController().showAggregateMessges();
		return dataIsValid;
	}

	/**
	 * The notice is suppressed when either strong-auth first access or strong-auth pre-activation
	 * applies to the credential list.
	 */
	protected void addTokenCreateMessage(){

		if(!CredentialHelper.requiresStrongAuthFirstAccess(getCredentialListTO()) && !CredentialHelper.requiresStrongAuthPreActivation(getCredentialListTO())){
			getLoginController().addMessageToAggregateMessages(getLoginController().createSBMessage(MessageType.Info, "gMSGtokenCreate"));
		}
	}


	private void proceedWithLogin()
	{
		if(isCredentialDataValid())
		{
			CredentialListTO credentialListTO = getCredentialListTO();
			// Matches a password-only list whose first credential, or second if there is one, is a
			// VascoGo3 token in state "T". For example, [VascoGo3 "T", Password "A"] matches, and
			// because "A" is none of F, T or P the loop below shows the not-registered dialog and
			// requests the exit state.
			if (((credentialListTO.isPasswordOnly() && ((credentialListTO.getCredentialTOList().get(0) instanceof VascoGo3CredentialTO && "T".equals(credentialListTO.getCredentialTOList().get(0).getState())) || (credentialListTO.getCredentialTOList().size() > 1 && credentialListTO.getCredentialTOList().get(1) instanceof VascoGo3CredentialTO && "T".equals(credentialListTO.getCredentialTOList().get(1).getState()))))))
			{
				for(CredentialTO credentialTO : credentialListTO.getCredentialTOList() )
				{
					if( credentialTO instanceof  PasswordCredentailTO && !"F".equals(credentialTO.getState())  && !"T".equals(credentialTO.getState()) && !"P".equals(credentialTO.getState()))
					{
						 new SBI18NHyperlinkDialog("gINInewBusinessOnline","gERRuserNotRegisteredTwoFactor","gINInewBusinessOnlineClientCare",LoginController.CONTACT_ADDRESS,null).showDialog();
						 changeState(ControllerState.EXIT_APPLICATION);
					}
				}
			}
			// Wrappers are rebuilt from the panels after validation, and the user type is set
			// before the submitter is chosen.
			List<CredentialDataWrapper> credentialDataWrappers = populateCredentialDataWrappers();
			credentialListTO.setUserType(System.getProperty(LOGIN_TYPE));
			submitter = determineSubmitter(credentialListTO, credentialDataWrappers);
			submitter.submit();}
		else
		{
			logger.info("invalid data");
		}

	}
	/**
	 * Builds one wrapper per panel in panel order, pairing the panel's credential with the
	 * transfer object from its current value and the panel itself.
	 */
	private List<CredentialDataWrapper> populateCredentialDataWrappers()
	{
		List<CredentialDataWrapper> credentialDataWrappers = new ArrayList<CredentialDataWrapper>();
		for(AbstractCredentialPanel credentialPanel : getCredentialPanels())
		{
			CredentialTO credentialTO = credentialPanel.getCredentialTO();
			CredentialData credentialData = credentialPanel.getValue();
			credentialDataWrappers.add(new CredentialDataWrapper(credentialTO, credentialData.getTransferObject(), credentialPanel));
		}
		return credentialDataWrappers;
	}

	/**
	 * Exactly one credential goes to the password-only or token-only route by the type of that
	 * credential; any other count, including zero, takes the combined route. For example, a list
	 * of two credentials goes to determineSubmitterForPasswordAndToken.
	 */
	private Submitter determineSubmitter(CredentialListTO credentialListTO, List<CredentialDataWrapper> credentialDataWrappers)
	{
		if(credentialListTO.getCredentialTOList().size() == 1)
		{
			if(credentialListTO.getCredentialTOList().get(0) instanceof PasswordCredentailTO)
			{
				return determineSubmitterForPasswordOnly(credentialListTO, credentialDataWrappers);
			}
			return determineSubmitterForTokenOnly(credentialListTO, credentialDataWrappers);
		}
		return determineSubmitterForPasswordAndToken(credentialListTO, credentialDataWrappers);
	}

	/**
	 * First access takes precedence over a normal login; resynchronisation is not considered for a
	 * password alone.
	 */
	private Submitter determineSubmitterForPasswordOnly(CredentialListTO credentialListTO, List<CredentialDataWrapper> credentialDataWrappers)
	{
		if(CredentialHelper.areThereAnyCredentialsInFirstAccessOrRequireFirstAccess(credentialDataWrappers))
		{
			return new FirstAccessSubmitter(this, credentialListTO, credentialDataWrappers, getLoginController(), getClientLogin());
		}
		return new LoginSubmitter(this, credentialListTO, credentialDataWrappers, getLoginController(), getClientLogin());
	}

	/**
	 * Resynchronisation is checked before first access, and a normal login is the fallback.
	 */
	private Submitter determineSubmitterForTokenOnly(CredentialListTO credentialListTO, List<CredentialDataWrapper> credentialDataWrappers)
	{
		if(CredentialHelper.areThereAnyCredentialsInRESYNCH(credentialListTO))
		{
			return new ResynchSubmitter(this, credentialListTO, credentialDataWrappers, getLoginController(), getClientLogin());
		}
		else if(CredentialHelper.areThereAnyCredentialsInFirstAccessOrRequireFirstAccess(credentialDataWrappers))
		{
			return new FirstAccessSubmitter(this, credentialListTO, credentialDataWrappers, getLoginController(), getClientLogin());
		}
		return new LoginSubmitter(this, credentialListTO, credentialDataWrappers, getLoginController(), getClientLogin());
	}

	private Submitter determineSubmitterForPasswordAndToken(CredentialListTO credentialListTO, List<CredentialDataWrapper> credentialDataWrappers)
	{
		if(CredentialHelper.areThereAnyCredentialsInRESYNCH(credentialListTO))
		{
			return new ResynchSubmitter(this, credentialListTO, credentialDataWrappers, getLoginController(), getClientLogin());
		}
		else if(CredentialHelper.areThereAnyCredentialsInFirstAccessOrRequireFirstAccess(credentialDataWrappers))
		{
			return new FirstAccessSubmitter(this, credentialListTO, credentialDataWrappers, getLoginController(), getClientLogin());
		}
		else {
			// With neither resynchronisation nor first access pending, a credential in the OTP
			// state combined with a token that has no value entered resends the OTP instead of
			// logging in; a missing token falls through to a normal login.
			VascoGo3CredentialTO vascoGo3CredentialTO = CredentialHelper.getTokenTO(credentialListTO);
			if(CredentialHelper.areThereAnyCredentialsInOTP(credentialListTO)&& vascoGo3CredentialTO != null && vascoGo3CredentialTO.getValue().isEmpty()){
				return new ResendOTPSubmitter(this, getCredentialListTO(), credentialDataWrappers, getLoginController(), getClientLogin());
			}
		}
		return new LoginSubmitter(this, credentialListTO, credentialDataWrappers, getLoginController(), getClientLogin());
	}

	@Override
	public void setupScreens()
	{
		// The content panel is laid out once, and never for the app store or security upgrade
		// states, which show their own panels instead.
		if (!hasContentBeenLaidOut && controllerState != ControllerState.VISIT_APPSTORE && controllerState != ControllerState.SECURITY_UPGRADE)
		{
			getLoginController().layoutConentPanel(getCredentialListTO());
			hasContentBeenLaidOut = true;
		}

		// Shown by default here; the app store and security upgrade branches hide it again below.
		getButtonPanel().setVisible(true);

		if (controllerState == ControllerState.QR_CODE)
		{
			getUsernamePanel().setFieldState(FieldState.VIEW);
			Integer status = getCredentialListTO().getStartOobAuthResponseTO().getStatusCode();
			Integer pushStatus = getCredentialListTO().getStartOobAuthResponseTO().getPushStatus();
			// Status 4000 with push status 4000 takes the push path: credential panels are hidden,
			// the remaining time is shown and polling starts with its second flag true. Push
			// status 0 or none takes the QR code path with that flag false. Any other push status
			// under status 4000 leaves the screen unchanged.
			if (status == 4000)
			{
				if(	pushStatus != null && pushStatus == 4000)
				{
					getCredentialPanels().forEach(panel->panel.setVisible(false));
					getLoginController().getLoginContentPanel().addPendingQrCodeRemainingTime();
					getLoginController().layoutButtonPanel(ButtonPanelState.Resend_SignIn_Cancel);
					getLoginController().pollStrongAuthResult(false, true);
				}else if(pushStatus == null || pushStatus == 0)
				{
					getLoginController().showQrCode(getCredentialListTO());
					getLoginController().layoutButtonPanel(ButtonPanelState.Cancel);
					getLoginController().pollStrongAuthResult(false, false);
				}
			}
			else
			{
				// Any start status other than 4000 shows a generic error and starts no polling.
				getLoginController().showMessage(MessageType.Error, "Try again later");
			}

		}
		else if (controllerState == ControllerState.VISIT_APPSTORE)
		{
			getButtonPanel().setVisible(false);
			getUsernamePanel().setVisible(false);
			getCredentialPanels().forEach(panel->panel.setVisible(false));
			getSecurityUpgradePanel().setVisible(false);
			getVisitAppStorePanel().setVisible(true);
		} else if (controllerState == ControllerState.SECURITY_UPGRADE)
		{
			getButtonPanel().setVisible(false);
			getUsernamePanel().setVisible(false);
			getCredentialPanels().forEach(panel->panel.setVisible(false));
			getVisitAppStorePanel().setVisible(false);
			getSecurityUpgradePanel().setVisible(true);
		}
		else
		{
			// Normal credential entry: the username becomes read-only, buttons follow the
			// credential states, and customizeLayoutAndMessages may then override that layout.
			getUsernamePanel().setFieldState(FieldState.VIEW);
			getLoginController().layoutButtonPanel(determineButtonPanelState());
			customizeLayoutAndMessages();
		}
	}

	/**
	 * Only when the list is a multiple combination and the VASCO token requires an OTP, token
	 * panels are hidden, buttons are forced to Login_Cancel and the OTP-sent messages are removed.
	 * The enablement checks for the login and resend buttons run in every case.
	 */
	private void customizeLayoutAndMessages()
	{

			if(CredentialHelper.multipleCombination(getCredentialListTO())&&CredentialHelper.vascoTokenRequiresOTP(getCredentialListTO()))
			{
				for(AbstractCredentialPanel credentialPanel : getCredentialPanels())
				{
					boolean showPanel = shouldShowPanel(credentialPanel, getCredentialListTO());
					credentialPanel.setVisible(showPanel);
					if(showPanel)
					{
						showPanel(credentialPanel);
					}
					else
					{
						hidePanel(credentialPanel);
					}
				}
				getLoginController().layoutButtonPanel(ButtonPanelState.Login_Cancel);
				getLoginController().removeMessageFromAggregateMessages("gMSGsentOTP");
				getLoginController().removeMessageFromAggregateMessages("gMSGStrongAuthFirstAccessOneTimePassword");
				getLoginController().showAggregateMessges();
			}

		getLoginController().checkLoginButtonShouldBeDisabled();
		getLoginController().checkResendButtonShouldBeDisabled();

	}

	/**
	 * The result depends only on the panel's credential type: VascoGo3 token panels are hidden and
	 * every other panel is shown.
	 */
	private boolean shouldShowPanel(AbstractCredentialPanel panelInQuestion, CredentialListTO credentialListTO)

	{
		CredentialTO credentialForPanelInQuestion = panelInQuestion.getCredentialTO();

		if (credentialForPanelInQuestion instanceof VascoGo3CredentialTO)
		{
			return false;
		}
		return true;
	}

	/**
	 * Checked in priority order: an OTP-state credential or strong-auth first access gives
	 * Resend_Login_Cancel, then strong auth gives QrCode_Cancel, otherwise Login_Cancel.
	 */
	private ButtonPanelState determineButtonPanelState()
	{
		if(CredentialHelper.areThereAnyCredentialsInOTP(getCredentialListTO())  || CredentialHelper.requiresStrongAuthFirstAccess(credentialListTO))
		{
			return ButtonPanelState.Resend_Login_Cancel;
		}
		if(CredentialHelper.requiresStrongAuth(getCredentialListTO()))
		{
			return ButtonPanelState.QrCode_Cancel;
		}
		return ButtonPanelState.Login_Cancel;
	}

	/**
	 * Delegates to the submitter stored by the last forgot-password, change-password, OTP-resend
	 * or login action.
	 */
	@Override
	public void handleException(LoginException loginException)
	{
		submitter.handleException(loginException);
	}

}
