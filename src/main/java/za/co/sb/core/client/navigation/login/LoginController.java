/*
 * Runs the Swing login dialog as a state machine. The constructor registers itself with the button
 * and content panels, pushes a LoginEventQueue, and enters USERNAME_ONLY. From then on,
 * changeState swaps in a StateHandler that builds the screens, and each button press is passed to
 * the current handler. Messages can be gathered in aggregateMessages and shown together, with
 * duplicates removed. handleException turns each failure type into a message, a dialog, a state
 * change or a JVM exit. pollStrongAuthResult runs a SwingWorker poller for the code on screen.
 */
package za.co.sb.core.client.navigation.login;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.SwingWorker;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.CredentialTO;
import za.co.sb.core.authentication.to.PasswordCredentailTO;
import za.co.sb.core.authentication.to.VascoGo3CredentialTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.authentication.login.ClientLogout;
import za.co.sb.core.client.aws.measurement.AWSMeasurementSingleton;
import za.co.sb.core.client.aws.measurement.AWSMeasurementValues;
import za.co.sb.core.client.aws.measurement.ScreenConstants;
import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.comms.LoginException.SpecificLoginException;
import za.co.sb.core.client.comms.LoginFailedException;
import za.co.sb.core.client.comms.PostException;
import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.comms.SingleSuspendedCustomerException;
import za.co.sb.core.client.comms.SingleSuspendedUserAccountException;
import za.co.sb.core.client.comms.SingleSuspendedUserException;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.containers.SBI18NHyperlinkDialog;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.navigation.login.LoginButtonPanel.ButtonPanelState;
import za.co.sb.core.client.navigation.login.LoginButtonPanel.LoginButton;
import za.co.sb.core.client.navigation.login.LoginMessagePanelFascade.MessageType;
import za.co.sb.core.client.navigation.login.credentialpanels.AbstractCredentialPanel;
import za.co.sb.core.client.navigation.login.credentialpanels.PasswordCredentialPanel;
import za.co.sb.core.client.navigation.login.credentialpanels.PasswordCredentialPanel.PasswordCredentialPanelRenderState;
import za.co.sb.core.client.navigation.login.credentialpanels.SecurityUpgradePanel;
import za.co.sb.core.client.navigation.login.credentialpanels.TokenCredentialPanel;
import za.co.sb.core.client.navigation.login.credentialpanels.UsernamePanel;
import za.co.sb.core.client.navigation.login.credentialpanels.VisitAppStorePanel;
import za.co.sb.core.client.navigation.login.statecontroller.CredentialStateHandler;
import za.co.sb.core.client.navigation.login.statecontroller.PasswordResetStateHandler;
import za.co.sb.core.client.navigation.login.statecontroller.StateHandler;
import za.co.sb.core.client.navigation.login.statecontroller.UsernameOnlyStateHandler;
import za.co.sb.core.common.to.IssueException;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.translator.FunctionActionException;

public class LoginController implements LoginButtonListener {

    /**
     * Domain name that issueOverriden compares with an issue's domain. Only issues in this domain
     * with the listed message codes get the token-assignment dialog or the unknown-person message.
     */
    private static final String PRE_ACCESS_SERVICE = "PreAccessService";
    /**
     * Read once, when the class loads, from the system property named by the JNLPValues constant.
     * It is passed as the contact argument to every SBI18NHyperlinkDialog built here, and it is
     * null if the property is unset.
     */
    public static final String CONTACT_ADDRESS =
            System.getProperty(JNLPValues.CONTACT_DETAILS_LOCATION.toString());
    private LoginButtonPanel buttonPanel;
    private LoginContentPanel loginContentPanel;
    /**
     * Credential list for the current login attempt. changeState replaces it with the outgoing
     * handler's list before it builds the next handler, so changes made in one state carry into
     * the next.
     */
    private CredentialListTO credentialListTO;
    private ClientLogin clientLogin;
    private LoginExt loginExt;
    private LoginMessagePanelFascade messagePanel;
    /**
     * Current state handler. It is null only until the first changeState in the constructor; after
     * that it receives button presses, unhandled login exceptions and the button enablement
     * checks.
     */
    private StateHandler stateHandler;
    private boolean glasspaneActive;
    /**
     * True only while the constructor or restartLogin runs changeState. UsernameOnlyStateHandler
     * receives it as its last constructor argument, so it can tell a fresh start from a return to
     * the username screen.
     */
    private boolean applicationLaunching;
    /**
     * Null until pollStrongAuthResult first runs. Any worker that is no longer PENDING is
     * cancelled and replaced, because a SwingWorker can execute only once.
     */
    private QrCodeStatusPoller qrCodeStatusPoller;

    private static final Logger log = Logger.getLogger(LoginController.class.getName());

    public LoginController(LoginButtonPanel buttonPanel, LoginContentPanel loginContentPanel,
            CredentialListTO credentialListReceived, ClientLogin clientLogin,
            LoginExt login, LoginMessagePanelFascade loginMessagePanelFascade) {

        this.buttonPanel = buttonPanel;
        this.loginContentPanel = loginContentPanel;
        credentialListTO = credentialListReceived;
        this.clientLogin = clientLogin;
        loginExt = login;
        messagePanel = loginMessagePanelFascade;

        // The controller must be set on the content panel before the first changeState, because
        // the handler builds its screens through this controller and its panels.
        loginContentPanel.setLoginController(this);

        buttonPanel.setButtonListener(this);

        // Every AWT event from now on goes through LoginEventQueue, which is given this controller
        // so it can call back into the login flow.
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(new LoginEventQueue(this));
        // The launching flag is true only for this one state change and is reset at once, so later
        // returns to USERNAME_ONLY get false.
        applicationLaunching = true;
        changeState(ControllerState.USERNAME_ONLY);
        applicationLaunching = false;
    }

    public CredentialListTO getCredentialListTO() {
        return credentialListTO;
    }

    public void checkDialogSize() {
        loginExt.checkDialogSize();
    }

    public ClientLogin getClientLogin() {
        return clientLogin;
    }

