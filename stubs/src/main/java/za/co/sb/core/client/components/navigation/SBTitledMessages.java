/* Stand-in for the maker's navigation library class of the same name. */
package za.co.sb.core.client.components.navigation;

import java.util.List;

/** A group of messages under an i18n title key. */
public class SBTitledMessages {

    private String titleKey;
    private List<SBMessage> messages;

    public String getTitleKey() {
        return titleKey;
    }

    public List<SBMessage> getMessages() {
        return messages;
    }
}
