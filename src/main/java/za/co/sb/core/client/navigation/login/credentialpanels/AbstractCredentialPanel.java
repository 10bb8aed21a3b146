/*
 * Base Swing container for one credential's input panel. Subclasses build their fields in
 * layoutScreen, say which states they support, return the captured CredentialData and turn invalid
 * input into messages. The panel holds the credential, its state, the whole credential list and
 * the login controller. Changing the state discards every child component and calls layoutScreen
 * again with the stored credential and list, so those must be set first. Button presses go to the
 * controller, and helpers clear the text fields and read a named bound component as a string.
 */
package za.co.sb.core.client.navigation.login.credentialpanels;

import java.awt.Component;
import java.util.List;

import javax.swing.text.JTextComponent;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.CredentialTO;
import za.co.sb.core.client.components.databinderadapter.DataBindable;
import za.co.sb.core.client.components.field.Field;
import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.navigation.login.LoginButtonPanel;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginMessagePanelFascade;

public abstract class AbstractCredentialPanel extends SimpleFieldContainer {

    protected static final int PASSWORD_LENGTH = 14;
    protected static final int TOKEN_LENGTH = 10;

    protected static final int COMPONENT_HEIGHT = 20;
    protected static final int COMPONENT_WIDTH = 300;

    private CredentialState credentialState;
    private CredentialTO credentialTO;

    private CredentialListTO credentialListTO;

    private LoginController loginController;

    public abstract void layoutScreen(CredentialTO credentialTO, CredentialState credentialState, CredentialListTO credentialListTO);

    public abstract boolean isValidState(CredentialState credentialState);

    public abstract CredentialData getValue();

    public abstract List<SBMessage> highlightInvalidData(CredentialData credentialData);

    /**
     * Needs setLoginController to have been called first, because the controller field starts as
     * null.
     */
    public void fireDefaultButton() {
        loginController.fireDefaultButton();
    }

    public SBMessage createSBMessage(LoginMessagePanelFascade.MessageType messageType, String messageKey) {
        return new SBMessage(messageType.value, messageKey);
    }

    public SBMessage createSBMessage(LoginMessagePanelFascade.MessageType messageType, String messageKey, String[] params) {
        return new SBMessage(messageType.value, messageKey, params);
    }

    /**
     * Only fields whose component is a JTextComponent are emptied; fields of other types keep
     * their values.
     */
    public void clearInputFields() {
        for (Field currentField : getFields()) {
            if (isFieldTextHolder(currentField)) {
                clearText(currentField);
            }
        }
    }
    private boolean isFieldTextHolder(Field field) {

        Component component = field.getComponent();
        if (component instanceof JTextComponent) {
            return true;
        }
        return false;
    }

    private void clearText(Field field) {
        JTextComponent jtextComponent = (JTextComponent) field.getComponent();
        jtextComponent.setText("");
    }

    public void setLoginController(LoginController loginController) {
        this.loginController = loginController;
    }

    public LoginController getLoginController() {
        return loginController;
    }

    public CredentialState getCredentialState() {
        return credentialState;
    }

    public void setCredentialState(CredentialState credentialState) {
        this.credentialState = credentialState;

        // removeAll runs before layoutScreen so that the new state's components replace the old
        // ones rather than being added to them. layoutScreen gets whatever credential and list
        // were set beforehand, and these are null if no setter has been called yet.
        removeAll();
        layoutScreen(credentialTO, credentialState, credentialListTO);
    }

    public CredentialTO getCredentialTO() {
        return credentialTO;
    }

    public void setCredentialTO(CredentialTO credentialTO) {
        this.credentialTO = credentialTO;
    }

    /**
     * The component found by name is cast to DataBindable, so the name must belong to a bound
     * component. A null value gives null, a char[] such as a password field's content becomes a
     * String of those characters, and any other value uses toString.
     */
    protected String getValueFromComponent(String componentName){

        DataBindable dataBindable = (DataBindable) findComponent(componentName);
        Object value =  dataBindable.getObjectFromComponent();

        if(value==null){
            return null;
        }

        if(value instanceof char[]){
            return new String((char[]) value);
        }

        return value.toString();
    }

    public enum ReturnDataState {
        NoErrors,
        PasswordMismatch,
        MissingField,
        SameOTPs
    }

    public CredentialListTO getCredentialListTO() {
        return credentialListTO;
    }

    public void setCredentialListTO(CredentialListTO credentialListTO) {
        this.credentialListTO = credentialListTO;
    }

    public void fireButton(LoginButtonPanel.LoginButton buttonType) {
        loginController.fireButton(buttonType);
    }

}
