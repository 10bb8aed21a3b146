/*
 * The application's main window. It registers itself with a NavigationController as the user
 * interface controller, the menu controller and the navigation frame. It builds a content pane
 * with the module toggle buttons at the top, a single-slot workspace in the centre and a status
 * bar at the bottom, all wrapped in a scroll pane. Tab, button and menu clicks all go to
 * navController.seekKeys, and the controller calls back into displayComponent, createPopup and
 * displayPopup. Popups are kept on a stack that closeTopPopup pops. setWait and resetWait switch
 * the glass panes of the frame and every stacked dialog together. Disposing the frame logs out and
 * exits the JVM, while switching accounts replaces the frame with a new one.
 */
package za.co.sb.core.client.navigation.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.authentication.login.ClientLogout;
import za.co.sb.core.client.cache.CacheMap;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBI18NToggleButton;
import za.co.sb.core.client.components.button.SBI18NToggleHiperlinkButton;
import za.co.sb.core.client.components.common.validations.CheckFAP;
import za.co.sb.core.client.components.containers.SBComponentPanel;
import za.co.sb.core.client.components.containers.SBCustomUIGradientPanel;
import za.co.sb.core.client.components.containers.SBDashboardPanelContainer;
import za.co.sb.core.client.components.containers.SBDefaultSystemBrowser;
import za.co.sb.core.client.components.containers.SBI18NCustomUISecondaryNavigationTabbedPane;
import za.co.sb.core.client.components.containers.SBI18NCustomUITertiaryNavigationTabbedPane;
import za.co.sb.core.client.components.containers.SBMainButtonPanel;
import za.co.sb.core.client.components.containers.SBNavigationPanel;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.dialog.SBNavDialog;
import za.co.sb.core.client.components.dialog.SBNonClosingNavDialog;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.menu.SBI18NMenuBar;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.NavigationButtonController;
import za.co.sb.core.client.components.navigation.NavigationButtonPanel;
import za.co.sb.core.client.components.navigation.NavigationDialog;
import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.components.navigation.NavigationPanel;
import za.co.sb.core.client.components.navigation.NavigationTab;
import za.co.sb.core.client.components.navigation.NavigationTabController;
import za.co.sb.core.client.components.navigation.NavigationalFrame;
import za.co.sb.core.client.components.navigation.SBComponent;
import za.co.sb.core.client.components.usermetadata.utils.UserMetadataEvent;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.navigation.configuration.Configurer;
import za.co.sb.core.client.navigation.controller.NavigationControllerImpl;
import za.co.sb.core.client.navigation.flow.LogOffMenuAction;
import za.co.sb.core.client.navigation.flow.MenuController;
import za.co.sb.core.client.navigation.flow.MenuLoader;
import za.co.sb.core.client.navigation.flow.NavigationConfigurationLoader;
import za.co.sb.core.client.navigation.flow.NavigationController;
import za.co.sb.core.client.navigation.flow.UserInterfaceController;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItemParams;
import za.co.sb.core.client.navigation.flow.xml.module.Module;
import za.co.sb.core.client.navigation.login.UserSelectionDialog;
import za.co.sb.core.client.navigation.main.InstanceController;
import za.co.sb.core.client.plaf.common.SBLafUtilities;
import za.co.sb.core.client.printingservice.ReportFactory;
import za.co.sb.core.client.validation.framework.ValidationHandler;
import za.co.sb.core.to.TransferObject;

/**
 * Main Desktop Container
 * 
 */

