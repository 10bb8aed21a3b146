/*
 * Builds and runs the token part of a login dialog as one Swing panel whose contents depend on the
 * credential's state. layoutScreen stores the transfer objects and maps a CredentialState to a
 * render state. setRenderState empties the panel, lays out the fields for that state and pushes
 * info messages to the login controller. getValue reads the entered fields for the current render
 * state into a TokenReturnData. highlightInvalidData turns a failed result into error messages and
 * field highlights, and actionPerformed moves between states when the register and cancel links
 * are clicked. A QR-code path shows an image with an expiry label, then a waiting countdown, and
 * displayExpireInMin updates whichever of the two is present.
 */
package za.co.sb.core.client.navigation.login.credentialpanels;

import com.clear2pay.bph.security.Base64;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.CredentialTO;
import za.co.sb.core.authentication.to.ResyncVascoGo3TO;
import za.co.sb.core.authentication.to.SetFirstAccessVascoGo3TO;
import za.co.sb.core.authentication.to.VascoGo3CredentialTO;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.containers.SBCircularCountDownTimerPanel;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.SimpleField;
import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.hyperlink.SBI18NHyperLink;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.navigation.login.CredentialHelper;
import za.co.sb.core.client.navigation.login.LoginMessagePanelFascade;
import za.co.sb.core.strongauth.to.StartOobAuthResponseTO;
import za.co.sb.core.to.TransferObject;

/**
 * The panel is also its own ActionListener for the register and cancel hyperlinks. The single
 * renderState field drives what is on screen, how getValue reads it and how highlightInvalidData
 * reports on it, so it must be set through setRenderState to keep the three in step.
 */
public class TokenCredentialPanel extends AbstractCredentialPanel implements ActionListener {

	/**
	 * Each constant names one layout built by setRenderState and one reading branch in getValue;
	 * QrCode and SingleOneTimePassword share the same reading branch.
	 */
	public static enum TokenCredentialPanelRenderState {
		SingleOneTimePassword, SerialNumberAndOneTimePassword, Register, SerialNumberOneTimePasswordAndCancelRegistration, DoubleOneTimePassword, OneTimePasswordReceivedViaSMS, BackupReissueRegisterSMSOTP, BackupReissueRegisterSMSOTPAndSerialAndOTP, QrCode
	}

	private static final long serialVersionUID = -5245067020730388515L;

	/**
	 * Used as the message of the IllegalArgumentException thrown when the decoded QR bytes cannot
	 * be read as an image.
	 */
	private static final String WRONG_QR_CODE = "wrong QR code";
	/**
	 * These keys name the SimpleField entries that findField, findComponent and
	 * getValueFromComponent look up, so each must match between the layout methods and the
	 * readers. actionPerformed compares the source component's name with TOKEN_REGISTER and
	 * CANCEL_TOKEN_REGISTER.
	 */
	private static final String TOKEN_REGISTER = "tokenRegister";
	/**
	 * Used both as the title of titleBorder and as the label beside the register hyperlink.
	 */
	private static final String G_INI_GO_3_TOKEN = "gINIgo3Token";
	/**
	 * Added as an info message when a serial number and OTP are requested, and removed again when
	 * the backup reissue registration is cancelled.
	 */
	private static final String G_MSG_TOKEN_CREATE_NEW = "gMSGtokenCreateNew";
	private static final String GO3_TOKEN_ONE_TIME_PASSWORD = "go3TokenOneTimePassword";
	private static final String CANCEL_TOKEN_REGISTER = "cancelTokenRegister";
	private static final String GO3_TOKEN_SERIAL_NUMBER = "go3TokenSerialNumber";
	/**
	 * Mandatory-field error key; actionPerformed removes these errors using the same key and
	 * parameters that highlightInvalidData builds them with.
	 */
	private static final String G_ERR_MANDATORY_FIELD = "gERRmandatoryField";
	private static final String ONETIME_PASSWORD_VIA_SMS_DATAKEY = "oneTimePasswordViaSms";
	/**
	 * Stays null until layoutScreen or setRenderState assigns it. getValue, highlightInvalidData
	 * and actionPerformed all dereference it.
	 */
	private TokenCredentialPanelRenderState renderState;
	/**
	 * titleBorder is built once and set by the layouts with several fields; emptyBorder is set at
	 * the start of every setRenderState, so a single-field layout ends up with no title.
	 */
	private Border titleBorder;
	private Border emptyBorder;

	/**
	 * panelQrCode and lblExpireIn exist together while the QR image is shown;
	 * panelPendingQrCodeExpireIn and ccdtPendingExpireIn exist together while waiting.
	 * displayExpireInMin picks its target by whether lblExpireIn is null.
	 */
	private SBPanel panelQrCode;
	private SBPanel panelPendingQrCodeExpireIn;
	private SBLabel lblExpireIn;
	private SBCircularCountDownTimerPanel ccdtPendingExpireIn;

	/**
	 * Base font taken from a fresh SBLabel. Every QR-related label derives a scaled size from it.
	 */
	private Font sbLabelfont;

	/**
	 * Borders and the base font are prepared once here. The titled border keeps a 3-pixel inset
	 * inside its frame, and the plain border adds 11 pixels left and right only.
	 */
	public TokenCredentialPanel() {
		this.titleBorder = BorderFactory.createCompoundBorder(new SBI18NTitledBorder(G_INI_GO_3_TOKEN), BorderFactory.createEmptyBorder(3, 3, 3, 3));
		this.emptyBorder = BorderFactory.createEmptyBorder(0, 11, 0, 11);
		this.sbLabelfont = new SBLabel().getFont();
	}

