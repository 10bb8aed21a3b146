/* Stand-in for the maker's download library class of the same name. */
package za.co.sb.core.client.components.download;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import za.co.sb.core.client.components.download.entity.DownloadEntity;
import za.co.sb.core.client.components.download.entity.DownloadEntity.Status;
import za.co.sb.core.client.logging.factory.LoggerFactory;

/**
 * Runs downloads one at a time. Queued tasks run on a background thread, by priority and then in
 * the order they were added; the counts feed the status bar.
 */
public class BaseDownloadManager implements DownloadManager {

    private static final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(BaseDownloadManager.class.getName());

    private static final class Queued {
        private final DownloadEntity entity;
        private final long sequence;

        private Queued(DownloadEntity entity, long sequence) {
            this.entity = entity;
            this.sequence = sequence;
        }
    }

    private final PriorityBlockingQueue<Queued> queue = new PriorityBlockingQueue<Queued>(11,
            Comparator.comparing((Queued queued) -> queued.entity.getTask().getPriority())
                    .thenComparingLong(queued -> queued.sequence));
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
    private final AtomicLong sequence = new AtomicLong();
    private final AtomicInteger pending = new AtomicInteger();
    private final AtomicInteger downloadedCount = new AtomicInteger();
    private final AtomicInteger failedCount = new AtomicInteger();
    private volatile DownloadEntity downloadingEntity;
    private final Object runLock = new Object();
    private Thread worker;

    @Override
    public void addDownloadListener(DownloadListener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized DownloadEntity addTask(DownloadTask task) {
        DownloadEntity entity = new DownloadEntity(task);
        pending.incrementAndGet();
        queue.add(new Queued(entity, sequence.incrementAndGet()));
        if (worker == null) {
            worker = new Thread(this::runQueue, "DownloadManager");
            worker.setDaemon(true);
            worker.start();
        }
        return entity;
    }

    @Override
    public DownloadEntity executeTask(DownloadTask task) {
        DownloadEntity entity = new DownloadEntity(task);
        pending.incrementAndGet();
        run(entity);
        return entity;
    }

    @Override
    public boolean isInProgress() {
        return pending.get() > 0;
    }

    /** The entity of the running download, or null. */
    public DownloadEntity getDownloadingEntity() {
        return downloadingEntity;
    }

    public int getQueueSize() {
        return queue.size();
    }

    public int getDownloadedCount() {
        return downloadedCount.get();
    }

    public int getFailedCount() {
        return failedCount.get();
    }

    private void runQueue() {
        while (true) {
            try {
                run(queue.take().entity);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void run(DownloadEntity entity) {
        synchronized (runLock) {
            downloadingEntity = entity;
            entity.setStatus(Status.IN_PROGRESS);
            listeners.forEach(DownloadListener::downloadStarted);
            try {
                entity.getTask().execute();
                entity.setStatus(Status.COMPLETED);
                downloadedCount.incrementAndGet();
                listeners.forEach(DownloadListener::downloadFinished);
            } catch (Exception e) {
                LOG.log(Level.WARNING, "Download failed: " + entity.getTask().getDisplayValue(), e);
                entity.setStatus(Status.FAILED);
                failedCount.incrementAndGet();
                listeners.forEach(DownloadListener::downloadStopped);
            } finally {
                downloadingEntity = null;
                pending.decrementAndGet();
            }
        }
    }
}
