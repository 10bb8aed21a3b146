package za.co.sb.core.client.navigation.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.navigation.flow.MenuController;

/**
 * Decides at click time whether the navigation key opens through SSO or through normal menu
 * navigation.
 */
class ModuleMenuAction implements ActionListener
{
	private MenuController menuController;
	private NavigationKey navigationKey;
	private String ssoKey;
	private String ssoType;
	private boolean ssoStatus;
	
	public ModuleMenuAction (MenuController aMenuController, NavigationKey aNavigationKey, String aSsoKey, String aSsoType, boolean aSsoStatus)
	{
		menuController = aMenuController;
		navigationKey = aNavigationKey;
		ssoKey = aSsoKey;
		ssoType = aSsoType;
		ssoStatus = aSsoStatus;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// The SSO path needs ssoType to be exactly this text and ssoStatus to be true. A null
		// ssoType takes the normal path.
		if ("DEFAULT BROWSER".equals(ssoType) && ssoStatus)
			menuController.doSsoMenuAction(navigationKey, ssoKey);
		else
			menuController.doMenuAction(navigationKey);
	}
}
