package za.co.sb.core.client.navigation.componentbuilder;

import java.util.HashMap;
import java.util.Map;

import za.co.sb.core.client.components.navigation.NavigationButtonPanel;
import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.components.navigation.NavigationPanel;
import za.co.sb.core.client.components.navigation.NavigationTab;
import za.co.sb.core.client.components.navigation.NavigationalFrame;
import za.co.sb.core.client.navigation.flow.MenuLoader;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItem;

/**
 * Navigational Component Builder, which builds the navigational components on a
 * need basis.
 */
public class ComponentBuilder {
  private NavigationalFrame navigationFrame = null;
  /**
   * Built tabs are cached per node key, so a tab and its selection survive between build calls.
   */
  private Map<NavigationKey, NavigationTab> keyTabMap = new HashMap<NavigationKey, NavigationTab>();
  private Map<NavigationKey, NavigationPanel> keyPanelMap = new HashMap<NavigationKey, NavigationPanel>();
  /**
   * Kept in step with keyPanelMap so a panel can lead back to its key.
   */
  private Map<NavigationPanel, NavigationKey> panelKeyMap = new HashMap<NavigationPanel, NavigationKey>();
  private MenuLoader configLoader;

  public ComponentBuilder(NavigationalFrame navigationFrame, MenuLoader configLoader) {
    this.navigationFrame = navigationFrame;
    this.configLoader = configLoader;
  }

  /**
   * Determine which component should be displayed. This will act as the parent
   * tab (node), if only the N root is passed. This will be a leaf if no
   * children exist. This will alternatively use the current NavigationKey state
   * to determine the current displayed component (and correctly process the
   * correct one selected for the childNode).
   * 
   * @param navigationKey
   * @return
   */
  public DisplayInformation build(NavigationKey navigationKey) {
    // 1. Determine which component is to be rendered ( this is always a leaf
    // node - retrieve the children and recursively traverse the tree&object
    // graph until we have the one that needs to display).
    NavigationKey displayKey = determineDisplayKey(navigationKey);

    // 2. Now we need to display up the hierarchy
    // Here we should resolve the sub 'node' so that it reflects the leafNode
    // that should display
    // Also we need to build the parent frame here (may already exist)
    NavigationTab navigationTab = resolveHierarchy(displayKey);

    // 3. Fetch the correct NavigationPanel
    NavigationPanel navigationPanel = keyPanelMap.get(displayKey);

    // 4. Return the display information.

    return new DisplayInformation(displayKey, navigationTab, navigationPanel);

  }

  /**
   * The displayKey originally used is the current navigation key. This will
   * suffice for items without nodes. However, when the navigationKey is a node,
   * this pointer is resolved down to a leaf. This leaf is then displayed
   * in the appropriate Panel / Tab Pane.
   * 
   * @param navigationKey
   *          : The key that we will examine.
   * @return
   */
  public NavigationKey determineDisplayKey(NavigationKey navigationKey) {
    // A key without children is a leaf and is displayed as it is.
    NavigationKey displayKey = navigationKey;
    if (navigationKey.getChildrenKeys().isEmpty()) {
      return displayKey; // The key that is adequate to display is the one that
                         // needs to be displayed. Return it.
    }
    // With no tab built yet there is no selection to follow, so at each level take the first child
    // that is not a grouping tab, or the first child when all are. A null isGroupingTab() counts as
    // not grouping.
    if (!keyTabMap.containsKey(displayKey)) {
      // Its not been built yet
      // this is a trivially built item
      while (!displayKey.getChildrenKeys().isEmpty()) {
        NavigationKey nodeKey = displayKey;
        // Process the children
        for (NavigationKey childKey : displayKey.getChildrenKeys()) {
          // Only the first non-grouping child is relevant... NO NEED for
          // recursion here.
          if (configLoader.getMenuItemForKey(childKey).isGroupingTab() != null
              && configLoader.getMenuItemForKey(childKey).isGroupingTab()) {
            // Grouping items only label a set of tabs and are the displayed leaf only when all are.
            continue; // Skip the group menu items for finding the leaf node
          }
          displayKey = childKey;
          // The break moves the while loop down one level with the chosen child.
          break;
        }
        if (displayKey == nodeKey) {
          // Only grouping children: the first one is taken, so the loop still goes down a level.
          displayKey = nodeKey.getChildrenKeys().get(0);
        }
      }
      return displayKey;
    }
    // The tab exists, so follow each tab's current selection down to a leaf and show what was last
    // selected there.
    if (keyTabMap.containsKey(displayKey)) {
      // There is already an item so we need to traverse the already built out
      // set
      // We need to trigger the displayed structure to display
      NavigationTab navigationTab = null;
      while (!displayKey.getChildrenKeys().isEmpty()) {
        // Go down the tree or the selected keys for each tab....
        navigationTab = keyTabMap.get(displayKey);
        displayKey = navigationTab.getSelectedNavigationKey();
      }
      return displayKey;
    }
    return null; // Should never be executed.
  }

