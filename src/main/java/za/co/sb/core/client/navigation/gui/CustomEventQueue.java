/*
 * Replaces the AWT event queue for MainFrame. While the frame's glass pane is active, every mouse
 * and key event is dropped before dispatch, but paint, focus and other events still go through.
 * Anything thrown during dispatch goes to the flow controller from FlowFactory instead of escaping
 * onto the event thread: exceptions to handleException, SessionExpiredError to handleError.
 */
package za.co.sb.core.client.navigation.gui;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.components.navigation.FlowFactory;

public final class CustomEventQueue extends EventQueue
{
	private MainFrame mainFrame;

	public CustomEventQueue(MainFrame mainFrame)
	{
		this.mainFrame = mainFrame;
	}

	@Override
	protected void dispatchEvent(AWTEvent event)
	{
		// The glass pane state is read afresh for each event, so input flows again as soon as the
		// frame reports the pane inactive.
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
