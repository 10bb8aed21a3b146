/* Stand-in for the maker's utilities library class of the same name. */
package za.co.sb.core.client.utils.date;

/**
 * Source of the date and time the client shows.
 */
public final class DateObtainer {

    private static final DateObtainer INSTANCE = new DateObtainer();

    private DateObtainer() {
    }

    public static DateObtainer getInstance() {
        return INSTANCE;
    }

    /** Whether the clock may be shown; this stand-in uses the local clock, which is always available. */
    public boolean canShowTime() {
        return true;
    }
}
