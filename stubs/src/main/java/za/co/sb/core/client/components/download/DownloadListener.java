/* Stand-in for the maker's download library interface of the same name. */
package za.co.sb.core.client.components.download;

/**
 * Told when a download starts, finishes, or stops on a failure. Called on the downloading thread.
 */
public interface DownloadListener {

    void downloadStarted();

    void downloadFinished();

    void downloadStopped();
}