  /**
   * Resolve the Node (Tab) for the leaf Node. This will resolve the hierarchy.
   * 
   * @param navigationKey
   *          : Should point to a leaf.
   * @return : NavigationTab (this will update the currently selected index to
   *         correspond
   */
  private NavigationTab resolveHierarchy(NavigationKey navigationKey) {
    // Starts at the parent because a leaf is a panel held inside its parent's tab. The cast holds
    // because the outermost call returns the top-level tab.
    return (NavigationTab) recursiveBuilder(navigationKey.getParentKey(), navigationKey);
  }

  /**
   * 
   * @param parentKey
   * @param selectedChildKey
   * @return: This will be the appropriate frame node that represents this tab.
   *          As each of these need to display, we need to recursively traverse
   *          to ensure that they do.
   */
  public Object recursiveBuilder(NavigationKey parentKey, NavigationKey selectedChildKey) {
    // The parent always has children, so fetch returns a tab and creates it if needed.
    NavigationTab parentTab = (NavigationTab) fetch(parentKey);
    // The child component is attached only once; later calls only reselect it.
    if (parentTab.getComponentForKey(selectedChildKey) == null) {
      Object child = fetch(selectedChildKey); // Create this entry ( either a
                                              // NavigationTab or a
                                              // NavigationPanel)
      parentTab.setComponentForKey(selectedChildKey, child); // Add this to
                                                             // navigation tab
    }
    // Each level selects its child before moving up, so every tab on the path points toward the
    // leaf.
    setSelectedKeyOnTab(parentTab, selectedChildKey); // Set the selection on
                                                      // the tab
    if (parentKey.getParentKey() == null) {
      // A key without a parent is top level, so it is also selected on the frame's button panel
      // and its tab is returned.
      setSelctedKeyOnButtonPanel(parentKey); // assumption - parentKey is L1 key
      return parentTab;
    } else {
      // Parent has a parent.
      return recursiveBuilder(parentKey.getParentKey(), selectedChildKey.getParentKey());
    }
  }

  public void setSelectedKeyOnTab(NavigationTab navigationTab, NavigationKey navigationKey) {
    // The selection change sits between enabling and disabling navigational event mode; keep the
    // three calls together.
    navigationTab.enableNavigationalEventMode();
    navigationTab.setSelectedNavigationKey(navigationKey);
    navigationTab.disableNavigationalEventMode();
  }

  public void setSelctedKeyOnButtonPanel(NavigationKey navigationKey) {
    NavigationButtonPanel mainButtonPanel = navigationFrame.getNavigationButtonPanel();
    // Same enable, select, disable sequence as for tabs, applied to the frame's button panel.
    mainButtonPanel.enableNavigationalEventMode();
    mainButtonPanel.setSelectedNavigationKey(navigationKey);
    mainButtonPanel.disableNavigationalEventMode();
  }

