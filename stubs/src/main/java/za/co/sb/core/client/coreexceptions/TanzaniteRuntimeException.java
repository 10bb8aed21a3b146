/* Stand-in for the maker's core-exceptions library class of the same name. */
package za.co.sb.core.client.coreexceptions;

/**
 * The client's general unchecked exception, keyed by an i18n message key.
 */
public class TanzaniteRuntimeException extends AbstractTanzaniteRuntimeException {

    private static final long serialVersionUID = 1L;

    public TanzaniteRuntimeException(String key) {
        super(key, null, null);
    }

    public TanzaniteRuntimeException(String key, Throwable cause) {
        super(key, null, cause);
    }

    public TanzaniteRuntimeException(String key, String[] params) {
        super(key, params, null);
    }

    public TanzaniteRuntimeException(String key, String[] params, Throwable cause) {
        super(key, params, cause);
    }
}
