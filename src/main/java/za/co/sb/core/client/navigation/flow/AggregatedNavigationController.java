package za.co.sb.core.client.navigation.flow;

import za.co.sb.core.client.components.navigation.FlowController;

/**
 * Interface for having both FlowController and NavigationController in one.
 * 
 */
public interface AggregatedNavigationController extends FlowController, NavigationController {

}
