/* Stand-in for the maker's download library class of the same name. */
package za.co.sb.core.client.components.download.entity;

import za.co.sb.core.client.components.download.DownloadTask;

/**
 * The state of one download task.
 */
public class DownloadEntity {

    /** Where the task is in its life. */
    public enum Status {
        QUEUED, IN_PROGRESS, COMPLETED, FAILED
    }

    private final DownloadTask task;
    private volatile Status status = Status.QUEUED;

    public DownloadEntity(DownloadTask task) {
        this.task = task;
    }

    public DownloadTask getTask() {
        return task;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /** The part done, 0 to 1; a download is one server call, so it is 1 only once completed. */
    public double getProgress() {
        return status == Status.COMPLETED ? 1.0 : 0.0;
    }
}
