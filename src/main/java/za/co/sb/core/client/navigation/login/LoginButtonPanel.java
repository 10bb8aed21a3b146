/*
 * Builds the row of login-screen buttons for one ButtonPanelState and reports each click to a
 * LoginButtonListener. layoutButtonPanel records the state, clears the panel, lays out the buttons
 * that state names, then revalidates. Each layout method adds its SimpleFields first and only then
 * looks the buttons up by name through getButton to attach action listeners. Every click handler
 * reads the current state and the current listener at click time, so a later setButtonListener or
 * relayout is seen by the handlers. getDefaultButton depends on a layout having run, since the
 * state is only set there.
 */
package za.co.sb.core.client.navigation.login;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.border.Border;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.SimpleField;
import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.label.SBLabel;

/**
 * 
 *         Common panel to contain all the buttons on the login screen
 *
 */
public class LoginButtonPanel extends SimpleFieldContainer {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Resource keys handed to SBI18NButton for the button captions; the BTN_ keys below are
	 * instead field names that getButton looks up.
	 */
	public static final String INI_CANCEL_BTN = "gINIcancel";
	public static final String INI_SUBMIT_BTN = "gINIsubmit";

	public static final String BTN_SUBMIT_KEY = "btnSubmit";
	public static final String BTN_CANCEL_KEY = "btnCancel";
	
	/**
	 * Pads the panel 9 pixels on the left and right, none above or below.
	 */
	private Border emptyBorder = BorderFactory.createEmptyBorder(0, 9, 0, 9);	
	private ButtonPanelState buttonPanelState;
	private LoginButtonListener buttonListener;
	
	/**
	 * Each state pairs a layout with the button getDefaultButton reports for it;
	 * Resend_Login_Cancel, for example, lays out three buttons but names Login as its default.
	 */
	public enum ButtonPanelState {

		Continue_Cancel(LoginButton.Continue),
		Login_Cancel(LoginButton.Login),
		Submit_Cancel(LoginButton.Submit),
		Resend_Login_Cancel(LoginButton.Login),
		Resend_SignIn_Cancel(LoginButton.Resend),
		QrCode_Cancel(LoginButton.QrCode),
		Cancel(LoginButton.Cancel);

		LoginButton defaultButton;

		ButtonPanelState(LoginButton defaultButton) {
			this.defaultButton = defaultButton;
		}
	}

	/**
	 * Each constant's name is the SimpleField name a layout gives its button and the key getButton
	 * searches for. Continue and QrCode share btnContinue, so with either layout shown both
	 * constants return the same button.
	 */
	public enum LoginButton {

		Continue("btnContinue"),
		Cancel(BTN_CANCEL_KEY),
		Login("btnLogin"),
		Submit(BTN_SUBMIT_KEY),
		Resend("btnResend"),
		ForgotPassword("btnForgotPassword"),
		QrCode("btnContinue"),
		QrCodeOnly("btnQrCodeOnly");

		String name;

		LoginButton(String name) {
			this.name = name;
		}
	}

	/**
	 * The listener may be null; every click handler checks it before dispatching.
	 */
	public LoginButtonPanel(LoginButtonListener buttonListener) {
		this.buttonListener = buttonListener;

		setBorder(emptyBorder);
	}

	public void layoutButtonPanel(ButtonPanelState buttonPanelState) {

		// The argument is stored as given. A null state is laid out and stored as Continue_Cancel,
		// so getDefaultButton then names Continue.
		this.buttonPanelState = buttonPanelState;

		// Removing every component drops the previous layout's buttons together with the listeners
		// attached to them, so repeated calls do not stack handlers or duplicate fields.
		removeAll();

		if (buttonPanelState == null) {
			buttonPanelState = ButtonPanelState.Continue_Cancel;
			this.buttonPanelState = buttonPanelState;
		}

		switch (buttonPanelState) {
			case Continue_Cancel:
				layoutContinueCancel();
				break;
			case QrCode_Cancel:
				layoutQrCodeCancel();
				break;
			case Login_Cancel:
				layoutLoginCancel();
				break;
			case Resend_Login_Cancel:
				layoutResendLoginCancel();
				break;
			case Resend_SignIn_Cancel:
				layoutResendSignInCancel();
				break;
			case Submit_Cancel:
				layoutSubmitCancel();
				break;
			case Cancel:
				layoutCancel();
				break;
			default:
				break;
		}

		// Children were replaced after the panel may already be displayed, so the layout must be
		// recomputed.
		revalidate();
	}