    public void changeState(ControllerState controllerState) {

        // These two states never get a handler. A successful login disposes the dialog and keeps
        // the current handler. Exit ends the JVM with status 0, so the return after it is never
        // reached.
        if (controllerState.equals(ControllerState.SUCCESSFUL_LOGIN)) {
            loginExt.dispose();
            return;
        } else if (controllerState.equals(ControllerState.EXIT_APPLICATION)) {
            System.exit(0);
            return;
        }
        // The outgoing handler's credential list is copied here before the new handler is built
        // from it. Without this, any changes made in the previous state would be lost.
        if (stateHandler != null) {
            credentialListTO = stateHandler.getCredentialListTO();
        }
        stateHandler = createStateHandler(controllerState);

        // The order matters: screens are built first, then focus is placed, then the panel is laid
        // out again and the dialog resized to fit the new content.
        stateHandler.setupScreens();

        loginContentPanel.findCorrectFocusComponent();

        loginContentPanel.revalidate();

        loginExt.checkDialogSize();
    }

    private StateHandler createStateHandler(ControllerState controllerState) {
        // Pending aggregate messages and the shown messages are cleared whenever a handler is
        // chosen, so messages from one state never leak into the next.
        if ((messagePanel != null) && (messagePanel.getMessagePanel() != null)) {
            clearAggregateMessges();
        }

        UsernameOnlyStateHandler usernameOnlyStateHandler = null;
        switch
                (controllerState) {

            case USERNAME_ONLY:
                usernameOnlyStateHandler =
                        new UsernameOnlyStateHandler(this, credentialListTO, clientLogin,
                                applicationLaunching);
                break;
            // All four of these states share CredentialStateHandler, which receives the state so
            // it can tell them apart.
            case SECURITY_UPGRADE:
            case VISIT_APPSTORE:
            case QR_CODE:
            case EVALUATE_CREDENTIALS:
                return new CredentialStateHandler(this, credentialListTO, clientLogin, controllerState);
           // Nothing new is built here; the current handler is told the new state. The cast needs
           // the current handler to be a PasswordResetStateHandler, which means the flow must
           // already be in FORGOT_PASSWORD, or a ClassCastException follows.
           case QR_CODE_PASSWORD_RESET:
                ((PasswordResetStateHandler) stateHandler).setControllerState(controllerState);
                return stateHandler;
            case FORGOT_PASSWORD:
                return new PasswordResetStateHandler(this, credentialListTO, clientLogin);

            // These cases return null, but changeState handles both states before it calls this
            // method, so a null handler never reaches setupScreens.
            case SUCCESSFUL_LOGIN:
                break;
            case EXIT_APPLICATION:

                break;
            default:
                break;
        }
        return usernameOnlyStateHandler;
    }

    public void fireDefaultButton() {
        // Acts as if the button marked as default in the panel's current layout had been pressed,
        // through the same path as a click.
        ButtonPanelState buttonPanelState = buttonPanel.getButtonPanelState();
        buttonActivated(buttonPanelState, buttonPanelState.defaultButton);
    }

    @Override
    public void buttonActivated(ButtonPanelState buttonPanelState, LoginButton pressedButton) {

        // Shown messages are cleared before every button except Resend, so a resend leaves the
        // current message on screen.
        if (pressedButton != LoginButton.Resend) {
            messagePanel.resetMessages();
        }
        loginContentPanel.resetFieldsInError();
        // The handler may change the state while it handles the press, so the check below sees the
        // handler that is current afterwards.
        stateHandler.buttonActivated(buttonPanelState, pressedButton);

        // The start time is only recorded when a credential screen is active after the press. It
        // goes under the LOGIN screen key and replaces any earlier entry, if addToMap works like a
        // map put.
        if (stateHandler instanceof CredentialStateHandler) {
            AWSMeasurementSingleton.getInstance();
            AWSMeasurementValues values = new AWSMeasurementValues();
            values.setStartTime(System.currentTimeMillis());
            AWSMeasurementSingleton aws = AWSMeasurementSingleton.getInstance();
            aws.addToMap(ScreenConstants.LOGIN.toString(), values);
        }

    }
    /**
     * Messages gathered across several calls and shown in one batch by showAggregateMessges. The
     * list is emptied by clearAggregateMessges, which also runs on each handler change while a
     * message panel exists. Showing the messages does not empty it.
     */
    private List<SBMessage> aggregateMessages = new ArrayList<>();

    public void removeMessageFromAggregateMessages(String messageKey) {

        // Removes every entry whose code matches the key, ignoring case, whatever its type or
        // parameters; no match leaves the list unchanged.
        Iterator<SBMessage> iter = aggregateMessages.iterator();

        while (iter.hasNext()) {
            SBMessage message = iter.next();

            if (message.getMessageCode().equalsIgnoreCase(messageKey)) {
                iter.remove();
            }
        }

    }

    public SBMessage createSBMessage(MessageType messageType, String messageKey) {
        // SBMessage stores the numeric value of the type, which is what the type checks in this
        // class compare against.
        return new SBMessage(messageType.value, messageKey);

    }

