/* Stand-in for the maker's internationalizer library class of the same name. */
package za.co.sb.core.client.internationalizer;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the texts of i18n keys in the resource bundle "messages" for the chosen locale. A key
 * with no text shows itself; parameters are filled in with MessageFormat.
 */
public class Internationalizer {

    /** The channel the texts are for: customers (CVA) or bank users (BVA). */
    public enum Context {
        CVA, BVA
    }

    private static Internationalizer instance;

    private final ResourceBundle bundle;
    private Context context = Context.CVA;

    private Internationalizer(Locale locale) {
        bundle = ResourceBundle.getBundle("messages", locale);
    }

    public static synchronized Internationalizer getInstance(Locale locale) throws InitializeInternationalizerFailureException {
        try {
            instance = new Internationalizer(locale == null ? Locale.getDefault() : locale);
            return instance;
        } catch (MissingResourceException e) {
            throw new InitializeInternationalizerFailureException("No texts for " + locale, e);
        }
    }

    public static synchronized Internationalizer getInstance() {
        if (instance == null) {
            instance = new Internationalizer(Locale.getDefault());
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String retrieveValue(String key) {
        if (key == null) {
            return null;
        }
        return bundle.containsKey(key) ? bundle.getString(key) : key;
    }

    public String retrieveValue(String key, Object[] params) {
        String text = retrieveValue(key);
        return params == null || text == null ? text : MessageFormat.format(text, params);
    }

    /** The text of a server issue, keyed by its domain and code. */
    public String retreiveIssueValue(String domain, String code, Object[] params) {
        String key = domain == null ? code : domain + "." + code;
        if (!bundle.containsKey(key) && bundle.containsKey(code)) {
            key = code;
        }
        return retrieveValue(key, params);
    }

    /** The text of an entity status code, e.g. "N". */
    public String retreiveEntityStatus(String status) {
        return retrieveValue("gINIentityStatus" + status);
    }

    /** The text of an entity status together with its authorisation status. */
    public String retreiveAuthorisationStatus(String status, String authoriseStatus) {
        return retreiveEntityStatus(status) + " (" + retrieveValue("gINIauthoriseStatus" + authoriseStatus) + ")";
    }
}
