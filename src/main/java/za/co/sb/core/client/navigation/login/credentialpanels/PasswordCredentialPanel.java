/*
 * Builds the password part of a login dialog as a Swing panel that rebuilds itself for one of five
 * render states. layoutScreen stores the credential transfer objects and maps the incoming
 * CredentialState to a render state. setRenderState then clears the panel, runs the matching
 * layout method and posts info messages through the login controller. getValue reads the fields of
 * the current state into a PasswordReturnData, which highlightInvalidData turns into field errors
 * and messages, while actionPerformed handles the reset, register and cancel-register links by
 * switching states. The credential list must be set before any render state, because the layouts,
 * getValue and the link handler all read it.
 */
package za.co.sb.core.client.navigation.login.credentialpanels;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JTextField;
import javax.swing.border.Border;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.CredentialTO;
import za.co.sb.core.authentication.to.SetFirstAccessPasswordTO;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.SimpleField;
import za.co.sb.core.client.components.hyperlink.SBI18NHyperLink;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.textfield.SBPasswordField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.navigation.login.CredentialHelper;
import za.co.sb.core.client.navigation.login.LoginButtonPanel;
import za.co.sb.core.client.navigation.login.LoginMessagePanelFascade;
import za.co.sb.core.owndetails.to.ChangePasswordCRUDTO;
import za.co.sb.core.to.TransferObject;

/**
 * The panel is its own ActionListener, so the reset, register and cancel-register links share one
 * handler that tells them apart by the source component's name.
 */
public class PasswordCredentialPanel extends AbstractCredentialPanel implements ActionListener {

    private static final long serialVersionUID = 7221666378800288130L;

    /**
     * The first key is the text key of the reset link; the second names its SimpleField, and
     * actionPerformed compares the clicked component's name against it.
     */
    public static final String G_INI_PASSWORD_RESET = "gINIforgotPassword";

    public static final String FORGOT_PASSWORD_KEY = "forgotPassword";

    /**
     * Field names passed to findField, findComponent and getValueFromComponent; each one is only
     * valid in the render states whose layout adds that field.
     */
    private static final String OTP_FIELD = "oneTimePin";

    private static final String PASS_FIELD = "password";

    private static final String NEW_PASS_FIELD = "newPassword";

    private static final String OLD_PASS_FIELD = "oldPassword";

    private static final String REENTER_PASS_FIELD = "reEnterPassword";

    private static final String PASS_REGISTER_FIELD = "passwordRegister";

    private static final String CANCEL_PASS_REGISTER_FIELD = "cancelPasswordRegister";

    /**
     * Label keys; highlightInvalidData passes their translated text as the mandatory-field message
     * parameter, and the cancel-register handler removes messages using the same key and
     * parameter, so both places must use the same constants.
     */
    private static final String I18N_PASS = "gINIpassword";

    private static final String I18N_NEW_PASS = "gINInewPassword";

    private static final String I18N_REENTER_NEW_PASS = "gINIreenterNewPassword";

    private static final String I18N_MANDATORY_FIELD = "gERRmandatoryField";

    private static final String I18N_STRONGAUTH_OTP = "gINIstrongAuthOneTimePin";

    /**
     * Written only by setRenderState; getValue and highlightInvalidData switch on it to know which
     * fields exist.
     */
    private PasswordCredentialPanelRenderState renderState;

    /**
     * titleBorder frames the three multi-field layouts; emptyBorder is restored on every
     * setRenderState, so SinglePassword and Register keep plain side padding.
     */
    private Border titleBorder = BorderFactory.createCompoundBorder(new SBI18NTitledBorder(I18N_PASS), BorderFactory.createEmptyBorder(3, 3, 3, 3));

    private Border emptyBorder = BorderFactory.createEmptyBorder(0, 11, 0, 11);