    /**
     * Runs only when exactly two credential panels are shown. The argument's state is read without
     * a null check, so in that case credentialTO and its state must be non-null. A token panel
     * qualifies when the argument is a password credential in state F, or any credential in state
     * T. When it qualifies, the token-create message is added only if the token panel is in
     * Register render state with its own credential in F, or its own credential is in T. The
     * password-create message is then added in every case.
     */
    public void removeErrFromAggregateMessages(String messageKey, String[] params, CredentialTO credentialTO) {
        List<AbstractCredentialPanel> credentialList = getCredentialPanels();
        if (credentialList.size() == 2) {
            Iterator<AbstractCredentialPanel> itr = credentialList.iterator();
            while (itr.hasNext()) {
                AbstractCredentialPanel currentPanel = itr.next();

                if (currentPanel instanceof TokenCredentialPanel
                    && ((credentialTO instanceof PasswordCredentailTO 
                    && credentialTO.getState().equalsIgnoreCase("F"))||
                    (credentialTO.getState().equalsIgnoreCase("T")))) {

                    TokenCredentialPanel tokenCredentialCurrentPanel = (TokenCredentialPanel) currentPanel;
                        if (tokenCredentialCurrentPanel.getRenderState() != null &&
                            tokenCredentialCurrentPanel.getRenderState().toString() != null &&
                            tokenCredentialCurrentPanel.getCredentialTO() != null &&
                            tokenCredentialCurrentPanel.getCredentialTO().getState() != null&&
                            ((tokenCredentialCurrentPanel.getRenderState().toString().equalsIgnoreCase("Register") &&
                            tokenCredentialCurrentPanel.getCredentialTO().getState().equalsIgnoreCase("F"))||tokenCredentialCurrentPanel.getCredentialTO().getState().equalsIgnoreCase("T"))) { 
                            addTokenCreateMessage();
                        }
                    addMessageToAggregateMessages(createSBMessage(MessageType.Info, 
                            "gMSGpasswordCreate"));
                }
                // Mirror of the token-panel rule with the roles swapped. For a qualifying password
                // panel, the password-create message depends on the panel's render state and
                // credential state, and the token-create request always follows. Messages may be
                // added more than once; removeDuplicateMessages deals with that when they are
                // shown.
                if (currentPanel instanceof PasswordCredentialPanel &&
                    ((credentialTO instanceof VascoGo3CredentialTO 
                    && credentialTO.getState().equalsIgnoreCase("F")) ||
                    (credentialTO.getState().equalsIgnoreCase("T")))) {
                    
                    PasswordCredentialPanel passwordCredentialCurrentPanel = (PasswordCredentialPanel) currentPanel;
                        if (passwordCredentialCurrentPanel.getRenderState() != null
                            && passwordCredentialCurrentPanel.getRenderState().toString() != null
                            && passwordCredentialCurrentPanel.getCredentialTO() != null 
                            && passwordCredentialCurrentPanel.getCredentialTO().getState() != null 
                            && ((passwordCredentialCurrentPanel.getRenderState().toString().equalsIgnoreCase("Register") 
                            && passwordCredentialCurrentPanel.getCredentialTO().getState().equalsIgnoreCase("F"))|| 
                            passwordCredentialCurrentPanel.getCredentialTO().getState().equalsIgnoreCase("T"))){
                        addMessageToAggregateMessages(createSBMessage(MessageType.Info, "gMSGpasswordCreate"));
                    }      
                    addTokenCreateMessage();
                }                
            }    
        }

        
        // Only Error messages are removed. For a message with parameters, its first parameter must
        // also match params[0], ignoring case, so in that case params must hold at least one
        // element. For example, a message gERRx with ["Password"] is removed by the key "GERRX"
        // with ["password"], but not by the same key with ["Token"].
        Iterator<SBMessage> iter = aggregateMessages.iterator();

        while (iter.hasNext()) {
            SBMessage message = iter.next();
            if (message.getMessageType() == MessageType.Error.value) {
                if (message.getParams() != null) {
                    String paramString = message.getParams()[0];
                    if ((message.getMessageCode().equalsIgnoreCase(messageKey)) &&
                            (paramString != null) && (paramString.equalsIgnoreCase(params[0]))) {
                        iter.remove();
                    }
                } else {
                    if (message.getMessageCode().equalsIgnoreCase(messageKey)) {
                        iter.remove();
                    }

                }
            }

        }


    }
    
    protected void addTokenCreateMessage(){
        // The token-create hint is skipped when CredentialHelper says the current list needs
        // strong authentication on first access or before activation.
        if(!CredentialHelper.requiresStrongAuthFirstAccess(getCredentialListTO()) && !CredentialHelper.requiresStrongAuthPreActivation(getCredentialListTO())) {
             addMessageToAggregateMessages(createSBMessage(MessageType.Info, 
                "gMSGtokenCreate"));
        }
    }

    public void addMessageToAggregateMessages(SBMessage message) {

        aggregateMessages.add(message);

    }

    public void addMessagesToAggregateMessages(List<SBMessage> messages) {
        aggregateMessages.addAll(messages);
    }

    /**
     * Both the pending list and what is on screen are cleared, so nothing stale stays visible.
     */
    public void clearAggregateMessges() {
        aggregateMessages.clear();
        resetMessages();
    }

    public void showAggregateMessges() {
        // The list is deduplicated in place, so the duplicates are also gone from
        // aggregateMessages after this call. One Error message is enough to switch the header to
        // the multiple-errors text; its parameter is the translated caption of the view-all
        // hyperlink. Without errors the information header is used. The dialog is resized only
        // when something was shown.
        resetMessages();

        if (!aggregateMessages.isEmpty()) {

            removeDuplicateMessages(aggregateMessages);

            if (hasErrorMessage(aggregateMessages)) {

                String hyperlinkMessageCaption =
                        Internationalizer.getInstance().retrieveValue("gMSGhyperlinkViewAllErrors");
                messagePanel.showMessages(aggregateMessages, "gERRmultipleErrorsOnData",
                        new String[]{hyperlinkMessageCaption});
            } else {

                messagePanel.showMessages(aggregateMessages, "gERRMultipleInformationMessages");
            }
            loginExt.checkDialogSize();
        }
    }

    private boolean hasErrorMessage(List<SBMessage> messages) {
        // Scans aggregateMessages and stops at the first Error-type entry. Its only caller passes
        // that same list.
        Iterator<SBMessage> iter = aggregateMessages.iterator();

        while (iter.hasNext()) {
            SBMessage message = iter.next();
            if (message.getMessageType() == MessageType.Error.value) {
                return true;
            }
        }
        return false;
    }

    private void removeDuplicateMessages(List<SBMessage> aggregateMessages) {
        // Keeps the first of any messages that SBMessage.equals treats as equal and removes the
        // later ones. For example, [A, B, A2] where A equals A2 becomes [A, B]. The check compares
        // every pair, so the cost grows with the square of the list size.
        List<SBMessage> displayMessages = new ArrayList<SBMessage>();

        Iterator<SBMessage> iter = aggregateMessages.iterator();

        while (iter.hasNext()) {
            SBMessage message = iter.next();

            if (messageAlreadyDisplayed(displayMessages, message)) {
                iter.remove();
            } else {
                displayMessages.add(message);
            }
        }

    }

