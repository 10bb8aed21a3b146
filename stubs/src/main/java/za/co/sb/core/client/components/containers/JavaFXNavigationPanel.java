/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.components.navigation.NavigationPanel;
import za.co.sb.core.client.components.navigation.SBComponent;

/**
 * The JavaFX stack of screens of one menu leaf (id = the leaf's key); it shows the current
 * screen. Changes made off the JavaFX thread are passed to it.
 */
public class JavaFXNavigationPanel extends StackPane implements NavigationPanel {

    private final List<SBComponent> screens = new ArrayList<>();
    private int current = -1;

    public JavaFXNavigationPanel(NavigationKey navigationKey) {
        setId(navigationKey.getKey());
    }

    @Override
    public SBComponent getCurrentComponent() {
        return current < 0 ? null : screens.get(current);
    }

    /** Puts the screen above the current one; into an empty panel it is shown at once. */
    @Override
    public void addSBComponent(SBComponent sbComponent, String screenId) {
        screens.subList(current + 1, screens.size()).clear();
        screens.add(sbComponent);
        if (current < 0) {
            show(0);
        }
    }

    @Override
    public void goNext() {
        show(current + 1);
    }

    @Override
    public void goBack() {
        screens.remove(current);
        show(current - 1);
    }

    @Override
    public boolean isEmpty() {
        return screens.isEmpty();
    }

    @Override
    public void clearAndResetNavigationPanel() {
        screens.clear();
        show(-1);
    }

    private void show(int index) {
        current = index;
        Node screen = index < 0 ? null : (Node) screens.get(index);
        Runnable change = screen == null ? () -> getChildren().clear() : () -> getChildren().setAll(screen);
        if (Platform.isFxApplicationThread()) {
            change.run();
        } else {
            Platform.runLater(change);
        }
    }
}
