/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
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
 * for the row's own changes. Grouping tabs are headings and are disabled. The row answers for its
 * keys, contents and selection at once; changes asked for off the JavaFX thread are passed to it.
 */
public class SBI18NJavaFXSecondaryNavigationTabbedPane extends TabPane implements NavigationTab {

    private final List<NavigationKey> keys = new ArrayList<>();
    private final List<Tab> tabs = new ArrayList<>();
    private final Map<NavigationKey, Object> components = new HashMap<>();
    private final List<Integer> groupedTabs = new ArrayList<>();
    private NavigationKey selected;
    private boolean navigationalEventMode;
    private boolean changing;

    public SBI18NJavaFXSecondaryNavigationTabbedPane(NavigationTabController controller) {
        setTabClosingPolicy(TabClosingPolicy.UNAVAILABLE);
        getSelectionModel().selectedIndexProperty().addListener((property, oldIndex, newIndex) -> {
            if (!navigationalEventMode && !changing && newIndex.intValue() >= 0) {
                selected = keys.get(newIndex.intValue());
                controller.navigationTabClicked(selected);
            }
        });
    }

    @Override
    public NavigationKey getSelectedNavigationKey() {
        return selected;
    }

    @Override
    public Object getComponentForKey(NavigationKey navigationKey) {
        return components.get(navigationKey);
    }

    @Override
    public void setComponentForKey(NavigationKey navigationKey, Object component) {
        components.put(navigationKey, component);
        Tab tab = tabs.get(keys.indexOf(navigationKey));
        onFx(() -> tab.setContent((Node) component));
    }

    @Override
    public void enableNavigationalEventMode() {
        navigationalEventMode = true;
    }

    @Override
    public void setSelectedNavigationKey(NavigationKey navigationKey) {
        selected = navigationKey;
        int index = keys.indexOf(navigationKey);
        onFx(() -> getSelectionModel().select(index));
    }

    @Override
    public void disableNavigationalEventMode() {
        navigationalEventMode = false;
    }

    @Override
    public List<Integer> getIndexesOfGroupedTabs() {
        return groupedTabs;
    }

    /**
     * Adds an empty tab for the key (the first one added is selected); addEmptyIcon indents its
     * title by an icon's width.
     */
    @Override
    public void addTab(boolean addEmptyIcon, String displayNameKey, NavigationKey navigationKey) {
        Tab tab = new Tab(Internationalizer.getInstance().retrieveValue(displayNameKey));
        if (addEmptyIcon) {
            Region emptyIcon = new Region();
            emptyIcon.setPrefSize(16, 16);
            tab.setGraphic(emptyIcon);
        }
        tab.setDisable(groupedTabs.contains(keys.size()));
        keys.add(navigationKey);
        tabs.add(tab);
        if (selected == null) {
            selected = navigationKey;
        }
        onFx(() -> getTabs().add(tab));
    }

    /** Makes the row's own change on the JavaFX thread, without reporting it as a click. */
    private void onFx(Runnable change) {
        Runnable quiet = () -> {
            changing = true;
            change.run();
            changing = false;
        };
        if (Platform.isFxApplicationThread()) {
            quiet.run();
        } else {
            Platform.runLater(quiet);
        }
    }
}
