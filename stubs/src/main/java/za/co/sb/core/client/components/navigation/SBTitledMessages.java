/* Stand-in for the maker's navigation library class of the same name. */
package za.co.sb.core.client.components.navigation;

import java.util.List;

/** A group of messages under an i18n title key. */
public class SBTitledMessages {

    private final String titleKey;
    private final List<SBMessage> messages;

    public SBTitledMessages(String titleKey, List<SBMessage> messages) {
        this.titleKey = titleKey;
        this.messages = messages;
    }

    public String getTitleKey() {
        return titleKey;
    }

    public List<SBMessage> getMessages() {
        return messages;
    }
}
