/* Stand-in for the maker's measurement library class of the same name. */
package za.co.sb.core.client.aws.measurement;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.logging.factory.LoggerFactory;

/**
 * Sends the saved timings to the metrics service.
 */
public final class AWSMeasurementRunner {

    private static final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(AWSMeasurementRunner.class.getName());

    private AWSMeasurementRunner() {
    }

    /**
     * Ends every saved timing at the given screen (e.g. the login timing once the user selection
     * form shows), clears them and posts each as JSON in the background to the endpoint in the
     * AWS_CALL_METRICS_ENDPOINT system property; without an endpoint they are only logged.
     */
    public static void addMeasurementToAWS(String screen) {
        long now = System.currentTimeMillis();
        AWSMeasurementSingleton measurements = AWSMeasurementSingleton.getInstance();
        for (Map.Entry<String, AWSMeasurementValues> entry : measurements.getAllSavedValues().entrySet()) {
            AWSMeasurementValues values = entry.getValue();
            JSONObject json = new JSONObject()
                    .put("measurement", entry.getKey())
                    .put("screen", screen)
                    .put("customerKey", values.getCustomerKey())
                    .put("personKey", values.getPersonKey())
                    .put("timeStamp", values.getStartTime())
                    .put("responseTime", now - values.getStartTime())
                    .put("channel", "Java");
            CompletableFuture.runAsync(() -> post(json.toString()));
        }
        measurements.cleanValues();
    }

    private static void post(String json) {
        String endpoint = System.getProperty(JNLPValues.AWS_CALL_METRICS_ENDPOINT.toString());
        if (endpoint == null || endpoint.trim().isEmpty()) {
            LOG.info("No endpoint for measurements, not sent: " + json);
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode >= 300) {
                LOG.warning("Measurement not accepted: " + responseCode + " " + connection.getResponseMessage());
            }
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Measurement not sent", e);
        }
    }
}
