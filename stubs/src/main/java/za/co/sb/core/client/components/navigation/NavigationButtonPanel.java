/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

/**
 * The row of module buttons. Between enable- and disableNavigationalEventMode, selecting a key
 * only marks its button and does not navigate.
 */
public interface NavigationButtonPanel {

    void enableNavigationalEventMode();

    void setSelectedNavigationKey(NavigationKey navigationKey);

    void disableNavigationalEventMode();
}
