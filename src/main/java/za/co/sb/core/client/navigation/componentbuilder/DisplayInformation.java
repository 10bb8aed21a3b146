/*
 * Value holder that ComponentBuilder.build returns, bundling the resolved leaf key, the top-level
 * tab and the leaf's panel.
 */
package za.co.sb.core.client.navigation.componentbuilder;

import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.components.navigation.NavigationPanel;
import za.co.sb.core.client.components.navigation.NavigationTab;

/**
 * Holds the NavigationKey, NavigationTab and NavigationPanel to display for a
 * given menu key.
 */

public class DisplayInformation
{
    
	/**
	 * The leaf key reached from the requested key, either through the first non-grouping children
	 * or through each built tab's current selection.
	 */
	private NavigationKey navigationKey;
	/**
	 * Tab of the key that has no parent, as returned by recursiveBuilder after every tab on the
	 * path to the leaf has been selected.
	 */
	private NavigationTab navigationTab;
	/**
	 * Panel cached in keyPanelMap for the leaf key.
	 */
	private NavigationPanel navigationPanel;
	
	public DisplayInformation( NavigationKey navigationKey, NavigationTab navigationTab, NavigationPanel navigationPanel ) {
		this.navigationKey = navigationKey;
		this.navigationTab = navigationTab;
		this.navigationPanel = navigationPanel;
	}
	public NavigationKey getNavigationKey() {
		return navigationKey;
	}
	public void setNavigationKey(NavigationKey navigationKey) {
		this.navigationKey = navigationKey;
	}
	public NavigationPanel getNavigationPanel() {
		return navigationPanel;
	}
	public void setNavigationPanel(NavigationPanel navigationPanel) {
		this.navigationPanel = navigationPanel;
	}
	public NavigationTab getNavigationTab() {
		return navigationTab;
	}
	public void setNavigationTab(NavigationTab navigationTab) {
		this.navigationTab = navigationTab;
	} 
	
}