    /**
     * Maps ToBe to Register, FirstAccess to ConfirmPassword, and PreActiviation, Locked and Active
     * to SinglePassword; any other state leaves the current components in place and only
     * revalidates.
     */
    public void layoutScreen(CredentialTO credentialTO, CredentialState credentialState, CredentialListTO credentialListTO) {

        // Both objects are stored before the switch because requiresStrongAuthFirstAccess and the
        // layout methods read getCredentialListTO.
        setCredentialTO(credentialTO);

        setCredentialListTO(credentialListTO);

        switch (credentialState) {
        case ToBe:
            // In ToBe the Resend button is fired before the Register layout is built, whereas
            // FirstAccess builds its layout first and then queues the one-time-pin info message
            // and fires Resend.
            if (CredentialHelper.requiresStrongAuthFirstAccess(getCredentialListTO())) {
                // need a resend button request here
                getLoginController().fireButton(LoginButtonPanel.LoginButton.Resend);
            }
            setRenderState(PasswordCredentialPanelRenderState.Register);
            break;

        case FirstAccess:

            setRenderState(PasswordCredentialPanelRenderState.ConfirmPassword);

            if (CredentialHelper.requiresStrongAuthFirstAccess(getCredentialListTO())) {
                // need a resend button request here
                getLoginController().addMessageToAggregateMessages(
                        createSBMessage(LoginMessagePanelFascade.MessageType.Info, "gMSGStrongAuthFirstAccessOneTimePassword"));
                getLoginController().fireButton(LoginButtonPanel.LoginButton.Resend);
            }
            break;

        case PreActiviation:
            setRenderState(PasswordCredentialPanelRenderState.SinglePassword);
            break;

        case Locked:
            setRenderState(PasswordCredentialPanelRenderState.SinglePassword);
            break;

        case Active:
            setRenderState(PasswordCredentialPanelRenderState.SinglePassword);
            break;

        // isValidState accepts the same five states handled above, so this branch is only reached
        // when a caller skips that check.
        default:
            // Do nothing
        }

        // Revalidation lets the layout manager pick up the components added by setRenderState.
        revalidate();
    }

    /**
     * One password field plus, when the credential list allows it, a reset link below it; Enter in
     * the field fires the default button.
     */
    private void layoutForSinglePassword() {

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        add(new SimpleField(PASS_FIELD, new SBPasswordField(PASSWORD_LENGTH), true, FillBehavior.NONE, I18N_PASS));

        addPasswordResetLink();

        findField(PASS_FIELD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);

        addDefaultButtonCall(PASS_FIELD);
    }

    /**
     * When reset is not allowed nothing is added, so the FORGOT_PASSWORD_KEY field is absent and
     * actionPerformed never sees that name.
     */
    protected void addPasswordResetLink() {

        if (!getCredentialListTO().isPasswordResetAllowed()) {
            return;
        }

        SBI18NHyperLink passwordResetLink = new SBI18NHyperLink(G_INI_PASSWORD_RESET);

        add(new SimpleField(FORGOT_PASSWORD_KEY, passwordResetLink, true, FillBehavior.NONE, null));

        passwordResetLink.addActionListener(this);
    }

