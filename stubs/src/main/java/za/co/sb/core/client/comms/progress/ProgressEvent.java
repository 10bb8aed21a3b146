/* Stand-in for the maker's comms library class of the same name. */
package za.co.sb.core.client.comms.progress;

/**
 * Reports the transfer of one request: its tracker holds the request and response sizes.
 */
public class ProgressEvent {

    /** The sizes of one request and its response, in bytes. */
    public static class ProgressTracker {

        private long requestSize;
        private long responseSize;

        public long getRequestSize() {
            return requestSize;
        }

        public long getResponseSize() {
            return responseSize;
        }
    }

    private ProgressTracker progressTrackerObject;

    public ProgressTracker getProgressTrackerObject() {
        return progressTrackerObject;
    }
}
