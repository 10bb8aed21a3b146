package za.co.sb.core.client.navigation.menu;

import java.lang.reflect.Constructor;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.navigation.flow.MenuAction;
import za.co.sb.core.client.navigation.flow.MenuController;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItemParams;

/**
 * This class takes a String clazz and a list of menuItemParams. It
 * implements an event handler for action events.
 *
 */
class GeneralMenuAction implements EventHandler<ActionEvent>
{

	private MenuController menuController;
	private String clazz;
	private List<MenuItemParams> menuItemParams;

	/**
	 * A constructor for GeneralMenuAction.
	 * 
	 * @param menuController
	 *            The controller that runs the menu
	 * @param clazz
	 *            The name of the MenuAction class to instantiate
	 * @param menuItemParams
	 *            The list of params passed
	 */
	public GeneralMenuAction(final MenuController menuController, final String clazz, final List<MenuItemParams> menuItemParams)
	{
		this.menuController = menuController;
		this.clazz = clazz;
		this.menuItemParams = menuItemParams;
	}

	/**
	 * Resolves and instantiates the class by name on every click, so a bad class name only fails
	 * when the item is chosen, not when the menu is built.
	 */
	@Override
	public void handle(final ActionEvent event)
	{
		try
		{
			Class c = Class.forName(clazz);

			// The class must have a public no-argument constructor and implement MenuAction.
			// Otherwise the lookup or the cast throws, and the catch below reports it.
			Constructor con = c.getConstructor();
			MenuAction menuAction = (MenuAction) con.newInstance();
			menuAction.execute(menuController, menuItemParams);
		}
		catch (final Exception ex)
		{
			// Every failure, including exceptions thrown by execute itself, is rethrown under the
			// same unable-to-load key, with the class name as its argument.
			throw new TanzaniteRuntimeException("ERRunableToLoadClass", new String[]{clazz}, ex);
		}
	}
}
