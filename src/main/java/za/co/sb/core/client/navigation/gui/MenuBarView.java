package za.co.sb.core.client.navigation.gui;

import za.co.sb.core.client.components.containers.SBDashboardPanelContainer;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

/**
 * A ScreenComponent with no behaviour. Every callback does nothing, and both getters return null.
 */
public class MenuBarView extends SBDashboardPanelContainer implements ScreenComponent
{
	@Override public void initializeAndLayoutComponents() { }
	@Override public void initializeScreen() { }


	@Override
	public AbstractCRUDTO getCRUDTO()
	{
		return null;
	}


	@Override
	public void notifyAction(String aSourceClassName)
	{

	}


	@Override
	public void notifyReturn(String aSourceClassName)
	{

	}


	@Override
	public void setCRUDTO(TransferObject aCrudto)
	{
	}


	@Override
	public Object fetchInitializationData()
	{
		return null;
	}


	@Override
	public void setInitializationDataOnScreen(Object aInitializationData)
	{

	}


}
