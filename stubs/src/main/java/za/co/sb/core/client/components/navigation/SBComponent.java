/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

import java.awt.Dimension;
import java.util.List;

import za.co.sb.core.client.components.containers.ScreenTitleHelper;

/**
 * The container of one screen as the framework sees it: the screen itself plus its title trail,
 * context text, messages and mandatory-field note.
 */
public interface SBComponent {

    ScreenComponent getScreenComponent();

    Dimension getPreferredSize();

    void addMessage(SBMessage message);

    void addMessages(List<SBMessage> messages);

    /** Adds groups of messages; with showTitles each group is preceded by its title. */
    void addMessages(List<SBTitledMessages> titledMessages, boolean showTitles);

    /** Adds messages; several are summarised by the default message, whose given parameter lists them all. */
    void addMessages(List<SBMessage> messages, String defaultMsgKey, String[] defaultMsgParams, int indexOfEventParam);

    void addMessages(List<SBTitledMessages> titledMessages, String defaultMsgKey, String[] defaultMsgParams,
            int indexOfEventParam, boolean showTitles);

    void removeMessage(SBMessage message);

    List<SBMessage> getMessages();

    void resetMessages();

    /** Replaces the title trail; a crumb with an action fires it when clicked. */
    void addScreenTitle(List<ScreenTitleHelper> screenTitles);

    void addMandatoryFieldNote();

    void setContextInformation(String contextInformation);
}
