/*
 * Supplies the concrete exception for the dashboard item injector, so failed screen lookups throw
 * a TanzaniteRuntimeException carrying the message key and parameters.
 */
package za.co.sb.core.client.navigation.controller.dashboarditeminjector;

import za.co.sb.core.client.coreexceptions.AbstractTanzaniteRuntimeException;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;

public class DashboardItemInjector extends DashboardItemInjectorAbstract {
	
	@Override
	protected AbstractTanzaniteRuntimeException getTanzaniteRuntimeException(String key, String[] params) {
		return new TanzaniteRuntimeException(key, params);
	}

}
