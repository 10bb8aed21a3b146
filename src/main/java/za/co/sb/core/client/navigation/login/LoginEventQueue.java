package za.co.sb.core.client.navigation.login;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Event queue that blocks mouse and key input while the glasspane is active and sends
 * exceptions thrown during dispatch to the controller.
 */
public final class LoginEventQueue extends EventQueue {

    private LoginController loginController;

    /**
     * Constructor.
     */
    public LoginEventQueue(LoginController loginController) {
        this.loginController = loginController;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void dispatchEvent(AWTEvent event) {
        // While the glasspane is active, mouse and key events are dropped rather than delayed. All
        // other events are still dispatched so painting and timers keep running.
        if (loginController.isGlasspanceActive()) {
            if (event instanceof MouseEvent) {
                return;
            } else if (event instanceof KeyEvent) {
                return;
            } else {
                dispatch(event);
            }
        } else {
            dispatch(event);
        }
    }

    /**
     * dispatch is a wrapper for
     *
     * super.dispatchEvent
     * which catches any exceptions and sends them the the main exception handler.
     *
     * @param event AWTEvent
     * @see LoginController
     */
    private void dispatch(AWTEvent event) {
        // An Exception thrown by any dispatched event goes to the controller instead of escaping
        // the event thread. Errors are not caught.
        try {
            super.dispatchEvent(event);
        } catch (Exception exception) {
            loginController.handleException(exception);
        }
    }
}
