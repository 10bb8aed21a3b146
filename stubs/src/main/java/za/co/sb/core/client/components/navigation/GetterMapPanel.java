/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

import java.util.Map;

/** A dashboard screen that hands out its output values as a live map keyed by name. */
public interface GetterMapPanel {

    Map<String, Object> getGetterMap();
}
