/*
 * Same filtering as CustomEventQueueFX, bound to MainFrameControllerFx: input is swallowed while
 * its glass pane is active, and dispatch failures go to the flow controller.
 */
package za.co.sb.core.client.navigation.main;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.components.navigation.FlowFactory;

public final class CustomEventQueueNewFX extends EventQueue {

	private MainFrameControllerFx mainFrame;
	
	public CustomEventQueueNewFX(MainFrameControllerFx mainFrame) {
		super();
		this.mainFrame = mainFrame;
	}

	protected void dispatchEvent(AWTEvent event) {
		boolean consumeEvent = mainFrame.isGlassPaneActive() && (event instanceof MouseEvent || event instanceof KeyEvent);
		if (!consumeEvent) {
			try {
				super.dispatchEvent(event);
			} catch (Exception ex) {
				FlowFactory.getInstance().getFlowController().handleException(ex);
			} catch (SessionExpiredError se) {
				FlowFactory.getInstance().getFlowController().handleError(se);
			}
		}
	}
}
