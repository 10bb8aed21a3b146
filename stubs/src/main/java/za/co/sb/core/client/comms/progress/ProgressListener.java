/* Stand-in for the maker's comms library interface of the same name. */
package za.co.sb.core.client.comms.progress;

/**
 * Told how large requests and responses are and how far their transfer has come.
 */
public interface ProgressListener {
}
