/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

/** Receives the tabs the user selects. */
public interface NavigationTabController {

    void navigationTabClicked(NavigationKey navigationKey);
}
