/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.border;

import javax.swing.border.TitledBorder;

import za.co.sb.core.client.internationalizer.Internationalizer;

/** A titled border whose title is the text of an i18n key. */
public class SBI18NTitledBorder extends TitledBorder {

    public SBI18NTitledBorder(String key) {
        super(Internationalizer.getInstance().retrieveValue(key));
    }
}
