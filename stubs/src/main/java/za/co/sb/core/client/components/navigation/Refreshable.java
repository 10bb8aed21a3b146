/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

/** A screen refreshed after each initialisation. */
public interface Refreshable {

    void refresh();
}