    private boolean messageAlreadyDisplayed(List<SBMessage> displayMessages, SBMessage message) {
        for (SBMessage displayMessage : displayMessages) {
            if (displayMessage.equals(message)) {
                return true;
            }
        }
        return false;
    }

    public void resetMessages() {
        messagePanel.resetMessages();
    }

    public void showMessage(MessageType messageType, String messageKey, String[] parameters) {
        messagePanel.showMessage(messageType, messageKey, parameters);
        this.loginExt.checkDialogSize();
    }

    public void showMessage(MessageType messageType, String messageKey) {
        messagePanel.showMessage(messageType, messageKey);
        this.loginExt.checkDialogSize();
    }

    public void showMessages(List<SBMessage> messages) {
        messagePanel.showMessages(messages);
        this.loginExt.checkDialogSize();
    }

    public boolean isGlasspanceActive() {
        return glasspaneActive;
    }

    /**
     * A LoginGlasspane is installed the first time this runs, and again whenever the dialog holds
     * some other glass pane. The wait cursor and the pane's visibility both follow the flag.
     */
    public void setGlasspaneActive(boolean glasspaneActive) {
        this.glasspaneActive = glasspaneActive;
        if (!isGlasspaneSetup()) {
            loginExt.setGlassPane(createGlasspane());
        }
        if (glasspaneActive) {
            loginExt.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            loginExt.getGlassPane().setCursor(Cursor.getDefaultCursor());
        }
        loginExt.getGlassPane().setVisible(glasspaneActive);
    }

    private boolean isGlasspaneSetup() {
        return (loginExt.getGlassPane()
                instanceof LoginGlasspane);
    }

    private JPanel createGlasspane() {
        return new LoginGlasspane();
    }

    public LoginContentPanel getLoginContentPanel() {
        return loginContentPanel;
    }

    public void layoutConentPanel(CredentialListTO credentialListTO) {
        loginContentPanel.layoutConentPanel(credentialListTO);
    }

    public void showQrCode(CredentialListTO credentialListTO) {
        loginContentPanel.showQrCode(credentialListTO);
    }

    public LoginButtonPanel getButtonPanel() {
        return buttonPanel;
    }

    public void layoutButtonPanel(ButtonPanelState buttonPanelState) {
        buttonPanel.layoutButtonPanel(buttonPanelState);
    }

    public void list() {
        buttonPanel.list();
    }

    /**
     * Returns a new list, so callers can change or iterate it without touching the content panel's
     * own collection.
     */
    public List<AbstractCredentialPanel> getCredentialPanels() {
        return new ArrayList<AbstractCredentialPanel>(loginContentPanel.getCredentialPanels());
    }

    public UsernamePanel getUsernamePanel() {
        return loginContentPanel.getUsernamePanel();
    }

    public SecurityUpgradePanel getSecurityUpgradePanel() {
        return loginContentPanel.getSecurityUpgradePanel();
    }

    public VisitAppStorePanel getVisitAppStorePanel() {
        return loginContentPanel.getVisitAppStorePanel();
    }

    public AbstractCredentialPanel getCredentialPanelForTO(CredentialTO credentialTO) {
        return loginContentPanel.getCredentialPanelForTO(credentialTO);
    }

    public AbstractCredentialPanel getCredentialPanelForName(String name) {
        return loginContentPanel.getCredentialPanelForName(name);
    }

    public LoginMessagePanelFascade getMessagePanel() {
        return messagePanel;
    }

