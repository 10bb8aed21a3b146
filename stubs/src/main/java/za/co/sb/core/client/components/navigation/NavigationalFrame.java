/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

import java.util.HashMap;

import za.co.sb.core.to.TransferObject;

/** The main window as the navigation framework drives it: tabs, panels, screens and popups. */
public interface NavigationalFrame {

    void displayComponent(NavigationTab navigationTab);

    NavigationButtonPanel getNavigationButtonPanel();

    NavigationTab createHorizontalTab();

    NavigationTab createVerticalTab();

    NavigationPanel createNavigationPanel(NavigationKey navigationKey);

    SBComponent instantiateScreenComponent(String className, String fxmlFile, boolean contextLookup);

    NavigationDialog createPopup(SBComponent sbComponent, String closeAction, String title, String[] titleParams,
            int width, int height, boolean notDecorated, boolean resizable);

    void displayPopup(NavigationDialog navigationDialog);

    void closeTopPopup();

    boolean isPopup(SBComponent sbComponent);

    void createPrint(String reportFormatFile, String reportFormatFileOrientation, TransferObject transferObject,
            HashMap parameters, String secondaryReportFormatFile, String secondaryReportFormatFileOrientation,
            String functionClass);
}
