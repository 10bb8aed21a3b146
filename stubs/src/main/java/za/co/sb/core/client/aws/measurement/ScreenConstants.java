/* Stand-in for the maker's measurement library enum of the same name. */
package za.co.sb.core.client.aws.measurement;

/**
 * The screens timings are measured from.
 */
public enum ScreenConstants {
    LOGIN, USER_SELECTION_FROM
}