    public void handleException(Throwable throwable) {
        // Every throwable is logged at SEVERE first, before the branches below choose how to show
        // it.
        log.log(Level.SEVERE, throwable.getMessage(), throwable);

        // These flags gather results over all SpecificLoginExceptions of one LoginException, so
        // one combined activation dialog can be chosen after the loop.
        boolean isPasswordInPreActivation = false;
        boolean isVascoInPreActivation = false;
        boolean oneOfTheCredentialsAlreadyLocked = false;
        boolean isIncorrectCredential = false;

        // A failed login shows only the generic unknown-person error and clears the typed
        // credentials.
        if (throwable instanceof LoginFailedException) {
            messagePanel.showMessage(MessageType.Error, "gERRunknownPerson");
            clearCredentialPanelFields();
            return;
        } else if (throwable instanceof IssueException) {
            // Collects the Error messages built from unhandled issues, plus the unknown-person
            // messages that issueOverriden adds for some pre-access codes. The list is shown once
            // at the end.
            List<SBMessage> messages = new ArrayList<SBMessage>();
            IssueException issueException = (IssueException) throwable;
            // When two or more issues arrive and the first two share a message code, only the
            // first goes through issueOverriden and, if it handled it, the rest are dropped and
            // what it put into messages is shown. Otherwise the issues are taken one by one below.
            if (issueException.getIssueLog().getIssues() != null && issueException.getIssueLog().getIssues().size() > 1) {
                List issues = issueException.getIssueLog().getIssues();
                if (((IssueTO) issues.get(0)).getMessageCode().equalsIgnoreCase(((IssueTO) issues.get(1)).getMessageCode())
                        && issueOverriden(((IssueTO) issues.get(0)), messages)) {
                    if (!messages.isEmpty()) {
                        messagePanel.showMessages(messages);
                    }
                    return;
                }
            }
            for (Object object : issueException.getIssueLog().getIssues()) {
                IssueTO issueTO = (IssueTO) object;
                String constraint = issueTO.getConstraint();
                String domain = issueTO.getDomain();
                String messageCode = issueTO.getMessageCode();
                String[] params = issueTO.getMessageParams();
                String message = issueTO.getMessage();
                // An issue that issueOverriden handles may already have shown a dialog, changed
                // state or exited. Only the issues it leaves are shown in the list, with their
                // full domain, parameters and constraint.
                if (!issueOverriden(issueTO, messages)) {
                    messages.add(new SBMessage(MessageType.Error.value, messageCode, message, domain, params, constraint));
                }
                // A blocked thick-client user gets its dialog and the method returns at once, so
                // any messages gathered so far are never shown.
                if ("gERRlogin.error.BlockThickUser".equals(messageCode)) {
                    showDialogWithoutHyperlink2("gERRblockThickUser", SBI18NHyperlinkDialog.DisplayIcon.ERROR);
                    return;
                }
            }

            if (!messages.isEmpty()) {
                messagePanel.showMessages(messages);
            }
            return;
        } else if (throwable instanceof PostException) {
            PostException postException = (PostException) throwable;
            // Both of these keys end the JVM with status 1 after the dialog. For the version
            // error, the browser is opened at the URI from the system property. If that fails, for
            // example because Desktop is unsupported or the URI is invalid, the catch exits the
            // same way.
            if (postException.getIniKey().equals("gERR412CallCenter")) {
                new SBI18NHyperlinkDialog("gINInewBusinessOnline", postException.getIniKey(), "gINInewBusinessOnlineClientCare" ,CONTACT_ADDRESS, loginExt, null, SBI18NHyperlinkDialog.DisplayIcon.ERROR).showDialog();
                System.exit(1);
            }
            if (postException.getIniKey().equals("gERR409InvalidVersion")) {
                try {
                    new SBI18NHyperlinkDialog("gINInewBusinessOnline", postException.getIniKey(), "gINInewBusinessOnlineClientCare" ,CONTACT_ADDRESS, loginExt, null, SBI18NHyperlinkDialog.DisplayIcon.ERROR).showDialog();
                    Desktop desktop = Desktop.getDesktop();
                    desktop.browse(new URI(System.getProperty(JNLPValues.APP_VERSIONCHECK_FAILURE_URI.toString())));

                } catch (Exception ex) {
                    System.exit(1);
                }
                System.exit(1);
            }
            // Any other PostException is shown as an error under its own key.
            messagePanel.showMessage(MessageType.Error, postException.getIniKey());
            return;
        } else if (throwable instanceof FunctionActionException) {
            FunctionActionException faex = (FunctionActionException) throwable;
            String messageKey = String.valueOf(faex.getMessageNumber());
            String messageDomain = faex.getDomain();
            String[] parameters = faex.getParams();
            String message = faex.getMessage();

            int messageNumber = faex.getMessageNumber();

            // The server-error text is shown only for domain SystemErr with message number 999.
            if ("SystemErr".equals(messageDomain) && (messageNumber == 999)) {
                messagePanel.showMessage(MessageType.Error, "gERRserverException");
            } else if (messageDomain == null && "0".equals(messageKey) && (messageNumber == 0)) {
                if (message.contains("Domain: DataAccessService, Message number: 100, Parameters: [Hibernate Dialect must be explicitly set], Localised message: DataAccessService:100")) {
                messagePanel.showMessage(MessageType.Error, "gERRInvalidHTTPResponseCode");
                
                }
                if (message.contains("Domain: Locator, Message number: 101, Parameters:")) {
                messagePanel.showMessage(MessageType.Error, "gERRInvalidHTTPResponseCode");
                
                }
                if (message.contains("OTP has not been requested")) {
                messagePanel.showMessage(MessageType.Error, "gERRInvalidHTTPResponseCode");
                
                } else {
                messagePanel.showMessage(MessageType.Error, "gERRInvalidHTTPResponseCode");
                }
            } else {
                // Any other FunctionActionException is shown with its own domain, number,
                // parameters and message.
                messagePanel.showMessage(MessageType.Error, messageDomain, messageKey, parameters, message);
            }
            return;
        } else if (throwable instanceof SingleSuspendedUserException) {
            showDialog("gERRsuspendedUser", SBI18NHyperlinkDialog.DisplayIcon.ERROR);
            changeState(ControllerState.EXIT_APPLICATION);
        }
        if (throwable instanceof SingleSuspendedCustomerException) {
            showDialog("gERRsuspendedCustomer", throwable.getMessage(), SBI18NHyperlinkDialog.DisplayIcon.ERROR);
            changeState(ControllerState.EXIT_APPLICATION);
        }
        if (throwable instanceof SingleSuspendedUserAccountException) {
            showDialog("gERRsuspendedUserAccount", SBI18NHyperlinkDialog.DisplayIcon.ERROR);
            changeState(ControllerState.EXIT_APPLICATION);
        }
        if (throwable instanceof SessionExpiredError) {
            showDialogWithoutHyperlink("ERRHTTPSessionExpiredThankYou", SBI18NHyperlinkDialog.DisplayIcon.ERROR);
            changeState(ControllerState.EXIT_APPLICATION);
        }
        if (throwable instanceof LoginException) {
            LoginException loginException = (LoginException) throwable;
            // Each handled entry is removed through the iterator. Entries still left after the
            // loop are handed to the state handler at the end. Cases that return early skip that
            // hand-off.
            Collection<SpecificLoginException> specificLoginExceptions = loginException.getSpecificLoginExceptions();

            for (Iterator<LoginException.SpecificLoginException> exceptionIterator = specificLoginExceptions.iterator(); exceptionIterator.hasNext();) {
                SpecificLoginException specificLoginException = exceptionIterator.next();

                switch (specificLoginException.getLoginExceptionType()) {
                    case general:
                        showMessage(MessageType.Error, specificLoginException.getI18nErrorCode());

                        clearCredentialPanelFields();

                        exceptionIterator.remove();
                        break;
                    case passwordExpired: {
                        // The credential list must hold a password credential. Otherwise
                        // passwordCredentialPanel stays null and setRenderState fails.
                        PasswordCredentialPanel passwordCredentialPanel = null;

                        // Only the password panel stays visible; every other credential panel is
                        // hidden. The password panel switches to renewing an expired password, and
                        // the button layout becomes Submit_Cancel.
                        for (CredentialTO credentialTO : credentialListTO.getCredentialTOList()) {
                            AbstractCredentialPanel credentialPanel = getCredentialPanelForTO(credentialTO);

                            if (credentialPanel instanceof PasswordCredentialPanel) {
                                passwordCredentialPanel = (PasswordCredentialPanel) credentialPanel;

                                stateHandler.showPanel(credentialPanel);
                            } else {
                                stateHandler.hidePanel(credentialPanel);
                            }
                        }

                        passwordCredentialPanel.setRenderState(PasswordCredentialPanelRenderState.RenewExpiredPassword);
                        layoutButtonPanel(ButtonPanelState.Submit_Cancel);

                        showMessage(MessageType.Info,
                                "gMSGpasswordExpired");

                        exceptionIterator.remove();
                        break;
                    }
                    case incorrectAccount:
                        showMessage(MessageType.Error, "gERRunknownPerson");

                        clearCredentialPanelFields();

                        exceptionIterator.remove();

                        break;
                    case incorrectCredential:
                        showMessage(MessageType.Error, "gERRunknownPerson");
                        clearCredentialPanelFields();

                        exceptionIterator.remove();
                        // This flag only affects lock entries that come later in the collection.
                        // For example, [incorrectCredential, credentialLocked] shows the
                        // unknown-person message and no lock dialog. [credentialLocked,
                        // incorrectCredential] shows the lock dialog and returns before the second
                        // entry is read.
                        isIncorrectCredential = true;
                        break;
                    case vascoTokenBackupExpired:
                         {
                            showDialog("gERRtokenBackupExpired", SBI18NHyperlinkDialog.DisplayIcon.ERROR);
                            exceptionIterator.remove();

                            changeState(ControllerState.USERNAME_ONLY);
                            return;
                        }
                    case passwordPreActivation:
                        // The pending messages are dropped, because the activation dialog chosen
                        // after the loop replaces them.
                        clearAggregateMessges();

                        isPasswordInPreActivation = true;
                        exceptionIterator.remove();
                        break;
                    case vascoPreActivation:
                        clearAggregateMessges();

                        exceptionIterator.remove();
                        isVascoInPreActivation = true;

                        break;
                    case credentialLocked:
                        // The first lock entry of either kind ends the method. The dialog and the
                        // return to USERNAME_ONLY are skipped only when an incorrect-credential
                        // entry came first.
                        if (!oneOfTheCredentialsAlreadyLocked) {
                            oneOfTheCredentialsAlreadyLocked = true;
                            exceptionIterator.remove();
                        } else {
                            exceptionIterator.remove();
                            break;
                        }

                        if (!isIncorrectCredential) {
                            showDialog("gERRlockedCredential", SBI18NHyperlinkDialog.DisplayIcon.ERROR);
                            changeState(ControllerState.USERNAME_ONLY);
                        }

                        return;
                    case passwordLocked:
                        if (!oneOfTheCredentialsAlreadyLocked) {
                            oneOfTheCredentialsAlreadyLocked = true;
                            exceptionIterator.remove();
                        } else {
                            exceptionIterator.remove();
                            break;
                        }

                        if (!isIncorrectCredential) {
                            showDialogWithoutHyperlink("gERRlockedPassword", SBI18NHyperlinkDialog.DisplayIcon.ERROR);
                            changeState(ControllerState.USERNAME_ONLY);
                        }

                        return;
                    case credentialSuspended:
                        showDialog("gERRsuspendedUser", SBI18NHyperlinkDialog.DisplayIcon.ERROR);
                        exceptionIterator.remove();

                        changeState(ControllerState.USERNAME_ONLY);

                        return;
                    case sessionTimeOut:
                         {
                            // The state changes before the message is shown. Creating the new
                            // handler clears the messages on screen, so showing the message first
                            // would wipe it out at once.
                            changeState(ControllerState.USERNAME_ONLY);

                            showMessage(MessageType.Error, specificLoginException.getI18nErrorCode());

                            exceptionIterator.remove();
                            break;
                        }
                    case iAmDead:
                         {
                            changeState(ControllerState.USERNAME_ONLY);
                            showMessage(MessageType.Error, specificLoginException.getI18nErrorCode());
                            exceptionIterator.remove();
                            break;
                        }
                    case userAccountSuspended:
                         {
                            changeState(ControllerState.USERNAME_ONLY);
                            showMessage(MessageType.Error, specificLoginException.getI18nErrorCode());
                            exceptionIterator.remove();
                            break;
                        }
                    default:
                        break;
                }
            }

            // Both credentials pending activation get one combined dialog; otherwise the token or
            // password dialog is shown alone. Each of these returns to USERNAME_ONLY.
            if (isVascoInPreActivation && isPasswordInPreActivation) {

                showDialog("gMSGactivateCredential", SBI18NHyperlinkDialog.DisplayIcon.INFORMATION);
                changeState(ControllerState.USERNAME_ONLY);
            } else if (isVascoInPreActivation && !isPasswordInPreActivation) {

                showDialog("gMSGactivateToken", SBI18NHyperlinkDialog.DisplayIcon.INFORMATION);
                changeState(ControllerState.USERNAME_ONLY);
            } else if (!isVascoInPreActivation && isPasswordInPreActivation) {
                showDialog("gMSGactivatePassword", SBI18NHyperlinkDialog.DisplayIcon.INFORMATION);
                changeState(ControllerState.USERNAME_ONLY);
            }
            // Entries of types not handled above are passed to the handler that is current now,
            // which may be a new one created by a state change inside the loop.
            if (!specificLoginExceptions.isEmpty()) {
                stateHandler.handleException(loginException);
            }
            return;
        }
        // Reached for a throwable of none of the types checked above.
        log.logp(Level.WARNING, LoginController.class.getName(), "handleException(Throwable)", "null", throwable);

    }

