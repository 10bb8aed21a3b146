/* Stand-in for the maker's utilities library class of the same name. */
package za.co.sb.core.client.utils.timezone;

import java.text.DateFormat;
import java.util.Date;

/**
 * Renders dates as text.
 */
public final class DateConverter2 {

    private DateConverter2() {
    }

    /** The date and time in the given lengths, in the given time zone and the default locale. */
    public static String renderDateAsString(Date date, SBDateFormats dateFormat, SBDateFormats timeFormat, SBTimeZones timeZone) {
        DateFormat format = DateFormat.getDateTimeInstance(dateFormat.getStyle(), timeFormat.getStyle());
        format.setTimeZone(timeZone.getTimeZone());
        return format.format(date);
    }
}
