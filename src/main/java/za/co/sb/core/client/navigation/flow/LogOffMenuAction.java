/*
 * Asks the user to confirm log off and disposes the menu controller only on a yes, with different
 * warning text and buttons while a download is running.
 */
package za.co.sb.core.client.navigation.flow;

import java.util.List;

import javax.swing.JOptionPane;

import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItemParams;

/**
 * Used to handle the action when the Logoff menu item is clicked.
 *
 */
public class LogOffMenuAction implements MenuAction {
    
    @Override
    public void execute(MenuController menuController, List<MenuItemParams> menuItemParams) {
        // The glasspane is taken down before the modal dialog appears.
        FlowFactory.getInstance().getFlowController().deactivateGlasspane();
        boolean isDownloadEventInProgress = FlowFactory.getInstance().getFlowController().getDownloadManagerInfo().isInProgress();
        String[] options = new String[]{"INIproceed", "INIcancel"};
        int logoffOption;

        // A running download gets its own warning with proceed and cancel buttons instead of yes
        // and no.
        if (isDownloadEventInProgress) {
            logoffOption = SBI18NDisplayDialog.showI18NOptionsDialog("gMSGdownloadLogoffWarning", "INIwarning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, options);
        } else {
            String[] optionYesNo = new String[]{"INIyes", "INIno"};
            logoffOption = SBI18NDisplayDialog.showI18NOptionsDialog("gMSGlogoffWarning", "INIwarning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, optionYesNo);
        }
        
        // Only YES_OPTION disposes the menu; any other return value from either dialog leaves it
        // open.
        if (logoffOption == JOptionPane.YES_OPTION) {
            menuController.dispose();
        }
    }
}
