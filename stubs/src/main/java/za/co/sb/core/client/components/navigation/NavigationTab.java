/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

import java.util.List;

/**
 * A row of tabs, one per child key of a menu node. A tab reports user selections to its
 * NavigationTabController, except between enable- and disableNavigationalEventMode.
 */
public interface NavigationTab {

    NavigationKey getSelectedNavigationKey();

    /** The tab or panel shown under the key, or null while none is attached. */
    Object getComponentForKey(NavigationKey navigationKey);

    /** Attaches a NavigationTab or NavigationPanel as the content of the key's tab. */
    void setComponentForKey(NavigationKey navigationKey, Object component);

    void enableNavigationalEventMode();

    void setSelectedNavigationKey(NavigationKey navigationKey);

    void disableNavigationalEventMode();

    /** The indexes of the grouping (heading) tabs; callers add to this list directly. */
    List<Integer> getIndexesOfGroupedTabs();

    void addTab(boolean addEmptyIcon, String displayNameKey, NavigationKey navigationKey);
}
