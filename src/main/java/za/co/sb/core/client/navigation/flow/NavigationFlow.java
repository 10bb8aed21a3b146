/*
 * Declares a flow of screens that can be iterated in order. It tracks the current and previous
 * screens and their data containers, which are held in a deque, and supports adding, removing and
 * finding screens by screen flow id. A new container is started from a join event and its
 * associated screen flow.
 */
package za.co.sb.core.client.navigation.flow;

import java.util.Deque;

import za.co.sb.core.client.navigation.componentbuilder.DisplayInformation;
import za.co.sb.core.client.navigation.controller.ScreenHolder;
import za.co.sb.core.client.navigation.data.FlowDataContainer;
import za.co.sb.core.client.navigation.flow.xml.module.JoinEventType;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenFlow;

public interface NavigationFlow extends Iterable<ScreenHolder> {

	public Deque<FlowDataContainer> getContainers();

	public FlowDataContainer getCurrentContainer();

	public FlowDataContainer getPreviousContainer();

	public void addScreen(ScreenHolder newScreen);

	public ScreenHolder getCurrentScreen();

	public ScreenHolder getPreviousScreen();

	public ScreenHolder removeCurrentScreen();

	public DisplayInformation getDisplayInformation();

	public boolean isEmpty();

	public ScreenHolder findScreen(String screenFlowId);

	public void newContainer(JoinEventType joinEvent, ScreenFlow associatedScreenFlow);

}
