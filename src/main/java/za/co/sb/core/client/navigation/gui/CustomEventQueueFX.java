/*
 * Event queue for FXDashboardMainFrame that works like the MainFrame queue. While the frame's
 * glass pane is active it discards each mouse and key event, and it lets every other event type
 * dispatch normally. A failure during dispatch is passed to the FlowFactory flow controller, with
 * exceptions going to handleException and SessionExpiredError going to handleError.
 */
package za.co.sb.core.client.navigation.gui;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.components.navigation.FlowFactory;

public final class CustomEventQueueFX extends EventQueue
{
	private FXDashboardMainFrame mainFrame;

	public CustomEventQueueFX(FXDashboardMainFrame mainFrame)
	{
		this.mainFrame = mainFrame;
	}

	@Override
	protected void dispatchEvent(AWTEvent event)
	{
		// Only input events are filtered, so repaints and window events still run while the pane
		// blocks the user.
		boolean consumeEvent = mainFrame.isGlassPaneActive() && (event instanceof MouseEvent || event instanceof KeyEvent);

		if (!consumeEvent)
		{
			try
			{
				super.dispatchEvent(event);
			}
            catch (Exception ex)
            {
            	FlowFactory.getInstance().getFlowController().handleException(ex);
            }
            catch (SessionExpiredError se)
            {
            	FlowFactory.getInstance().getFlowController().handleError(se);
            }
		}
	}

	/**
	 * Open to the frame, which takes its queue off when a switch of profile replaces it.
	 */
	@Override
	protected void pop()
	{
		super.pop();
	}
}