  /**
   * Fetch the current Tab or Panel - creates one if it does not currently exist
   * 
   * @param navigationKey
   * @return
   */
  public Object fetch(NavigationKey navigationKey) {
    // Leaves become panels and nodes become tabs.
    if (navigationKey.getChildrenKeys().isEmpty()) {
      return fetchOrCreateNavigationPanel(navigationKey);
    }
    return fetchOrCreateTab(navigationKey);
  }

  /**
   * Tab creation does not imply that the drawing on the frame has been
   * executed.
   * 
   * We need to make a determination of which Tab type should be created
   * 
   * @param navigationKey
   * @return
   */
  public NavigationTab fetchOrCreateTab(NavigationKey navigationKey) {
    if (!keyTabMap.containsKey(navigationKey)) {
      keyTabMap.put(navigationKey, createTab(navigationKey));
    }
    return keyTabMap.get(navigationKey);
  }

  /**
   * Create the tab. THis will use NavigationKey & KeyDepth to lay out its
   * children.
   * 
   * @param navigationKey
   *          : NavigationKey for the parent.
   * @return: The correct NavigationTab
   */
  public NavigationTab createTab(NavigationKey navigationKey) {
    NavigationTab navigationTab = null;
    // Orientation alternates by depth: even depths such as 0 and 2 get horizontal tabs, odd depths
    // vertical ones.
    if (navigationKey.getKeyDepth() % 2 == 0) {
      navigationTab = navigationFrame.createHorizontalTab();
    } else {
      navigationTab = navigationFrame.createVerticalTab();
    }
    // IMPLIES THAT THE CHILDREN NEED TO BE ADDED... EACH OF THESE COULD BE A
    // TAB OR A PANEL
    for (NavigationKey childKey : navigationKey.getChildrenKeys()) {
      MenuItem menuItem = configLoader.getMenuItemForKey(childKey);
      boolean addEmptyIcon = isTertiaryIndentedTab(menuItem);
      // Grouping children that carry a grouping key have their child index recorded. indexOf
      // returns the first equal key, so duplicate child keys would record the same index.
      if (menuItem.isGroupingTab() != null && menuItem.isGroupingTab()) {
        if (menuItem.getGroupingKey() != null) {
          navigationTab.getIndexesOfGroupedTabs().add(navigationKey.getChildrenKeys().indexOf(childKey));
        }
      }
      // Every child, grouping or not, gets a tab in child order, so tab indexes match child-key
      // indexes.
      navigationTab.addTab(addEmptyIcon, menuItem.getDisplayNameKey(), childKey);
    }

    return navigationTab;
  }

  /**
   * True only when isGroupingTab() is explicitly false and the grouping key is non-empty. Such
   * tabs are added with an empty icon.
   */
  private boolean isTertiaryIndentedTab(MenuItem menuItem) {
    if (menuItem.isGroupingTab() != null && !menuItem.isGroupingTab()) {
      if (menuItem.getGroupingKey() != null && !menuItem.getGroupingKey().isEmpty()) {
        return true;
      }
    }
    return false;
  }

  public NavigationPanel fetchOrCreateNavigationPanel(NavigationKey navigationKey) {
    if (!keyPanelMap.containsKey(navigationKey)
        || (keyPanelMap.get(navigationKey) == null)) {
      // Not created yet, or stored as null; a panel already cached is returned as it is.
      NavigationPanel navigationPanel = createNavigationPanel(navigationKey);
      // Both maps are written together so lookups by key and by panel agree.
      keyPanelMap.put(navigationKey, navigationPanel);
      panelKeyMap.put(navigationPanel, navigationKey);
    }
    return keyPanelMap.get(navigationKey);
  }

  /**
   * Create the Navigation Panel.
   * 
   * @param navigationKey
   * @return
   */
  public NavigationPanel createNavigationPanel(NavigationKey navigationKey) {
    // Panel construction is left to the frame.
    return navigationFrame.createNavigationPanel(navigationKey);
  }
}
