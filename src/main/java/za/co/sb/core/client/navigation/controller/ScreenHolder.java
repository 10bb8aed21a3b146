/*
 * Bundles the state of one screen in a flow: its screen flow, the flow action that led to it, its
 * screen definition, its SBComponent, and a FlowDataContainer attached afterwards.
 */
package za.co.sb.core.client.navigation.controller;

import za.co.sb.core.client.components.navigation.SBComponent;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.navigation.data.FlowDataContainer;
import za.co.sb.core.client.navigation.flow.xml.module.FlowAction;
import za.co.sb.core.client.navigation.flow.xml.module.Screen;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenFlow;

public class ScreenHolder {

    private ScreenFlow screenFlow;
    private SBComponent sbComponent;
    private FlowAction flowAction;
    private Screen screen;
    /**
     * Not set by the constructor; stays null until setContainer is called.
     */
    private FlowDataContainer container;
    
    /**
     * Only the component and the container can change later; the flow, action and screen are fixed
     * here.
     */
    public ScreenHolder(ScreenFlow screenFlow, SBComponent sbComponent, FlowAction flowAction, Screen screen) {
        this.screenFlow = screenFlow;
        this.sbComponent = sbComponent;
        this.flowAction = flowAction;
        this.screen = screen;
    }

    public ScreenFlow getScreenFlow() {
        return screenFlow;
    }

    /**
     * Delegates to the held SBComponent, so it reflects any component swapped in through
     * setSbComponent.
     */
    public ScreenComponent getScreenComponent() {
        return sbComponent.getScreenComponent();
    }
    
    public SBComponent getSBComponent(){
        return sbComponent;
    }

    public FlowAction getFlowAction() {
        return flowAction;
    }

    public void setSbComponent(SBComponent sbComponent) {
        this.sbComponent = sbComponent;
    }

    public Screen getScreen() {
        return screen;
    }

    public FlowDataContainer getContainer() {
        return container;
    }

    public void setContainer(FlowDataContainer container) {
        this.container = container;
    }

}
