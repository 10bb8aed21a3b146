/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.dialog;

import java.awt.Frame;

/**
 * A navigation popup without a title bar: it cannot be closed by a window button, only by its
 * screen's own actions.
 */
public class SBNonClosingNavDialog extends SBNavDialog {

    public SBNonClosingNavDialog(Frame owner, String closeAction, String titleKey, int width, int height) {
        this(owner, closeAction, titleKey, null, width, height);
    }

    public SBNonClosingNavDialog(Frame owner, String closeAction, String titleKey, String[] titleParams, int width,
            int height) {
        super(owner, closeAction, titleKey, titleParams, width, height, false);
        setUndecorated(true);
        removeFireActionWindowListener();
    }
}
