/*
 * Routes a module menu selection to the menu controller, sending its navigation key through the
 * single sign-on action only when the stored SSO type is "DEFAULT BROWSER" and SSO is enabled,
 * otherwise through the plain menu action.
 */
package za.co.sb.core.client.navigation.menu;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.navigation.flow.MenuController;

class ModuleMenuAction implements EventHandler<ActionEvent>
{

	private MenuController menuController;
	private NavigationKey navigationKey;
	private String ssoKey;
	private String ssoType;
	private boolean ssoStatus;

	public ModuleMenuAction(final MenuController menuController, final NavigationKey navigationKey, final String ssoKey, final String ssoType, final boolean ssoStatus)
	{
		this.menuController = menuController;
		this.navigationKey = navigationKey;
		this.ssoKey = ssoKey;
		this.ssoType = ssoType;
		this.ssoStatus = ssoStatus;
	}

	@Override
	public void handle(final ActionEvent event)
	{
		// Calling equals on the literal means a null ssoType takes the plain menu action rather
		// than throwing.
		if ("DEFAULT BROWSER".equals(ssoType) && ssoStatus)
		{
			menuController.doSsoMenuAction(navigationKey, ssoKey);
		}
		else
		{
			menuController.doMenuAction(navigationKey);
		}
	}
}
