/* Stand-in for the maker's bundle-aggregator library class of the same name. */
package za.co.sb.framework.bundleaggregator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Loads a properties bundle from every jar and folder of the class path that holds one of that
 * name, and merges them into one bundle.
 */
public class AggregatedResourceBundleController extends ResourceBundle.Control {

    @Override
    public List<String> getFormats(String baseName) {
        return FORMAT_PROPERTIES;
    }

    @Override
    public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
            throws IOException {
        String resourceName = toResourceName(toBundleName(baseName, locale), "properties");
        Enumeration<URL> urls = loader.getResources(resourceName);
        if (!urls.hasMoreElements()) {
            return null;
        }
        final Properties merged = new Properties();
        while (urls.hasMoreElements()) {
            try (InputStream in = urls.nextElement().openStream()) {
                merged.load(in);
            }
        }
        return new ResourceBundle() {
            @Override
            protected Object handleGetObject(String key) {
                return merged.getProperty(key);
            }

            @Override
            public Enumeration<String> getKeys() {
                return java.util.Collections.enumeration(merged.stringPropertyNames());
            }
        };
    }
}
