/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import za.co.sb.core.client.components.navigation.NavigationTabController;

/** The dashboard frame's variant of the secondary navigation tab row; it behaves the same. */
public class SBI18NCustomUISecondaryNavigationTabbedPaneStyled extends SBI18NCustomUISecondaryNavigationTabbedPane {

    public SBI18NCustomUISecondaryNavigationTabbedPaneStyled(NavigationTabController controller) {
        super(controller);
    }
}
