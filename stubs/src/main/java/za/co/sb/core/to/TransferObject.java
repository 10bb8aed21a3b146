/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.to;

import java.io.Serializable;

/**
 * Marks the data objects that travel between the client and the server.
 */
public interface TransferObject extends Serializable {
}
