/* Stand-in for the maker's utilities library enum of the same name. */
package za.co.sb.core.client.utils.timezone;

import java.text.DateFormat;

/**
 * Lengths of a rendered date or time.
 */
public enum SBDateFormats {
    MEDIUM(DateFormat.MEDIUM), LONG(DateFormat.LONG);

    private final int style;

    SBDateFormats(int style) {
        this.style = style;
    }

    /** The matching java.text.DateFormat style. */
    int getStyle() {
        return style;
    }
}