	private void layoutContinueCancel() {

		FluentGridBagHelper gridBagHelper = new FluentGridBagHelper(this);

		// Both buttons get equal horizontal weight, Continue anchored top-left and Cancel
		// top-right, which pushes them to opposite sides.
		gridBagHelper.anchorNW().weightX(1).weightY(1).add(new SimpleField(LoginButton.Continue.name, new SBI18NButton("gINIcontinue"), false, FillBehavior.NONE, null)).anchorNE().weightX(1)
				.weightY(1).add(new SimpleField(LoginButton.Cancel.name, new SBI18NButton(INI_CANCEL_BTN), false, FillBehavior.NONE, null));

		// getButton finds components by name, so listeners can only be attached after the fields
		// have been added above.
		getButton(LoginButton.Continue).addActionListener((ae) -> {
			if (buttonListener != null) {
				buttonListener.buttonActivated(getButtonPanelState(), LoginButton.Continue);
			}
		});

		getButton(LoginButton.Cancel).addActionListener((ae) -> {
			if (buttonListener != null) {
				buttonListener.buttonActivated(getButtonPanelState(), LoginButton.Cancel);
			}
		});

	}

	private void layoutLoginCancel() {
		FluentGridBagHelper gridBagHelper = new FluentGridBagHelper(this);

		gridBagHelper.anchorNW().weightX(1).weightY(1).add(new SimpleField(LoginButton.Login.name, new SBI18NButton("gINIlogin"), false, FillBehavior.NONE, null)).anchorNE().weightX(1)
				.weightY(1).add(new SimpleField(LoginButton.Cancel.name, new SBI18NButton(INI_CANCEL_BTN), false, FillBehavior.NONE, null));

		addLoginActionListener();
		addCancelActionListener();
	}

	private void layoutCancel() {
		FluentGridBagHelper gridBagHelper = new FluentGridBagHelper(this);

		gridBagHelper.anchorNW().weightX(1).weightY(1).anchorNE().weightX(1).weightY(1).add(new SimpleField(LoginButton.Cancel.name, new SBI18NButton(INI_CANCEL_BTN), false, FillBehavior.NONE, null));
		addCancelActionListener();
	}

	protected void addLoginActionListener() {
		// The state is read when clicked rather than captured here, so the handler reports the
		// state of the most recent layout.
		getButton(LoginButton.Login).addActionListener((ae) -> {
			if (buttonListener != null) {
				buttonListener.buttonActivated(getButtonPanelState(), LoginButton.Login);
			}
		});
	}

	private void layoutQrCodeCancel() {
		FluentGridBagHelper gridBagHelper = new FluentGridBagHelper(this);

		// The QrCode field reuses the Continue caption and, through its name, the btnContinue
		// lookup key.
		gridBagHelper.anchorNW().weightX(1).weightY(1).add(new SimpleField(LoginButton.QrCode.name, new SBI18NButton("gINIcontinue"), false, FillBehavior.NONE, null)).anchorNE().weightX(1)
				.weightY(1).add(new SimpleField(LoginButton.Cancel.name, new SBI18NButton(INI_CANCEL_BTN), false, FillBehavior.NONE, null));
		addQrCodeActionListener();

		addCancelActionListener();
	}

	private void addQrCodeActionListener() {
		getButton(LoginButton.QrCode).addActionListener((ae) -> {
			if (buttonListener != null) {
				buttonListener.buttonActivated(getButtonPanelState(), LoginButton.QrCode);
			}
		});
	}

	private void addCancelActionListener() {
		getButton(LoginButton.Cancel).addActionListener((ae) -> {
			if (buttonListener != null) {
				buttonListener.buttonActivated(getButtonPanelState(), LoginButton.Cancel);
			}
		});
	}

	private void layoutResendLoginCancel() {
		FluentGridBagHelper gridBagHelper = new FluentGridBagHelper(this);

		// Five-pixel side insets separate the three buttons; Resend sits in the middle with a
		// top-centre anchor.
		gridBagHelper.insets(0, 5, 0, 5).anchorNW().weightX(1).weightY(1).add(new SimpleField(LoginButton.Login.name, new SBI18NButton("gINIlogin"), false, FillBehavior.NONE, null)).anchorN()
				.weightX(1).weightY(1).add(new SimpleField(LoginButton.Resend.name, new SBI18NButton("gINIresend"), false, FillBehavior.NONE, null)).anchorNE().weightX(1).weightY(1)
				.add(new SimpleField(LoginButton.Cancel.name, new SBI18NButton(INI_CANCEL_BTN), false, FillBehavior.NONE, null));

		getButton(LoginButton.Login).addActionListener((ae) -> {
			if (buttonListener != null) {
				buttonListener.buttonActivated(getButtonPanelState(), LoginButton.Login);
			}
		});

		getButton(LoginButton.Cancel).addActionListener((ae) -> {
			if (buttonListener != null) {
				buttonListener.buttonActivated(getButtonPanelState(), LoginButton.Cancel);
			}
		});

		getButton(LoginButton.Resend).addActionListener((ae) -> {
			if (buttonListener != null) {
				buttonListener.buttonActivated(getButtonPanelState(), LoginButton.Resend);
			}
		});
	}

