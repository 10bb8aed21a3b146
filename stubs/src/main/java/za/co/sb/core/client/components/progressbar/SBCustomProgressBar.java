/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.progressbar;

import javax.swing.JProgressBar;

/** A busy indicator: an indeterminate progress bar that runs between start and stop. */
public class SBCustomProgressBar extends JProgressBar {

    public void startAnimation() {
        setIndeterminate(true);
    }

    public void stopAnimation() {
        setIndeterminate(false);
    }
}
