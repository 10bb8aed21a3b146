/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.components.navigation.NavigationPanel;
import za.co.sb.core.client.components.navigation.SBComponent;

/**
 * The Swing stack of screens of one menu leaf (named after the leaf's key); it shows the current
 * screen.
 */
public class SBNavigationPanel extends JPanel implements NavigationPanel {

    private final List<SBComponent> screens = new ArrayList<>();
    private int current = -1;

    public SBNavigationPanel(NavigationKey navigationKey) {
        super(new BorderLayout());
        setName(navigationKey.getKey());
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
        removeAll();
        if (index >= 0) {
            add((Component) screens.get(index), BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }
}