	@Override
	public void layoutScreen(final CredentialTO credentialTO, final CredentialState credentialState, final CredentialListTO credentialListTO) {
		setCredentialTO(credentialTO);
		setCredentialListTO(credentialListTO);

		// run through state machine
		switch (credentialState) {
			case Active:
				// An Active credential shows the QR layout only when the list carries a
				// StartOobAuthResponseTO. Otherwise it gets the single OTP field, as
				// PreActiviation and Locked do.
				if (credentialListTO.getStartOobAuthResponseTO() == null) {
					setRenderState(TokenCredentialPanelRenderState.SingleOneTimePassword);
				} else {
					setRenderState(TokenCredentialPanelRenderState.QrCode);
				}
				break;
			case PreActiviation:
				setRenderState(TokenCredentialPanelRenderState.SingleOneTimePassword);
				break;
			case Locked:
				setRenderState(TokenCredentialPanelRenderState.SingleOneTimePassword);
				break;
			case FirstAccess:
				setRenderState(TokenCredentialPanelRenderState.SerialNumberAndOneTimePassword);
				break;
			case ToBe:
				setRenderState(TokenCredentialPanelRenderState.Register);
				break;
			case Resynch:
				setRenderState(TokenCredentialPanelRenderState.DoubleOneTimePassword);
				break;
			case BackupTemp:
				setRenderState(TokenCredentialPanelRenderState.OneTimePasswordReceivedViaSMS);
				break;
			case BackupReIssue:
				setRenderState(TokenCredentialPanelRenderState.BackupReissueRegisterSMSOTP);
				break;
			// States other than the eight handled here leave renderState and the panel contents
			// unchanged. isValidState accepts this same set of eight.
			default:
				break;
		}
		// Lets the layout pick up the components that setRenderState replaced.
		revalidate();
	}

	@Override
	public void clearInputFields() {
		super.clearInputFields();
		if (panelQrCode != null) {
			remove(panelQrCode);
			this.panelQrCode = null;
			this.lblExpireIn = null;
		}
		if (panelPendingQrCodeExpireIn != null) {
			remove(panelPendingQrCodeExpireIn);
			this.panelPendingQrCodeExpireIn = null;
			this.ccdtPendingExpireIn = null;
		}
	}

	private void layoutQrCode(final StartOobAuthResponseTO startOobAuthResponseTO) {
		// The order of the add calls below sets the vertical order in the Y_AXIS box: spacer and
		// description, three hints, image, then spacer and expiry label.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.panelQrCode = new SimpleFieldContainer();
		this.panelQrCode.setLayout(new BoxLayout(this.panelQrCode, BoxLayout.Y_AXIS));
		// panelQrCode is created and added before the helpers run because each of them adds its
		// labels into it.
		add(this.panelQrCode);

		addQrScanDesc();
		addQrScanHints();
		addQrCode(startOobAuthResponseTO);
		addExpireInMin();
	}

