/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import za.co.sb.core.client.components.navigation.DataComponent;
import za.co.sb.core.client.components.navigation.ScreenComponent;

/**
 * The base class of the screens named in the navigation XML (public no-argument constructor).
 * It remembers whether the screen was laid out and whether its data was loaded.
 */
public abstract class SBDashboardPanelContainer extends SBPanel implements ScreenComponent, DataComponent {

    private boolean panelInitialized;
    private boolean initiateScreen = true;
    private boolean screenInitialized;

    @Override
    public boolean isPanelInitialized() {
        return panelInitialized;
    }

    @Override
    public void setPanelInitialized(boolean panelInitialized) {
        this.panelInitialized = panelInitialized;
        // Lays out the components added once the panel was showing (as in a JavaFX popup).
        revalidate();
    }

    @Override
    public boolean isInitiateScreen() {
        return initiateScreen;
    }

    @Override
    public void setInitiateScreen(boolean initiateScreen) {
        this.initiateScreen = initiateScreen;
    }

    @Override
    public boolean isScreenInitilized() {
        return screenInitialized;
    }

    @Override
    public void screenIsInitilized() {
        screenInitialized = true;
    }

    /**
     * Checks the screen's input before the action is fired; false stops the action. A screen with
     * nothing to check accepts every action.
     */
    public boolean validateScreen(String actionKey) {
        return true;
    }
}
