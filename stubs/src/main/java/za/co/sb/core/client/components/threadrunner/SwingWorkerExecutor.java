/* Stand-in for the maker's thread-runner library class of the same name. */
package za.co.sb.core.client.components.threadrunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingWorker;

/**
 * Runs SwingWorkers on one shared pool of daemon threads, without the ten-thread limit of
 * {@link SwingWorker#execute()}.
 */
public final class SwingWorkerExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "SwingWorkerExecutor");
        thread.setDaemon(true);
        return thread;
    });

    private SwingWorkerExecutor() {
    }

    public static void execute(SwingWorker<?, ?> worker) {
        EXECUTOR.execute(worker);
    }
}
