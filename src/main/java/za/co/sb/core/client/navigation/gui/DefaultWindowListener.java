/*
 * On every activation, records the window that fired the event as the InstanceController
 * singleton's listening window. The most recently activated window this listener is attached to
 * therefore replaces any earlier one.
 */
package za.co.sb.core.client.navigation.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import za.co.sb.core.client.navigation.main.InstanceController;

/**
 * Window listener shared by the main frames. A frame that becomes active is made the window that
 * InstanceController brings to the front when the application is launched again, since dialogs
 * such as the user selection take that role while they are open and keep it after they close.
 */
public class DefaultWindowListener extends WindowAdapter
{
    @Override
    public void windowActivated(WindowEvent event)
    {
        InstanceController.getInstance().setListeningWindow(event.getWindow());
    }
}
