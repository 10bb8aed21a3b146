/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.utility;

/** String helpers. */
public final class StringUtility {

    private StringUtility() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
