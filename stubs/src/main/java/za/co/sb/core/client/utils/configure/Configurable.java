/* Stand-in for the maker's utilities library interface of the same name. */
package za.co.sb.core.client.utils.configure;

/**
 * A singleton that receives data loaded at start-up (e.g. reference data).
 */
public interface Configurable {

    void setConfiguredData(Object data);
}
