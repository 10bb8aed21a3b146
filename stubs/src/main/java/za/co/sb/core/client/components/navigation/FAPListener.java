/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

/** A control told whether the user holds the permission (FAP) behind its action. */
public interface FAPListener {

    void setFapState(boolean granted);
}
