/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.label;

import za.co.sb.core.client.internationalizer.Internationalizer;

/** A label showing the text of an i18n key. */
public class SBI18NLabel extends SBLabel {

    public SBI18NLabel(String key) {
        super(Internationalizer.getInstance().retrieveValue(key));
    }
}
