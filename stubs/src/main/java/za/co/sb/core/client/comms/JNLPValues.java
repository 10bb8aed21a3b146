/* Stand-in for the maker's comms library enum of the same name. */
package za.co.sb.core.client.comms;

/**
 * The names of the system properties the client is configured with (as a Web Start descriptor
 * would set them). A constant's toString() is the property name.
 */
public enum JNLPValues {
    SERVER_LOCATION,
    SERVER_PORT,
    SERVER_FILE,
    DEFAULT_CONTENT_TYPE,
    LOGIN_TYPE,
    CONTACT_DETAILS_LOCATION,
    APP_VERSIONCHECK_FAILURE_URI,
    BOL_APP_VERSION,
    IPFY_ENDPOINT,
    TWENTY_MEGABYTE_SPEED_TEST_FILE_URL,
    AWS_LATENCY_METRICS_ENDPOINT,
    AWS_CALL_METRICS_ENDPOINT,
    ENABLE_LOCAL_FINIDATA_LOGGING
}
