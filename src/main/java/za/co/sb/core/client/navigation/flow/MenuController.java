package za.co.sb.core.client.navigation.flow;

import java.awt.Frame;
import java.util.List;

import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItemParams;

/**
 * Interface for the controller of the main menu frame. It has methods to perform menu actions and dispose the frame.
 * 
 */
public interface MenuController {

	/**
	 * Method called to dispose the main menu frame
	 */
	public void dispose();

	/**
	 * The main menu frame that dispose closes.
	 */
	public Frame getFrame();
	
	/**
	 * Method called upon a Switch Profile event
	 */
	public void switchProfile();

        public void doMenuAction(NavigationKey navigationKey);
        
        /**
         * Same key-based action as doMenuAction, with a screen flow id added.
         */
        public void doSsoMenuAction(NavigationKey navigationKey, String screenFlowId);
        
        /**
         * The parameters describe the items the popup offers.
         */
        public void doPopupMenuAction(List<MenuItemParams> menuItemParams);

}
