/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

/**
 * The stack of screens of one menu leaf. The first screen added becomes current at once; later
 * ones become current with goNext; goBack drops the current screen.
 */
public interface NavigationPanel {

    SBComponent getCurrentComponent();

    void addSBComponent(SBComponent sbComponent, String screenId);

    void goNext();

    void goBack();

    boolean isEmpty();

    void clearAndResetNavigationPanel();
}
