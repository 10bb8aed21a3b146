/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import za.co.sb.core.client.components.button.SBI18NToggleButton;
import za.co.sb.core.client.components.button.SBI18NToggleHiperlinkButton;
import za.co.sb.core.client.components.navigation.NavigationButtonController;
import za.co.sb.core.client.components.navigation.NavigationButtonPanel;
import za.co.sb.core.client.components.navigation.NavigationKey;

/**
 * The Swing row of module buttons. Module buttons form one group, so the selected module stays
 * pressed; clicking one reports its key. Single-sign-on buttons report their key and sign-on key
 * and do not stay pressed.
 */
public class SBMainButtonPanel extends JPanel implements NavigationButtonPanel {

    private final NavigationButtonController controller;
    private final ButtonGroup group = new ButtonGroup();
    private final Map<NavigationKey, SBI18NToggleButton> buttons = new HashMap<>();
    private boolean navigationalEventMode;

    public SBMainButtonPanel(NavigationButtonController controller) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.controller = controller;
    }

    public void addToggleButton(SBI18NToggleButton button, NavigationKey navigationKey, String ssoKey) {
        group.add(button);
        buttons.put(navigationKey, button);
        button.addActionListener(event -> {
            if (!navigationalEventMode) {
                controller.navigationButtonClicked(navigationKey);
            }
        });
        add(button);
    }

    public void addHiperlinkToggleButton(SBI18NToggleHiperlinkButton button, NavigationKey navigationKey,
            String ssoKey) {
        // A single sign-on module goes through the frame; a web-page module opens its link.
        button.addActionListener(event -> {
            button.setSelected(false);
            if (ssoKey != null) {
                controller.navigationSsoButtonClicked(navigationKey, ssoKey);
            } else {
                new SBDefaultSystemBrowser().startUpBrowser(button.getLink());
            }
        });
        add(button);
    }

    @Override
    public void enableNavigationalEventMode() {
        navigationalEventMode = true;
    }

    /** Presses the key's module button (releasing the others) without navigating. */
    @Override
    public void setSelectedNavigationKey(NavigationKey navigationKey) {
        SBI18NToggleButton button = buttons.get(navigationKey);
        if (button == null) {
            group.clearSelection();
        } else {
            button.setSelected(true);
        }
    }

    @Override
    public void disableNavigationalEventMode() {
        navigationalEventMode = false;
    }
}
