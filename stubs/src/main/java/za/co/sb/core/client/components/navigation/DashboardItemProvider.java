/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

/**
 * Supplies one item of a dashboard screen; implementations are named in the navigation XML and
 * need a public no-argument constructor.
 */
public interface DashboardItemProvider {
}
