/* Stand-in for the maker's navigation library class of the same name. */
package za.co.sb.core.client.components.navigation;

import java.util.Arrays;
import java.util.Objects;

/**
 * A message shown on a screen: its type (-1 success, 0 error, 1 information, 2 warning,
 * 3 question), i18n key and parameters, and for server issues the original text, domain and
 * constraint.
 */
public class SBMessage {

    private final int messageType;
    private final String messageCode;
    private final String message;
    private final String domain;
    private final String[] params;
    private final String constraint;

    public SBMessage(int messageType, String messageCode) {
        this(messageType, messageCode, null, null, null, null);
    }

    public SBMessage(int messageType, String messageCode, String[] params) {
        this(messageType, messageCode, null, null, params, null);
    }

    public SBMessage(int messageType, String messageCode, String message, String domain, String[] params) {
        this(messageType, messageCode, message, domain, params, null);
    }

    public SBMessage(int messageType, String messageCode, String message, String domain, String[] params,
            String constraint) {
        this.messageType = messageType;
        this.messageCode = messageCode;
        this.message = message;
        this.domain = domain;
        this.params = params;
        this.constraint = constraint;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public String[] getParams() {
        return params;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SBMessage)) {
            return false;
        }
        SBMessage that = (SBMessage) other;
        return messageType == that.messageType && Objects.equals(messageCode, that.messageCode)
                && Objects.equals(message, that.message) && Objects.equals(domain, that.domain)
                && Arrays.equals(params, that.params) && Objects.equals(constraint, that.constraint);
    }

    @Override
    public int hashCode() {
        return Objects.hash(messageType, messageCode, message, domain, constraint) * 31 + Arrays.hashCode(params);
    }
}
