package za.co.sb.core.client.navigation.login;

import java.awt.Component;
import java.util.List;

import za.co.sb.core.client.components.containers.SBMessagePanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * This class is a very thin fascade.
 * <p/>It only masks the LoginMessagePanel.
 * <p/>The design is to simplify access to the SBMessagePanel.
 */
public class LoginMessagePanelFascade {

    /** SBMessagePanel instance (internally created). */
    private SBMessagePanel messagePanel;

    /** The parent component. */
    private Component parentComponent;

    /**
     * Constructor.
     *
     * @param parentComponent the parent component of the message panel
     */
    public LoginMessagePanelFascade(Component parentComponent) {
        // The message panel is not created here. The show and reset methods use the field
        // directly, so getMessagePanel must be called before any of them.
        this.parentComponent = parentComponent;
    }

    /**
     * Returns the actual MesagePanel component
     * <p/> The getter instantiates the internal instance (ensure there's only one instance of SBMessagePanel applicable
     * to the parentComponent.
     *
     * @return the actual message panel component
     */
    public SBMessagePanel getMessagePanel() {
        if (messagePanel == null) {
            // Created transparent and hidden, and only the show methods make it visible.
            messagePanel = new SBMessagePanel(parentComponent);
            messagePanel.setOpaque(false);
            messagePanel.setVisible(false);
        }
        return messagePanel;
    }

    /**
     * Shows a message in the message panel.
     *
     * @param messageType MessageType instance
     * @param messageDomain String
     * @param messageKey String
     * @param parameters String[] of parameters
     * @param message String
     */
    public void showMessage(MessageType messageType, String messageDomain, String messageKey, String[] parameters, String message) {
        SBMessage msg = new SBMessage(messageType.value, messageKey, message, messageDomain, parameters);
        showMessage(msg);
    }

    /**
     * Shows a message in the message panel.
     *
     * @param messageType MessageType instance
     * @param messageKey String
     * @param parameters String[] of parameters
     */
    public void showMessage(MessageType messageType, String messageKey, String[] parameters) {
        SBMessage msg = new SBMessage(messageType.value, messageKey, parameters);
        showMessage(msg);
    }

    /**
     * Shows a message in the message panel.
     *
     * @param messageType MessageType instance
     * @param messageKey String
     */
    public void showMessage(MessageType messageType, String messageKey) {
        SBMessage msg = new SBMessage(messageType.value, messageKey);
        showMessage(msg);
    }

    /**
     * Shows a message in the message panel.
     *
     * @param message SBMessage instance
     */
    public void showMessage(SBMessage message) {
        // Each call clears the previous messages before adding the new one.
        messagePanel.reset();
        messagePanel.addMessage(message);
        messagePanel.setVisible(true);
    }

    /**
     * Shows a list of messages in the message panel.
     *
     * @param messages List
     */
    public void showMessages(List<SBMessage> messages) {
        messagePanel.reset();
        messagePanel.addMessages(messages);
        messagePanel.setVisible(true);
    }

    /**
     * Shows a list of messages in the message panel with a custom default message.
     * <p/>in the case that there are more messages to display, show the custom default msgKey
     *
     * @param messages List of SBMessage instances
     * @param defaultMsgKey String representing the defaultMsgKey
     */
    public void showMessages(List<SBMessage> messages, String defaultMsgKey) {
        // The parameter for the default message is the localised text of gMSGhyperlinkViewAll.
        final String[] defaultMsgParams = {Internationalizer.getInstance().retrieveValue("gMSGhyperlinkViewAll")};
        messagePanel.reset();
        messagePanel.addMessages(messages, defaultMsgKey, defaultMsgParams, 0);
        messagePanel.setVisible(true);
    }

    /**
     * Shows a list of messages in the message panel with a custom default message and parameters.
     * <p/>in the case that there are more messages to display, show the custom default
     * msgKey with the parameter list.
     *
     * @param messages List of SBMessage instances
     * @param defaultMsgKey String representing the defaultMsgKey
     * @param defaultMsgParams String[] representing the defaultMsgKey parameters
     */
    public void showMessages(List<SBMessage> messages, String defaultMsgKey, String[] defaultMsgParams) {
        // The caller supplies the parameters, and they are not localised here.
        messagePanel.reset();
        messagePanel.addMessages(messages, defaultMsgKey, defaultMsgParams, 0);
        messagePanel.setVisible(true);
    }

    /** Resets the messages in the message panel and hides the panel. */
    public void resetMessages() {
        // Clears and hides the panel, which is also the state it is created in.
        messagePanel.reset();
        messagePanel.setVisible(false);
    }

    /** The different Types of messages that can be displayed to the setMessage(s) method. */
    public enum MessageType {
        /** Error message. */
        Error(0),
        /** Informational message. */
        Info(1),
        /** Question. */
        Question(3),
        /** Success message. */
        Success(-1),
        /** Warning message. */
        Warning(2);

        /** The value for the message type. */
        public int value;

        /**
         * SBMessage receives value, not ordinal(). The two differ, for example Success is -1 and
         * Question is 3.
         */
        MessageType(int value) {
            this.value = value;
        }
    }
}
