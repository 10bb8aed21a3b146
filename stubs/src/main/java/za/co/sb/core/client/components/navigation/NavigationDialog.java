/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

/** A popup window holding a screen. */
public interface NavigationDialog {

    void setVisible(boolean visible);
}
