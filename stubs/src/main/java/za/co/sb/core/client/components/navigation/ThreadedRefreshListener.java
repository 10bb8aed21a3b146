/* Stand-in for the maker's navigation library class of the same name. */
package za.co.sb.core.client.components.navigation;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import za.co.sb.core.client.logging.factory.LoggerFactory;

/**
 * Keeps the server session alive while the user is active: each input event asks the flow
 * controller, on a background thread, to refresh the session (it calls the server only when the
 * last call is old). Events arriving while a refresh runs are skipped.
 */
public class ThreadedRefreshListener implements AWTEventListener {

    private static final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(ThreadedRefreshListener.class.getName());

    private final AtomicBoolean refreshing = new AtomicBoolean();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "SessionRefresh");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void eventDispatched(AWTEvent event) {
        FlowController flowController = FlowFactory.getInstance().getFlowController();
        if (flowController == null || !refreshing.compareAndSet(false, true)) {
            return;
        }
        executor.execute(() -> {
            try {
                flowController.refreshSession();
            } catch (RuntimeException e) {
                LOG.log(Level.WARNING, "Session refresh failed", e);
            } finally {
                refreshing.set(false);
            }
        });
    }
}
