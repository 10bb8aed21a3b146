/* Stand-in for the maker's measurement library class of the same name. */
package za.co.sb.core.client.aws.measurement;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the timings being measured, by the name of the screen they started on.
 */
public final class AWSMeasurementSingleton {

    private static final AWSMeasurementSingleton INSTANCE = new AWSMeasurementSingleton();

    private final Map<String, AWSMeasurementValues> values = new ConcurrentHashMap<String, AWSMeasurementValues>();

    private AWSMeasurementSingleton() {
    }

    public static AWSMeasurementSingleton getInstance() {
        return INSTANCE;
    }

    /** Saves the timing under the screen name, replacing an earlier one. */
    public void addToMap(String screen, AWSMeasurementValues measurement) {
        values.put(screen, measurement);
    }

    /** The timing saved under the screen name, or null. */
    public AWSMeasurementValues getSavedValues(String screen) {
        return values.get(screen);
    }

    /** A copy of all saved timings. */
    Map<String, AWSMeasurementValues> getAllSavedValues() {
        return new HashMap<String, AWSMeasurementValues>(values);
    }

    public void cleanValues() {
        values.clear();
    }
}
