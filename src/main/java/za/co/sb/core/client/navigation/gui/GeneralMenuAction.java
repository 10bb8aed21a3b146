/*
 * Listener for a configured menu item that names a MenuAction class. On each click it loads the
 * class by name, builds a new instance through its public no-argument constructor and runs it with
 * the menu controller and the item's parameters, so no instance is kept between clicks.
 */
package za.co.sb.core.client.navigation.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.util.List;

import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.navigation.flow.MenuAction;
import za.co.sb.core.client.navigation.flow.MenuController;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItemParams;

class GeneralMenuAction implements ActionListener
{
	private MenuController menuController;
	private String clazz;
	private List<MenuItemParams> menuItemParams;
	
	public GeneralMenuAction (MenuController menuController, String clazz, List<MenuItemParams> menuItemParams)
	{
		this.menuController = menuController;
		this.clazz = clazz;
		this.menuItemParams = menuItemParams;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		try
        {
			@SuppressWarnings("rawtypes")
			Class c = Class.forName(clazz);
			
			@SuppressWarnings("unchecked")
			Constructor constructor = c.getConstructor(null);

			MenuAction menuAction = (MenuAction) constructor.newInstance(null);
			menuAction.execute(menuController, menuItemParams);
        }
		catch (Exception ex)
		{
			// Every failure ends up here as one TanzaniteRuntimeException carrying the class name:
			// a missing class or constructor, a class that is not a MenuAction, or an exception
			// thrown inside execute itself.
			throw new TanzaniteRuntimeException("ERRunableToLoadClass", new String[]{clazz}, ex);
		}
	}
}
