/*
 * Keeps a navigation flow as a deque of flow data containers, where the last container is the
 * current one and each holds its own screens. The constructor seeds the first container from the
 * first screen, and newContainer pushes one for a generic flow, carrying back screens, filters and
 * selected data over from the current container. Lookups, the previous-screen walk and the
 * iterator run from the newest container back to the oldest, and removing a container's last
 * screen pops that container.
 */
package za.co.sb.core.client.navigation.flow;

import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.client.navigation.componentbuilder.DisplayInformation;
import za.co.sb.core.client.navigation.controller.ScreenHolder;
import za.co.sb.core.client.navigation.data.FlowDataContainer;
import za.co.sb.core.client.navigation.flow.xml.module.FlowAction;
import za.co.sb.core.client.navigation.flow.xml.module.JoinEventType;
import za.co.sb.core.client.navigation.flow.xml.module.OutputFlowParameters;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenFlow;

/** This is the default implementation for a navigation flow. It has a list of
 * flow data containers; the last one is the current container.
 * 
 * 
 */
public class BaseNavigationFlow implements NavigationFlow {
    /**
     * Ordered oldest to newest, so peekLast is the current container and descendingIterator walks
     * back through the flow. The constructor adds one container, and only removeCurrentScreen
     * takes containers away.
     */
    private Deque<FlowDataContainer> containers = new LinkedList<FlowDataContainer>();
    private DisplayInformation displayInformation;

    /**
     * Creates a NavigationFLow with the provided data for its first
     * FlowDataContainer
     *
     * @param displayInformation the display information for this flow
     * @param firstScreen the first screen for thi flow
     */
    public BaseNavigationFlow(DisplayInformation displayInformation, ScreenHolder firstScreen) {
        this(displayInformation, firstScreen, Collections.<String, Object>emptyMap());
    }

    /**
     * Creates a NavigationFLow with the provided data for its first
     * FlowDataContainer
     *
     * @param displayInformation the display information for this flow
     * @param firstScreen the first screen for thi flow
     * @param inputParams the data to store in the container
     */
    public BaseNavigationFlow(DisplayInformation displayInformation, ScreenHolder firstScreen, Map<String, Object> inputParams) {
        if (displayInformation == null || firstScreen == null || inputParams == null) {
            throw new IllegalArgumentException("Please provide non-null data.");
        }
        this.displayInformation = displayInformation;
        // The first container takes the id of the first screen's screen flow.
        FlowDataContainer container = new FlowDataContainer(firstScreen.getScreenFlow().getId(), firstScreen, inputParams);
        addNewContainer(container);
    }

    @Override
    public Deque<FlowDataContainer> getContainers() {
        // An empty flow yields null rather than an empty deque.
        if (containers.isEmpty()) {
            return null;
        }
        return containers;
    }

    @Override
    public FlowDataContainer getCurrentContainer() {
        return currentContainer();
    }

    private FlowDataContainer currentContainer() {
        if (containers.isEmpty()) {
            return null;
        }
        return containers.peekLast();
    }

    @Override
    public FlowDataContainer getPreviousContainer() {
        // Needs at least two containers; the second call to next on the reversed iterator returns
        // the one just below the current.
        if (containers.isEmpty() || containers.size() <= 1) {
            return null;
        }
        Iterator<FlowDataContainer> iterator = containers.descendingIterator();
        iterator.next();
        return iterator.next();
    }

    @Override
    public ScreenHolder getCurrentScreen() {
        FlowDataContainer container = currentContainer();

        if (container == null) {
            return null;
        }

        // When the current container has no screens left, the current screen of the container
        // below it is used; with no such container the result is null.
        if (!container.isEmpty()) {
            return container.getCurrentScreen();
        }

        container = getPreviousContainer();

        if (container != null) {
            return container.getCurrentScreen();
        }
        return null;
    }

    @Override
    public DisplayInformation getDisplayInformation() {
        return displayInformation;
    }

    @Override
    public boolean isEmpty() {
        return containers.isEmpty();
    }

    private void addNewContainer(FlowDataContainer newContainer) {
        containers.add(newContainer);
    }

    @Override
    public ScreenHolder getPreviousScreen() {
        if (containers.isEmpty()) {
            return null;
        }
        
        // The current container answers first; the walk below runs only when it has no previous
        // screen of its own.
        FlowDataContainer container = containers.peekLast();
        ScreenHolder screen = container.getPreviousScreen();
        
        if (screen != null) {
            return screen;
        }

        // Sizes are summed from the newest container back until more than one screen has been
        // passed, then index screensPassed - 2 is read from that container. Example: a current
        // container with one screen over one with three gives totals 1 then 4, so getScreen(2) is
        // called on the lower one. If no total exceeds one, null is returned.
        Iterator<FlowDataContainer> iterator = containers.descendingIterator();
        int screensPassed = 0;
        
        while (iterator.hasNext()) {
            container = iterator.next();
            screensPassed += container.size();

            if (screensPassed > 1) {
                screen = container.getScreen(screensPassed - 2);
                break;
            }
        }

        return screen;
    }

