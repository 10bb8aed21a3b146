/* Stand-in for the maker's download library interface of the same name. */
package za.co.sb.core.client.components.download;

/**
 * A file download the DownloadManager runs.
 */
public interface DownloadTask {

    /** What the status bar shows for this download. */
    String getDisplayValue();

    TaskPriority getPriority();

    /** Does the download; an exception marks it failed. */
    void execute() throws Exception;
}