    /**
     * Returns true when it has dealt with the issue itself, by a dialog, a state change, an exit
     * or an entry added to messages. In that case the caller must not add the issue as a generic
     * error. Message codes are checked only when the domain is null.
     */
    private boolean issueOverriden(IssueTO issueTO, List<SBMessage> messages) {
        if (issueTO.getDomain() == null) {
            if (issueTO.getMessageCode() != null && issueTO.getMessageCode().equals("gERRactivateCredential")) {
                // The parameters must be non-null. They are joined with the translated word for
                // "and": for example ["P", "Q"] gives "P and Q". A first parameter that matches
                // the translated VascoGo3 caption, ignoring case, is replaced by the translated
                // token word. With no parameters the dialog gets null.
                String param[] = issueTO.getMessageParams();
                String paramVal = null;
                for (int i = 0; i < param.length; i++) {

                    if (i == 0) {
                        paramVal = param[i];
                        if (paramVal.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("gINIvascoGo3Caps"))) {
                            paramVal = Internationalizer.getInstance().retrieveValue("gINItoken");
                        }
                    } else {
                        paramVal = paramVal + " " + Internationalizer.getInstance().retrieveValue("gINIandSmall") + " " + param[i];
                    }
                }
                showDialog(issueTO.getMessageCode(), paramVal, SBI18NHyperlinkDialog.DisplayIcon.ERROR);
                // A logout is tried after the dialog. A call-center PostException ends the JVM
                // with status 1; any other PostException is only logged.
                try {
                    ClientLogout clientLogout = new ClientLogout();
                    clientLogout.logout();
                } catch (PostException ex) {
                    log.logp(Level.WARNING, LoginController.class.getName(), "issueOverriden(IssueTO, List<SBMessage>)", "PostException", ex);
                    if (ex.getIniKey().equals("gERR412CallCenter")) {
                        new SBI18NHyperlinkDialog("gINInewBusinessOnline", ex.getIniKey() ,"gINInewBusinessOnlineClientCare", CONTACT_ADDRESS, loginExt, null, SBI18NHyperlinkDialog.DisplayIcon.ERROR).showDialog();
                        System.exit(1);
                    }
                }
                // The application ends only when the joined text is exactly the token word, which
                // means a single parameter that was replaced above. Otherwise the fields are
                // cleared and the user stays on the current screen.
                if (paramVal != null && paramVal.equals(Internationalizer.getInstance().retrieveValue("gINItoken"))) {
                    changeState(ControllerState.EXIT_APPLICATION);
                }
                clearCredentialPanelFields();
                return true;
            } else if (issueTO.getMessageCode() != null && issueTO.getMessageCode().equals("gERRsuspendedCustomer")) {

                // Same joining as above but without the token replacement; the dialog is followed
                // by a return to USERNAME_ONLY.
                String param[] = issueTO.getMessageParams();
                String paramVal = null;
                for (int i = 0; i < param.length; i++) {

                    if (i == 0) {
                        paramVal = param[i];
                    } else {
                        paramVal = paramVal + " " + Internationalizer.getInstance().retrieveValue("gINIandSmall") + " " + param[i];
                    }
                }
                showDialog(issueTO.getMessageCode(), paramVal, SBI18NHyperlinkDialog.DisplayIcon.ERROR);
                changeState(ControllerState.USERNAME_ONLY);
                return true;
            } else if (issueTO.getMessageCode() != null && issueTO.getMessageCode().equals("gERRspecifyCredential")) {
                String param[] = issueTO.getMessageParams();
                String paramVal = null;
                for (int i = 0; i < param.length; i++) {

                    if (i == 0) {
                        paramVal = param[i];
                    } else {
                        paramVal = paramVal + " " + Internationalizer.getInstance().retrieveValue("gINIandSmall") + " " + param[i];
                    }
                }
                showDialog(issueTO.getMessageCode(), paramVal, SBI18NHyperlinkDialog.DisplayIcon.ERROR);
                changeState(ControllerState.USERNAME_ONLY);
                return true;

            } else if (issueTO.getMessageCode() != null && issueTO.getMessageCode().equals("gERRspecifyCombination")) {
                String param[] = issueTO.getMessageParams();
                // Only the first parameter is used, so the array must hold at least one element.
                String paramVal = param[0];
                showDialog(issueTO.getMessageCode(), paramVal, SBI18NHyperlinkDialog.DisplayIcon.ERROR);
                changeState(ControllerState.USERNAME_ONLY);
                return true;
            } else if (issueTO.getMessageCode() != null && issueTO.getMessageCode().equals("ERRlogin.error.PasswordLocked.changepassword")) {
                showDialog("gERRlockedCredential", SBI18NHyperlinkDialog.DisplayIcon.ERROR);
                changeState(ControllerState.USERNAME_ONLY);
                return true;
            } else if (issueTO.getMessageCode() != null && issueTO.getMessageCode().equals("gERRunknownPerson")) {
                showMessage(MessageType.Error, "gERRunknownPerson");
                clearCredentialPanelFields();
                return true;
            } else if (issueTO.getMessageCode() != null && issueTO.getMessageCode().equals("ERRnoMobileNumber")) {
                showDialog("ERRnoMobileNumber", SBI18NHyperlinkDialog.DisplayIcon.ERROR);
                changeState(ControllerState.USERNAME_ONLY);
                return true;
            } else if (issueTO.getMessageCode() != null && issueTO.getMessageCode().equals("ERRmobileDeviceRemovedBackUpReIssue")) {
                showDialog("ERRmobileDeviceRemovedBackUpReIssue", SBI18NHyperlinkDialog.DisplayIcon.ERROR);
                changeState(ControllerState.USERNAME_ONLY);
                return true;
            }
            return false;

        } else if (issueTO.getDomain().equals(PRE_ACCESS_SERVICE) && (issueTO.getMessageCode().equals("1006") || issueTO.getMessageCode().equals("1009") || issueTO.getMessageCode().equals("1011"))) {
            showDialog("gERRtokenAssign", SBI18NHyperlinkDialog.DisplayIcon.ERROR);
            changeState(ControllerState.EXIT_APPLICATION);
            return true;
        } else if (issueTO.getDomain().equals(PRE_ACCESS_SERVICE) && issueTO.getMessageCode().equals("1007")) {
            // Unlike the branches above, this one shows nothing itself. It adds the unknown-person
            // error to the caller's list, which handleException shows later.
            messages.add(new SBMessage(MessageType.Error.value, "gERRunknownPerson"));
            clearCredentialPanelFields();
            return true;
        } else if (issueTO.getDomain().equals(PRE_ACCESS_SERVICE) && issueTO.getMessageCode().equals("1010")) {
            messages.add(new SBMessage(MessageType.Error.value, "gERRunknownPerson"));
            clearCredentialPanelFields();
            return true;
        }
        return false;

    }

    /**
     * SUCCESSFUL_LOGIN and EXIT_APPLICATION are acted on directly in changeState and never get a
     * handler.
     */
    public enum ControllerState {

        USERNAME_ONLY, EVALUATE_CREDENTIALS, QR_CODE, QR_CODE_PASSWORD_RESET, SUCCESSFUL_LOGIN, EXIT_APPLICATION, FORGOT_PASSWORD, VISIT_APPSTORE, SECURITY_UPGRADE
    };

    /**
     * Same title, footer key and contact as showDialog, but it passes false as the final
     * constructor argument, which the showDialog overloads leave out.
     */
    public void showDialogWithoutHyperlink(String displayMessageKey,
            SBI18NHyperlinkDialog.DisplayIcon displayIcon) {
        new SBI18NHyperlinkDialog("gINInewBusinessOnline", displayMessageKey, "gINInewBusinessOnlineClientCare" ,CONTACT_ADDRESS,
                loginExt, null,
                displayIcon, false).showDialog();
    }

    /**
     * Differs from showDialogWithoutHyperlink only in calling showDialog2 on the dialog rather
     * than showDialog.
     */
    public void showDialogWithoutHyperlink2(String displayMessageKey,
            SBI18NHyperlinkDialog.DisplayIcon displayIcon) {
        new SBI18NHyperlinkDialog("gINInewBusinessOnline", displayMessageKey, "gINInewBusinessOnlineClientCare" ,CONTACT_ADDRESS,
                loginExt, null,
                displayIcon, false).showDialog2();
    }

    public void showDialog(String displayMessageKey,
            SBI18NHyperlinkDialog.DisplayIcon displayIcon) {
        new SBI18NHyperlinkDialog("gINInewBusinessOnline", displayMessageKey, "gINInewBusinessOnlineClientCare" ,CONTACT_ADDRESS,
                loginExt, null,
                displayIcon).showDialog();
    }

    /**
     * The parameter fills the dialog argument that the other helpers set to null; issueOverriden
     * uses it for joined credential names.
     */
    public void showDialog(String displayMessageKey, String param,
            SBI18NHyperlinkDialog.DisplayIcon displayIcon) {
        new SBI18NHyperlinkDialog("gINInewBusinessOnline", displayMessageKey, "gINInewBusinessOnlineClientCare" ,CONTACT_ADDRESS,
                loginExt, param,
                displayIcon).showDialog();
    }

    /**
     * When the current layout has no Login button, the handler is not asked and false is returned.
     * Otherwise the handler decides, the button's enabled state is set to the opposite, and the
     * decision is returned.
     */
    public boolean checkLoginButtonShouldBeDisabled() {
        SBI18NButton loginButton = getButtonPanel().getButton(LoginButton.Login);

        if (loginButton == null) {
            return false;
        }
        boolean disableButton = stateHandler.checkLoginButtonShouldBeDisabled();
        loginButton.setEnabled(!disableButton);

        return disableButton;
    }

    /**
     * Same pattern as the Login check, applied to the Resend button and the handler's resend rule.
     */
    public boolean checkResendButtonShouldBeDisabled() {
        SBI18NButton resendButton = getButtonPanel().getButton(LoginButton.Resend);
        if (resendButton == null) {
            return false;
        }
        boolean disableButton = stateHandler.checkResendButtonShouldBeDisabled();
        resendButton.setEnabled(!disableButton);

        return disableButton;
    }

    private void clearCredentialPanelFields() {

        // Works on a copy of the panel list. Once the inputs are cleared, the layout is refreshed
        // and the dialog resized so the emptied fields fit.
        for (AbstractCredentialPanel panel : getCredentialPanels()) {
            panel.clearInputFields();
        }

        loginContentPanel.revalidate();
        loginExt.checkDialogSize();

    }

    public void fireButton(LoginButton button) {
        // Goes through the listener registered on the panel, which is this controller unless it
        // has been replaced. The button state is the panel's current one, so the call behaves
        // exactly like a click, including the message reset.
        buttonPanel.getButtonListener().buttonActivated(buttonPanel.getButtonPanelState(), button);
    }

    public void setMainContent(JPanel abstractServicesPanel) {
        loginContentPanel.setMainContent(abstractServicesPanel);
    }

    public void restartLogin() {
        // Repeats the constructor's launch sequence, so the username handler again sees
        // applicationLaunching set to true.
        applicationLaunching = true;
        changeState(ControllerState.USERNAME_ONLY);
        applicationLaunching = false;
    }

    /**
     * The poller is built with the flags from the call that created it and polls the code on
     * screen when it starts. A poller that is running or finished is replaced, so each new code
     * is polled with the flags of its call.
     */
    public void pollStrongAuthResult(boolean isPasswordReset, boolean pushOnly) {
        // The worker is created lazily. Its flags are fixed when it is built, so later calls with
        // other flags need the replacement below to take effect.
        if (qrCodeStatusPoller == null) {
            qrCodeStatusPoller = setupPoller(isPasswordReset, pushOnly);
        }

        SwingWorker.StateValue state = qrCodeStatusPoller.getState();

        if (state == SwingWorker.StateValue.PENDING) {
            qrCodeStatusPoller.execute();
        } else {
            // a running worker polls the old code and a finished one cannot be restarted: replace it
            qrCodeStatusPoller.cancel(true);
            qrCodeStatusPoller = null;
            // The field is null at this point, so the recursive call builds a fresh PENDING worker
            // and executes it. The recursion never goes deeper than one level.
            pollStrongAuthResult(isPasswordReset, pushOnly);
        }
    }

    private QrCodeStatusPoller setupPoller(boolean isPasswordReset, boolean pushOnly) {
        // The flags are given to the constructor and then applied again through the setters before
        // the worker is returned still PENDING.
        QrCodeStatusPoller poller = new QrCodeStatusPoller(this, isPasswordReset, pushOnly);
        poller.setPushOnly(pushOnly);
        poller.setPasswordReset(isPasswordReset);
        return poller;
    }
}
