/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import za.co.sb.core.client.components.navigation.NavigationTabController;

/** The third-level navigation tab row; the frames place its tabs on the left. */
public class SBI18NCustomUITertiaryNavigationTabbedPane extends SBI18NCustomUISecondaryNavigationTabbedPane {

    public SBI18NCustomUITertiaryNavigationTabbedPane(NavigationTabController controller) {
        super(controller);
    }
}
