/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

/** The entity (bank or customer) the user works on; id -1 means none is selected. */
public interface Context {

    Long getContextId();
}
