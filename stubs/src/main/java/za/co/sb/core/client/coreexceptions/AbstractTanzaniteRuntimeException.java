/* Stand-in for the maker's core-exceptions library class of the same name. */
package za.co.sb.core.client.coreexceptions;

import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * An unchecked exception whose message is an i18n key with parameters.
 */
public abstract class AbstractTanzaniteRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    private final String[] params;

    protected AbstractTanzaniteRuntimeException(String key, String[] params, Throwable cause) {
        super(key, cause);
        this.params = params;
    }

    @Override
    public String getLocalizedMessage() {
        return Internationalizer.getInstance().retrieveValue(getMessage(), params);
    }
}