	private void layoutResendSignInCancel() {

		// This layout replaces the panel's layout manager with a vertical box, stacking the
		// buttons instead of placing them side by side.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// resend qr code button
		SimpleField qrCodeBtn = new SimpleField(LoginButton.QrCode.name, new SBI18NButton("gINIQrResend"), false, FillBehavior.NONE, null);
		qrCodeBtn.setAlignmentX(Component.CENTER_ALIGNMENT);
		qrCodeBtn.setComponentDimensions(200, 30);
		// BoxLayout stretches a child up to its maximum size, so capping it at 200 by 30 keeps the
		// button from filling the panel width.
		qrCodeBtn.setMaximumSize(new Dimension(200, 30));

		add(qrCodeBtn);
		// A single-space label adds a vertical gap between stacked buttons.
		add(new SBLabel(" "));

		// sign in with qr code
		SimpleField qrCodeOnlyBtn = new SimpleField(LoginButton.QrCodeOnly.name, new SBI18NButton("gINISignInWithQr"), false, FillBehavior.NONE, null);
		qrCodeOnlyBtn.setAlignmentX(Component.CENTER_ALIGNMENT);
		qrCodeOnlyBtn.setComponentDimensions(200, 30);
		qrCodeOnlyBtn.setMaximumSize(new Dimension(200, 30));

		add(qrCodeOnlyBtn);
		add(new SBLabel(" "));

		// cancel
		SimpleField cancelBtn = new SimpleField(LoginButton.Cancel.name, new SBI18NButton(INI_CANCEL_BTN), false, FillBehavior.NONE, null);
		cancelBtn.setAlignmentX(Component.CENTER_ALIGNMENT);
		cancelBtn.setMaximumSize(new Dimension(200, 30));
		cancelBtn.setComponentDimensions(200, 30);
		add(cancelBtn);

		getButton(LoginButton.QrCode).addActionListener((ae) -> {

			if (buttonListener != null) {
				buttonListener.buttonActivated(getButtonPanelState(), LoginButton.QrCode);
			}
		});

		// Only this layout adds a QrCodeOnly field, so only here does getButton(QrCodeOnly) find a
		// button.
		getButton(LoginButton.QrCodeOnly).addActionListener((ae) -> {

			if (buttonListener != null) {
				buttonListener.buttonActivated(getButtonPanelState(), LoginButton.QrCodeOnly);
			}
		});

		addCancelActionListener();
	}

	private void layoutSubmitCancel() {
		FluentGridBagHelper gridBagHelper = new FluentGridBagHelper(this);

		gridBagHelper.anchorNW().weightX(1).weightY(1).add(new SimpleField(LoginButton.Submit.name, new SBI18NButton(INI_SUBMIT_BTN), false, FillBehavior.NONE, null)).anchorNE().weightX(1)
				.weightY(1).add(new SimpleField(LoginButton.Cancel.name, new SBI18NButton(INI_CANCEL_BTN), false, FillBehavior.NONE, null));

		getButton(LoginButton.Submit).addActionListener((ae) -> {
			if (buttonListener != null) {
				buttonListener.buttonActivated(getButtonPanelState(), LoginButton.Submit);
			}
		});

		getButton(LoginButton.Cancel).addActionListener((ae) -> {
			if (buttonListener != null) {
				buttonListener.buttonActivated(getButtonPanelState(), LoginButton.Cancel);
			}
		});
	}

	public SBI18NButton getButton(LoginButton loginButton) {
		// The cast assumes findComponent yields the SBI18NButton given to the SimpleField of that
		// name.
		return (SBI18NButton) findComponent(loginButton.name);
	}

	public LoginButton getDefaultButton() {
		// buttonPanelState is set only by layoutButtonPanel, so calling this before any layout
		// dereferences null.
		return buttonPanelState.defaultButton;
	}

	/**
	 * Handlers already attached read this field at click time, so a replacement takes effect on
	 * existing buttons without a relayout.
	 */
	public void setButtonListener(LoginButtonListener buttonListener) {
		this.buttonListener = buttonListener;
	}

	public LoginButtonListener getButtonListener() {
		return buttonListener;
	}

	public ButtonPanelState getButtonPanelState() {
		return buttonPanelState;
	}
}
