/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.internationalizer.Internationalizer;

/** One crumb of a screen's title trail: an i18n title key, its parameters and the action a click fires. */
public class ScreenTitleHelper {

    private String title;
    private String action;
    private final List<String> params = new ArrayList<>();

    public ScreenTitleHelper(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The action id fired when the crumb is clicked; null for a crumb that is not a link. */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void addParam(String param) {
        params.add(param);
    }

    /** The translated title with its parameters filled in. */
    public String getText() {
        return Internationalizer.getInstance().retrieveValue(title, params.isEmpty() ? null : params.toArray());
    }
}
