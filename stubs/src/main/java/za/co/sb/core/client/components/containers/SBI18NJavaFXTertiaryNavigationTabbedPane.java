/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import javafx.geometry.Side;

import za.co.sb.core.client.components.navigation.NavigationTabController;

/** The third-level JavaFX navigation tab row, with its tabs on the left. */
public class SBI18NJavaFXTertiaryNavigationTabbedPane extends SBI18NJavaFXSecondaryNavigationTabbedPane {

    public SBI18NJavaFXTertiaryNavigationTabbedPane(NavigationTabController controller) {
        super(controller);
        setSide(Side.LEFT);
    }
}