    /**
     * New and re-entered password fields, plus a 14-character pin field when strong first-access
     * authentication applies; the title border set at the end replaces the empty border that
     * setRenderState set just before calling this.
     */
    private void layoutForConfirmPassword() {

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        add(new SimpleField(NEW_PASS_FIELD, new SBPasswordField(PASSWORD_LENGTH), true, FillBehavior.NONE, I18N_NEW_PASS));

        add(new SimpleField(REENTER_PASS_FIELD, new SBPasswordField(PASSWORD_LENGTH), true, FillBehavior.NONE, I18N_REENTER_NEW_PASS));

        findField(NEW_PASS_FIELD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);

        findField(REENTER_PASS_FIELD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);

        addDefaultButtonCall(NEW_PASS_FIELD);

        addDefaultButtonCall(REENTER_PASS_FIELD);

        // getValue and highlightInvalidData test this same condition before reading the pin field,
        // so the three checks have to stay in step or findField will miss the field.
        if (CredentialHelper.requiresStrongAuthFirstAccess(getCredentialListTO())) {
            add(new SimpleField(OTP_FIELD, new SBPasswordField(14), true, FillBehavior.NONE, I18N_STRONGAUTH_OTP));
            findField(OTP_FIELD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
            addDefaultButtonCall(OTP_FIELD);
        }

        setBorder(titleBorder);
    }

    /**
     * Shows only a register link and no text input, so addDefaultButtonCall, which casts to
     * JTextField, is not used here; clicking the link moves the panel to
     * ConfirmPasswordAndCancelRegistration.
     */
    private void layoutForRegister() {

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        add(new SimpleField(PASS_REGISTER_FIELD, new SBI18NHyperLink("gINIregister"), false, FillBehavior.NONE, I18N_PASS));

        findField(PASS_REGISTER_FIELD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
        ((SBI18NHyperLink) findComponent(PASS_REGISTER_FIELD)).addActionListener(this);

    }

    /**
     * Old, new and re-entered password fields, plus the pin field under strong first-access
     * authentication. layoutScreen never maps to this state; it is reached through the public
     * setRenderState.
     */
    private void layoutForRenewExpiredPassword() {

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        add(new SimpleField(OLD_PASS_FIELD, new SBPasswordField(PASSWORD_LENGTH), true, FillBehavior.NONE, "gINIoldPassword"));

        add(new SimpleField(NEW_PASS_FIELD, new SBPasswordField(PASSWORD_LENGTH), true, FillBehavior.NONE, I18N_NEW_PASS));

        add(new SimpleField(REENTER_PASS_FIELD, new SBPasswordField(PASSWORD_LENGTH), true, FillBehavior.NONE, I18N_REENTER_NEW_PASS));

        findField(OLD_PASS_FIELD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);

        findField(NEW_PASS_FIELD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);

        findField(REENTER_PASS_FIELD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);

        addDefaultButtonCall(OLD_PASS_FIELD);

        addDefaultButtonCall(NEW_PASS_FIELD);

        addDefaultButtonCall(REENTER_PASS_FIELD);

        if (CredentialHelper.requiresStrongAuthFirstAccess(getCredentialListTO())) {
            add(new SimpleField(OTP_FIELD, new SBPasswordField(14), true, FillBehavior.NONE, I18N_STRONGAUTH_OTP));
            findField(OTP_FIELD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
            addDefaultButtonCall(OTP_FIELD);
        }

        setBorder(titleBorder);

    }

    /**
     * Same fields as the ConfirmPassword layout, followed by a cancel link that returns to
     * Register. setRenderState posts no info message for this state, because the register click
     * queues its own.
     */
    private void layoutForToConfirmPasswordAndCancelRegistration() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        add(new SimpleField(NEW_PASS_FIELD, new SBPasswordField(PASSWORD_LENGTH), true, FillBehavior.NONE, I18N_NEW_PASS));

        add(new SimpleField(REENTER_PASS_FIELD, new SBPasswordField(PASSWORD_LENGTH), true, FillBehavior.NONE, I18N_REENTER_NEW_PASS));

        findField(NEW_PASS_FIELD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);

        findField(REENTER_PASS_FIELD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);

        addDefaultButtonCall(NEW_PASS_FIELD);

        addDefaultButtonCall(REENTER_PASS_FIELD);

        if (CredentialHelper.requiresStrongAuthFirstAccess(getCredentialListTO())) {
            add(new SimpleField(OTP_FIELD, new SBPasswordField(14), true, FillBehavior.NONE, I18N_STRONGAUTH_OTP));
            findField(OTP_FIELD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
            addDefaultButtonCall(OTP_FIELD);
        }

        // The cancel link reports to this panel's actionPerformed, which matches it by
        // CANCEL_PASS_REGISTER_FIELD.
        add(new SimpleField(CANCEL_PASS_REGISTER_FIELD, new SBI18NHyperLink("gINIcancelRegister"), true, FillBehavior.NONE, null));

        findField(CANCEL_PASS_REGISTER_FIELD).setComponentDimensions(COMPONENT_WIDTH, COMPONENT_HEIGHT);
        ((SBI18NHyperLink) findComponent(CANCEL_PASS_REGISTER_FIELD)).addActionListener(this);

        setBorder(titleBorder);

    }

    /**
     * isValidState interface method
     * 
     * @param credentialState
     * @return boolean - credentialState
     */
    public boolean isValidState(CredentialState credentialState) {
        // True for exactly the five states that layoutScreen maps to a layout.
        if (credentialState.equals(CredentialState.Active) || credentialState.equals(CredentialState.ToBe) || credentialState.equals(CredentialState.Locked)
                || credentialState.equals(CredentialState.FirstAccess) || credentialState.equals(CredentialState.PreActiviation)) {
            return true;
        }
        return false;
    }

    /**
     * getValue interface method
     * 
     * @return PasswordReturnData - PasswordReturnData
     */
    public CredentialData getValue() {

        // The result depends on renderState. Only the NoErrors results carry a transfer object,
        // and the Register case is the one exception that carries null. For example, new "abc" and
        // retype "abd" give PasswordMismatch, while "abc" twice gives a SetFirstAccessPasswordTO.
        PasswordReturnData returnData = null;

        switch (renderState) {
        // The result holds the credential's name, the new password and the pin, where the pin
        // stays null if strong authentication is not required.
        case ConfirmPasswordAndCancelRegistration:
            String newPassword = getValueFromComponent(NEW_PASS_FIELD);
            String retypePassword = getValueFromComponent(REENTER_PASS_FIELD);

            String otp = null;

            if (CredentialHelper.requiresStrongAuthFirstAccess(getCredentialListTO())) {
                otp = getValueFromComponent(OTP_FIELD);
                // A missing pin stops the checks before the passwords are read, and MissingField
                // does not say which field was empty; highlightInvalidData re-reads the fields to
                // find out.
                if (otp == null) {
                    returnData = new PasswordReturnData(null, ReturnDataState.MissingField);
                    break;
                }
            }

            // now decide if values are ok

            if (newPassword == null || retypePassword == null) {
                returnData = new PasswordReturnData(null, ReturnDataState.MissingField);
                break;
            }

            if (newPassword.equals(retypePassword)) {
                SetFirstAccessPasswordTO firstAccessPasswordTO = new SetFirstAccessPasswordTO();
                firstAccessPasswordTO.setName(getCredentialTO().getName());
                firstAccessPasswordTO.setNewPassword(newPassword);
                firstAccessPasswordTO.setOneTimePin(otp);
                returnData = new PasswordReturnData(firstAccessPasswordTO, ReturnDataState.NoErrors);
            }
            else {
                returnData = new PasswordReturnData(null, ReturnDataState.PasswordMismatch);
            }
            break;

        // Same checks and result as the case above; the two states differ only in their layout.
        case ConfirmPassword:
            String newPassword2 = getValueFromComponent(NEW_PASS_FIELD);
            String retypePassword2 = getValueFromComponent(REENTER_PASS_FIELD);

            String otp2 = null;

            // The pin is required here when its field is shown, under strong first-access authentication.
            if (CredentialHelper.requiresStrongAuthFirstAccess(getCredentialListTO())) {
                otp2 = getValueFromComponent(OTP_FIELD);
                if (otp2 == null) {
                    returnData = new PasswordReturnData(null, ReturnDataState.MissingField);
                    break;
                }
            }

            // now decide if values are ok

            if (newPassword2 == null || retypePassword2 == null) {
                returnData = new PasswordReturnData(null, ReturnDataState.MissingField);
                break;
            }

            if (newPassword2.equals(retypePassword2)) {
                SetFirstAccessPasswordTO firstAccessPasswordTO = new SetFirstAccessPasswordTO();
                firstAccessPasswordTO.setName(getCredentialTO().getName());
                firstAccessPasswordTO.setNewPassword(newPassword2);
                firstAccessPasswordTO.setOneTimePin(otp2);
                returnData = new PasswordReturnData(firstAccessPasswordTO, ReturnDataState.NoErrors);
            }
            else {
                returnData = new PasswordReturnData(null, ReturnDataState.PasswordMismatch);
            }
            break;

        // No fields are read, so the result is always valid but carries no transfer object.
        case Register:
            returnData = new PasswordReturnData(null, ReturnDataState.NoErrors);
            break;

        // Old, new and re-entered passwords must all be present and new must equal re-entered; the
        // change-password object gets no name.
        case RenewExpiredPassword:

            String oldPassword = getValueFromComponent(OLD_PASS_FIELD);
            String renewNewPassword = getValueFromComponent(NEW_PASS_FIELD);
            String renewRetypePassword = getValueFromComponent(REENTER_PASS_FIELD);

            // if any are missing - return
            if (renewNewPassword == null || renewRetypePassword == null || oldPassword == null) {
                returnData = new PasswordReturnData(null, ReturnDataState.MissingField);
                break;
            }

            // if mismatched - return
            if (!renewNewPassword.equals(renewRetypePassword)) {
                returnData = new PasswordReturnData(null, ReturnDataState.PasswordMismatch);
                break;
            }

            // if ok - return
            ChangePasswordCRUDTO changePasswordTO = new ChangePasswordCRUDTO();
            changePasswordTO.setOldPassword(oldPassword);
            changePasswordTO.setNewPassword(renewNewPassword);
            returnData = new PasswordReturnData(changePasswordTO, ReturnDataState.NoErrors);
            break;

        // The password is written into the stored CredentialTO, and that same object is returned,
        // not a new one.
        case SinglePassword:
            String password = getValueFromComponent(PASS_FIELD);

            if (password != null) {
                CredentialTO credentialTO = getCredentialTO();
                credentialTO.setValue(password);
                returnData = new PasswordReturnData(credentialTO, ReturnDataState.NoErrors);
            }
            else {
                returnData = new PasswordReturnData(null, ReturnDataState.MissingField);
            }
            break;
        }
        return returnData;
    }

    /**
     * highlightInvalidData interface method<br>
     * Marks the missing or mismatched fields of the current render state
     * 
     * @param value
     * @return List - error messages for the invalid fields
     */
    public List<SBMessage> highlightInvalidData(CredentialData value) {
        // if missing or mismatched highlight fields & return messages

        PasswordReturnData passwordReturnData = (PasswordReturnData) value;
        // A new list is built on each call; a NoErrors value matches no case below, so it returns
        // an empty list and marks no field.
        List<SBMessage> messages = new ArrayList<SBMessage>();

        switch (passwordReturnData.getReturnDataState()) {
        case MissingField:
            // all the components that could be missing 
            if (renderState.equals(PasswordCredentialPanelRenderState.SinglePassword)) {
                String[] parameterStrings = { Internationalizer.getInstance().retrieveValue(I18N_PASS) };
                messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, I18N_MANDATORY_FIELD, parameterStrings));
                findField(PASS_FIELD).showError(I18N_MANDATORY_FIELD, parameterStrings);
            }

            // Both confirm states share this branch because their password and pin fields have the
            // same names.
            if (renderState.equals(PasswordCredentialPanelRenderState.ConfirmPassword) || renderState.equals(PasswordCredentialPanelRenderState.ConfirmPasswordAndCancelRegistration)) {
                String newPassword = getValueFromComponent(NEW_PASS_FIELD);
                String retypePassword = getValueFromComponent(REENTER_PASS_FIELD);

                if (CredentialHelper.requiresStrongAuthFirstAccess(getCredentialListTO())) {
                    String otp = getValueFromComponent(OTP_FIELD);
                    if (otp == null) {
                        String[] parameterStrings = { Internationalizer.getInstance().retrieveValue(I18N_STRONGAUTH_OTP) };
                        messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, I18N_MANDATORY_FIELD, parameterStrings));
                        findField(OTP_FIELD).showError(I18N_MANDATORY_FIELD, parameterStrings);
                    }
                }

                if (newPassword == null) {
                    String[] parameterStrings = { Internationalizer.getInstance().retrieveValue(I18N_NEW_PASS) };
                    messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, I18N_MANDATORY_FIELD, parameterStrings));
                    findField(NEW_PASS_FIELD).showError(I18N_MANDATORY_FIELD, parameterStrings);
                }

