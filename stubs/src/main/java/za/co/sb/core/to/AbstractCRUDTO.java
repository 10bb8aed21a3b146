/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.to;

/**
 * The base of the transfer objects that a screen sends to be created, updated or deleted.
 */
public abstract class AbstractCRUDTO implements TransferObject {

    private static final long serialVersionUID = 1L;
}
