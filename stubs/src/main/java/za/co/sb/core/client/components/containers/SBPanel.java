/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/** The base panel of the client's screens. */
public class SBPanel extends JPanel {

    public SBPanel() {
    }

    public SBPanel(LayoutManager layout) {
        super(layout);
    }
}
