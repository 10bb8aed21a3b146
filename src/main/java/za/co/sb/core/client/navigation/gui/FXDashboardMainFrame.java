/*
 * Main window of a desktop client: a Swing frame whose header is a JavaFX scene in a JFXPanel,
 * above a scrolling workspace that shows one navigation tab at a time. The constructor registers
 * this frame with the navigation controller, pushes a custom event queue, adds a toolkit-wide
 * input listener, builds the menu bar, header and workspace, and then seeks the default key.
 * Header buttons, tabs and menu items mostly route into navController.seekKeys, and the controller
 * calls back displayComponent and the popup methods to place screens. JavaFX handlers pass their
 * work to the Swing thread. Disposing logs out and exits, while switchProfile replaces this frame
 * with a new one.
 */
package za.co.sb.core.client.navigation.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableMap;
import javafx.embed.swing.JFXPanel;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.authentication.login.ClientLogout;
import za.co.sb.core.client.cache.CacheMap;
import za.co.sb.core.client.components.common.validations.CheckFAP;
import za.co.sb.core.client.components.containers.MainButtonTab;
import za.co.sb.core.client.components.containers.SBComponentPanel;
import za.co.sb.core.client.components.containers.SBDashboardPanelContainer;
import za.co.sb.core.client.components.containers.SBDefaultSystemBrowser;
import za.co.sb.core.client.components.containers.SBI18NCustomUISecondaryNavigationTabbedPaneStyled;
import za.co.sb.core.client.components.containers.SBI18NCustomUITertiaryNavigationTabbedPane;
import za.co.sb.core.client.components.containers.SBNavigationPanel;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.dialog.SBNavDialog;
import za.co.sb.core.client.components.dialog.SBNonClosingNavDialog;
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
import za.co.sb.core.client.components.navigation.ThreadedRefreshListener;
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
import za.co.sb.core.client.utils.FXDashboardLogUtil;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.client.validation.framework.ValidationHandler;
import za.co.sb.core.to.TransferObject;

/**
 * One instance fills five controller roles at once. The constructor hands the same object to the
 * navigation controller as navigation frame, user interface controller and menu controller, and
 * mainButtonTab is built around it as well.
 */
