/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

/** A screen that remembers whether its initialisation data was loaded. */
public interface DataComponent {

    boolean isScreenInitilized();

    /** Marks the screen's data as loaded, so later visits do not fetch it again. */
    void screenIsInitilized();
}