	protected void addQrCode(StartOobAuthResponseTO startOobAuthResponseTO) {
		// The response's QR image is a Base64 string. It is decoded to bytes and read with
		// ImageIO, so any image format that ImageIO can read will display.
		final byte[] imageBytes = Base64.decode(startOobAuthResponseTO.getQrImage());
		try {
			final BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageBytes));
			final JLabel lblQrCode = new JLabel(new ImageIcon(image));
			this.panelQrCode.add(lblQrCode);
		} catch (IOException e) {
			throw new IllegalArgumentException(WRONG_QR_CODE);
		}
	}

	private void addQrScanDesc() {
		final String scanDesc = Internationalizer.getInstance().retrieveValue("INIsecurityQRScanDesc");
		// Scales the base size by 1.3; for a 12-point base font the description is about 15.6
		// points.
		final Font newFont = this.sbLabelfont.deriveFont(Font.PLAIN, this.sbLabelfont.getSize()*1.3f);
		// Wrapping in html tags makes Swing render the text as HTML rather than as one plain line.
		final SBLabel lblScanDesc = new SBLabel("<html>"+scanDesc+"</html>");
		lblScanDesc.setFont(newFont);
		// A label holding a single space serves as a vertical spacer. The same trick is used
		// throughout the QR layouts.
		this.panelQrCode.add(new SBLabel(" "));
		this.panelQrCode.add(lblScanDesc);
	}

	private void addQrScanHints() {
		final String scanHint1 = Internationalizer.getInstance().retrieveValue("INIsecurityQRScanHint1");
		final String scanHint2 = Internationalizer.getInstance().retrieveValue("INIsecurityQRScanHint2");
		final String scanHint3 = Internationalizer.getInstance().retrieveValue("INIsecurityQRScanHint3");
		// The three hints share one derived font at 1.1 times the base size, so a 12-point base
		// gives 13.2 points.
		final Font newFont = this.sbLabelfont.deriveFont(Font.PLAIN, this.sbLabelfont.getSize()*1.1f);
		final JLabel lblScanHint1 = new JLabel(scanHint1);
		lblScanHint1.setFont(newFont);
		final JLabel lblScanHint2 = new JLabel(scanHint2);
		lblScanHint2.setFont(newFont);
		final JLabel lblScanHint3 = new JLabel(scanHint3);
		lblScanHint3.setFont(newFont);

		this.panelQrCode.add(lblScanHint1);
		this.panelQrCode.add(lblScanHint2);
		this.panelQrCode.add(lblScanHint3);
	}

	private void addExpireInMin() {
		// Starts as a single space so the label already has a line height before
		// displayExpireInMin sets its text. Its font is 1.2 times the base size.
		lblExpireIn = new SBLabel(" ");
		lblExpireIn.setFont(this.sbLabelfont.deriveFont(Font.PLAIN, this.sbLabelfont.getSize()*1.2f));
		panelQrCode.add(new SBLabel(" "));
		panelQrCode.add(lblExpireIn);
	}

	public void addPendingQrCodeExpireInMin() {
		// Returns at once if the waiting panel already exists, so repeated calls do not stack
		// panels.
		if (this.panelPendingQrCodeExpireIn != null) {
			return;
		}
		// Swaps the QR panel out. Nulling lblExpireIn is what later sends displayExpireInMin to
		// the countdown timer instead of the text label.
		this.remove(panelQrCode);
		this.panelQrCode = null;
		this.lblExpireIn = null;

		this.panelPendingQrCodeExpireIn = new SimpleFieldContainer();
		this.panelPendingQrCodeExpireIn.setLayout(new BoxLayout(this.panelPendingQrCodeExpireIn, BoxLayout.Y_AXIS));
		this.panelPendingQrCodeExpireIn.add(new SBLabel(" "));
		final String securityWaiting = Internationalizer.getInstance().retrieveValue("INIsecurityWaiting");
		final SBLabel lblSecurityWaiting = new SBLabel("<html>"+securityWaiting+"</html>");
		// Font sizes here scale the base font by 1.5 for the waiting text and 3.1 for the
		// countdown digits; a 12-point base gives 18 and about 37 points.
		lblSecurityWaiting.setFont(this.sbLabelfont.deriveFont(Font.PLAIN, this.sbLabelfont.getSize()*1.5f));
		// Each child is centred on the X axis so the waiting text, notice and timer line up in the
		// Y_AXIS box.
		lblSecurityWaiting.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.panelPendingQrCodeExpireIn.add(lblSecurityWaiting);

		this.panelPendingQrCodeExpireIn.add(new SBLabel(" "));

		final SBLabel expireInNotification = new SBLabel(Internationalizer.getInstance().retrieveValue("INIsecurityExpireIn"));
		expireInNotification.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.panelPendingQrCodeExpireIn.add(expireInNotification);
		this.panelPendingQrCodeExpireIn.add(new SBLabel(" "));

		this.ccdtPendingExpireIn = new SBCircularCountDownTimerPanel();
		this.ccdtPendingExpireIn.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.ccdtPendingExpireIn.setFont(this.sbLabelfont.deriveFont(Font.PLAIN, this.sbLabelfont.getSize()*3.1f));
		this.panelPendingQrCodeExpireIn.add(this.ccdtPendingExpireIn);
		this.panelPendingQrCodeExpireIn.add(new SBLabel(" "));
		this.add(this.panelPendingQrCodeExpireIn);
		// The panel's children changed outside setRenderState, so it must be revalidated here.
		this.revalidate();
	}

	public void displayExpireInMin(int expireInMin, int expireInSec) {
		// Minutes print unpadded and seconds in two digits: 4 and 5 give "4:05", and 12 and 30
		// give "12:30".
		final String expireInValue = String.format("%d:%02d", expireInMin, expireInSec);

		// While the QR image is shown, the formatted time is passed into the localized expiry
		// text. After the swap to the waiting panel, the raw minutes and seconds go to the
		// countdown timer.
		if (lblExpireIn != null) {
			String expireInText = Internationalizer.getInstance().retrieveValue("INIsecurityExpireInMin", new String[] { expireInValue });
			lblExpireIn.setText(expireInText);
		} else {
			ccdtPendingExpireIn.setCountdown(expireInMin, expireInSec);
		}
		revalidate();
	}

	private void layoutForSingleOneTimePassword(final CredentialTO credentialTO) {
		// One mandatory OTP field. The border stays the empty one set by setRenderState, and Enter
		// in the field fires the dialog's default button.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(new SimpleField(GO3_TOKEN_ONE_TIME_PASSWORD, new SBTextField(TOKEN_LENGTH), true, FillBehavior.NONE, "gINIgo3TokenOneTimePassword"));
		findField(GO3_TOKEN_ONE_TIME_PASSWORD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
		addDefaultButtonCall(GO3_TOKEN_ONE_TIME_PASSWORD);
	}

	private void layoutForConfirmOneTimePassword(final CredentialTO credentialTO) {
		// Two mandatory OTP fields for resynchronising, both wired to the default button. getValue
		// compares the two codes when reading them.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(new SimpleField(GO3_TOKEN_ONE_TIME_PASSWORD, new SBTextField(TOKEN_LENGTH), true, FillBehavior.NONE, "gINIgo3TokenOneTimePassword"));
		add(new SimpleField("go3TokenConfirmOneTimePassword", new SBTextField(TOKEN_LENGTH), true, FillBehavior.NONE, "gINIgo3TokenSecondOneTimePassword"));
		findField(GO3_TOKEN_ONE_TIME_PASSWORD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
		findField("go3TokenConfirmOneTimePassword").setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
		addDefaultButtonCall(GO3_TOKEN_ONE_TIME_PASSWORD);
		addDefaultButtonCall("go3TokenConfirmOneTimePassword");
		setBorder(titleBorder);
	}

	private void layoutForRegister(final CredentialTO credentialTO) {
		// This layout holds only the register hyperlink and no text entry. Its click reaches
		// actionPerformed, which switches to the serial-number layout.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(new SimpleField(TOKEN_REGISTER, new SBI18NHyperLink("gINIregister"), false, FillBehavior.NONE, G_INI_GO_3_TOKEN));
		findField(TOKEN_REGISTER).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
		((SBI18NHyperLink) findComponent(TOKEN_REGISTER)).addActionListener(this);
	}

	private void layoutForSerialNumberAndOneTimePassword(final CredentialTO credentialTO) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(new SimpleField(GO3_TOKEN_SERIAL_NUMBER, new SBTextField(TOKEN_LENGTH), true, FillBehavior.NONE, "gINIgo3TokenSerialNumber"));
		add(new SimpleField(GO3_TOKEN_ONE_TIME_PASSWORD, new SBTextField(TOKEN_LENGTH), true, FillBehavior.NONE, "gINIgo3TokenOneTimePassword"));
		findField(GO3_TOKEN_SERIAL_NUMBER).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
		findField(GO3_TOKEN_ONE_TIME_PASSWORD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
		addDefaultButtonCall(GO3_TOKEN_SERIAL_NUMBER);
		addDefaultButtonCall(GO3_TOKEN_ONE_TIME_PASSWORD);
		setBorder(titleBorder);
	}

	private void layoutForSerialNumberOneTimePasswordAndCancelRegistration(final CredentialTO credentialTO) {
		// Same fields as the first-access layout plus a cancel hyperlink with no title key. The
		// cancel hyperlink's click returns the panel to Register through actionPerformed.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(new SimpleField(GO3_TOKEN_SERIAL_NUMBER, new SBTextField(TOKEN_LENGTH), true, FillBehavior.NONE, "gINIgo3TokenSerialNumber"));
		add(new SimpleField(GO3_TOKEN_ONE_TIME_PASSWORD, new SBTextField(TOKEN_LENGTH), true, FillBehavior.NONE, "gINIgo3TokenOneTimePassword"));
		add(new SimpleField(CANCEL_TOKEN_REGISTER, new SBI18NHyperLink("gINIcancelRegister"), true, FillBehavior.NONE, null));
		findField(GO3_TOKEN_SERIAL_NUMBER).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
		findField(GO3_TOKEN_ONE_TIME_PASSWORD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
		findField(CANCEL_TOKEN_REGISTER).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
		((SBI18NHyperLink) findComponent(CANCEL_TOKEN_REGISTER)).addActionListener(this);
		addDefaultButtonCall(GO3_TOKEN_SERIAL_NUMBER);
		addDefaultButtonCall(GO3_TOKEN_ONE_TIME_PASSWORD);
		setBorder(titleBorder);
	}

	private void layoutForOneTimePasswordSentViaSMS(final CredentialTO credentialTO) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// When the credential list requires strong authentication, the field is titled as a
		// strong-auth one-time pin instead of an SMS password.
		String titleKey = "gINIoneTimePasswordReceivedViaSms";
		if (CredentialHelper.requiresStrongAuth(getCredentialListTO())) {
			titleKey = "gINIstrongAuthOneTimePin";
		}
		add(new SimpleField(ONETIME_PASSWORD_VIA_SMS_DATAKEY, new SBTextField(TOKEN_LENGTH), true, FillBehavior.NONE, titleKey));
		findField(ONETIME_PASSWORD_VIA_SMS_DATAKEY).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
		addDefaultButtonCall(ONETIME_PASSWORD_VIA_SMS_DATAKEY);
	}

	private void layoutForBackupReissueRegisterSMSOTP(final CredentialTO credentialTO) {
		// The SMS OTP field is followed by a register hyperlink; clicking it extends this layout
		// with serial-number and OTP fields.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(new SimpleField(ONETIME_PASSWORD_VIA_SMS_DATAKEY, new SBTextField(TOKEN_LENGTH), true, FillBehavior.NONE, "gINIoneTimePasswordReceivedViaSms"));
		findField(ONETIME_PASSWORD_VIA_SMS_DATAKEY).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
		addDefaultButtonCall(ONETIME_PASSWORD_VIA_SMS_DATAKEY);

		add(new SimpleField(TOKEN_REGISTER, new SBI18NHyperLink("gINIregister"), true, FillBehavior.NONE, G_INI_GO_3_TOKEN));
		findField(TOKEN_REGISTER).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
		((SBI18NHyperLink) findComponent(TOKEN_REGISTER)).addActionListener(this);
	}

	private void layoutForBackupReissueRegisterSMSOTPAndSerialAndOTP(final CredentialTO credentialTO) {
		// Combines the SMS OTP field, the token serial and OTP fields, and a cancel hyperlink that
		// leads back to the SMS-only layout.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(new SimpleField(ONETIME_PASSWORD_VIA_SMS_DATAKEY, new SBTextField(TOKEN_LENGTH), true, FillBehavior.NONE, "gINIoneTimePasswordReceivedViaSms"));
		findField(ONETIME_PASSWORD_VIA_SMS_DATAKEY).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
		addDefaultButtonCall(ONETIME_PASSWORD_VIA_SMS_DATAKEY);
		add(new SimpleField(GO3_TOKEN_SERIAL_NUMBER, new SBTextField(TOKEN_LENGTH), true, FillBehavior.NONE, "gINIgo3TokenSerialNumber"));
		add(new SimpleField(GO3_TOKEN_ONE_TIME_PASSWORD, new SBTextField(TOKEN_LENGTH), true, FillBehavior.NONE, "gINIgo3TokenOneTimePassword"));
		add(new SimpleField(CANCEL_TOKEN_REGISTER, new SBI18NHyperLink("gINIcancelRegister"), true, FillBehavior.NONE, null));
		findField(GO3_TOKEN_SERIAL_NUMBER).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
		findField(GO3_TOKEN_ONE_TIME_PASSWORD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
		findField(CANCEL_TOKEN_REGISTER).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
		((SBI18NHyperLink) findComponent(CANCEL_TOKEN_REGISTER)).addActionListener(this);
		addDefaultButtonCall(GO3_TOKEN_SERIAL_NUMBER);
		addDefaultButtonCall(GO3_TOKEN_ONE_TIME_PASSWORD);
		setBorder(titleBorder);
	}

	public boolean isValidState(final CredentialState credentialState) {
		// True for exactly the eight states that layoutScreen maps. equals is called on the
		// argument, so it must not be null.
		if (!(credentialState.equals(CredentialState.Active) || credentialState.equals(CredentialState.ToBe) || credentialState.equals(CredentialState.Locked) || credentialState.equals(CredentialState.FirstAccess) || credentialState.equals(CredentialState.PreActiviation) || credentialState.equals(CredentialState.BackupReIssue) || credentialState.equals(CredentialState.BackupTemp) || credentialState.equals(CredentialState.Resynch))) {
			return false;
		}
		return true;
	}

	public CredentialData getValue() {
		// Stays null if no branch below assigns it.
		CredentialData credentialData = null;

		// A strong-auth first access returns NoErrors with no transfer object before any field is
		// read, whatever the render state.
		if (CredentialHelper.requiresStrongAuthFirstAccess(getCredentialListTO())) {
			return new TokenReturnData(null, ReturnDataState.NoErrors);
		}

		switch (renderState) {
			case DoubleOneTimePassword:
				String oneTimePassword = getValueFromComponent(GO3_TOKEN_ONE_TIME_PASSWORD);
				String confirmOneTimePassword = getValueFromComponent("go3TokenConfirmOneTimePassword");

				// A null from getValueFromComponent counts as a missing entry here and in every
				// branch below.
				if ((oneTimePassword != null) && (confirmOneTimePassword != null)) {
					// check entered otp's are the same
					if (!oneTimePassword.equals(confirmOneTimePassword)) {
						ResyncVascoGo3TO resyncTO = new ResyncVascoGo3TO();
						resyncTO.setTokenOTP1(oneTimePassword);
						resyncTO.setTokenOTP2(confirmOneTimePassword);
						resyncTO.setName(getCredentialTO().getName());
						credentialData = new TokenReturnData(resyncTO, ReturnDataState.NoErrors);
					} else {
						credentialData = new TokenReturnData(null, ReturnDataState.SameOTPs);
					}
				} else {
					credentialData = new TokenReturnData(null, ReturnDataState.MissingField);
				}

				break;
			// Serial number and OTP go into a SetFirstAccessVascoGo3TO together with the
			// credential's name. Either value missing gives MissingField.
			case SerialNumberOneTimePasswordAndCancelRegistration:
				String serialNumber = getValueFromComponent(GO3_TOKEN_SERIAL_NUMBER);
				oneTimePassword = getValueFromComponent(GO3_TOKEN_ONE_TIME_PASSWORD);
				if ((serialNumber == null) || (oneTimePassword == null)) {
					credentialData = new TokenReturnData(null, ReturnDataState.MissingField);
				} else {
					SetFirstAccessVascoGo3TO firstAccessVascoGo3TO = new SetFirstAccessVascoGo3TO();
					firstAccessVascoGo3TO.setName(getCredentialTO().getName());
					firstAccessVascoGo3TO.setTokenOTP(oneTimePassword);
					firstAccessVascoGo3TO.setTokenSerialNumber(serialNumber);
					credentialData = new TokenReturnData(firstAccessVascoGo3TO, ReturnDataState.NoErrors);
				}
				break;
			// Register has no inputs, so it reports success with no transfer object.
			case Register:
				credentialData = new TokenReturnData(null, ReturnDataState.NoErrors);
				break;
			case SerialNumberAndOneTimePassword:
				// first access
				serialNumber = getValueFromComponent(GO3_TOKEN_SERIAL_NUMBER);
				oneTimePassword = getValueFromComponent(GO3_TOKEN_ONE_TIME_PASSWORD);
				if ((serialNumber == null) || (oneTimePassword == null)) {
					credentialData = new TokenReturnData(null, ReturnDataState.MissingField);
				} else {
					SetFirstAccessVascoGo3TO firstAccessVascoGo3TO = new SetFirstAccessVascoGo3TO();
					firstAccessVascoGo3TO.setName(getCredentialTO().getName());
					firstAccessVascoGo3TO.setTokenOTP(oneTimePassword);
					firstAccessVascoGo3TO.setTokenSerialNumber(serialNumber);
					credentialData = new TokenReturnData(firstAccessVascoGo3TO, ReturnDataState.NoErrors);
				}
				break;
			case QrCode:
			case SingleOneTimePassword:
				// With strong authentication the password comes from the token TO in the
				// credential list, not from a text field; the QR layout has no OTP field.
				// getTokenTO is called in both cases, so it must return a TO even when the field
				// value is used.
				boolean hasStrongAuth = CredentialHelper.requiresStrongAuth(getCredentialListTO());
				String credentialValue = CredentialHelper.getTokenTO(getCredentialListTO()).getValue();
				oneTimePassword = hasStrongAuth ? credentialValue : getValueFromComponent(GO3_TOKEN_ONE_TIME_PASSWORD);
				if (oneTimePassword == null) {
					credentialData = new TokenReturnData(null, ReturnDataState.MissingField);
				} else {
					CredentialTO credentialTO = getCredentialTO();
					// The panel's own CredentialTO is given the password and returned, so the
					// caller gets the same object the panel holds.
					credentialTO.setValue(oneTimePassword);
					credentialData = new TokenReturnData(credentialTO, ReturnDataState.NoErrors);
				}
				break;
			case OneTimePasswordReceivedViaSMS:
				String oneTimePasswordViaSMS = getValueFromComponent(ONETIME_PASSWORD_VIA_SMS_DATAKEY);
				if (oneTimePasswordViaSMS == null) {
					credentialData = new TokenReturnData(null, ReturnDataState.MissingField);
				} else {
					CredentialTO credentialTO = getCredentialTO(); // oneTimePasswordViaSMS
					credentialTO.setValue(oneTimePasswordViaSMS);
					credentialData = new TokenReturnData(credentialTO, ReturnDataState.NoErrors);
				}
				break;
			case BackupReissueRegisterSMSOTP:
				oneTimePasswordViaSMS = getValueFromComponent(ONETIME_PASSWORD_VIA_SMS_DATAKEY);
				if (oneTimePasswordViaSMS == null) {
					credentialData = new TokenReturnData(null, ReturnDataState.MissingField);
				} else {
					// This state requires the stored credential to be a VascoGo3CredentialTO, or
					// the cast throws. The wrapper's second part is null because no new token is
					// being registered.
					VascoGo3CredentialTO credentialTO = (VascoGo3CredentialTO) getCredentialTO(); // oneTimePasswordViaSMS
					credentialTO.setValue(oneTimePasswordViaSMS);
					BackupReissueTOWrapper backupReissueTOWrapper = new BackupReissueTOWrapper(credentialTO, null);
					credentialData = new TokenReturnData(backupReissueTOWrapper, ReturnDataState.NoErrors);
				}
				break;
			case BackupReissueRegisterSMSOTPAndSerialAndOTP:
				// optsms, serial, otp
				oneTimePasswordViaSMS = getValueFromComponent(ONETIME_PASSWORD_VIA_SMS_DATAKEY);
				serialNumber = getValueFromComponent(GO3_TOKEN_SERIAL_NUMBER);
				oneTimePassword = getValueFromComponent(GO3_TOKEN_ONE_TIME_PASSWORD);
				if ((oneTimePasswordViaSMS == null) || (serialNumber == null) || (oneTimePassword == null)) {
					credentialData = new TokenReturnData(null, ReturnDataState.MissingField);
				} else {

					// Here the wrapper carries both the SMS password on the credential and the new
					// token's serial and OTP.
					VascoGo3CredentialTO credentialTO = (VascoGo3CredentialTO) getCredentialTO();
					credentialTO.setValue(oneTimePasswordViaSMS);

					SetFirstAccessVascoGo3TO firstAccessVascoGo3TO = new SetFirstAccessVascoGo3TO();
					firstAccessVascoGo3TO.setTokenOTP(oneTimePassword);
					firstAccessVascoGo3TO.setTokenSerialNumber(serialNumber);

					BackupReissueTOWrapper backupReissueTOWrapper = new BackupReissueTOWrapper(credentialTO, firstAccessVascoGo3TO);
					credentialData = new TokenReturnData(backupReissueTOWrapper, ReturnDataState.NoErrors);
				}
				break;
			default:
				break;
		}
		return credentialData;
	}

	public List<SBMessage> highlightInvalidData(final CredentialData value) {
		// value must be a TokenReturnData, normally one returned by getValue. Only SameOTPs and
		// MissingField produce messages; any other state returns an empty list.
		TokenReturnData tokenReturnData = (TokenReturnData) value;
		final List<SBMessage> messages = new ArrayList<SBMessage>();

		switch (tokenReturnData.getReturnDataState()) {
			case SameOTPs:
				if (renderState.equals(TokenCredentialPanelRenderState.DoubleOneTimePassword)) {
					// On the resync layout, both OTP fields have an error shown and then reset,
					// and the inputs are cleared so both codes must be entered again.
					messages.add(new SBMessage(LoginMessagePanelFascade.MessageType.Error.value, "gERRresyncOTPmatch"));
					findField(GO3_TOKEN_ONE_TIME_PASSWORD).showError("gERRresyncOTPmatch");
					findField(GO3_TOKEN_ONE_TIME_PASSWORD).resetError();
					findField("go3TokenConfirmOneTimePassword").showError("gERRresyncOTPmatch");
					findField("go3TokenConfirmOneTimePassword").resetError();
					clearInputFields();
				}
				break;
			case MissingField:
				// The single-field layouts need no re-read, since MissingField can only mean their
				// one field was empty.
				if (renderState.equals(TokenCredentialPanelRenderState.SingleOneTimePassword)) {
					String[] params = { Internationalizer.getInstance().retrieveValue("gINIgo3TokenOneTimePassword") };
					messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, G_ERR_MANDATORY_FIELD, params));
					findField(GO3_TOKEN_ONE_TIME_PASSWORD).showError(G_ERR_MANDATORY_FIELD, params);
				}
				if (renderState.equals(TokenCredentialPanelRenderState.OneTimePasswordReceivedViaSMS)) {
					String[] params = { Internationalizer.getInstance().retrieveValue("gINIoneTimePasswordReceivedViaSms") };
					messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, G_ERR_MANDATORY_FIELD, params));
					findField(ONETIME_PASSWORD_VIA_SMS_DATAKEY).showError(G_ERR_MANDATORY_FIELD, params);
				}
				if (renderState.equals(TokenCredentialPanelRenderState.SerialNumberAndOneTimePassword) || renderState.equals(TokenCredentialPanelRenderState.SerialNumberOneTimePasswordAndCancelRegistration)) {
					// The fields are read again so that only the empty ones are flagged. Leaving
					// both empty adds two messages, one for the serial number and one for the OTP.
					final String serialNumber = getValueFromComponent(GO3_TOKEN_SERIAL_NUMBER);
					final String oneTimePassword = getValueFromComponent(GO3_TOKEN_ONE_TIME_PASSWORD);
					if (serialNumber == null) {
						String[] params = { Internationalizer.getInstance().retrieveValue("gINIgo3TokenSerialNumber") };
						messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, G_ERR_MANDATORY_FIELD, params));
						findField(GO3_TOKEN_SERIAL_NUMBER).showError(G_ERR_MANDATORY_FIELD, params);
					}
					if (oneTimePassword == null) {
						String[] params = { Internationalizer.getInstance().retrieveValue("gINIgo3TokenOneTimePassword") };
						messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, G_ERR_MANDATORY_FIELD, params));
						findField(GO3_TOKEN_ONE_TIME_PASSWORD).showError(G_ERR_MANDATORY_FIELD, params);
					}
				}

				// The resync layout is checked per field the same way, naming the second field
				// with its own label key.
				if (renderState.equals(TokenCredentialPanelRenderState.DoubleOneTimePassword)) {
					final String oneTimePassword = getValueFromComponent(GO3_TOKEN_ONE_TIME_PASSWORD);
					final String secondOneTimePassword = getValueFromComponent("go3TokenConfirmOneTimePassword");
					if (oneTimePassword == null) {
						String[] params = { Internationalizer.getInstance().retrieveValue("gINIgo3TokenOneTimePassword") };
						messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, G_ERR_MANDATORY_FIELD, params));
						findField(GO3_TOKEN_ONE_TIME_PASSWORD).showError(G_ERR_MANDATORY_FIELD, params);
					}
					if (secondOneTimePassword == null) {
						String[] params = { Internationalizer.getInstance().retrieveValue("gINIgo3TokenSecondOneTimePassword") };
						messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, G_ERR_MANDATORY_FIELD, params));
						findField("go3TokenConfirmOneTimePassword").showError(G_ERR_MANDATORY_FIELD, params);
					}
				}
				if (renderState.equals(TokenCredentialPanelRenderState.BackupReissueRegisterSMSOTP)) {
					String[] params = { Internationalizer.getInstance().retrieveValue("gINIoneTimePasswordReceivedViaSms") };
					messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, G_ERR_MANDATORY_FIELD, params));
					findField(ONETIME_PASSWORD_VIA_SMS_DATAKEY).showError(G_ERR_MANDATORY_FIELD, params);

				}
				if (renderState.equals(TokenCredentialPanelRenderState.BackupReissueRegisterSMSOTPAndSerialAndOTP)) {
					// All three backup reissue fields are checked independently, so one to three
					// messages can result.
					final String oneTimePasswordViaSms = getValueFromComponent(ONETIME_PASSWORD_VIA_SMS_DATAKEY);
					final String serialNumber = getValueFromComponent(GO3_TOKEN_SERIAL_NUMBER);
					final String oneTimePassword = getValueFromComponent(GO3_TOKEN_ONE_TIME_PASSWORD);
					if (oneTimePasswordViaSms == null) {
						String[] params = { Internationalizer.getInstance().retrieveValue("gINIoneTimePasswordReceivedViaSms") };
						messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, G_ERR_MANDATORY_FIELD, params));
						findField(ONETIME_PASSWORD_VIA_SMS_DATAKEY).showError(G_ERR_MANDATORY_FIELD, params);
					}
					if (serialNumber == null) {
						String[] params = { Internationalizer.getInstance().retrieveValue("gINIgo3TokenSerialNumber") };
						messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, G_ERR_MANDATORY_FIELD, params));
						findField(GO3_TOKEN_SERIAL_NUMBER).showError(G_ERR_MANDATORY_FIELD, params);
					}
					if (oneTimePassword == null) {
						String[] params = { Internationalizer.getInstance().retrieveValue("gINIgo3TokenOneTimePassword") };
						messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, G_ERR_MANDATORY_FIELD, params));
						findField(GO3_TOKEN_ONE_TIME_PASSWORD).showError(G_ERR_MANDATORY_FIELD, params);
					}
				}
				break;
			// possible return data states below not validated
			default:
				break;
		}
		return messages;
	}

	public void actionPerformed(final ActionEvent event) {
		// Dispatch is by the source component's name. Each transition lands in a state the later
		// check does not test, so one click moves exactly one step. For example, Register goes to
		// the cancel layout, and the backup reissue check that follows is then false.
		if (((Component) event.getSource()).getName().equals(TOKEN_REGISTER)) {
			// display two fields (one time password and serial number), add text button titled
			// "Cancel Registration"
			if (renderState.equals(TokenCredentialPanelRenderState.Register)) {
				setRenderState(TokenCredentialPanelRenderState.SerialNumberOneTimePasswordAndCancelRegistration);
				// Entering the serial-number layout from Register sets the credential's state to
				// "F"; cancelling sets it back to "T".
				getCredentialTO().setState("F");
			}
			if (renderState.equals(TokenCredentialPanelRenderState.BackupReissueRegisterSMSOTP)) {
				setRenderState(TokenCredentialPanelRenderState.BackupReissueRegisterSMSOTPAndSerialAndOTP);
			}
		}
		if (((Component) event.getSource()).getName().equals(CANCEL_TOKEN_REGISTER)) {
			if (renderState.equals(TokenCredentialPanelRenderState.SerialNumberOneTimePasswordAndCancelRegistration)) {
				// The mandatory-field errors for the serial number and OTP fields are removed
				// because those fields disappear. The keys and parameters match the ones
				// highlightInvalidData uses, so the same messages are found.
				getLoginController().removeErrFromAggregateMessages(G_ERR_MANDATORY_FIELD, new String[] { Internationalizer.getInstance().retrieveValue("gINIgo3TokenSerialNumber") }, getCredentialTO());
				getLoginController().removeErrFromAggregateMessages(G_ERR_MANDATORY_FIELD, new String[] { Internationalizer.getInstance().retrieveValue("gINIgo3TokenOneTimePassword") }, getCredentialTO());
				getCredentialTO().setState("T");
				setRenderState(TokenCredentialPanelRenderState.Register);
			}
			if (renderState.equals(TokenCredentialPanelRenderState.BackupReissueRegisterSMSOTPAndSerialAndOTP)) {
				// Removes the create-new-token message that was added on entering the extended
				// backup layout.
				getLoginController().removeMessageFromAggregateMessages(G_MSG_TOKEN_CREATE_NEW);
				setRenderState(TokenCredentialPanelRenderState.BackupReissueRegisterSMSOTP);
			}

		}
		// Any click may have changed the layout, so dialog size and login-button state are
		// rechecked every time.
		getLoginController().checkDialogSize();
		getLoginController().checkLoginButtonShouldBeDisabled();
	}

	/**
	 * The named component must be a JTextField, or the cast fails. Pressing Enter in it then fires
	 * the dialog's default button.
	 */
	private void addDefaultButtonCall(final String componentName) {
		((JTextField) findComponent(componentName))
				.addActionListener(al->fireDefaultButton());
	}

	/**
	 * Pairs an optional transfer object with a ReturnDataState. The data counts as valid only for
	 * NoErrors, which can still carry a null transfer object, as for Register or a strong-auth
	 * first access.
	 */
	public class TokenReturnData implements CredentialData {

		private ReturnDataState returnDataState;
		private TransferObject transferObject;

		public TokenReturnData(TransferObject transferObject, ReturnDataState returnDataState) {
			this.transferObject = transferObject;
			this.returnDataState = returnDataState;
		}

		public boolean isValidData() {
			return returnDataState.equals(ReturnDataState.NoErrors);
		}

		public ReturnDataState getReturnDataState() {
			return returnDataState;
		}

		public TransferObject getTransferObject() {
			return transferObject;
		}
	}

	protected void addTokenCreateMessage() {
		// No create-token message is posted when strong authentication is in its first-access or
		// pre-activation stage.
		if (CredentialHelper.requiresStrongAuthFirstAccess(getCredentialListTO()) || CredentialHelper.requiresStrongAuthPreActivation(getCredentialListTO())) {
			return;
		}
		getLoginController().addMessageToAggregateMessages(createSBMessage(LoginMessagePanelFascade.MessageType.Info, "gMSGtokenCreate"));

	}

	public TokenCredentialPanelRenderState getRenderState() {
		return renderState;
	}

	public void setRenderState(TokenCredentialPanelRenderState renderState) {
		// renderState is assigned first because getValue and the click handler test it. removeAll
		// discards the previous layout's components.
		this.renderState = renderState;
		removeAll();
		// Resetting to the empty border means only layouts that set titleBorder afterwards show a
		// title.
		setBorder(emptyBorder);
		switch (renderState) {
			case DoubleOneTimePassword:
				layoutForConfirmOneTimePassword(getCredentialTO());
				// The info messages added in these branches are only queued; the
				// showAggregateMessges call after the switch displays them, so their order
				// relative to the layout call does not matter.
				getLoginController().addMessageToAggregateMessages(createSBMessage(LoginMessagePanelFascade.MessageType.Info, "gMSGresyncToken"));
				break;
			case SerialNumberOneTimePasswordAndCancelRegistration:
				layoutForSerialNumberOneTimePasswordAndCancelRegistration(getCredentialTO());
				break;
			case Register:
				layoutForRegister(getCredentialTO());
				addTokenCreateMessage();
				break;
			case SerialNumberAndOneTimePassword:
				layoutForSerialNumberAndOneTimePassword(getCredentialTO());
				getLoginController().addMessageToAggregateMessages(createSBMessage(LoginMessagePanelFascade.MessageType.Info, G_MSG_TOKEN_CREATE_NEW));
				break;
			case QrCode:
				// The QR layout takes its image from the StartOobAuthResponseTO in the credential
				// list rather than from the credential itself.
				layoutQrCode(getCredentialListTO().getStartOobAuthResponseTO());
				break;
			case SingleOneTimePassword:
				layoutForSingleOneTimePassword(getCredentialTO());
				break;
			case OneTimePasswordReceivedViaSMS:
				layoutForOneTimePasswordSentViaSMS(getCredentialTO());
				String key = "gMSGsentOTP";
				// Under strong authentication the message changes to the strong-auth first-access
				// wording, matching the field title used by the layout.
				if (CredentialHelper.requiresStrongAuth(getCredentialListTO())) {
					key = "gMSGStrongAuthFirstAccessOneTimePassword";
				}
				getLoginController().addMessageToAggregateMessages(createSBMessage(LoginMessagePanelFascade.MessageType.Info, key));
				break;
			case BackupReissueRegisterSMSOTP:
				layoutForBackupReissueRegisterSMSOTP(getCredentialTO());
				getLoginController().addMessageToAggregateMessages(createSBMessage(LoginMessagePanelFascade.MessageType.Info, "gMSGsentOTP"));
				break;
			case BackupReissueRegisterSMSOTPAndSerialAndOTP:
				getLoginController().addMessageToAggregateMessages(createSBMessage(LoginMessagePanelFascade.MessageType.Info, G_MSG_TOKEN_CREATE_NEW));
				layoutForBackupReissueRegisterSMSOTPAndSerialAndOTP(getCredentialTO());
				break;
		}
		// The container is revalidated after every rebuild, then the queued aggregate messages are
		// shown.
		revalidate();
		getLoginController().showAggregateMessges();
	}
}
