/* Stand-in for the maker's download library interface of the same name. */
package za.co.sb.core.client.components.download;

import za.co.sb.core.client.components.download.entity.DownloadEntity;

/**
 * Runs download tasks, queued in the background or at once.
 */
public interface DownloadManager extends DownloadManagerInfo {

    void addDownloadListener(DownloadListener listener);

    /** Queues the task and returns at once. */
    DownloadEntity addTask(DownloadTask task);

    /** Runs the task on the calling thread and returns when it has ended. */
    DownloadEntity executeTask(DownloadTask task);
}
