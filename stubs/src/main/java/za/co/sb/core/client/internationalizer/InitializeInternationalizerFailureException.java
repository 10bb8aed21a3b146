/* Stand-in for the maker's internationalizer library class of the same name. */
package za.co.sb.core.client.internationalizer;

/**
 * Thrown when the texts for a locale cannot be loaded.
 */
public class InitializeInternationalizerFailureException extends Exception {

    private static final long serialVersionUID = 1L;

    public InitializeInternationalizerFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
