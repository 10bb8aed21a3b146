/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Region;

import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.components.navigation.NavigationTab;
import za.co.sb.core.client.components.navigation.NavigationTabController;
import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * A JavaFX navigation tab row: one unclosable tab per key, titled with the translated display
 * key. Selecting a tab reports its key to the controller, except in navigational event mode and
 * while tabs are added. Grouping tabs are headings and are disabled.
 */
public class SBI18NJavaFXSecondaryNavigationTabbedPane extends TabPane implements NavigationTab {

    private final List<NavigationKey> keys = new ArrayList<>();
    private final List<Integer> groupedTabs = new ArrayList<>();
    private boolean navigationalEventMode;

    public SBI18NJavaFXSecondaryNavigationTabbedPane(NavigationTabController controller) {
        setTabClosingPolicy(TabClosingPolicy.UNAVAILABLE);
        getSelectionModel().selectedIndexProperty().addListener((property, oldIndex, newIndex) -> {
            if (!navigationalEventMode && newIndex.intValue() >= 0) {
                controller.navigationTabClicked(keys.get(newIndex.intValue()));
            }
        });
    }

    @Override
    public NavigationKey getSelectedNavigationKey() {
        int index = getSelectionModel().getSelectedIndex();
        return index < 0 ? null : keys.get(index);
    }

    @Override
    public Object getComponentForKey(NavigationKey navigationKey) {
        return getTabs().get(keys.indexOf(navigationKey)).getContent();
    }

    @Override
    public void setComponentForKey(NavigationKey navigationKey, Object component) {
        getTabs().get(keys.indexOf(navigationKey)).setContent((Node) component);
    }

    @Override
    public void enableNavigationalEventMode() {
        navigationalEventMode = true;
    }

    @Override
    public void setSelectedNavigationKey(NavigationKey navigationKey) {
        getSelectionModel().select(keys.indexOf(navigationKey));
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
        Tab tab = new Tab(Internationalizer.getInstance().retrieveValue(displayNameKey));
        if (addEmptyIcon) {
            Region emptyIcon = new Region();
            emptyIcon.setPrefSize(16, 16);
            tab.setGraphic(emptyIcon);
        }
        tab.setDisable(groupedTabs.contains(keys.size()));
        boolean eventMode = navigationalEventMode;
        navigationalEventMode = true;
        keys.add(navigationKey);
        getTabs().add(tab);
        navigationalEventMode = eventMode;
    }
}
