/*
 * Discards mouse and key events while the mainframe controller's glass pane is active, and hands
 * any Exception or SessionExpiredError thrown during dispatch to the current flow controller so it
 * does not escape the queue.
 */
package za.co.sb.core.client.navigation.main;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.components.navigation.FlowFactory;

public final class CustomEventQueueFX extends EventQueue {

	private MainframeController mainFrame;
	
	public CustomEventQueueFX(MainframeController mainFrame) {
		super();
		this.mainFrame = mainFrame;
	}

	protected void dispatchEvent(AWTEvent event) {
		// Only input events are dropped, so paint, window and invoked-runnable events still
		// dispatch behind the glass pane.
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

	/**
	 * Open to the controller, which takes its queue off when a switch of profile replaces it.
	 */
	@Override
	protected void pop() {
		super.pop();
	}
}