public class MainFrame extends JFrame implements UserInterfaceController, MenuController,
        NavigationTabController, NavigationButtonController, NavigationalFrame {

    
    /**
     * The steps run in a fixed order: the controller and login are stored before mainInit, because
     * building the button panel reads navController.getModules() and
     * clientLogin.hasMultipleRoles().
     */
    public MainFrame(NavigationController navController, ClientLogin clientLogin) {

        setName("mainFrame");

        // The controller receives this frame before the icon, fields or components exist, so it
        // must not use the frame's widgets until the constructor has finished.
        navController.setNavigationFrame( this );  

        // The icon path starts with '/', so it is resolved from the classpath root rather than
        // from this class's package.
        setIconImage(SBLafUtilities.loadImage(this, "/icons/logo/sbLogoSmall.png"));

        // Keep reference to primary controller
        this.navController = navController;
        
        // Set the user client lgin object.
        this.clientLogin = clientLogin;

        // mainInit adds a second WindowAdapter, so each windowClosing event reaches both this
        // listener and the download-check listener.
        addWindowListener(new DefaultWindowListener());

        InstanceController.getInstance().setListeningWindow(this);

        // Register self with the navigation controller
        navController.setUserInterfaceController(this);
        navController.setMenuController(this);

        // The progress listener is created before mainInit, so it holds this frame before any
        // component has been built.
        progressListener = new DefaultProgressListener(this);
        // Initialize gui components
        mainInit();

        // mainMenuBar is assigned inside mainInit through getMainMenuBar, so this call must come
        // after mainInit; earlier, the field would still be null.
        mainMenuBar.add(getMainMenuInformation());
        
        // setWait calls statusBar directly, and statusBar only exists after mainInit has built the
        // content pane; calling it earlier would throw a NullPointerException. Nothing in this
        // constructor clears the wait state again.
        setWait();
        // Configuration data is loaded while the wait cursor and status message are showing.
        Configurer.getInstance().initializeData();

        // Seek any configuration keys
        navController.seekKeys(navController.getDefaultNavigationKey());
        
        // Write Environment Event
        UserMetadataEvent usEvent = new UserMetadataEvent();
        // This event records the client environment: the operating system name and version, and
        // the Java vendor and version, read from the standard system properties.
        usEvent.setAction("Running");
        usEvent.setDataType("Environment - Thick Client");
        usEvent.setEventTimestamp(new Date());
        usEvent.setDataPoint1("OS: " + System.getProperty("os.name") + ". Version: " + System.getProperty("os.version"));
        usEvent.setDataPoint2("Java: " + System.getProperty("java.vendor") + ". Version: + " + System.getProperty("java.version"));
        // The event goes through the flow controller of the current FlowFactory instance, which
        // switchProfile replaces when it creates a new frame.
        FlowFactory.getInstance().getFlowController().logUserMetadataEvent(usEvent);
    }

    /**
     * Initialize the main gui components
     */
    private void mainInit() {
        // EventQueue.push makes this queue current for the whole toolkit. Every MainFrame
        // construction calls it; an account switch takes the old frame's queue off first.
        eventQueue = new CustomEventQueue(this);
        // Pushing the queue routes every later AWT event through CustomEventQueue, which is given
        // this frame.
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(eventQueue);

        // Assign behaviour to gui components
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Set the default window title
        setSize(new Dimension(1024, 768));
        // The 1024x768 size is used only for the centring below; pack at the end of this method
        // resizes the frame to its content.
        setTitle("Business Online");
        // getMainMenuBar creates the menu bar on first call and stores it in mainMenuBar, which
        // the constructor later extends with the user details panel.
        setJMenuBar(getMainMenuBar());
        // Center the main frame on the screen
        Dimension midPoint = Toolkit.getDefaultToolkit().getScreenSize();

        // Divide by two to determine the midpoint
        midPoint.setSize(midPoint.getWidth() / 2, midPoint.getHeight() / 2);

        // midPoint already holds half the screen size. For example, a 1920x1080 screen
        // and a 1024x768 frame give (960 - 512, 540 - 384) = (448, 156).
        Double yObj = new Double(midPoint.getHeight() - getHeight() / 2);
        // getWidth and getHeight still report the 1024x768 set above, because pack has not run
        // yet.
        Double xObj = new Double(midPoint.getWidth() - getWidth() / 2);

        // Set main frame centered
        setLocation(xObj.intValue(), yObj.intValue());
        // Set contentpane
        setContentPane(getJContentPane());
        // DO_NOTHING_ON_CLOSE leaves closing entirely to the listeners, so the window closes only
        // when this handler calls dispose.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                // Warn before closing while a download is still in progress
                boolean isDownloadEventInProgress = FlowFactory.getInstance().getFlowController()
                        .getDownloadManagerInfo().isInProgress();
                // The option keys are internationalisation keys that the dialog resolves to button
                // texts; the first option maps to JOptionPane.YES_OPTION (0).
                String[] options = { "INIproceed", "INIcancel" };
                int logoffOption;
                if (isDownloadEventInProgress) {
                    // While a download is running, the user must confirm, and any answer other
                    // than YES_OPTION keeps the frame open.
                    logoffOption = SBI18NDisplayDialog.showI18NOptionsDialog(
                                                                             "gMSGdownloadLogoffWarning",
                                                                             "INIwarning",
                                                                             JOptionPane.YES_NO_OPTION,
                                                                             JOptionPane.WARNING_MESSAGE,
                                                                             options );
                    if (logoffOption == JOptionPane.YES_OPTION) {
                        // Through the override below, this dispose also logs out and ends the JVM.
                        dispose();
                    }
                } else {
                    dispose();
                }
            }
        });
        // pack sizes the frame to the preferred size of the scroll pane's content, and the
        // location set above is kept.
        pack();
    }

    /**
     * Disposing this frame always ends the application: logoutHook runs, then ClientLogout, then
     * the window is released and System.exit(0) is called. switchProfile calls super.dispose() to
     * avoid this sequence.
     */
    @Override
    public void dispose() {
        // Give navigation controller opportunity to undo logon operation
        navController.logoutHook();

        /**
         * Perform a logout after the screens were closed down.
         */
        ClientLogout clientLogout = new ClientLogout();
        clientLogout.logout();

        // The window is released before the exit call, which terminates the JVM without returning.
        super.dispose();
        System.exit(0);
    }

    @Override
    public void displayComponent(NavigationTab navigationTab) {
        // The workspace holds at most one child in its 1x1 GridLayout. The tab is swapped in only
        // when the workspace is empty or holds a different tab, so showing the same tab again
        // skips the remove, add and revalidate.
        if ((getWorkspace().getComponentCount() == 0)
                || (getWorkspace().getComponent(0) != navigationTab)) {
            getWorkspace().removeAll();
            // The cast means each NavigationTab passed here must be a JTabbedPane, as both create
            // methods below return; any other implementation throws ClassCastException.
            getWorkspace().add((JTabbedPane) navigationTab);
            // Revalidate necessary here otherwise preferred view size would not
            // be taken into
            // account.
            getWorkspace().revalidate();
        }

        // The frame is repainted even when the tab was already in place.
        repaint();
    }

    /**
     * Tab clicks, button clicks and menu actions all funnel through here, so the controller sees
     * one kind of request regardless of its source.
     */
    public void seekKeys(NavigationKey navigationKey) {
        navController.seekKeys(navigationKey);
    }

    public void navigationTabClicked(NavigationKey navigationKey) {
        seekKeys(navigationKey);
    }

    public void navigationButtonClicked(NavigationKey navigationKey) {
        seekKeys(navigationKey);
    }

    @Override
    public void doMenuAction(NavigationKey navigationKey) {
        seekKeys(navigationKey);
    }

    @Override
    public void doPopupMenuAction(List<MenuItemParams> menuItemParams) {
        // Popup menu items skip key lookup; their parameter list is handed straight to the
        // controller.
        navController.fireMenuAction(menuItemParams);
    }

    @Override
    public NavigationButtonPanel getNavigationButtonPanel() {
        // The field is assigned in getMainButtonPanel during mainInit, so this returns null if
        // called before construction has reached that point.
        return primaryNavButtonPanel;
    }

    @Override
    @SuppressWarnings("LeakingThisInConstructor")
    public NavigationTab createHorizontalTab() {
        // Each call makes a new tabbed pane bound to this frame as its tab controller, so its tab
        // clicks come back through navigationTabClicked.
        return new SBI18NCustomUISecondaryNavigationTabbedPane(this);
    }

    @Override
    @SuppressWarnings("LeakingThisInConstructor")
    public NavigationTab createVerticalTab() {
        SBI18NCustomUITertiaryNavigationTabbedPane tab =
                                                         new SBI18NCustomUITertiaryNavigationTabbedPane( this );
        // Tertiary tabs show their tabs on the left edge, making the vertical variant; the
        // horizontal variant keeps its default placement.
        tab.setTabPlacement( JTabbedPane.LEFT );
        return tab;
    }

    @Override
    public NavigationPanel createNavigationPanel(NavigationKey navigationKey) {
        // The panel is created only from the key; this frame is not passed to it.
        return new SBNavigationPanel(navigationKey);
    }

    public SBComponent instantiateScreenComponent(String className, boolean contextLookup) {
        // Convenience overload that passes a null FXML file.
        return instantiateScreenComponent(className, null, contextLookup);
    }

    @Override
    @SuppressWarnings("unchecked")
    public SBComponent instantiateScreenComponent(String className, String fxmlFile, boolean contextLookup) {
        try {
            // The class is loaded by name, and its public no-argument constructor is looked up by
            // passing a null parameter-type array. A missing class or constructor, a failing
            // constructor, or a result that is not an SBDashboardPanelContainer all end in the
            // catch below.
            Class screenClass = Class.forName(className);
            Constructor<SBDashboardPanelContainer> constructor = screenClass.getConstructor((Class[]) null);
            SBDashboardPanelContainer panel = constructor.newInstance((Object[]) null);
            // Every screen is wrapped in a new SBComponentPanel named after the class name, which
            // isPopup later relies on when it casts the component.
            SBComponentPanel componentPanel = new SBComponentPanel(this);
            componentPanel.setFxmlFile(fxmlFile);
            componentPanel.setName(className);
            // The screen must also be a JComponent; contextLookup is passed through to the wrapper
            // unchanged.
            componentPanel.setScreen((JComponent) panel, contextLookup);
            log.logp(Level.FINE, clsName, "instantiateScreenComponent", "Instantiated screen ["
                    + className + "]");
            return componentPanel;
        } catch (Exception e) {
            // Any exception, checked or runtime, is rethrown as a TanzaniteRuntimeException with
            // the key ERRunableToLoadClass, the class name as its single parameter and the
            // original cause.
            throw new TanzaniteRuntimeException("ERRunableToLoadClass", new String[] { className },
                    e);
        }
    }

    // private methods ///////////////////////////////////////////////

    /**
     * This method initializes jContentPane
     * 
     * @return the scroll pane wrapping the main panel
     */
    private JScrollPane getJContentPane() {

        // The pane is built once: the null check on mainScrollPane makes later calls return the
        // same scroll pane, so the button panel, workspace and status bar are created only on the
        // first call.
        if (mainScrollPane == null) {
            jContentPane = new SBPanel();
            jContentPane.setLayout(new BorderLayout());
            // The button panel is built here, which also assigns primaryNavButtonPanel; the
            // workspace fills the centre and the status bar sits at the bottom.
            jContentPane.add(getMainButtonPanel(), BorderLayout.NORTH);
            jContentPane.add(getWorkspace(), BorderLayout.CENTER);
            jContentPane.add(getStatusPanel(), BorderLayout.SOUTH);

            // Wrap main panel with a scroll pane.
            mainScrollPane =
                             new JScrollPane(jContentPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                             JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
        // The frame's content pane is the scroll pane, so the whole layout scrolls when the window
        // is smaller than the content.
        return mainScrollPane;
    }

    /**
     * Create Button panel
     * 
     * @return
     */
    private Component getMainButtonPanel() {

        // Create panel for placing buttons
        JPanel mainButtonPanel = new JPanel();
        // BorderLayout places the module buttons in the centre and the function buttons on the
        // right.
        mainButtonPanel.setLayout(new BorderLayout());

        // The button panel is assigned here, each time this method runs, and
        // getNavigationButtonPanel returns that field.
        primaryNavButtonPanel = new SBMainButtonPanel(this);
        // Get the module list from the navigation controller
        List<Module> moduleList = navController.getModules();

        // Each module yields at most one button. Modules that are not visible yield none, and so
        // do SSO modules whose type is neither "NONE" nor "DEFAULT BROWSER".
        JPanel functionButtonPanel = null;

        // Create buttons for each module.
        for (Iterator<Module> moduleIter = moduleList.iterator(); moduleIter.hasNext();) {
            // Cycle through modules and create a button for each
            Module module = moduleIter.next();

            // isWebpage returns an object that is compared with null, and a null value is treated
            // as "not a webpage".
            if (module.isVisible()) {
                if (module.isWebpage() == null || module.isWebpage() == false) {

                    // Modules without SSO and SSO modules of type "NONE" get the same plain toggle
                    // button, which also receives the module's SSO key.
                    if (module.isSsoStatus() == false) {
                        // Create a module button for this modules.
                        SBI18NToggleButton iconButton = newJToggleButton(
                                module.getId(),
                                module.getDisplayNameKey(),
                                getIcon(module.getIconNormal()),
                                getIcon(module.getIconPressed()),
                                getIcon(module.getIconMouseOver()),
                                getIcon(module.getIconDepressed()),
                                getIcon(module.getIconDisabled()),
                                module.getLink() );
                        // The button name is the module id, the same name newJToggleButton already
                        // sets.
                        iconButton.setName(module.getId());

                        // Add button to panel
                        primaryNavButtonPanel.addToggleButton(iconButton,
                                                              navController.getKeyForModule(module.getId()), module.getSsoKey() );

                    } else if (module.isSsoStatus() && module.getSsoType().equals("NONE")) {

                        // getSsoType is called only when SSO is on, and it must not return null
                        // there, or equals throws a NullPointerException.
                        SBI18NToggleButton iconButton = newJToggleButton( module.getId(), module.getDisplayNameKey(), getIcon(module.getIconNormal()), getIcon(module.getIconPressed()),
                                getIcon(module.getIconMouseOver()), getIcon(module.getIconDepressed()), getIcon(module.getIconDisabled()), module.getLink() );
                        iconButton.setName(module.getId());
                        primaryNavButtonPanel.addToggleButton(iconButton, navController.getKeyForModule(module.getId()), module.getSsoKey() );

                    } else if (module.isSsoStatus() && module.getSsoType().equals("DEFAULT BROWSER")) {
                        //Create Sso
                        String requiredComponentFap = "SingleSignOnSingleSignOn" + module.getId();
                        // The required FAP key is the fixed prefix with the module id appended, so
                        // a module with id M needs "SingleSignOnSingleSignOnM".
                        SBI18NToggleHiperlinkButton iconButton = newJToggleHiperlinkButton( module.getId(),
                                                                                            module.getDisplayNameKey(),
                                                                                            getIcon(module.getIconNormal()),
                                                                                            getIcon(module.getIconPressed()),
                                                                                            getIcon(module.getIconMouseOver()),
                                                                                            getIcon(module.getIconDepressed()),
                                                                                            getIcon(module.getIconDisabled()),
                                                                                            module.getLink(),
                                                                                            requiredComponentFap );
                        iconButton.setName(module.getId());
                        List<String> fap = new ArrayList<>();
                        fap.add(requiredComponentFap);
                        // The hyperlink button is always built, but it is added to the panel only
                        // when the user's FAPs include the module-specific key; otherwise it is
                        // dropped.
                        if( CheckFAP.isFAPSValid(fap) ) { 
                        //Add button to panel
                        primaryNavButtonPanel.addHiperlinkToggleButton(iconButton,
                                navController.getKeyForModule(module.getId()), module.getSsoKey() );
                        }
                    }
                }
            }
            // Webpage modules are handled apart from the SSO branches above and always use a
            // single fixed FAP key. Because the first block excludes webpages, a visible module
            // passes through only one of the two blocks.
            if (module.isVisible() && module.isWebpage() != null && module.isWebpage()) {
                
                String requiredComponentFap = "SingleSignOnSingleSignOnSingleDealerPlatform";
                        
                SBI18NToggleHiperlinkButton iconButton = newJToggleHiperlinkButton( module.getId(), module.getDisplayNameKey(), getIcon(module.getIconNormal()), getIcon(module.getIconPressed()), 
                        getIcon(module.getIconMouseOver()), getIcon(module.getIconDepressed()), getIcon(module.getIconDisabled()), module.getLink(), requiredComponentFap );
                iconButton.setName(module.getId());
                List<String> fap = new ArrayList<>();
                fap.add(requiredComponentFap);
                // The same FAP rule applies: a webpage button appears only when that one key
                // passes CheckFAP.
                if( CheckFAP.isFAPSValid(fap) ) { 
                //Add button to panel
                primaryNavButtonPanel.addHiperlinkToggleButton(iconButton, navController.getKeyForModule(module.getId()), module.getSsoKey() );
                }
            }
        }

        // Create Function button panel
        functionButtonPanel = new SBCustomUIGradientPanel();
        // Minimum, preferred and maximum are all set to 130x20, so the vertical BoxLayout does not
        // stretch the function buttons across the panel.
        Dimension dimension = new Dimension( 130, 20 );
        functionButtonPanel.setLayout(new BoxLayout(functionButtonPanel, BoxLayout.Y_AXIS));
        // The empty border gives 10 pixels at the left, right and bottom and none at the top.
        functionButtonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        // Add some vertical space.
        functionButtonPanel.add(Box.createRigidArea(new Dimension(0, 12)));

        // Switching user accounts is only offered to users with more than one role
        if (clientLogin.hasMultipleRoles()) {
            // btnSwitch=> Switch User Account
            SBI18NButton btnSwitch = new SBI18NButton("gINIswitchUserAccount");
            btnSwitch.setMnemonic('S');
            // The adapter forwards to switchProfileactionPerformed, which calls switchProfile.
            btnSwitch.addActionListener(new SwitchProfile_actionAdapter(this));
            functionButtonPanel.add(btnSwitch);
            btnSwitch.setEnabled(true);
            btnSwitch.setAlignmentX(Component.CENTER_ALIGNMENT);
            btnSwitch.setMinimumSize(dimension);
            btnSwitch.setPreferredSize(dimension);
            btnSwitch.setMaximumSize(dimension);
            // Add some vertical space.
            functionButtonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        } else {
            // Add some vertical space.
            functionButtonPanel.add(Box.createRigidArea(new Dimension(0, 25)));
        }

        // btnLogOff=> Log Off
        SBI18NButton btnLogOff = new SBI18NButton("INIlogOff");
        // The log-off button sits 37 pixels below the top in both layouts: 12 + 20 + 5 with the
        // switch button, and 12 + 25 without it.
        btnLogOff.setMnemonic('L');
        // Log-off goes through LogOffMenuAction rather than dispose, so it takes the same path as
        // the menu action.
        btnLogOff.addActionListener(new LogOff_actionAdapter(this));

        functionButtonPanel.add(btnLogOff);
        btnLogOff.setEnabled(true);
        btnLogOff.setAlignmentX(Component.CENTER_ALIGNMENT);
        btnLogOff.setMinimumSize(dimension);
        btnLogOff.setPreferredSize(dimension);
        btnLogOff.setMaximumSize(dimension);

        // Add module panel to center
        mainButtonPanel.add(primaryNavButtonPanel, BorderLayout.CENTER);
        // The function buttons sit on the right of the module buttons.
        mainButtonPanel.add(functionButtonPanel, BorderLayout.EAST);

        return mainButtonPanel;
    }

    /**
     * This creates a toggle button for a module.
     * @param link 
     * 
     * @return
     */
    private SBI18NToggleButton newJToggleButton(String moduleId, String key,
            ImageIcon unselectedIcon, ImageIcon pressedIcon, ImageIcon mouseOverIcon,
            ImageIcon selectedIcon, ImageIcon disabledIcon, String link ) {

        // The caller supplies the text as an internationalisation key; the button class handles
        // the translation.
        SBI18NToggleButton button = new SBI18NToggleButton();
        button.setName(moduleId);

        // Assign button text
        button.setText(key);

        // Assign icons to button state
        button.setIcon(unselectedIcon);
        button.setPressedIcon(pressedIcon);
        button.setRolloverIcon(mouseOverIcon);
        // The same mouse-over icon is used whether or not the button is selected.
        button.setRolloverSelectedIcon(mouseOverIcon);
        button.setSelectedIcon(selectedIcon);
        button.setDisabledIcon(disabledIcon);
        // The disabled icon is also used for the disabled-and-selected state.
        button.setDisabledSelectedIcon(disabledIcon);

        return button;
    }
    
    /**
     * This creates a JToggleHiperlinkButton, a toggle button carrying a link and the FAP it requires.
     *
     * @param moduleId
     * @param key
     * @param unselectedIcon
     * @param pressedIcon
     * @param mouseOverIcon
     * @param selectedIcon
     * @param disabledIcon
     * @param link
     * @param requiredComponentFap
     * @return
     */
    private SBI18NToggleHiperlinkButton newJToggleHiperlinkButton( String moduleId, String key, ImageIcon unselectedIcon, 
                                                                                               ImageIcon pressedIcon, 
                                                                                               ImageIcon mouseOverIcon,
                                                                                               ImageIcon selectedIcon, 
                                                                                               ImageIcon disabledIcon, 
                                                                                               String link, 
                                                                                               String requiredComponentFap ) {

        // The icon mapping is the same as in newJToggleButton; in addition, the button carries the
        // link and a one-element FAP list holding the required key.
        SBI18NToggleHiperlinkButton button = new SBI18NToggleHiperlinkButton();
        button.setName(moduleId);

        // Assign button text
        button.setText(key);

        // Assign icons to button state
        button.setIcon(unselectedIcon);
        button.setPressedIcon(pressedIcon);
        button.setRolloverIcon(mouseOverIcon);
        button.setRolloverSelectedIcon(mouseOverIcon);
        button.setSelectedIcon(selectedIcon);
        button.setDisabledIcon(disabledIcon);
        button.setDisabledSelectedIcon(disabledIcon);
       
        button.setLink(link);
        
        // The button gets its own list, apart from the list the caller builds for the CheckFAP
        // test.
        List<String> fap = new ArrayList<>();
        fap.add( requiredComponentFap );
        button.setFap( fap );

        return button;
    }

    /**
     * Get the icon from within the jar
     * 
     * @param iconName
     * @return
     */
    private ImageIcon getIcon(String iconName) {

        // Retrieve the icon from within the jar
        URL url = this.getClass().getResource(iconName);

        Image img = null;
        // getResource resolves names that start with '/' from the classpath root, and other names
        // relative to this class's package.
        img = Toolkit.getDefaultToolkit().getImage(url);

        ImageIcon imgIcon = new ImageIcon(img);

        if (imgIcon == null) {
            log.logp(Level.FINE, clsName, "getIcon", "Image is null");
        }

        return imgIcon;
    }

    /**
     * This method initializes jPanel
     * 
     * @return a javax.swing.JPanel object
     */
    private SBPanel getWorkspace() {

        if (workspace == null) {
            // The 1x1 GridLayout makes the single child fill the whole workspace, which
            // displayComponent relies on when it checks index 0.
            workspace = new SBPanel(new GridLayout(1, 1, 0, 0));
            // Preferred size and current size are both 1000x595, which feeds the frame's pack in
            // mainInit.
            workspace.setPreferredSize(new java.awt.Dimension(1000, 595));
            workspace.setSize(new java.awt.Dimension(1000, 595));
        }
        return workspace;
    }

    /**
     * This method initializes statusPanel
     * 
     * @return
     */
    private StatusBar getStatusPanel() {

        // setWait and resetWait use the statusBar field directly, so they depend on this lazy
        // creation having run through getJContentPane.
        if (statusBar == null) {
            statusBar = new StatusBar();
        }

        return statusBar;
    }

    /**
     * This method initializes main menu bar
     * 
     * @return a javax.swing.JMenuBar object
     */
    private SBI18NMenuBar getMainMenuBar() {

        if (mainMenuBar == null) {
            // The menu bar is built once, from the controller's menu bar definition, module list,
            // per-module menu items, module keys and key-to-menu-item map.
            mainMenuBar =
                          new MainMenuBar(this, navController.getMenuBar(),
                                          navController.getModules(), navController
                                                                                    .getMenuItemsForAllModules(),
                                          navController.getModuleKeysMap(),
                                          navController.getKeyMenuItemMap());
        }

        return mainMenuBar;
    }

    /**
     * This method gets the user details shown on the main menu bar
     * 
     * @return a SBPanel object
     */
    private SBPanel getMainMenuInformation() {

        // The returned panel is added to the menu bar by the constructor after mainInit.
        SBPanel panel = new SBPanel();

        // Right-aligned flow places the user details at the trailing end of the panel.
        panel.setLayout(new FlowLayout( FlowLayout.RIGHT));

        // adds the User label
        SBI18NLabel lblUser = new SBI18NLabel("INIuserAccountColon");
        // Captions use the label's default font in bold; values use the same family and size in
        // plain style.
        Font currentFont = lblUser.getFont();
        lblUser.setFont(new Font( currentFont.getName(), Font.BOLD, currentFont.getSize()));

        SBLabel lblUserName = null;

        // Bank users are shown by user name; other users by customer user name.
        if (UserSingleton.isBankUser()) {
            lblUserName = new SBLabel( UserSingleton.getUserName());
        } else {
            lblUserName = new SBLabel( UserSingleton.getCustomerUserName());
                    
        }
        lblUserName.setFont(new Font( currentFont.getName(), Font.PLAIN, currentFont.getSize()));

        panel.add(lblUser);
        panel.add(lblUserName);

        // Bank users also see their department and bank; other users see their customer name
        // instead.
        if (UserSingleton.isBankUser()) {
            SBI18NLabel lblDepartment = new SBI18NLabel("INIdepartmentColon");
            lblDepartment.setFont(new Font( currentFont.getName(), Font.BOLD, currentFont.getSize()));
            SBLabel lblDepartmentName = new SBLabel( UserSingleton.getDepartmentName());
            lblDepartmentName.setFont(new Font( currentFont.getName(), Font.PLAIN, currentFont.getSize()));
            panel.add(lblDepartment);
            panel.add(lblDepartmentName);
        
            SBI18NLabel lblBank = new SBI18NLabel("INIbankColon");
            lblBank.setFont(new Font(currentFont.getName(), Font.BOLD, currentFont.getSize()));
            SBLabel lblBankName = new SBLabel( UserSingleton.getBankName());
            lblBankName.setFont(new Font( currentFont.getName(), Font.PLAIN, currentFont.getSize()));
            panel.add(lblBank);
            panel.add(lblBankName);
        } else {
            SBI18NLabel lblCustomer = new SBI18NLabel("INIcustomerColon");
            lblCustomer.setFont(new Font( currentFont.getName(), Font.BOLD, currentFont.getSize()));
        
            SBLabel lblCustomerName = new SBLabel( UserSingleton.getCustomerName());
            lblCustomerName.setFont(new Font( currentFont.getName(), Font.PLAIN, currentFont.getSize()));

            panel.add(lblCustomer);
            panel.add(lblCustomerName);
        }

        // The panel's preferred size is fixed at 300x15 whatever the name lengths.
        panel.setPreferredSize(new Dimension(300, 15));

        return panel;

    }
    
    /**
     * This method initializes the added button Switch User Account
     * @param event
     */
    public void switchProfileactionPerformed(ActionEvent event) {
        switchProfile();
    }

    @Override
    public void switchProfile() {
        // The controller's hook runs first, before any dialog appears or any decision to switch is
        // made.
        navController.switchProfileHook();
        // The name shown in the selection dialog follows the same bank or customer rule as the
        // menu bar information panel.
        String strUserName = null;
        if (UserSingleton.isBankUser()) {
            strUserName = UserSingleton.getUserName();
        } else {
            strUserName = UserSingleton.getCustomerUserName();
        }

        String strCustomerName = UserSingleton.getCustomerName();
        // The validation framework properties are reset with an empty string and null both here
        // and again after a successful selection.
        ValidationHandler.getInstance().setPropertiesForValidationFramework( "", null);
        String[] options = { "INIproceed", "INIcancel" };
        int switchOption = 0;
        // A running download is the only case in which the user is asked to confirm before the
        // switch.
        boolean isDownloadEventInProgress =
                                            FlowFactory.getInstance().getFlowController().
                                            getDownloadManagerInfo().isInProgress();
        if (isDownloadEventInProgress) {
            switchOption =
                           SBI18NDisplayDialog.showI18NOptionsDialog(
                                                                     "gMSGdownloadSwitchUserAccountWarning",
                                                                     "INIwarning",
                                                                     JOptionPane.YES_NO_OPTION,
                                                                     JOptionPane.WARNING_MESSAGE,
                                                                     options);
        }
        // switchOption starts at 0, which equals JOptionPane.YES_OPTION. With no download running,
        // the switch proceeds without asking; the warning can only cancel it while a download is
        // in progress.
        if (switchOption == JOptionPane.YES_OPTION) {
            // The dialog is application modal, so setVisible blocks until the user closes it; it
            // has no owner frame.
            UserSelectionDialog userSelectionDialog =
                      new UserSelectionDialog(null, "gINIswitchUserAccount",
                                              Dialog.ModalityType.APPLICATION_MODAL, clientLogin,
                                              strUserName, strCustomerName);
            userSelectionDialog.setVisible(true);
            
            // If no user was selected, nothing is torn down and the current frame stays open.
            if (clientLogin.isUserSelected()) {
                ValidationHandler.getInstance().setPropertiesForValidationFramework( "", null);
                // The cache is cleared so the next account does not see data loaded for the
                // previous one.
                CacheMap.getInstance().clearCache();
                // super.dispose() releases only the window, skipping this class's dispose, which
                // would log out and exit the JVM.
                super.dispose();
                // The old frame's queue goes with it, so the new frame's queue replaces it.
                eventQueue.pop();
                // Rebuild the navigation for the newly selected user account
                MenuLoader menuLoader = new NavigationConfigurationLoader("MainMenuItems.xml");
                // A fresh controller is built from MainMenuItems.xml and installed in FlowFactory,
                // so later flow calls go to the new account's controller.
                NavigationControllerImpl navController = new NavigationControllerImpl(menuLoader);
                FlowFactory.createInstance(navController);
                InstanceController.getInstance().startListening();
                // FAPs are applied before the new frame is constructed, and the frame's button
                // panel filters SSO and webpage buttons by CheckFAP.
                menuLoader.applyFAPs();
                // The new frame repeats the full constructor sequence, including pushing its own
                // event queue and registering with the new controller.
                MainFrame mainFrame = new MainFrame(navController, clientLogin);
                mainFrame.setVisible(true);
            }
        }
    }

    /***********************************************************************
     * 
     * Create A popup window
     * @param implementingComponent
     * @param specifiedCloseButtonText
     * @param dialogTitle
     * @param dialogTitleParams
     * @param popupWidth
     * @param popupHeight
     * @param notDecorated
     * @param resizable
     * @return
     */
    @Override
    @SuppressWarnings("LeakingThisInConstructor")
    public NavigationDialog createPopup(SBComponent implementingComponent,
            String specifiedCloseButtonText, String dialogTitle, String[] dialogTitleParams,
            int popupWidth, int popupHeight, boolean notDecorated, boolean resizable) {
         // Create alternate navigation dialog

        SBNavDialog dialog;
        // Undecorated popups use SBNonClosingNavDialog, whose constructors take no resizable flag;
        // decorated popups use SBNavDialog with it. Within each kind, the constructor that takes
        // title parameters is used only when dialogTitleParams is not null.
        if (notDecorated){
            if (dialogTitleParams == null) {
                dialog =
                         new SBNonClosingNavDialog(this, specifiedCloseButtonText, dialogTitle,
                                                   popupWidth, popupHeight);
            } else {
                dialog =
                         new SBNonClosingNavDialog(this, specifiedCloseButtonText, dialogTitle,
                                                   dialogTitleParams, popupWidth, popupHeight);
            }
        } else {
            if (dialogTitleParams == null) {
                dialog =
                         new SBNavDialog(this, specifiedCloseButtonText, dialogTitle, popupWidth,
                                                   popupHeight, resizable );
            } else {
                dialog =
                         new SBNavDialog(this, specifiedCloseButtonText, dialogTitle,
                                                   dialogTitleParams, popupWidth, popupHeight, resizable );
            }
        }

           // Prevent dialog window closing via ALT+F4
        dialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Set the layout of dialog
        dialog.setLayout(new BorderLayout());

        // A width or height of -1 means "use the component's preferred size" for both dimensions.
        // For example, 400 and -1 ignores the 400 and sizes the dialog to the component.
        if ( !(popupWidth == -1) && !(popupHeight == -1) ) {
            dialog.setPreferredSize(new Dimension(popupWidth, popupHeight));
            dialog.setSize(new Dimension(popupWidth, popupHeight));
        } else {
            dialog.setPreferredSize(implementingComponent.getPreferredSize());
            dialog.setSize(implementingComponent.getPreferredSize());
        }

        // Add the component to the dialog
        dialog.add((JComponent) implementingComponent, BorderLayout.CENTER);

        // Center the dialog relative to the main window
        Point framePos = getLocation();
        // getSize returns a copy, so halving it below does not resize the frame.
        Dimension midPoint = getSize();

        // Divide by two to determine the midpoint
        midPoint.setSize(midPoint.getWidth() / 2, midPoint.getHeight() / 2);

        // The dialog is centred on the frame. For example, a frame at (100, 50) sized 1024x768 and
        // a 400x300 dialog give x = 512 + 100 - 200 = 412 and y = 384 + 50 - 150 = 284.
        Double yObj =
                      new Double(midPoint.getHeight() + framePos.getY()
                                      - (dialog.getHeight() / 2));
        Double xObj =
                      new Double(midPoint.getWidth() + framePos.getX() - (dialog.getWidth() / 2));

        // Set dialog centered
        dialog.setLocation(xObj.intValue(), yObj.intValue());

        // Add dialog to stack
        dialogs.push(dialog);

        return dialog;
    }

    public NavigationDialog createPopup(SBComponent implementingComponent,
            String specifiedCloseButtonText, String dialogTitle, String[] dialogTitleParams,
            int popupWidth, int popupHeight, boolean resizable) {
        // This overload always creates an undecorated dialog.
        return createPopup(implementingComponent, specifiedCloseButtonText, dialogTitle, dialogTitleParams, popupWidth, popupHeight, true, resizable );
    }

    /**
     * Holds the dialog most recently passed to displayPopup.
     */
    NavigationDialog frontDialog = null;

    @Override
    public void displayPopup(NavigationDialog navigationDialog) {

        // The field keeps the newest dialog; the task below shows the one of this call, so a
        // second popup displayed before the task runs does not take the first one's place.
        this.frontDialog = navigationDialog;

        // Invoke later to ensure controlling Runnable thread terminates
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The dialog is shown later on the event dispatch thread, so displayPopup returns
                // before the dialog appears.
                navigationDialog.setVisible(true);
            }
        });
    }

    @Override
    public void closeTopPopup() {

        // Calling this with no popups open does nothing.
        if (!dialogs.isEmpty()) {
            // Remove the current popup window
            SBNavDialog dialog = dialogs.pop();
            if (dialog != null) {
                // The window listener is removed before the dialog is hidden and disposed; the
                // dialog is then released.
                dialog.removeFireActionWindowListener();
                dialog.setVisible(false);
                dialog.dispose();
                dialog = null;
            }
        }
    }

    @Override
    public boolean isPopup(SBComponent screenComponent) {
        // Assume all navigable components are instances of
        // SBComponent
        // Hence can cast directly
        Container panel = (SBComponentPanel) screenComponent;

        if (panel.getParent() != null) {

            // Loop up parent tree and see if any parents are instances of Dialog
            Container parent = panel.getParent();

            // The walk follows parents up to the top-level container and returns true at the first
            // Dialog, so a screen nested anywhere inside a popup counts as a popup.
            while (parent != null) {

                if (parent instanceof java.awt.Dialog) {
                    return true;
                }

                // Try again with next parent
                parent = parent.getParent();
            }

            // Failed to find a parent that was an instance of Dialog
            return false;
        } else {
            // A panel with no parent is tested on its own.
            return (panel instanceof java.awt.Dialog);
        }
    }

    /**
     * Shortcut to create a print
     * 
     * @param parameters
     * @param secondaryReportFormatFileOrientation
     * @param functionClass
     */
    @Override
    public void createPrint(String reportFormatFile, String reportFormatFileOrientation,
            TransferObject transObj, HashMap parameters, String secondaryReportFormatFile,
            String secondaryReportFormatFileOrientation, String functionClass) {

        // A blank function class is turned into null, so "" and "   " reach the report factory as
        // null.
        functionClass = (functionClass==null || functionClass.trim().isEmpty()) ? null : functionClass;

        ReportFactory.getInstance().viewReport(reportFormatFile, reportFormatFileOrientation, transObj,
                                               parameters, secondaryReportFormatFile,
                                               secondaryReportFormatFileOrientation, functionClass );
    }

    @Override
    public void resetWait() {
        // resetWait reverses setWait: it stops the progress indicator, clears the message and
        // hides the glass panes with the default cursor.
        statusBar.stopIntermediateTask();
        statusBar.resetMessage();
        glassPaneActive = false;
        setGlassPaneState(glassPaneActive, Cursor.DEFAULT_CURSOR);
    }

    @Override
    public void setWait() {
        // The progress indicator starts, the status bar shows the internationalised "initializing
        // screen" text, and the glass panes block input with a wait cursor.
        statusBar.startIntermediateTask();
        statusBar.setMessage(Internationalizer.getInstance().retrieveValue("gINIinitializingScreen"));
        glassPaneActive = true;
        setGlassPaneState(glassPaneActive, Cursor.WAIT_CURSOR);
    }

    /**
     * This sets the state of the glasspanel
     * @param visibility
     * @param cursor
     */
    public void setGlassPaneState(boolean visibility, int cursor) {

        // The frame's glass pane covers the whole window, so making it visible shows the cursor
        // over every component.
        this.getGlassPane().setVisible(visibility);
        this.getGlassPane().setCursor(Cursor.getPredefinedCursor(cursor));

        // Every stacked popup gets the same glass pane state, so open dialogs are blocked and
        // unblocked together with the frame.
        if ((this.dialogs != null) && (!this.dialogs.isEmpty())) {
            for (SBNavDialog dialog : dialogs) {
                dialog.getGlassPane().setVisible(visibility);
                dialog.getGlassPane().setCursor(Cursor.getPredefinedCursor(cursor));
                
            }
        }
    }

    @Override
    public boolean isGlassPaneActive() {

        // Reports the flag that setWait sets and resetWait clears.
        return this.glassPaneActive;
    }

    @Override
    public void showError(String exceptionKey) {
        // The wait state is cleared first so the glass panes no longer block the frame once the
        // modal message is closed.
        resetWait();
        JOptionPane.showMessageDialog(this, Internationalizer.getInstance().retrieveValue(exceptionKey), "Error", JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public void showError(String domain, int exceptionKey, String[] params) {
        resetWait();
        // The numeric issue key is turned into a string and looked up in the given domain together
        // with the message parameters.
        String msg = Internationalizer.getInstance().retreiveIssueValue(domain, Integer.toString(exceptionKey), params);
        JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * This is the controller the frame was constructed with; switchProfile builds a new frame
     * rather than changing it.
     */
    private final NavigationController navController;
    /**
     * seekSsoKeys replaces this with a new browser on each SSO request.
     */
    private SBDefaultSystemBrowser defaultBrowser;
    private MainMenuBar mainMenuBar;
    private SBPanel jContentPane;
    private SBPanel workspace;
    private JScrollPane mainScrollPane;
    /**
     * Assigned while building the button panel and returned by getNavigationButtonPanel.
     */
    private SBMainButtonPanel primaryNavButtonPanel;

    private static final long serialVersionUID = 1L;
    private String clsName = MainFrame.class.getName();
    private Logger log = LoggerFactory.getLoggerComponent().getLogger(clsName);
    private StatusBar statusBar;
    /**
     * Pushed onto the system event queue in mainInit and popped in switchProfile after the window
     * is released.
     */
    private CustomEventQueue eventQueue;
    protected DefaultProgressListener progressListener;
    // Used to store all instantiated dialogs
    private Stack<SBNavDialog> dialogs = 
        new Stack<SBNavDialog>();
    /**
     * Save the client login object so it can be used throughout the whole
     * system.
     */
    private ClientLogin clientLogin;
    
    /**
     * A bunch of Map objects for storing the screen tree-structure so that it
     * can be quickly searched for screen instances.
     */
    Map<String, Component> firstLevelComponentMap =
                                                                                          new LinkedHashMap<String, Component>();
    /**
     * Each level adds one more string key in front of the component maps.
     */
    Map<String, Map<String, Component>> secondLevelComponentMap =
                                                                                          new LinkedHashMap<String, Map<String, Component>>();
    Map<String, Map<String, Map<String, Component>>> thirdLevelComponentMap =
                                                                                          new LinkedHashMap<String, Map<String,

                                                                                                                                          Map<String, Component>>>();
    String[] defaultConstructedKey;
	SBComponent defaultConstructedScreen;
	
    /**
     * Whether the glass pane is currently blocking the screen
     */
    private boolean glassPaneActive = false;

    /**
     * Fires the switch profile action when the switch button is pressed.
     */
    class SwitchProfile_actionAdapter implements ActionListener {

        private MainFrame adaptee;

        SwitchProfile_actionAdapter(MainFrame adaptee) {
            this.adaptee = adaptee;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            // The event is passed on to switchProfileactionPerformed, which ignores it and starts
            // the switch.
            adaptee.switchProfileactionPerformed(event);
        }
    }

    /**
     * If users logs off the action is fired off.
     */
    class LogOff_actionAdapter implements ActionListener {

        private MainFrame adaptee;

        LogOff_actionAdapter(MainFrame adaptee) {
            this.adaptee = adaptee;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            // Each click creates a new LogOffMenuAction and runs it with this frame and no
            // parameters.
            LogOffMenuAction logOffMenuAction = new LogOffMenuAction();
            logOffMenuAction.execute(adaptee, null);
        }
    }

    @Override
    public Frame getFrame() {
        // Exposes this frame to code that only knows the NavigationalFrame interface.
        return this;
    }
    
    @Override
    public void activateDownload() {
    	// The getter creates the status bar if it does not yet exist, unlike setWait, which reads
    	// the field directly.
    	getStatusPanel().activateDownload();
    }

    @Override
    public void deactivateDownload() {
    	getStatusPanel().deactivateDownload();
	}

	/**
	 * SSO clicks do not go through navController; they go straight to a system browser.
	 */
	public void navigationSsoButtonClicked(NavigationKey navigationKey, String ssoKey) {
		this.seekSsoKeys(navigationKey, ssoKey);
	}
	
	public void seekSsoKeys(NavigationKey navigationKey, String ssoKey) {
        // Each SSO request creates a new browser object, which receives the SSO key and the
        // navigation key.
        defaultBrowser = new SBDefaultSystemBrowser();        
        defaultBrowser.startUpBrowser(ssoKey, navigationKey);
	}
    
    @Override
	public void doSsoMenuAction(NavigationKey navigationKey, String ssoKey) {
		 // SSO menu actions take the same browser path as SSO button clicks.
		 this.seekSsoKeys(navigationKey, ssoKey);
	} 
}
