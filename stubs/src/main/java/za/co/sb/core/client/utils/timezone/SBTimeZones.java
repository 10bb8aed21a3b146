/* Stand-in for the maker's utilities library enum of the same name. */
package za.co.sb.core.client.utils.timezone;

import java.util.TimeZone;

/**
 * Time zones dates are shown in.
 */
public enum SBTimeZones {
    /** The user's own time zone: the default zone of this machine. */
    USER;

    TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }
}
