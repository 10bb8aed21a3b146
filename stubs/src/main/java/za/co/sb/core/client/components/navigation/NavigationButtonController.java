/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

/** Receives the clicks on the module buttons. */
public interface NavigationButtonController {

    void navigationButtonClicked(NavigationKey navigationKey);

    void navigationSsoButtonClicked(NavigationKey navigationKey, String ssoKey);
}
