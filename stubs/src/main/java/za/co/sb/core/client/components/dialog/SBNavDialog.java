/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.dialog;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.NavigationDialog;
import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * The modal popup window that hosts a screen of the navigation framework. Closing it with the
 * window button fires the screen's close action through the flow controller.
 */
public class SBNavDialog extends JDialog implements NavigationDialog {

    private final WindowListener fireActionListener;

    public SBNavDialog(Frame owner, String closeAction, String titleKey, int width, int height, boolean resizable) {
        this(owner, closeAction, titleKey, null, width, height, resizable);
    }

    /** The title is the text of titleKey with the parameters filled in; -1 leaves the size to the caller. */
    public SBNavDialog(Frame owner, String closeAction, String titleKey, String[] titleParams, int width, int height,
            boolean resizable) {
        super(owner, Internationalizer.getInstance().retrieveValue(titleKey, titleParams), ModalityType.DOCUMENT_MODAL);
        setResizable(resizable);
        if (width != -1 && height != -1) {
            setSize(width, height);
        }
        fireActionListener = new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                FlowFactory.getInstance().getFlowController().fireAction(closeAction);
            }
        };
        addWindowListener(fireActionListener);
    }

    /** Stops the window button from firing the close action. */
    public void removeFireActionWindowListener() {
        removeWindowListener(fireActionListener);
    }
}