    @Override
    public ScreenHolder findScreen(String screenFlowId) {
        // A null or empty id matches nothing.
        if (StringUtils.isEmpty(screenFlowId)) {
            return null;
        }

        ScreenHolder screen = null;
        // Newest container first, so when several containers hold this id, the most recent match
        // wins.
        Iterator<FlowDataContainer> descIterator = containers.descendingIterator();
        
        while (descIterator.hasNext()) {
            FlowDataContainer container = descIterator.next();
            screen = container.findScreen(screenFlowId);
            
            if (screen != null) {
                break;
            }
        }

        return screen;
    }

    @Override
    public void newContainer(JoinEventType joinEvent, ScreenFlow genericScreenFlow) {
        // All three start empty, so a null join event, or one without back or input parameters,
        // gives a container with no carried data.
        Map<String, ScreenHolder> backParams = new HashMap<String, ScreenHolder>();
        Map<String, Object> inputGenericParams = new HashMap<String, Object>();
        Map<String, List<OutputFlowParameters>> filter = new HashMap<String, List<OutputFlowParameters>>();

        if (joinEvent != null) {
            if (joinEvent.getBackParameters() != null && !joinEvent.getBackParameters().isEmpty()) {
                // Back screens and filters are read from the container that is current before the
                // new one is added, so a current container must exist here.
                backParams = getCurrentContainer().getBackScreens(joinEvent.getBackParameters());
                filter = getCurrentContainer().getFilters(joinEvent.getBackParameters());
            }

            if (joinEvent.getInputGenericFlowParams() != null && !joinEvent.getInputGenericFlowParams().isEmpty()) {
                // Only the named entries of the current container's stored data become the generic
                // flow's input.
                inputGenericParams = getCurrentContainer().getStoredContainerData(joinEvent.getInputGenericFlowParams());
            }
        }
        
        // A back action of the generic flow replaces the filter for its id only when that id
        // already came from the join event's back parameters; other back actions add nothing.
        for (FlowAction genericBackAction : genericScreenFlow.getFlowAction()) {
            if (genericBackAction.getEventType().getBack() != null && filter.containsKey(genericBackAction.getId())) {
                filter.put(genericBackAction.getId(), genericBackAction.getOutputFlowParams());
            }
        }

        // The new container becomes the current one. It is named by the generic flow itself, the
        // one the join event names, so a null join event needs no id of its own.
        FlowDataContainer container = new FlowDataContainer(genericScreenFlow.getId(), inputGenericParams, backParams, filter);
        addNewContainer(container);
    }

    /**
     * Delegates to the current container, so the flow must not be empty.
     */
    public void setDataOnScreen() {
        getCurrentContainer().setDataOnScreen();
    }

    @Override
    public Iterator<ScreenHolder> iterator() {
        return new ScreenIterator();
    }

    @Override
    public ScreenHolder removeCurrentScreen() {
        // The flow must hold a container. Once the current container gives up its last screen it
        // is popped, so the one below becomes current.
        FlowDataContainer currentContainer = currentContainer();
        ScreenHolder screen = currentContainer.removeCurrentScreen();
        
        if (currentContainer.isEmpty()) {
            containers.pollLast();
        }
        return screen;
    }

    class ScreenIterator implements Iterator<ScreenHolder> {
        /**
         * Reports no elements, so the first hasNext or next pulls the newest container's iterator;
         * with no containers at all, next returns null instead of throwing.
         */
        private final Iterator<ScreenHolder> EMPTY_ITERATOR = new Iterator<ScreenHolder>() {

            @Override
            public boolean hasNext() {
                return false;
            }

            @Override
            public ScreenHolder next() {
                return null;
            }

            @Override
            public void remove() {
                //Method is intentionally empty
            }
        };
        private Iterator<FlowDataContainer> containerIterator;
        private Iterator<ScreenHolder> screenIterator = EMPTY_ITERATOR;

        /**
         * Works on a live descending view of the deque, so changing the containers while iterating
         * makes LinkedList's fail-fast iterator throw.
         */
        public ScreenIterator() {
            containerIterator = containers.descendingIterator();
        }

        private void adjustIterators() {
            // Skips containers without screens until one has a screen or none remain.
            while (!screenIterator.hasNext() && containerIterator.hasNext()) {
                FlowDataContainer container = containerIterator.next();
                screenIterator = container.iterator();
            }
        }

        @Override
        public boolean hasNext() {
            adjustIterators();
            return screenIterator.hasNext();
        }

        @Override
        public ScreenHolder next() {
            adjustIterators();
            return screenIterator.next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Remove operation is not allowed on this iterator");
        }
    }

    @Override
    public void addScreen(ScreenHolder screen) {
        // Adds to the current container only, so after newContainer the screen belongs to the
        // generic flow's container.
        currentContainer().addScreen(screen);
    }
}
