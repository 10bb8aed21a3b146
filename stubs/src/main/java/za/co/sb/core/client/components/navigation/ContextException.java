/* Stand-in for the maker's navigation library class of the same name. */
package za.co.sb.core.client.components.navigation;

/**
 * Thrown by a screen while fetching its data when no bank or customer is selected; the framework
 * then fires the "lookup" action so the user can choose one.
 */
public class ContextException extends RuntimeException {
}
