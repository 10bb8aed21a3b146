/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.button;

import javax.swing.JButton;

/** A button with an already translated caption that paints no background of its own. */
public class SBCustomUITransparentButton extends JButton {

    public SBCustomUITransparentButton(String text) {
        super(text);
        setContentAreaFilled(false);
    }
}
