/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.label;

import javax.swing.Icon;
import javax.swing.JLabel;

/** The client's plain label. */
public class SBLabel extends JLabel {

    public SBLabel() {
    }

    public SBLabel(String text) {
        super(text);
    }

    public SBLabel(Icon icon) {
        super(icon);
    }
}
