/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;

import za.co.sb.core.client.internationalizer.Internationalizer;

/** A dialog whose title is given as an i18n key. */
public class SBDialog extends JDialog {

    public SBDialog(Window owner, String titleKey, ModalityType modalityType) {
        super(owner, Internationalizer.getInstance().retrieveValue(titleKey), modalityType);
    }

    /** Enables or disables every component inside the container, at any depth. */
    public void enableComponents(boolean enabled, Container container) {
        for (Component component : container.getComponents()) {
            component.setEnabled(enabled);
            if (component instanceof Container) {
                enableComponents(enabled, (Container) component);
            }
        }
    }
}
