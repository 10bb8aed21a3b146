/* Stand-in for the maker's download library interface of the same name. */
package za.co.sb.core.client.components.download;

import za.co.sb.core.client.components.download.entity.DownloadEntity;

/**
 * What the frames may ask of the download manager.
 */
public interface DownloadManagerInfo {

    /** True while a download task is queued or running. */
    boolean isInProgress();

    DownloadEntity getDownloadingEntity();

    int getQueueSize();

    int getDownloadedCount();

    int getFailedCount();
}
