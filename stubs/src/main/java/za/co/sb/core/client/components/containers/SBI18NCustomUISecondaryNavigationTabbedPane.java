/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.components.navigation.NavigationTab;
import za.co.sb.core.client.components.navigation.NavigationTabController;
import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * A Swing navigation tab row: one tab per key, titled with the translated display key. Selecting
 * a tab reports its key to the controller, except in navigational event mode and while tabs are
 * added. Grouping tabs are headings and cannot be selected.
 */
public class SBI18NCustomUISecondaryNavigationTabbedPane extends JTabbedPane implements NavigationTab {

    private final List<NavigationKey> keys = new ArrayList<>();
    private final List<Integer> groupedTabs = new ArrayList<>();
    private boolean navigationalEventMode;

    public SBI18NCustomUISecondaryNavigationTabbedPane(NavigationTabController controller) {
        addChangeListener(event -> {
            if (!navigationalEventMode && getSelectedIndex() >= 0) {
                controller.navigationTabClicked(keys.get(getSelectedIndex()));
            }
        });
    }

    @Override
    public NavigationKey getSelectedNavigationKey() {
        return getSelectedIndex() < 0 ? null : keys.get(getSelectedIndex());
    }

    @Override
    public Object getComponentForKey(NavigationKey navigationKey) {
        return getComponentAt(keys.indexOf(navigationKey));
    }

    @Override
    public void setComponentForKey(NavigationKey navigationKey, Object component) {
        setComponentAt(keys.indexOf(navigationKey), (Component) component);
    }

    @Override
    public void enableNavigationalEventMode() {
        navigationalEventMode = true;
    }

    @Override
    public void setSelectedNavigationKey(NavigationKey navigationKey) {
        setSelectedIndex(keys.indexOf(navigationKey));
    }

    @Override
    public void disableNavigationalEventMode() {
        navigationalEventMode = false;
    }

    @Override
    public List<Integer> getIndexesOfGroupedTabs() {
        return groupedTabs;
    }

    /** Adds an empty tab for the key; addEmptyIcon indents its title by an icon's width. */
    @Override
    public void addTab(boolean addEmptyIcon, String displayNameKey, NavigationKey navigationKey) {
        boolean eventMode = navigationalEventMode;
        navigationalEventMode = true;
        keys.add(navigationKey);
        ImageIcon icon = addEmptyIcon ? new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)) : null;
        addTab(Internationalizer.getInstance().retrieveValue(displayNameKey), icon, null);
        int index = getTabCount() - 1;
        setEnabledAt(index, !groupedTabs.contains(index));
        navigationalEventMode = eventMode;
    }
}
