/*
 * Declares the source of navigation flow definitions as a list of input streams.
 */
package za.co.sb.core.client.navigation.controller;

import java.io.InputStream;
import java.util.List;

public abstract class NavigationResourceInterceptorAbstract {
    public abstract List<InputStream> getNavigationFlowResouces();
}
