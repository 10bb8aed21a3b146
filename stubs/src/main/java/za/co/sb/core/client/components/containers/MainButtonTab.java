/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import java.util.HashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.css.PseudoClass;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;

import za.co.sb.core.client.components.navigation.NavigationButtonController;
import za.co.sb.core.client.components.navigation.NavigationButtonPanel;
import za.co.sb.core.client.components.navigation.NavigationKey;

/**
 * The JavaFX row of module buttons. The frame adds the buttons with their own actions and hands
 * over the key-to-button map; this row marks the selected module's button with the CSS
 * pseudo-class "selected". Selecting never navigates, so the event mode has nothing to suppress.
 */
public class MainButtonTab extends HBox implements NavigationButtonPanel {

    private static final PseudoClass SELECTED = PseudoClass.getPseudoClass("selected");

    private Map<NavigationKey, Button> keyButtonMap = new HashMap<NavigationKey, Button>();

    /** The frame's buttons report their own clicks, so the controller is not needed here. */
    public MainButtonTab(NavigationButtonController controller) {
        // The row takes the width its bar gives it: the buttons that do not fit are the frame's to page.
        setMinWidth(0);
    }

    public void setKeyButtonMap(Map<NavigationKey, Button> keyButtonMap) {
        this.keyButtonMap = keyButtonMap;
    }

    @Override
    public void enableNavigationalEventMode() {
    }

    @Override
    public void setSelectedNavigationKey(NavigationKey navigationKey) {
        Runnable select = () -> keyButtonMap.forEach(
                (key, button) -> button.pseudoClassStateChanged(SELECTED, key.equals(navigationKey)));
        if (Platform.isFxApplicationThread()) {
            select.run();
        } else {
            Platform.runLater(select);
        }
    }

    @Override
    public void disableNavigationalEventMode() {
    }
}
