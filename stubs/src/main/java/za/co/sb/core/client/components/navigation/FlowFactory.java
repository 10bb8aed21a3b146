/* Stand-in for the maker's navigation library class of the same name. */
package za.co.sb.core.client.components.navigation;

/**
 * Holds the flow controller of the running client, so that screens and menu actions can reach it.
 */
public class FlowFactory {

    private static final FlowFactory INSTANCE = new FlowFactory();

    private FlowController flowController;

    public static FlowFactory getInstance() {
        return INSTANCE;
    }

    public static void createInstance(FlowController flowController) {
        INSTANCE.flowController = flowController;
    }

    public FlowController getFlowController() {
        return flowController;
    }
}