@SuppressWarnings("restriction" )
public class FXDashboardMainFrame extends JFrame implements UserInterfaceController, MenuController, NavigationTabController, NavigationButtonController,
                NavigationalFrame
{
    private final static long serialVersionUID = 1L;
    /**
     * Fixed for the life of this frame. switchProfile never rebinds it: it builds a new controller
     * and gives it to a new frame.
     */
    private final NavigationController navController;
    /**
     * Replaced with a new SBDefaultSystemBrowser on every SSO button or menu action, so it only
     * refers to the most recent browser launch.
     */
    private SBDefaultSystemBrowser defaultBrowser;
    private MainMenuBar mainMenuBar;
    private SBPanel jContentPane;
    private SBPanel workspace;
    private JScrollPane mainScrollPane;
    private String clsName = FXDashboardMainFrame.class.getName();
    private Logger log = LoggerFactory.getLoggerComponent().getLogger(clsName);
    protected DefaultProgressListener progressListener;
    /**
     * Every dialog made by createPopup is pushed here, and closeTopPopup pops them in last-in,
     * first-out order. setGlassPaneState walks the whole stack, so each open popup gets the same
     * wait state as the frame.
     */
    private Stack<SBNavDialog> dialogs = new Stack<>();
    private ClientLogin clientLogin;
    /**
     * Pushed onto the system event queue in mainInit and popped in switchProfile when this frame
     * is replaced.
     */
    private CustomEventQueueFX eventQueue;
    /**
     * Added toolkit-wide in the constructor, and removed only in switchProfile.
     */
    private ThreadedRefreshListener refreshListener = new ThreadedRefreshListener();
    /**
     * Maps a header button to its navigation key; keyButtonMap below holds the reverse direction.
     * addMainButtonPanel fills both, one entry pair per button. If two modules give equal keys,
     * keyButtonMap keeps only the later button.
     */
    private ObservableMap<Button, NavigationKey> buttonKeyMap = FXCollections.observableHashMap();
    private ObservableMap<NavigationKey, Button> keyButtonMap = FXCollections.observableHashMap();
    /**
     * Navigation keys in the order the header buttons were added, one per button, so equal keys
     * can appear twice.
     */
    private List<NavigationKey> navigationKeys = new ArrayList<NavigationKey>();
    /**
     * Used both as the NavigationButtonPanel the controller sees and as the JavaFX node holding
     * the header buttons. Its children are only the slice of buttons currently shown; btnList
     * holds the full set.
     */
    private MainButtonTab mainButtonTab = new MainButtonTab(this);
    private HBox userInformationPanel;
    /**
     * Kept as a field so the sign-off handler can pass this frame on. Inside those anonymous
     * classes, this refers to the handler rather than the frame.
     */
    private MenuController menuController = this;
    /**
     * Full ordered list of header buttons, copied once from mainButtonTab after the scene is
     * built. The width listener and arrow handlers rebuild the shown slice from it. It stays empty
     * until the JavaFX task in getMainButtonPanel has run.
     */
    final List<Node> btnList = new ArrayList<Node>();
	/**
	 * This initial instance is replaced on the JavaFX thread inside getMainButtonPanel, so holders
	 * of an earlier reference see a different pane than the getter returns afterwards.
	 */
	BorderPane menuBarPanelButtons = new BorderPane();


	/**
	 * The right-arrow handler reads the live width of this pane through this getter to decide how
	 * many buttons fit.
	 */
	public BorderPane getMenuBarPanelButtons() {
		return menuBarPanelButtons;
	}


	/**
	 * Returns the list itself, not a copy, so changes made by callers change what the arrows can
	 * page through.
	 */
	public List<Node> getBtnList() {
		return btnList;
	}

	
	Map<String, Component> firstLevelComponentMap = new LinkedHashMap<String, Component>();
	Map<String, Map<String, Component>> secondLevelComponentMap = new LinkedHashMap<String, Map<String, Component>>();
	Map<String, Map<String, Map<String, Component>>> thirdLevelComponentMap = new LinkedHashMap<String, Map<String, Map<String, Component>>>();
	String[] defaultConstructedKey;
	SBComponent defaultConstructedScreen;
	/**
	 * Mirrors the last call to setWait or resetWait so that isGlassPaneActive can report it
	 * without reading the glass pane.
	 */
	private boolean glassPaneActive = false;

    /**
     * Replaces the map reference only. Buttons added later go into the new map, and mainButtonTab
     * receives it at the next addMainButtonPanel call.
     */
    public void setKeyButtonMap(ObservableMap<NavigationKey, Button> keyButtonMap) {
        this.keyButtonMap = keyButtonMap;
    }

    /**
     * Accepts a navigation controller and a clientLogin and builds the main frame.
     *
     * @param navController
     * @param clientLogin
     */
    public FXDashboardMainFrame(NavigationController navController, ClientLogin clientLogin)
    {
        // The steps below run in a fixed order. The navController field must be set before
        // mainInit, because building the menu bar and header reads modules and menus from it. The
        // default key is sought only after the whole frame exists.
        super();

        /**
          *  Only key, mouse and mouse motion events are passed to the refresh listener.
          */
        long eventMask = AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK;
        // The listener is registered toolkit-wide, so it sees these events for every window. Each
        // frame constructed adds its own, and switchProfile removes the old frame's.
        Toolkit.getDefaultToolkit().addAWTEventListener(refreshListener, eventMask);

        // The controller is told about this frame before the field on the next lines is assigned.
        // Anything it calls back on at this point cannot use this.navController yet.
        setName("mainFrame");
        navController.setNavigationFrame(this);
        // Set the default application Icon.
        setIconImage(SBLafUtilities.loadImage(this, "/icons/logo/sbLogoSmall.png"));

        this.navController = navController;

        this.clientLogin = clientLogin;

        // A second close listener is added in mainInit. Because the close operation is
        // DO_NOTHING_ON_CLOSE, these listeners decide what a window close does.
        addWindowListener(new DefaultWindowListener());

        // Registers this frame with the process-wide InstanceController. switchProfile tells that
        // controller to start listening again before building the next frame.
        InstanceController.getInstance().setListeningWindow(this);

        /* Set the Frame in the navigationController */
        navController.setUserInterfaceController(this);
        
        navController.setMenuController(this);

        /* Initialize all relevant variables for the Main Frame */
        mainInit();

        // The frame starts in the wait state, with the glass pane visible and a wait cursor, while
        // configuration data loads. It stays that way until resetWait is called.
        setWait();
        // Runs after the wait state is set, so any input during loading is blocked by the glass
        // pane.
        Configurer.getInstance().initializeData();

        /* Get the functions for the default component and open it */
        navController.seekKeys(navController.getDefaultNavigationKey());

		// Records the operating system and Java runtime from system properties in the usage log
		// once per frame. This means a profile switch logs them again.
		FXDashboardLogUtil.logUserMetadata("Running", "Environment - Thick Client",
				"OS: " + System.getProperty("os.name") + ". Version: " + System.getProperty("os.version"),
				"Java: " + System.getProperty("java.vendor") + ". Version: + " + System.getProperty("java.version"),
				null);
    }

    /**
     * This method initializes the main frame.
     */
    private void mainInit()
    {
        /* Push the custom event queue */
        eventQueue = new CustomEventQueueFX(this);
        // From here on, every AWT event passes through CustomEventQueueFX until switchProfile pops
        // it. Each new frame pushes its own queue on top of the current one.
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(eventQueue);

        // With DO_NOTHING_ON_CLOSE, the close button only notifies the window listeners, and the
        // anonymous listener below chooses whether to dispose.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // The size must be set before centring, because the centring arithmetic reads getWidth and
        // getHeight.
        setSize(new Dimension(1024, 768));
        setPreferredSize(new Dimension(1024, 768));
        setTitle("Business Online");

        // The menu bar is built now, and getMainMenuBar caches it for later calls.
        setJMenuBar(getMainMenuBar());

        // Centralise the Main frame on the screen.
        Dimension midPoint = Toolkit.getDefaultToolkit().getScreenSize();
        // Half the screen size gives the screen centre point, which the frame is then offset from
        // by half its own size.
        midPoint.setSize(midPoint.getWidth() / 2, midPoint.getHeight() / 2);
        // Uses the size set above, before pack(). For example, a 1920x1080 screen and a 1024x768
        // frame give a half-screen of 960x540, then (960-512, 540-384) = (448, 156).
        Double yObj = new Double(midPoint.getHeight() - (this.getHeight() / 2));
        Double xObj = new Double(midPoint.getWidth() - (this.getWidth() / 2));
        this.setLocation(xObj.intValue(), yObj.intValue());

        // The content pane holds the JavaFX header at the top and the scrolled workspace in the
        // centre.
        setContentPane(getJContentPane());
        addWindowListener(new WindowAdapter()
        {/**
          * This method ensures that a logged in user is reminded of not-completed out-going file downloads,
          * before applications shutdown
          * @param WindowEvent
          */
            @Override
            public void windowClosing(WindowEvent event)
            {
                // Closing the window while a download runs asks for confirmation. Only the first
                // option disposes. Cancelling, or closing the warning dialog, leaves the frame
                // open. Without a download, the window is disposed at once.
                boolean isDownloadEventInProgress = FlowFactory.getInstance().getFlowController().getDownloadManagerInfo()
                                .isInProgress();
                // These are internationalisation keys that the dialog helper turns into button
                // labels. They are not shown as raw text.
                String[] options = { "INIproceed", "INIcancel" };
                if (isDownloadEventInProgress)
                {
                    int logoffOption = SBI18NDisplayDialog.showI18NOptionsDialog("gMSGdownloadLogoffWarning", "INIwarning",
                                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, options);
                    // YES_OPTION is 0, the index of the first option, "INIproceed".
                    if (logoffOption == JOptionPane.YES_OPTION)
                    {
                        dispose();
                    }
                }
                else
                {
                    dispose();
                }
            }
        });

        // pack sizes the window from its preferred size, which was set to 1024x768 above. The size
        // therefore matches the one the centring used.
        pack();
    }

    /**
     * Releases all resources of this application, logs the user out and exits.
     */
    @Override
    public void dispose()
    {
        // The controller's logout hook runs first, then the client logout, and only then are the
        // window resources released. Every call to dispose ends in System.exit, which is why
        // switchProfile calls the superclass version instead.
        navController.logoutHook();

        ClientLogout clientLogout = new ClientLogout();
        clientLogout.logout();

        super.dispose();
        // Ends the JVM, so no code after a dispose() call runs. This applies to the window
        // listeners too.
        System.exit(0);
    }

    /**
     * This method shows the Navigation tab in the Workspace.
     *
     * @param NavigationTab
     */
    @Override
    public void displayComponent(NavigationTab navigationTab)
    {
        // The workspace is cleared only when it is empty or holds a different tab. Showing the tab
        // that is already displayed keeps it in place with its state, and only repaints. The cast
        // fails with ClassCastException for a NavigationTab that is not a JTabbedPane. The
        // workspace's one-by-one grid makes the single child fill it.
        if (getWorkspace().getComponentCount() == 0 || getWorkspace().getComponent(0) != navigationTab)
        {
            getWorkspace().removeAll();
            getWorkspace().add((JTabbedPane) navigationTab);
            getWorkspace().revalidate();
        }
        repaint();
    }

   
    /**
     * The tab, button and menu hooks below all end here, so logic added here applies to every
     * in-app navigation request.
     */
    public void seekKeys(NavigationKey navigationKey)
    {
        navController.seekKeys(navigationKey);
    }

    /**
     * This method tells the system that the Navigation keys has been sent and tries to seekKeys. Provided as a hook for adding pre/post processing
     * for when a Navigation tab is pressed
     *
     * @param NavigationKey
     *            WebServices.shared.navigation to follow.
     */
    public void navigationTabClicked(NavigationKey navigationKey)
    {
        seekKeys(navigationKey);
    }

    /**
     * This method tells the system that the Navigation keys has been sent and tries to seekKeys. Provided as a hook for adding pre/post processing
     * for when a Navigation button is pressed.
     *
     * @param NavigationKey
     *            WebServices.shared.navigation to follow.
     */
    public void navigationButtonClicked(NavigationKey navigationKey)
    {
        seekKeys(navigationKey);
    }

    /**
     * Menu items take the same path as header buttons and tabs.
     */
    @Override
    public void doMenuAction(NavigationKey navigationKey)
    {
        seekKeys(navigationKey);
    }

    @Override
    public void doPopupMenuAction(List<MenuItemParams> menuItemParams)
    {
        // Popup menu items go to the controller's fireMenuAction with their parameter list instead
        // of through seekKeys.
        navController.fireMenuAction(menuItemParams);
    }

    /*
     * @see
     * za.co.sb.core.client.navigation.flow.UserInterfaceController#getNavigationButtonPanel()
     */
    @Override
    public NavigationButtonPanel getNavigationButtonPanel()
    {
        // The JavaFX button container doubles as the navigation button panel, so the controller
        // and the header share one set of buttons.
        return mainButtonTab;
    }

    /**
     * @return NavigationTab
     */
    @Override
    public NavigationTab createHorizontalTab()
    {
        // Each call builds a new tabbed pane tied to this frame, which acts as its tab controller.
        return new SBI18NCustomUISecondaryNavigationTabbedPaneStyled(this);
    }

    /**
     * @return NavigationTab
     */
    @Override
    public NavigationTab createVerticalTab()
    {
        SBI18NCustomUITertiaryNavigationTabbedPane tab = new SBI18NCustomUITertiaryNavigationTabbedPane(this);
        // Vertical tabs are a tertiary tabbed pane with its tabs placed down the left edge.
        tab.setTabPlacement(JTabbedPane.LEFT);
        return tab;
    }

    /**
     * @return NavigationPanel
     */
    @Override
    public NavigationPanel createNavigationPanel(NavigationKey navigationKey)
    {
        // A new panel is made for each key and never cached here.
        return new SBNavigationPanel(navigationKey);
    }

    /**
     * Convenience overload for screens without an FXML file. It passes null, which reaches
     * SBComponentPanel.setFxmlFile.
     */
    public SBComponent instantiateScreenComponent(String className, boolean contextLookup)
    {
        return instantiateScreenComponent(className, null, contextLookup);
    }

    @Override
    public SBComponent instantiateScreenComponent(String className, String fxmlFile, boolean contextLookup)
    {
        // This method creates a new instance of the screen passed in and puts it in a container
        try
        {
            // The class is loaded by name and built through its public no-argument constructor. It
            // must also be a JComponent for the cast below. Any failure — an unknown class, no
            // such constructor, an exception thrown by the constructor, or a failed cast — is
            // wrapped in TanzaniteRuntimeException under "ERRunableToLoadClass" with the class
            // name as its parameter.
            Class screenClass = Class.forName(className);
            @SuppressWarnings("unchecked" )
			Constructor<SBDashboardPanelContainer> constructor = screenClass.getConstructor(new Class[] {});
            SBDashboardPanelContainer panel = constructor.newInstance(new Object[] {});
            // The screen is wrapped in an SBComponentPanel named after the class, and the wrapper
            // is what the caller receives. isPopup later casts an SBComponent back to this type.
            SBComponentPanel componentPanel = new SBComponentPanel(this);
            componentPanel.setFxmlFile(fxmlFile);
            componentPanel.setName(className);
            componentPanel.setScreen((JComponent) panel, contextLookup);

            // Logged at FINE, so it appears only when that level is enabled for this logger.
            log.logp(Level.FINE, clsName, "instantiateScreenComponent", "Instantiated screen [" + className + "]");
            return componentPanel;
        }
        catch (Exception e)
        {
            throw new TanzaniteRuntimeException("ERRunableToLoadClass", new String[] { className }, e);
        }
    }

    private SBPanel getJContentPane()
    {
        // Built once: later calls find mainScrollPane set and return the same pane. Because of
        // this, the JavaFX header, and so btnList, is created only once per frame.
        if (mainScrollPane == null)
        {
            jContentPane = new SBPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getMainButtonPanel(), BorderLayout.NORTH);
            // Only the workspace scrolls: the header takes the window's width, and its width
            // listener pages the module buttons that do not fit.
            mainScrollPane = new JScrollPane(getWorkspace(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            jContentPane.add(mainScrollPane, BorderLayout.CENTER);
        }
        return jContentPane;
    }

    /**
     * This method builds the JavaFX header holding the module buttons, user information and log off links.
     *
     * @return Component
     */
    private Component getMainButtonPanel()
    {
        // Creating the JFXPanel starts the JavaFX runtime. The scene itself is built later on the
        // JavaFX thread, so this method returns an empty panel that fills in afterwards. btnList
        // and menuBarPanelButtons are only ready once that task has run.
        final JFXPanel javaFxPanel = new JFXPanel();
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                // Modules are walked in the controller's order, and that order becomes the
                // left-to-right order of the header buttons.
                List<Module> moduleList = navController.getModules();
                Iterator<Module> moduleIter = moduleList.iterator();

                // The header is a BorderPane. Its centre holds a second BorderPane with the title
                // on the left, user details on top, the paged module buttons in the centre and the
                // sign-off links on the right.
                final BorderPane headerContainer = new BorderPane();
                headerContainer.setId("header");
                headerContainer.getStyleClass().add("dashboard-header");
                BorderPane headerButtonContainer = new BorderPane();
                headerButtonContainer.setId("menuBarPanel");
                HBox placeHolder = new HBox();
                headerButtonContainer.setLeft(placeHolder);
                Label businessOnlineLabel = new Label("Business Online");
                businessOnlineLabel.getStyleClass().add("business-online-label");
                placeHolder.getChildren().add(businessOnlineLabel);
                headerContainer.setCenter(headerButtonContainer);
                // A new instance replaces the one assigned at field initialisation, which is why
                // later code reaches it through the field or getter rather than any earlier
                // reference.
                menuBarPanelButtons = new BorderPane();
                menuBarPanelButtons.setId("menuBarPanelButtons");
                menuBarPanelButtons.getStyleClass().add("header-btn-border-pane");
                
                final HBox arrowLeft= new HBox();
                arrowLeft.getStyleClass().add("header-btn-border-pane-arrow");
                Label labelLeft = new Label("<");
                labelLeft.getStyleClass().add("header-arrow");
                arrowLeft.getChildren().add(labelLeft);
                
                final Label labelRight = new Label(">");
                labelRight.getStyleClass().add("header-arrow");
                final HBox arrowRight = new HBox();
                arrowRight.getChildren().add(labelRight);
                arrowRight.getStyleClass().add("header-btn-border-pane-arrow");
                menuBarPanelButtons.setRight(arrowRight);
                menuBarPanelButtons.setLeft(arrowLeft);
                // Both arrows start hidden. The width listener shows them once the buttons no
                // longer fit.
                arrowLeft.setVisible(false);
                arrowRight.setVisible(false);
                
                
                
                headerButtonContainer.setCenter(menuBarPanelButtons);
                headerButtonContainer.setTop(getUserInformation());
                mainButtonTab.getStyleClass().add("header-btn-container");

                VBox loginLogoutContainer = new VBox();
                loginLogoutContainer.getStyleClass().add("function-box");
                final Hyperlink signOff = new Hyperlink(Internationalizer.getInstance().retrieveValue("INIlogOff"));
                signOff.getStyleClass().add("sign-off-hyperlink");
                final Hyperlink switchUser = new Hyperlink(Internationalizer.getInstance().retrieveValue("gINIswitchUserAccount"));
                loginLogoutContainer.getChildren().add(signOff);
                // The switch-user link is added only for logins with more than one role. In that
                // case the sign-off link loses its standalone style class.
                if (clientLogin.hasMultipleRoles()) {
                    loginLogoutContainer.getChildren().add(switchUser);
                    signOff.getStyleClass().remove("sign-off-hyperlink");
                }

                headerButtonContainer.setRight(loginLogoutContainer);

                // JavaFX click handlers pass the real work to the Swing event thread, because
                // log-off and profile switching open Swing dialogs and change Swing windows.
                signOff.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent mouseEvent) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
								FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Dashboard header",
										"Execute log off", null);

								LogOffMenuAction logOffMenuAction = new LogOffMenuAction();
                                // The frame is passed as the menu controller, the same way the
                                // LogOff_actionAdapter does.
                                logOffMenuAction.execute(menuController, null);
                            }
                        });
                    }
                });

                switchUser.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent mouseEvent) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
								FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Dashboard header",
										"Execute switch user account", null);

								// The link is a JavaFX node, so it is changed on the JavaFX thread.
								Platform.runLater(() -> switchUser.setDisable(true));
                                // switchProfile returns only after its application-modal user
                                // selection dialog closes, so the link stays disabled for the
                                // whole dialog.
                                switchProfile();
                                // A cancelled switch keeps this frame, so the link is enabled again.
                                Platform.runLater(() -> switchUser.setDisable(false));
                            }
                        });
                    }
                });


                // Each module makes at most one button. Visible non-webpage modules, where a null
                // webpage flag counts as false, fall into the first branch. Visible webpage
                // modules fall into the separate check further down.
                while (moduleIter.hasNext()) {
                    final Module module = moduleIter.next();
                    // Non-SSO modules, and SSO modules with type "NONE", get an in-app button that
                    // seeks the module's key. SSO type "DEFAULT BROWSER" gets a browser button
                    // only if its FAP passes. Any other SSO type gets no button. For SSO modules
                    // getSsoType must not be null, or equals throws.
                    if ((module.isVisible() && module.isWebpage() == null) || (module.isVisible() && !module.isWebpage())) {
                        if(!module.isSsoStatus()){
                            
                            Button btn = createNewButton(module.getId(), module.getDisplayNameKey());
                            // The key is looked up once and captured for the click handler.
                            // addMainButtonPanel looks up the same key again for the maps.
                            final NavigationKey navigationKey = navController.getKeyForModule(module.getId());
                            addMainButtonPanel(btn, module.getId());
                            btn.setOnAction(new EventHandler<ActionEvent>() {
                                @Override
                                public void handle(ActionEvent event) {
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            // Runs on the Swing thread, where seekKeys and
                                            // everything it displays are expected to run.
                                            navController.seekKeys(navigationKey);
                                        }
                                    });
                                }
                            });

                        
                        }else if(module.isSsoStatus() && module.getSsoType().equals("NONE")){

                            Button btn = createNewButton(module.getId(), module.getDisplayNameKey());
                            final NavigationKey navigationKey = navController.getKeyForModule(module.getId());
                            addMainButtonPanel(btn, module.getId());
                            btn.setOnAction(new EventHandler<ActionEvent>() {
                                @Override
                                public void handle(ActionEvent event) {
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            navController.seekKeys(navigationKey);
                                        }
                                    });
                                }
                            });
                            
                        }else if(module.isSsoStatus() && module.getSsoType().equals("DEFAULT BROWSER")){

                                // The required FAP is built from the module id. For example,
                                // module id "X" needs "SingleSignOnSingleSignOnX" to be valid
                                // before any button appears.
                                String requiredComponentFap = "SingleSignOnSingleSignOn"+module.getId();
                                List<String> fap = new ArrayList<String>();
                                fap.add(requiredComponentFap);

                                if(CheckFAP.isFAPSValid(fap)){
                                            Button btn = createNewButton(module.getId(), module.getDisplayNameKey());
                                            final NavigationKey navigationKey = navController.getKeyForModule(module.getId());
                                            addMainButtonPanel(btn, module.getId());
                                            final String ssoKey = module.getSsoKey();
                                            btn.setOnAction(new EventHandler<ActionEvent>() {
                                                @Override
                                                public void handle(ActionEvent event) {
                                                        SwingUtilities.invokeLater(new Runnable() {
                                                        public void run() {
                                                            // Each click creates a new browser helper and starts
                                                            // it with the module's SSO key and navigation key.
                                                            defaultBrowser = new SBDefaultSystemBrowser();
                                                            defaultBrowser.startUpBrowser(ssoKey, navigationKey);
                                                            }
                                                        });
                                                    }
                                            });
                                    }
                       

                        }
                        }
                        // Webpage modules all check the same fixed FAP rather than a per-module
                        // one. Since they never enter the first branch, a module cannot get two
                        // buttons.
                        if (module.isVisible() && module.isWebpage() != null && module.isWebpage()) {
                            String requiredComponentFap = "SingleSignOnSingleSignOnSingleDealerPlatform";
                            List<String> fap = new ArrayList<String>();
                            fap.add(requiredComponentFap);

                            if(CheckFAP.isFAPSValid(fap)){
                                    Button btn = createNewButton(module.getId(), module.getDisplayNameKey());
                                    final NavigationKey navigationKey = navController.getKeyForModule(module.getId());
                                    addMainButtonPanel(btn, module.getId());
                                    final String ssoKey = module.getSsoKey();
                                    btn.setOnAction(new EventHandler<ActionEvent>() {
                                        @Override
                                        public void handle(ActionEvent event) {
                                            SwingUtilities.invokeLater(new Runnable() {
                                                public void run() {
                                                defaultBrowser = new SBDefaultSystemBrowser();
                                                defaultBrowser.startUpBrowser(ssoKey, navigationKey);
                                                    }
                                                });
                                            }
                                    });
                            }

                        }

                }
                // The stylesheet is loaded from the classpath root. The style classes and ids set
                // above refer to it.
                Scene scene = new Scene(headerContainer);   
                scene.getStylesheets().add(getClass().getResource("/stylesFx.css").toExternalForm());

                javaFxPanel.setScene(scene);
                
                // Snapshot of the full button set before paging starts to remove children from
                // mainButtonTab.
                for(Node btn: mainButtonTab.getChildren())
                	btnList.add(btn);
                
                // shownButtons is the live child list of mainButtonTab, so changing it changes what is
                // displayed.
                final List<Node> shownButtons =mainButtonTab.getChildren();
                // The buttons sit between the left and right arrows.
                menuBarPanelButtons.setCenter(mainButtonTab);
                menuBarPanelButtons.widthProperty().addListener(new ChangeListener<Number>() {
                    @Override
                    public void changed(ObservableValue<? extends Number> observable,
                                        Number oldValue, Number newValue) {
                        // On each width change the full button list is restored, then cut at the
                        // first button whose running width passes the bar width less 40, which
                        // leaves room for the arrows. The view always restarts from the first
                        // button, which stays even where it alone is too wide. For example, with
                        // width 500 and buttons 120 wide, the totals are 120, 240, 360, then
                        // 480 > 460, so three buttons stay.
                        double width =0;
                        shownButtons.clear();
                        shownButtons.addAll(btnList);
                        for (int i=0; i< shownButtons.size();i++){
                        	width=width+shownButtons.get(i).getBoundsInParent().getWidth();
                        	if(width<=newValue.longValue()-40)
                        	{
                        		arrowRight.setVisible(false);
                        		arrowLeft.setVisible(false);
                        		continue;
                        	}
                        	
                        	arrowRight.setVisible(true);
                        	arrowLeft.setVisible(true);
                            shownButtons.subList(Math.max(i, 1),shownButtons.size()).clear();
                            // Because the list was just restored from its start, the first button
                            // is always shown here and the left arrow ends up disabled. The right
                            // arrow stays enabled unless nothing was cut, as with a single button.
                            if(isFirstElementDisplayed())
                           		 arrowLeft.setDisable(true);
                           	else{
                           		 arrowLeft.setDisable(false);
                           	                           	 }
                            if(isLastElementDisplayed())
                            arrowRight.setDisable(true);
                            else
                            	arrowRight.setDisable(false);
                            break; 
                        }     

                    }
                });

                arrowRight.addEventHandler(MouseEvent.MOUSE_CLICKED,
                        new EventHandler<MouseEvent>() {
                            @Override
                            public void handle(MouseEvent mouseEvent) {
                            	arrowLeft.setDisable(false);
                                double width =0;
                                // Shifts the visible slice one button to the right. It restarts
                                // one after the current first button and is trimmed to the bar
                                // width less 40, keeping at least that button.
                                if(isLastElementDisplayed())
                                {
                                	arrowRight.setDisable(true);
                                	return;
                                }
                                // Finds where the current first visible button sits in btnList.
                                // Buttons compare by identity, so only one index matches.
                                int indexFirst =0;
                                for(int i=0;i<btnList.size();i++)
                                {
                                	if(btnList.get(i).equals(mainButtonTab.getChildren().get(0)))
                                		indexFirst=i;
                                }
                               
                                mainButtonTab.getChildren().clear();
                                // For example, with btnList 0..9 and buttons 0..3 shown, the
                                // children become 1..9, and the trim below cuts them back to what
                                // fits.
                                for(int i=indexFirst+1;i<btnList.size(); i++){
                                	mainButtonTab.getChildren().add(btnList.get(i));
                                }
                                
                                for (int i=0; i< mainButtonTab.getChildren().size();i++){
                                	width=width+mainButtonTab.getChildren().get(i).getBoundsInParent().getWidth();  
                                	if(width<=getMenuBarPanelButtons().widthProperty().get()-40 ){
                                		continue;
                                	}
                                	else{
                                		// At least one button always stays, even if it alone is
                                		// wider than the bar.
                                		mainButtonTab.getChildren().subList(Math.max(i, 1),mainButtonTab.getChildren().size()).clear();
                                		break;
                                	}
                                }
                                // After shifting, the right arrow is disabled once the last button
                                // comes into view.
                                if(isLastElementDisplayed())
                                    arrowRight.setDisable(true);
                              
                            }
                        });
                arrowLeft.addEventHandler(MouseEvent.MOUSE_CLICKED,
                        new EventHandler<MouseEvent>() {

                            @Override
                            public void handle(MouseEvent mouseEvent) {
                            	// Any left move leaves room to go right again, so the right arrow
                            	// is re-enabled before anything else.
                            	arrowRight.setDisable(false);
                                double width =0;
                                // Already at the first button, so the slice is left as it is.
                                if(isFirstElementDisplayed()){
                                	
                                	return;
                                }
                                
                                int indexLast =0;
                                int indexFirst=0;
                                // Finds the btnList positions of the current first and last
                                // visible buttons, which the reverse walk below uses as bounds.
                                for(int i=0;i<btnList.size();i++)
                                {
                                	if(btnList.get(i).equals(mainButtonTab.getChildren().get(mainButtonTab.getChildren().size()-1)) )
                                		indexLast=i;
                                	if(btnList.get(i).equals(mainButtonTab.getChildren().get(0)) )
                                		indexFirst=i;
                                }
                               
                                mainButtonTab.getChildren().clear();
                                List<Node> reversedButtons = new ArrayList<Node>(); 
                                // Collects btnList from one before the current last button back to
                                // one before the current first, in reverse. For example, visible
                                // buttons 2..5 give reversedButtons [4, 3, 2, 1].
                                for(;indexLast>indexFirst-1; indexLast--){
                                	reversedButtons.add( btnList.get(indexLast-1));
                                }
                                // Adding in reverse makes the trim below keep the buttons nearest
                                // the old right edge. Continuing the example, if 4, 3 and 2 fit,
                                // the trim keeps [4, 3, 2], and reversing gives the shown slice 2,
                                // 3, 4.
                                mainButtonTab.getChildren().addAll(reversedButtons);
                                
                                 for (int i=0; i< mainButtonTab.getChildren().size();i++){
                                	width=width+mainButtonTab.getChildren().get(i).getBoundsInParent().getWidth();  
                                	if(width<=menuBarPanelButtons.widthProperty().get()-40 ){
                                		continue;
                                	}
                                	else{
                                		// As with the right arrow, the button next to the old last
                                		// one always stays.
                                		mainButtonTab.getChildren().subList(Math.max(i, 1),mainButtonTab.getChildren().size()).clear();
                                		break;
                                	}
                                } 
                                 reversedButtons.clear();
                                reversedButtons.addAll(mainButtonTab.getChildren());
                                mainButtonTab.getChildren().clear();
                                // Restores natural left-to-right order for display.
                                Collections.reverse(reversedButtons); 
                                mainButtonTab.getChildren().addAll(reversedButtons);
                                // The left arrow is disabled once the first button is visible.
                                if(isFirstElementDisplayed())
                               		 arrowLeft.setDisable(true);
                              }
                        });

            }
        });
      
        return javaFxPanel;
    }

    private boolean isFirstElementDisplayed() {
    	// Compares the first visible button with the first in btnList. get(0) throws when either
    	// list is empty, so this is only reachable once at least one button exists and is shown.
    	if (mainButtonTab.getChildren().get(0).equals(getBtnList().get(0)))
    		return true;
    	else 
    		return false;
	}

	private boolean isLastElementDisplayed() {
		// Same check at the other end: true when the last visible button is the last one in
		// btnList. Both lists must be non-empty.
		if (mainButtonTab.getChildren().get(mainButtonTab.getChildren().size()-1).equals(btnList.get(btnList.size()-1))  )
    		return true;
    	else 
    		return false;
	}

	private HBox getUserInformation() {
        // Built once per frame from UserSingleton's values at that moment. A profile switch gets
        // new values only because the new frame builds its own panel.
        if (userInformationPanel == null) {
            userInformationPanel = new HBox();
            Label lblUser = new Label(Internationalizer.getInstance().retrieveValue("INIuserAccountColon"));
            lblUser.getStyleClass().add("header-link-thin");
            Label lblUserName = null;
                lblUserName = new Label(UserSingleton.getCustomerUserName());
            lblUserName.getStyleClass().add("header-link-thick");

            Label lblCustomer = new Label(Internationalizer.getInstance().retrieveValue("INIcustomerColon"));
            lblCustomer.getStyleClass().add("header-link-thin");
            Label lblCustomerName = new Label(UserSingleton.getCustomerName());
            lblCustomerName.getStyleClass().add("header-link-thick");

            userInformationPanel.getChildren().addAll(lblUser, lblUserName, lblCustomer, lblCustomerName);

            // A missing time or a value of 0 shows "-". Any other value is treated as milliseconds
            // since the epoch and rendered with the long date and medium time formats in the USER
            // time zone.
            Long lastLogin = UserSingleton.getLastLoginTime();
            Label lblPrevLoginTime = new Label(Internationalizer.getInstance().retrieveValue("gINIPreviousLoginTime") + ":");
            lblPrevLoginTime.getStyleClass().add("header-link-thin");

            Label lastLoginTime = new Label();
            lastLoginTime.getStyleClass().add("header-link-thick");

            String lastLoginString;
            if (lastLogin != null && lastLogin != 0)
            {
                lastLoginString = DateConverter2.renderDateAsString((new Date(lastLogin)), SBDateFormats.LONG, SBDateFormats.MEDIUM,
                                        SBTimeZones.USER);
            }
            else
            {
                lastLoginString = "-";
            }

            lastLoginTime.setText(lastLoginString);

            userInformationPanel.getChildren().addAll(lblPrevLoginTime, lastLoginTime );

        }
        // Spacing, padding and alignment are applied on every call, outside the build-once check.
        userInformationPanel.setSpacing(5);
        userInformationPanel.setPadding(new Insets(0, 10, 0, 0));
        userInformationPanel.setAlignment(Pos.BOTTOM_RIGHT);

        return userInformationPanel;

    }

    private void addMainButtonPanel(Button button, String moduleId) {
        // The same key is fetched three times, once for each of the two maps and once for the
        // ordered key list.
        buttonKeyMap.put(button, navController.getKeyForModule(moduleId));
        keyButtonMap.put(navController.getKeyForModule(moduleId), button);
        navigationKeys.add(navController.getKeyForModule(moduleId));

        // Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so buttons keep their preferred
        // width instead of shrinking. The paging code measures those full widths.
        button.setMinSize(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);

        mainButtonTab.getChildren().add(button);
        // The map is handed over again after each button, so mainButtonTab always holds the map
        // including the newest button.
        mainButtonTab.setKeyButtonMap(keyButtonMap);

    }

    private Button createNewButton(String moduleId, String key) {
        // The label text comes from the module's display key through Internationalizer. The module
        // id becomes the node id.
        Button button = new Button(Internationalizer.getInstance().retrieveValue(key));
        button.setId(moduleId);
        button.getStyleClass().add("");

        return button;
    }

    /**
     * This method initializes workspace
     *
     * @return SBPanel
     */
    private SBPanel getWorkspace()
    {
        if (workspace == null)
        {
            // A one-by-one grid makes whatever displayComponent adds fill the whole workspace. It
            // is created once and reused.
            workspace = new SBPanel(new GridLayout(1, 1, 0, 0));
            workspace.setPreferredSize(new Dimension(1000, 595));
            workspace.setSize(new Dimension(1000, 595));
        }
        return workspace;
    }

    /**
     * This method initializes mainMenuBar
     *
     * @return SBI18NMenuBar
     */
    private SBI18NMenuBar getMainMenuBar()
    {
        // Built once from the controller's menu data at first call. Later changes in the
        // controller do not reach this menu bar.
        if (mainMenuBar == null)
        {
            mainMenuBar = new MainMenuBar(this, navController.getMenuBar(), navController.getModules(),
                            navController.getMenuItemsForAllModules(), navController.getModuleKeysMap(), navController.getKeyMenuItemMap());
        }
        return mainMenuBar;
    }

    /**
     * This switches user to a new profile/role.
     */
    public void switchProfileactionPerformed(java.awt.event.ActionEvent event)
    {
        // The event is ignored. This only forwards to switchProfile for Swing action listeners
        // such as SwitchProfile_actionAdapter.
        switchProfile();
    }

    @Override
    public void switchProfile()
    {

        // operations to be performed before switching profiles
        navController.switchProfileHook();

        String strUserName = null;
        // Bank users are identified by their user name, others by their customer user name. The
        // result is shown to the selection dialog as the current identity.
        if (UserSingleton.isBankUser())
        {
            strUserName = UserSingleton.getUserName();
         }
        else
        {
            strUserName = UserSingleton.getCustomerUserName();
        }
        String strCustomerName = UserSingleton.getCustomerName();
        // The validation framework is reset before the dialog opens, and again after a user is
        // selected.
        ValidationHandler.getInstance().setPropertiesForValidationFramework("", null);

        int switchOption = 0;
        String[] options = { "INIproceed", "INIcancel" };

        boolean isDownloadEventInProgress = FlowFactory.getInstance().getFlowController().getDownloadManagerInfo().isInProgress();
        if (isDownloadEventInProgress)
        {
            switchOption = SBI18NDisplayDialog.showI18NOptionsDialog("gMSGdownloadSwitchUserAccountWarning", "INIwarning",
                                            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, options);
        }

        // switchOption stays 0 when no download is running, so the switch goes ahead without
        // asking. With a download running, only the first option ("INIproceed") continues.
        if (switchOption == JOptionPane.YES_OPTION)
        {
            // No owner and application-modal, so setVisible below blocks until the dialog closes.
            // clientLogin then reports whether a user was picked.
            UserSelectionDialog userSelectionDialog = new UserSelectionDialog(null, "gINIswitchUserAccount", Dialog.ModalityType.APPLICATION_MODAL,
                            clientLogin, strUserName, strCustomerName);

            userSelectionDialog.setVisible(true);

            // Without a selection, this frame stays as it was, apart from the hook and validation
            // reset that already ran.
            if (clientLogin.isUserSelected())
            {
                ValidationHandler.getInstance().setPropertiesForValidationFramework("", null);
                // The shared cache is emptied before the new controller and frame load their data.
                CacheMap.getInstance().clearCache();
                // super.dispose() rather than dispose(). The overridden version logs out and calls
                // System.exit, which would end the session just selected. Disposing the last
                // JFXPanel must not end the JavaFX runtime either, as the new frame's header needs it.
                Platform.setImplicitExit(false);
                super.dispose();
                // The old frame's queue and refresh listener go with it; the new frame adds its own.
                eventQueue.pop();
                Toolkit.getDefaultToolkit().removeAWTEventListener(refreshListener);

                // Use the new list of screens in the main system menu
                MenuLoader menuLoader = new NavigationConfigurationLoader("MainMenuItems.xml");
                NavigationControllerImpl navController = new NavigationControllerImpl(menuLoader);
                // FlowFactory is given the new controller before the new frame is built, and the
                // frame's header and download checks reach the flow controller through it.
                FlowFactory.createInstance(navController);

                // Signal to InstanceController to start listening for other instances
                InstanceController.getInstance().startListening();
                /* Apply the fap's to the menuLoader */
                menuLoader.applyFAPs();
                // The new frame pushes its own event queue, adds its own refresh listener and
                // registers itself as the instance controller's window.
                FXDashboardMainFrame mainFrame = new FXDashboardMainFrame(navController, clientLogin);
                mainFrame.setVisible(true);
            }
        }
    }

    @Override
    public NavigationDialog createPopup(SBComponent sbComponent, String closeAction, String title, String[] titleParams, int popupWidth, int popupHeight,
                    boolean notDecorated, boolean resizable)
    {
        SBNavDialog dialog = null;
        // Undecorated requests use SBNonClosingNavDialog and ignore the resizable flag, while
        // decorated ones use SBNavDialog. In both cases a null titleParams selects the constructor
        // without title parameters.
        if (notDecorated)
        {
            if (titleParams == null)
            {
                dialog = new SBNonClosingNavDialog(this, closeAction, title, popupWidth, popupHeight);
            }
            else
            {
                dialog = new SBNonClosingNavDialog(this, closeAction, title, titleParams, popupWidth, popupHeight);

            }
        }
        else
        {
            if (titleParams == null)
            {
                dialog = new SBNavDialog(this, closeAction, title, popupWidth, popupHeight, resizable);
            }
            else
            {
                dialog = new SBNavDialog(this, closeAction, title, titleParams, popupWidth, popupHeight, resizable);
            }
        }
        // closing the window does nothing by itself
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // BorderLayout lets the screen added at the centre fill the dialog.
        dialog.setLayout(new BorderLayout());

        // AND force component dimensions to use passed in parameters
        if (popupWidth != -1 && popupHeight != -1)
        {
            dialog.setPreferredSize(new Dimension(popupWidth, popupHeight));
            dialog.setSize(new Dimension(popupWidth, popupHeight));
        }
        else
        {
            dialog.setPreferredSize(sbComponent.getPreferredSize());
            dialog.setSize(sbComponent.getPreferredSize());
        }

        // The component must be a JComponent, or the cast throws.
        dialog.add((JComponent) sbComponent, BorderLayout.CENTER);
        
        // Centre the dialog on the Main frame.
        Point frameLocation = this.getLocation();
        Dimension midPoint = this.getSize();
        midPoint.setSize(midPoint.getWidth() / 2, midPoint.getHeight() / 2);
        // For example, a frame at (100, 50) sized
        // 1024x768 with a 400x300 dialog gives a half-size of 512x384, so the dialog goes to
        // (512+100-200, 384+50-150) = (412, 284).
        Double yObj = new Double(midPoint.getHeight() + frameLocation.getY() - (dialog.getHeight() / 2));
        Double xObj = new Double(midPoint.getWidth() + frameLocation.getX() - (dialog.getWidth() / 2));
        dialog.setLocation(xObj.intValue(), yObj.intValue());
        // A dialog joins the stack when it is created, before displayPopup shows it, so the
        // glass-pane state and closeTopPopup count it from then on.
        dialogs.push(dialog);
        return dialog;
    }

    public NavigationDialog createPopup(SBComponent sbComponent, String closeAction, String title, String[] titleParams, int popupWidth, int popupHeight,
                    boolean resizable)
    {
        // This overload always asks for an undecorated dialog, so it always produces an
        // SBNonClosingNavDialog.
        return createPopup(sbComponent, closeAction, title, titleParams, popupWidth, popupHeight, true, resizable);
    }

    NavigationDialog frontDialog = null;

    @Override
    public void displayPopup(NavigationDialog navigationDialog)
    {
        // Records the dialog most recently passed in for display.
        frontDialog = navigationDialog;
        // setVisible is deferred to the Swing event queue, so this method returns before the
        // dialog is shown. The task shows the dialog of this call, not the newest one.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                navigationDialog.setVisible(true);
            }
        });
    }

    @Override
    public void closeTopPopup()
    {
        // An empty stack makes this a no-op. Otherwise only the most recently created dialog is
        // closed.
        if (!dialogs.isEmpty())
        {
            SBNavDialog dialog = dialogs.pop();
            if (dialog != null)
            {
                // The listener is removed first, so hiding and disposing the dialog run without it
                // attached.
                dialog.removeFireActionWindowListener();
                dialog.setVisible(false);
                dialog.dispose();
                dialog = null;
            }
        }

    }

    @Override
    public boolean isPopup(SBComponent sbComponent)
    {
        boolean isPopup = false;
        // The argument must be an SBComponentPanel, or the cast throws ClassCastException.
        Container panel = (SBComponentPanel) sbComponent;
        Container parent;
        if (panel.getParent() != null)
        {
            parent = panel.getParent();

            // Walks up the container chain until it finds a Dialog or runs out of parents. A panel
            // inside an SBNavDialog returns true. A panel in the workspace climbs through the
            // frame, which is not a Dialog, and returns false.
            while (parent != null)
            {
                if (parent instanceof Dialog)
                {
                    isPopup = true;
                    break;
                }
                parent = parent.getParent();
            }
        }
        else
        {
            // A panel with no parent counts as a popup only if it is itself a Dialog.
            isPopup = panel instanceof Dialog;
        }

        return isPopup;
    }

    /**
     * This method is called to retrieve reports/prints
     *
     * @param String
     * @param String
     * @param TransferObject
     * @param String
     */
    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void createPrint(String reportFormatFile, String reportFormatFileOrientation, TransferObject transObj, HashMap parameters,
                    String secondaryReportFormatFile, String secondaryReportFormatFileOrientation, String functionClass)
    {
        // A blank or whitespace-only function class is passed on as null. For example, "  "
        // becomes null, while "Pay" is passed unchanged.
        functionClass = (functionClass != null && !functionClass.trim().isEmpty()) ? functionClass : null;
        ReportFactory.getInstance().viewReport(reportFormatFile, reportFormatFileOrientation, transObj, parameters, secondaryReportFormatFile,
                        secondaryReportFormatFileOrientation, functionClass);

    }

    @Override
    public void resetWait()
    {
    	glassPaneActive = false;
        // UserInterfaceController method that sets the cursor back to normal.
    	setGlassPaneState(glassPaneActive, Cursor.DEFAULT_CURSOR);   	
    }

    @Override
    public void setWait()
    {
    	
        // UserInterfaceController method that sets the cursor to wait.
    	glassPaneActive = true;
        setGlassPaneState(glassPaneActive, Cursor.WAIT_CURSOR);
        
    }

    /**
     * Applies the same visibility and cursor to the frame's glass pane and to every dialog on the
     * stack. Dialogs created later do not get the state until the next call.
     */
    public void setGlassPaneState(boolean visibility, int cursor)
    {
        // Block UI input with the glass pane
        getGlassPane().setVisible(visibility);   
        getGlassPane().setCursor(Cursor.getPredefinedCursor(cursor));
        if (dialogs != null && !dialogs.isEmpty())
        {
            for (SBNavDialog dialog : dialogs)
            {
                dialog.getGlassPane().setVisible(visibility);
                dialog.getGlassPane().setCursor(Cursor.getPredefinedCursor(cursor));

            }
        }
    }
    
    @Override
	public boolean isGlassPaneActive(){
    	return glassPaneActive;
    }

    @Override
    public void showError(String exceptionKey)
    {
        // This method displays a simple JOptionPane dialog.
        resetWait();
        JOptionPane.showMessageDialog(this, Internationalizer.getInstance().retrieveValue(exceptionKey), "Error", JOptionPane.ERROR_MESSAGE);

    }

    /**
     * This method is used to retrieve the "List of Messages" (Issues) defined per service/function call.<br>
     * This method takes in the domain and Issue Number and the client system internationalizes the message with the provided parameters.
     *
     * @param String
     *            domain of the service component the issue originated from
     * @param int
     *            a reference number in the domain to the Issue.
     */
    @Override
    public void showError(String domain, int exceptionKey, String[] params)
    {
        resetWait();
        // The issue number is looked up as text within its domain. For example, 42 becomes "42",
        // and params are passed through for the message.
        String msg = Internationalizer.getInstance().retreiveIssueValue(domain, Integer.toString(exceptionKey), params);
        JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Adapts a Swing ActionListener to the frame's switch-profile method. The adaptee frame is
     * fixed when the adapter is constructed.
     */
    class SwitchProfile_actionAdapter implements ActionListener
    {
        private FXDashboardMainFrame adaptee;

        SwitchProfile_actionAdapter(FXDashboardMainFrame adaptee)
        {
            this.adaptee = adaptee;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            adaptee.switchProfileactionPerformed(event);
        }
    }

    /**
     * Runs the same LogOffMenuAction as the header sign-off link, with the adaptee frame as menu
     * controller, but without the usage log entry.
     */
    class LogOff_actionAdapter implements ActionListener
    {
        private FXDashboardMainFrame adaptee;

        LogOff_actionAdapter(FXDashboardMainFrame adaptee)
        {
            this.adaptee = adaptee;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            LogOffMenuAction logOffMenuAction = new LogOffMenuAction();
            logOffMenuAction.execute(adaptee, null);
        }
    }

    @Override
    public Frame getFrame()
    {
        // The frame is its own AWT Frame, so callers can use it as a dialog owner.
        return this;
    }

	@Override
	public void activateDownload() {
	}

	@Override
	public void deactivateDownload() {
	}

    /**
     * Performs the same browser launch as the header SSO buttons, on the caller's own thread.
     */
    public void navigationSsoButtonClicked(NavigationKey navigationKey, String ssoKey) 
    {
        seekSsoKeys(navigationKey,ssoKey);
    }
    
    public void seekSsoKeys(NavigationKey navigationKey, String ssoKey)
    {
        // A new browser helper replaces any earlier one in defaultBrowser each time.
        defaultBrowser= new SBDefaultSystemBrowser();
        defaultBrowser.startUpBrowser(ssoKey, navigationKey);
    }


    @Override
    public void doSsoMenuAction(NavigationKey navigationKey, String ssoKey) 
    {
        // SSO menu items open the system browser instead of seeking keys inside the client.
        seekSsoKeys(navigationKey,ssoKey);
    }

}