                if (retypePassword == null) {
                    String[] parameterStrings = { Internationalizer.getInstance().retrieveValue(I18N_REENTER_NEW_PASS) };

                    messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, I18N_MANDATORY_FIELD, parameterStrings));
                    findField(REENTER_PASS_FIELD).showError(I18N_MANDATORY_FIELD, parameterStrings);
                }
            }

            if (renderState.equals(PasswordCredentialPanelRenderState.RenewExpiredPassword)) {
                String oldPassword = getValueFromComponent(OLD_PASS_FIELD);
                String newPassword = getValueFromComponent(NEW_PASS_FIELD);
                String retypePassword = getValueFromComponent(REENTER_PASS_FIELD);

                if (newPassword == null) {
                    String[] parameterStrings = { Internationalizer.getInstance().retrieveValue(I18N_NEW_PASS) };
                    messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, I18N_MANDATORY_FIELD, parameterStrings));
                    findField(NEW_PASS_FIELD).showError(I18N_MANDATORY_FIELD, parameterStrings);

                }
                if (retypePassword == null) {
                    String[] parameterStrings = { Internationalizer.getInstance().retrieveValue(I18N_REENTER_NEW_PASS) };
                    messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, I18N_MANDATORY_FIELD, parameterStrings));
                    findField(REENTER_PASS_FIELD).showError(I18N_MANDATORY_FIELD, parameterStrings);

                }
                if (oldPassword == null) {
                    // This literal matches the label key that layoutForRenewExpiredPassword gives
                    // the old-password field.
                    String[] parameterStrings = { Internationalizer.getInstance().retrieveValue("gINIoldPassword") };
                    messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, I18N_MANDATORY_FIELD, parameterStrings));
                    findField(OLD_PASS_FIELD).showError(I18N_MANDATORY_FIELD, parameterStrings);

                }
            }
            break;
        // Only the confirm and renew states produce a mismatch, and each has both fields, so
        // findField finds them. Both fields are cleared so the user types both again; the
        // old-password and pin fields keep their text.
        case PasswordMismatch:
            messages.add(createSBMessage(LoginMessagePanelFascade.MessageType.Error, "gERRincorrectNewPasswordRetype"));

            findField(NEW_PASS_FIELD).showError("gERRincorrectNewPasswordRetype");
            findField(REENTER_PASS_FIELD).showError("gERRincorrectNewPasswordRetype");

            ((SBPasswordField) findComponent(NEW_PASS_FIELD)).setText("");
            ((SBPasswordField) findComponent(REENTER_PASS_FIELD)).setText("");

            break;
        }
        return messages;
    }

    /**
     * Inner class representing return data from PasswordCredentialPanel
     */
    public class PasswordReturnData implements CredentialData {
        /**
         * Pairs the outcome state with the object to submit; getValue pairs every error state with
         * a null object.
         */
        private ReturnDataState returnDataState;

        private TransferObject transferObject;

        public PasswordReturnData(TransferObject transferObject, ReturnDataState returnDataState) {
            this.transferObject = transferObject;
            this.returnDataState = returnDataState;
        }

        /**
         * Only NoErrors counts as valid, so a Register result is valid even though it carries no
         * transfer object.
         */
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

    /**
     * Each value has its own layout method in setRenderState; RenewExpiredPassword is the only one
     * layoutScreen never selects.
     */
    public enum PasswordCredentialPanelRenderState {
        SinglePassword, ConfirmPassword, Register, ConfirmPasswordAndCancelRegistration, RenewExpiredPassword,
    }

    /**
     * @param event -
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {

        // The forgot-password branch returns early, so only the register and cancel branches reach
        // the dialog-size and login-button checks at the end.
        String name = ((Component) event.getSource()).getName();

        if (FORGOT_PASSWORD_KEY.equals(name)) {
            fireButton(LoginButtonPanel.LoginButton.ForgotPassword);
            return;
        }

        // The pin info message is queued before setRenderState, so the showAggregateMessges call
        // inside setRenderState displays it; Resend is enabled only when the button panel has that
        // button.
        if (((Component) event.getSource()).getName().equals(PASS_REGISTER_FIELD)) {
            if (CredentialHelper.requiresStrongAuthFirstAccess(getCredentialListTO())) {
                getLoginController().addMessageToAggregateMessages(createSBMessage(LoginMessagePanelFascade.MessageType.Info, "gMSGStrongAuthFirstAccessOneTimePassword"));
            }

            setRenderState(PasswordCredentialPanelRenderState.ConfirmPasswordAndCancelRegistration);

            // The cancel branch below sets the state back to "T", undoing this change.
            getCredentialTO().setState("F");

            SBI18NButton btn = getLoginController().getButtonPanel().getButton(LoginButtonPanel.LoginButton.Resend);
            if (btn != null) {
                btn.setEnabled(true);
            }

        }

        // Removes, by the same key and parameter, each message highlightInvalidData may have added
        // for this layout, so errors from the abandoned form do not remain once Register is shown
        // again.
        if (((Component) event.getSource()).getName().equals(CANCEL_PASS_REGISTER_FIELD)) {
            // use below method to remove messages from aggregate
            getLoginController().removeErrFromAggregateMessages(I18N_MANDATORY_FIELD, new String[] { Internationalizer.getInstance().retrieveValue(I18N_NEW_PASS) }, getCredentialTO());
            getLoginController().removeErrFromAggregateMessages(I18N_MANDATORY_FIELD, new String[] { Internationalizer.getInstance().retrieveValue(I18N_REENTER_NEW_PASS) }, getCredentialTO());
            getLoginController().removeErrFromAggregateMessages("gERRincorrectNewPasswordRetype", new String[] { "" }, getCredentialTO());

            // Undoes the pin-specific steps of the register branch, removing the pin info and its
            // error and disabling Resend again.
            if (CredentialHelper.requiresStrongAuthFirstAccess(getCredentialListTO())) {
                getLoginController().removeErrFromAggregateMessages(I18N_MANDATORY_FIELD, new String[] { Internationalizer.getInstance().retrieveValue(I18N_STRONGAUTH_OTP) }, getCredentialTO());
                getLoginController().removeMessageFromAggregateMessages("gMSGStrongAuthFirstAccessOneTimePassword");

                SBI18NButton btn = getLoginController().getButtonPanel().getButton(LoginButtonPanel.LoginButton.Resend);
                if (btn != null) {
                    btn.setEnabled(false);
                }

            }

            getCredentialTO().setState("T");

            // Rebuilding Register posts gMSGpasswordCreate again through setRenderState.
            setRenderState(PasswordCredentialPanelRenderState.Register);
        }

        // The set of fields has just changed, so the dialog size and the login button's enabled
        // state are checked again.
        getLoginController().checkDialogSize();

        getLoginController().checkLoginButtonShouldBeDisabled();

    }

    /**
     * Enter in a text field fires the default button. The cast means only JTextField components
     * may be passed, and each layout creates new fields, so listeners do not pile up on the same
     * field.
     */
    private void addDefaultButtonCall(String field) {
        ((JTextField) findComponent(field)).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                fireDefaultButton();
            }
        });
    }

    public PasswordCredentialPanelRenderState getRenderState() {
        return renderState;
    }

    /**
     * The state is stored before the layout runs, so getValue and highlightInvalidData see the new
     * fields. removeAll and the empty border come first so that a layout can override the border;
     * then the state's info message is queued and the aggregate messages are shown.
     */
    public void setRenderState(PasswordCredentialPanelRenderState renderState) {
        this.renderState = renderState;

        removeAll();
        setBorder(emptyBorder);

        switch (renderState) {

        case ConfirmPassword:
            layoutForConfirmPassword();
            getLoginController().addMessageToAggregateMessages(createSBMessage(LoginMessagePanelFascade.MessageType.Info, "gMSGpasswordCreateNew"));

            break;
        case ConfirmPasswordAndCancelRegistration:
            layoutForToConfirmPasswordAndCancelRegistration();
            break;
        case Register:
            layoutForRegister();
            getLoginController().addMessageToAggregateMessages(createSBMessage(LoginMessagePanelFascade.MessageType.Info, "gMSGpasswordCreate"));
            break;

        case RenewExpiredPassword:
            layoutForRenewExpiredPassword();
            getLoginController().addMessageToAggregateMessages(createSBMessage(LoginMessagePanelFascade.MessageType.Info, "gMSGpasswordExpired"));
            break;

        case SinglePassword:
            layoutForSinglePassword();
            break;
        }

        // Runs for every state, including those that queue nothing here, so messages added just
        // before the call, such as the register click's pin notice, are displayed.
        getLoginController().showAggregateMessges();

        revalidate();
    }
}
