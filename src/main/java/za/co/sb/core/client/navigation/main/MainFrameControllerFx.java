/*
 * Main application window: a Swing JFrame that also serves as the FXML controller of the JavaFX
 * layout it hosts. initialize runs login, disclaimer and user selection, then filters the menu and
 * builds the header buttons, user details and menu bar from the navigation controller's modules.
 * Most user actions (header buttons, tabs, menu items) call navController.seekKeys, and the
 * controller calls back into this object to create tabs, panels, screen components and popups and
 * to display them in the workspace. Popups are kept on a stack, so closeTopPopup always closes the
 * newest one. The wait cursor and input blocking only take effect after addEventFilter has been
 * given the scene, because both depend on the scene field and the event dispatcher it installs.
 */
package za.co.sb.core.client.navigation.main;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableMap;
import javafx.embed.swing.JFXPanel;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventDispatchChain;
import javafx.event.EventDispatcher;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.authentication.login.ClientLogout;
import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.cache.CacheMap;
import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.components.common.validations.CheckFAP;
import za.co.sb.core.client.components.containers.JavaFXNavigationPanel;
import za.co.sb.core.client.components.containers.JavaFXSBComponentPanel;
import za.co.sb.core.client.components.containers.MainButtonTab;
import za.co.sb.core.client.components.containers.SBDashboardPanelContainer;
import za.co.sb.core.client.components.containers.SBDefaultSystemBrowser;
import za.co.sb.core.client.components.containers.SBI18NJavaFXSecondaryNavigationTabbedPane;
import za.co.sb.core.client.components.containers.SBI18NJavaFXTertiaryNavigationTabbedPane;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.dialog.SBNavDialog;
import za.co.sb.core.client.components.dialog.SBNonClosingNavDialog;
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
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.navigation.configuration.Configurer;
import za.co.sb.core.client.navigation.controller.NavigationControllerImpl;
import za.co.sb.core.client.navigation.flow.AggregatedNavigationController;
import za.co.sb.core.client.navigation.flow.MenuController;
import za.co.sb.core.client.navigation.flow.MenuLoader;
import za.co.sb.core.client.navigation.flow.NavigationConfigurationLoader;
import za.co.sb.core.client.navigation.flow.UserInterfaceController;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItemParams;
import za.co.sb.core.client.navigation.flow.xml.module.Module;
import za.co.sb.core.client.navigation.login.UserSelectionDialog;
import za.co.sb.core.client.navigation.login.disclaimer.DisclaimerDialog;
import za.co.sb.core.client.navigation.menu.MainMenuBar;
import za.co.sb.core.client.printingservice.ReportFactory;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.client.validation.framework.ValidationHandler;
import za.co.sb.core.to.TransferObject;

public class MainFrameControllerFx extends JFrame implements Initializable, NavigationalFrame, NavigationTabController, MenuController, UserInterfaceController, NavigationButtonController {

    private static final long serialVersionUID = 1L;

    /**
     * Set only by addEventFilter. Until then it is null, so setWait and resetWait change only the
     * flag and not the cursor.
     */
    private Scene scene;	
    /**
     * Injected from the FXML. initialize puts the workspace pane into it.
     */
    @FXML
    private StackPane paneCenter;

    /**
     * Built lazily by getUserInformation. switchProfile sets it back to null so that the next call
     * rebuilds it with the newly selected user's names.
     */
    private HBox userInformationPanel;
    private Logger log = LoggerFactory.getLoggerComponent().getLogger(MainFrameControllerFx.class.getName());

    /**
     * createPopup pushes each dialog it builds and closeTopPopup pops it, so dialogs close in
     * reverse order of creation.
     */
    private Stack<SBNavDialog> dialogs = new Stack<SBNavDialog>();

    /**
     * Strip of header buttons, one per visible non-webpage module. It is also returned as this
     * frame's NavigationButtonPanel.
     */
    private MainButtonTab mainButtonTab = new MainButtonTab(this);
    private Launcher launcher;
    private ClientLogin clientLogin;
    private Module module;
    private MenuLoader menuLoader;
    /**
     * Replaced with a new instance on each profile switch. The header button handlers read this
     * field when they fire, so after a switch they use the new controller.
     */
    private AggregatedNavigationController navController;
	/**
	 * Holds the button most recently created by getTopPanelButtons. addMainButtonPanel reads it
	 * together with the module field.
	 */
	private Button btn;

    /**
     * buttonKeyMap and keyButtonMap are inverse maps between header buttons and module navigation
     * keys. navigationKeys keeps the keys in header order. keyButtonMap is the same instance that
     * is handed to mainButtonTab.
     */
    private ObservableMap<Button,NavigationKey> buttonKeyMap = FXCollections.observableHashMap();
    private ObservableMap<NavigationKey,Button> keyButtonMap = FXCollections.observableHashMap();
    private List<NavigationKey> navigationKeys = new ArrayList<NavigationKey>();

    /**
     * Used as the source class name in logp calls.
     */
    private String clsName = MainFrameControllerFx.class.getName();

    /**
     * Top region holds the user-information strip.
     */
    @FXML
    private BorderPane menuBarPanel;
    /**
     * Its centre holds a scroll pane that wraps the header button strip.
     */
    @FXML
    private BorderPane menuBarPanelButtons;
    /**
     * Top region holds the main menu bar.
     */
    @FXML
    private BorderPane userInformation;
    @FXML
    private Hyperlink switchUser;

    /**
     * Built lazily by getMainMenuBar and reset to null by switchProfile.
     */
    private MenuBar mainMenuBar;
    /**
     * Single container whose content displayComponent swaps out. It is created lazily by
     * getWorkspace.
     */
    private StackPane workspace;

    /**
     * Asks for confirmation in a modal warning. The choice is compared by identity with the Yes
     * ButtonType created here, and only that choice reaches dispose. Any other result leaves the
     * session open.
     */
    @FXML
    public void logOffButtonAction(ActionEvent event) {

        Alert alert = new Alert(AlertType.WARNING);
        alert.setHeaderText("Warning");
        alert.setContentText("Are you sure you wish to sign off?");
        ButtonType buttonYes = new ButtonType("Yes");
        ButtonType buttonNo = new ButtonType("No");
        alert.getButtonTypes().setAll(buttonYes, buttonNo);

        Optional<ButtonType> result = alert.showAndWait();
        if (result.get() == buttonYes){
            dispose();
        } 
    }

    /**
     * Logs out through ClientLogout, disposes the Swing frame, then ends the JVM. Every caller of
     * dispose therefore ends the application, including the close handler and the failure path of
     * initialize.
     */
    public void dispose() {
        // LOG USER OFF HERE
        ClientLogout clientLogout = new ClientLogout();
        clientLogout.logout();  
        super.dispose();
        System.exit(0);
    }

    @FXML
    public void switchUserButtonAction(ActionEvent event) {
        // Delegates to switchProfile, which does its work on the Swing thread.
        switchProfile();
    }

    /**
     * Order matters here. Login, the disclaimer and user selection must finish before FAPs and the
     * role rule filter the menu. The controller must be wired and the menu filtered before the
     * header buttons and menu bar are built from its modules. Any exception ends the start as the
     * launchers end theirs: the fatal error is shown, then dispose logs out and exits.
     */
    public void initialize(URL location, ResourceBundle resources) {

        try {
            // The launcher must be initialized with the login, controller and loader before
            // showLoginDialog runs.
            launcher = new Launcher();
            InstanceController.getInstance().startListening();

            // This loader instance is passed to both the controller and the launcher. It is also
            // the instance that applyFAPs and applyRoleRule filter below.
            menuLoader = new NavigationConfigurationLoader("MainMenuItems.xml");
            navController = new NavigationControllerImpl(menuLoader);

            clientLogin =  new ClientLogin();
            launcher.initialize(clientLogin, navController, menuLoader); 
            launcher.showLoginDialog();

            try {
                // The disclaimer applies only to Customer logins whose migrated-person check
                // returns true. Any exception in this step, including a missing login-type
                // property, is logged and ends the JVM directly, not through dispose.
                if(System.getProperty(JNLPValues.LOGIN_TYPE.toString()).equals("Customer")) {
                    DisclaimerDialog disclaimerDialog = launcher.createDisclaimerDialog();             
                    if(disclaimerDialog.checkMigratedPersonDisclaimerStatus(disclaimerDialog.getPersonKey())) {
                        launcher.showDisclaimerDialog(disclaimerDialog);
                    }
                }
            } catch (Exception e) {
                log.log(Level.WARNING, "Exception", e);
                System.exit(0);
            }

            // The user-selection dialog is shown only when the launcher reports that a selection
            // is required.
            if (launcher.requiresUserSelection()) {
                UserSelectionDialog userSelectionDialog = launcher.createUserSelectionDialog();
                launcher.showUserSelectionDialog(userSelectionDialog);
            }

            // Filtering by FAPs and by the multiple-role rule happens before the header and menu
            // bar are built from the controller's modules.
            menuLoader.applyFAPs();
            menuLoader.applyRoleRule(clientLogin.hasMultipleRoles());

            // This object is registered as the UI, menu and frame callback before any seekKeys
            // call, because navigation calls back into these interfaces.
            navController.setUserInterfaceController(this);
            navController.setMenuController(this);
            navController.setNavigationFrame(this);

            getTopPanelButtons();

            // Pushing the custom queue replaces the system AWT event queue for all later AWT
            // events, and the queue receives this frame.
            Toolkit.getDefaultToolkit().getSystemEventQueue().push(new CustomEventQueueNewFX(this));

            Configurer.getInstance().initializeData();
            
            // Navigates to the default key. displayComponent only queues the tab swap with
            // Platform.runLater, so the workspace placed into paneCenter on the next line receives
            // that content afterwards.
            navController.seekKeys(navController.getDefaultNavigationKey());
            paneCenter.getChildren().setAll(getWorkspace());  

            menuBarPanel.setTop(getUserInformation());
            // The button strip is wrapped in a scroll pane so that a long row of modules can be
            // scrolled.
            ScrollPane scrollPane = new ScrollPane(mainButtonTab);
            scrollPane.getStyleClass().add("header-btn-container-scroll");
            menuBarPanelButtons.setCenter(scrollPane);
            mainButtonTab.getStyleClass().add("header-btn-container");
            userInformation.setTop(getMainMenuBar());
            // The switch-user link appears only for users with more than one role.
            switchUser.setVisible(clientLogin.hasMultipleRoles());

        } catch (Exception e) {
            // Any failure during start-up is logged and reported with the translated fatal-error
            // text. dispose then logs out and exits.
            log.log(Level.WARNING, "Exception", e);
            new Alert(AlertType.ERROR, Internationalizer.getInstance().retrieveValue("ERRfatalException")).showAndWait();
            dispose();
        }
    }
	
    /**
     * Builds the strip once and returns the cached instance afterwards. It contains the account
     * name, customer name and previous login time as white label pairs, aligned bottom right.
     */
    private HBox getUserInformation() {
        if(userInformationPanel == null) { 

            userInformationPanel = new HBox();

            Label lblUser = new Label(Internationalizer.getInstance().retrieveValue("INIuserAccountColon"));        
            lblUser.setStyle("-fx-font-weight: normal; -fx-text-fill: #F1F1F1; -fx-font-size: 11px;");
            Label lblUserName = new Label(UserSingleton.getCustomerUserName());
            lblUserName.setStyle("-fx-font-weight: bold; -fx-text-fill: #F1F1F1; -fx-font-size: 11px;");
            Label lblCustomer = new Label(Internationalizer.getInstance().retrieveValue("INIcustomerColon"));
            lblCustomer.setStyle("-fx-font-weight: normal; -fx-text-fill: #F1F1F1; -fx-font-size: 11px;");
            Label lblCustomerName = new Label(UserSingleton.getCustomerName());
            lblCustomerName.setStyle("-fx-font-weight: bold; -fx-text-fill: #F1F1F1; -fx-font-size: 11px;");
            Label lblPrevLoginTime = new Label(Internationalizer.getInstance().retrieveValue("gINIPreviousLoginTime"));
            lblPrevLoginTime.setStyle("-fx-font-weight: normal; -fx-text-fill: #F1F1F1; -fx-font-size: 11px;");
            Label lastLoginTime = new Label();
            lastLoginTime.setStyle("-fx-font-weight: bold; -fx-text-fill: #F1F1F1; -fx-font-size: 11px;");
            Long lastLogin = UserSingleton.getLastLoginTime();
            // The previous login time is shown only when it is present and not 0. Otherwise the
            // bold label stays empty. A stored epoch-millisecond value is rendered with a long
            // date and a medium time in the user's time zone.
            if (lastLogin != null && lastLogin != 0L) {
                String lastLoginString =
                    DateConverter2.renderDateAsString(new Date(lastLogin), SBDateFormats.LONG, SBDateFormats.MEDIUM,
                                                     SBTimeZones.USER);
                lastLoginTime.setText(lastLoginString);
            }

            userInformationPanel.getChildren().addAll(lblUser, lblUserName, lblCustomer, lblCustomerName, lblPrevLoginTime, lastLoginTime);
            userInformationPanel.setSpacing(5.0);
            userInformationPanel.setPadding(new Insets(10.0, 10.0, 0.0, 0.0));			
            userInformationPanel.setAlignment(Pos.BOTTOM_RIGHT);
        }

        return userInformationPanel;
    }
    
    /**
     * Lazily built from the controller's menu bar, modules, menu items and key maps. Because it is
     * first built after the menu is filtered, it reflects the filtered modules. switchProfile
     * nulls it to force a rebuild from the new controller.
     */
    private MenuBar getMainMenuBar() {
        if (mainMenuBar == null) {
            mainMenuBar = new MainMenuBar(this, navController.getMenuBar(), navController.getModules(), navController.getMenuItemsForAllModules(), navController.getModuleKeysMap(),
                    navController.getKeyMenuItemMap());
        }
        return mainMenuBar;
    }

    /**
     * Only visible modules get a header button. A null isWebpage counts as a normal module, so
     * such a module goes through the first branch.
     */
    private void getTopPanelButtons() {
        List<Module> moduleList = navController.getModules();
        Iterator<Module> moduleIter = moduleList.iterator();
        while (moduleIter.hasNext()) {
            // The module field, and btn below, must be set before addMainButtonPanel is called,
            // because that method reads both fields when it fills the maps.
            module = moduleIter.next();
            if (module.isVisible() && (module.isWebpage() == null || !module.isWebpage())) {
                btn = createNewButton(module.getId(),module.getDisplayNameKey());
                btn.setId(module.getId());
                addMainButtonPanel(btn, navController.getKeyForModule(module.getId()));
            }
            if (module.isVisible() && (module.isWebpage() != null && module.isWebpage())) {
                Button btnHome = createNewButton(module.getId(),module.getDisplayNameKey());
                String requiredComponentFap = "SingleSignOnSingleSignOnSingleDealerPlatform";
                List<String> fap = new ArrayList<String>();
                fap.add(requiredComponentFap);
                if (CheckFAP.isFAPSValid(fap)) {
                    btnHome.setText(module.getId());
                }
            }
        }
    }
    
    /**
     * The button text is the translated display key, and its id is the module id, which the caller
     * sets again.
     */
    private Button createNewButton(String moduleId, String key) {
        final Button button = new Button(Internationalizer.getInstance().retrieveValue(key),null );
        button.setId(moduleId);
        button.getStyleClass().add("");
        return button;
    }

    /**
     * The map entries use the btn and module fields rather than the parameters. At the only call
     * site, btn equals button and the key equals navigationKey. The click handler seeks the key
     * captured here, through whichever navController is current when it fires.
     */
    private void addMainButtonPanel(final Button button, final NavigationKey navigationKey) {
        buttonKeyMap.put(btn, navController.getKeyForModule(module.getId()));
        keyButtonMap.put(navController.getKeyForModule(module.getId()), btn);
        navigationKeys.add(navController.getKeyForModule(module.getId()));
        mainButtonTab.getChildren().add(button);
        // Each call hands the same map instance to the strip again, so after the loop the strip
        // has every key.
        mainButtonTab.setKeyButtonMap(keyButtonMap);
        button.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                navController.seekKeys(navigationKey);
            }
        });
    }

    /**
     * Factory that the controller calls for secondary-level tabs. It passes this frame as their
     * NavigationTabController.
     */
    public NavigationTab createHorizontalTab() {
        return new SBI18NJavaFXSecondaryNavigationTabbedPane(this);
    }

    /**
     * Factory that the controller calls for a panel bound to one navigation key.
     */
    public NavigationPanel createNavigationPanel(NavigationKey navigationKey) {
        return new JavaFXNavigationPanel(navigationKey);
    }

    /**
     * Factory for tertiary-level tabs, built the same way as the horizontal ones.
     */
    public NavigationTab createVerticalTab() {
        return new SBI18NJavaFXTertiaryNavigationTabbedPane(this); 
    }

    private StackPane getWorkspace() {
        if (workspace == null) {
            workspace = new StackPane();
        }
        return workspace;
    }

    /**
     * Tab clicks, header button clicks and menu actions all resolve to the same seekKeys call.
     */
    public void navigationTabClicked(NavigationKey navigationKey) {
        navController.seekKeys(navigationKey);
    }

    public void navigationButtonClicked(NavigationKey navigationKey) {
        navController.seekKeys(navigationKey);  
    }

    public void doMenuAction(NavigationKey navigationKey) {
        navController.seekKeys(navigationKey);      
    }

    /**
     * A popup menu passes its item parameters to the controller rather than a single key.
     */
    public void doPopupMenuAction(List<MenuItemParams> menuItemParams) {
        navController.fireMenuAction(menuItemParams);    
    }

    /**
     * Loads the screen class by name and calls its public no-argument constructor. The instance is
     * assigned as an SBDashboardPanelContainer. A null or empty fxmlFile installs it as a Swing
     * JComponent, and any other value installs it as a JavaFX screen. Any failure (unknown class,
     * no such constructor, a throwing constructor, a failed cast) is rethrown as
     * TanzaniteRuntimeException with the class name.
     */
    public SBComponent instantiateScreenComponent(String className, String fxmlFile, boolean contextLookup) {

        try {         
            Class screenClass = Class.forName(className);
            Constructor<SBDashboardPanelContainer> constructor = screenClass.getConstructor();
            SBDashboardPanelContainer panel = constructor.newInstance();

            JavaFXSBComponentPanel componentPanel = new JavaFXSBComponentPanel(this);
            componentPanel.setName(className);
            componentPanel.setFxmlFile(fxmlFile);

            if(StringUtils.isEmpty(fxmlFile)) {
                componentPanel.setScreen((JComponent) panel,contextLookup);
            } else {
                componentPanel.setJavaFXScreen(panel,contextLookup);
            }

            log.logp(Level.FINE, this.clsName, "instantiateScreenComponent", "Instantiated screen [" + className + "]");
            return componentPanel;

        } catch (Exception e) {
            throw new TanzaniteRuntimeException("ERRunableToLoadClass", new String[] { className }, e);
        }
    } 

    public SBComponent instantiateScreenComponent(String className, boolean contextLookup) {

        // Always passes a null FXML file, so screens created through this overload take the Swing
        // JComponent path.
        return instantiateScreenComponent(className,null,contextLookup);
    }

    /**
     * notDecorated selects SBNonClosingNavDialog and otherwise SBNavDialog. Only SBNavDialog
     * receives the resizable flag. Title parameters select the constructor that takes them. The
     * component must be both a JavaFXSBComponentPanel and a JavaFX Node, because it is cast to
     * both.
     */
    public NavigationDialog createPopup(SBComponent sbComponent, String closeAction, String aTitle,
        String[] aTitleParams, int width, int height, boolean notDecorated, boolean resizable) {

        SBNavDialog popupDialog = null;
        if (notDecorated) {
            if (aTitleParams == null) {
                popupDialog =
                        new SBNonClosingNavDialog(this, closeAction, aTitle, width, height);
            } else {
                popupDialog =
                        new SBNonClosingNavDialog(this, closeAction, aTitle, aTitleParams, width, height);
            }
        } else {
            if (aTitleParams == null) {
                popupDialog = new SBNavDialog(this, closeAction, aTitle, width, height, resizable);
            } else {
                popupDialog = new SBNavDialog(this, closeAction, aTitle, aTitleParams, width, height, resizable);
            }
        }
        // Closing from the title bar does nothing by itself, so the dialog has to be closed by
        // code.
        popupDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        
        final JFXPanel panel = new JFXPanel();          // Creates a panel to hold the component
        Group root = new Group();
        ((JavaFXSBComponentPanel)sbComponent).setPopupDialog(true);      // Mark the component as shown in a popup
        root.getChildren().add((Node)sbComponent);
        Scene scene = new Scene(root);

        popupDialog.setLayout(new BorderLayout());

        // A value of -1 in either dimension means the component's preferred size is used for both.
        // For example, width 600 and height -1 falls to the else branch, and 600 is ignored.
        if (width != -1 && height != -1) {
            popupDialog.setPreferredSize(new Dimension(width, height));
            popupDialog.setSize(new Dimension(width, height));
            ((JavaFXSBComponentPanel)sbComponent).setPrefWidth(width);
            ((JavaFXSBComponentPanel)sbComponent).setPrefHeight(height);
        } else {
            popupDialog.setPreferredSize(sbComponent.getPreferredSize());
            popupDialog.setSize(sbComponent.getPreferredSize());
            ((JavaFXSBComponentPanel)sbComponent).setPrefWidth(sbComponent.getPreferredSize().getWidth());
            ((JavaFXSBComponentPanel)sbComponent).setPrefHeight(sbComponent.getPreferredSize().getHeight());
        }

        // The JavaFX scene becomes visible inside the Swing dialog through the JFXPanel placed in
        // the centre.
        panel.setScene(scene);
        popupDialog.add(panel, BorderLayout.CENTER);       

        Dimension midPoint = this.getSize();
        midPoint.setSize(midPoint.getWidth() / 2,midPoint.getHeight() / 2);              
        // Centres the dialog over this frame.
        popupDialog.setLocationRelativeTo(this);

        // The dialog is pushed here but not shown. displayPopup makes it visible.
        dialogs.push(popupDialog);

        return popupDialog;
    }

    public NavigationDialog createPopup(SBComponent sbComponent, String closeAction, String aTitle,
        String[] aTitleParams, int width, int height, boolean resizable) {
        // This overload always passes notDecorated as true, so its dialogs are
        // SBNonClosingNavDialog instances and resizable is not used.
        return createPopup(sbComponent, closeAction, aTitle, aTitleParams, width, height, true, resizable);
    }

    /**
     * The dialog most recently passed to displayPopup.
     */
    NavigationDialog frontDialog = null;

    public void displayPopup(NavigationDialog navigationDialog) {
        frontDialog = navigationDialog;
        // Pop-ups have to become visible on the correct Swing Dispatch Thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                navigationDialog.setVisible(true);
            }
        });
    }

    /**
     * An empty stack is a no-op. The fire-action window listener is removed before the dialog is
     * hidden and disposed.
     */
    public void closeTopPopup() {
        if (!dialogs.isEmpty()) {
            SBNavDialog dialog = dialogs.pop();
            if (dialog != null) {
                dialog.removeFireActionWindowListener();
                dialog.setVisible(false);
                dialog.dispose();
                dialog = null;
            }
        }

    }

    public boolean isPopup(SBComponent sbComponent) {
        // Reads the flag that createPopup set on the component. The argument must be a
        // JavaFXSBComponentPanel.
        return ((JavaFXSBComponentPanel)sbComponent).isPopupDialog();
    }

    public void createPrint(String reportFormatFile, String reportFormatFileOrientation, TransferObject transObj,
        HashMap parameters, String secondaryReportFormatFile, String secondaryReportFormatFileOrientation,
        String functionClass) {
        // A null, empty or whitespace-only function class is passed on as null. For example, "  "
        // becomes null, while "X" is passed as is.
        functionClass = functionClass == null || functionClass.trim().isEmpty() ? null : functionClass;
        ReportFactory.getInstance().viewReport(reportFormatFile, reportFormatFileOrientation, transObj, parameters,
                                               secondaryReportFormatFile, secondaryReportFormatFileOrientation,
                                               functionClass);
    }

    public NavigationButtonPanel getNavigationButtonPanel() {
        return mainButtonTab;
    }

    /**
     * The tab must be a JavaFX Node. It is compared by identity with the workspace's first child,
     * so showing the same tab again queues nothing. The swap runs on the JavaFX thread, while
     * repaint is called every time.
     */
    public void displayComponent(final NavigationTab navigationTab) {
        if (   getWorkspace().getChildren().size() == 0
                || getWorkspace().getChildren().get(0) != navigationTab) {
            // Only replace the workspace content if the tab is not already shown
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    getWorkspace().getChildren().clear();
                    getWorkspace().getChildren().add((Node)navigationTab);

                }
            });

        }
        repaint();        
    }

    /**
     * The flag makes the dispatcher installed by addEventFilter swallow mouse and key events until
     * resetWait is called.
     */
    public void setWait() {
        glassPaneActive = true;
        if (scene != null) {
            scene.setCursor(Cursor.WAIT);
        }

    }

    public void resetWait() {
        glassPaneActive = false;
        if (scene != null) {
            scene.setCursor(Cursor.DEFAULT);
        }
    }

    public void showError(final String exceptionKey) {
        // Clears the wait state first, so that input is not swallowed while the alert is shown.
        // The alert then runs on the JavaFX thread and blocks only inside that runnable.
        resetWait();

        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                Alert alert = new Alert(AlertType.ERROR);
                alert.setTitle(Internationalizer.getInstance().retrieveValue("INIerror"));
                alert.setContentText(Internationalizer.getInstance().retrieveValue(exceptionKey));
                alert.showAndWait();
            }
        }); 

    }

    /**
     * The numeric key is turned into a string and looked up with its domain and substitution
     * parameters. For example, 42 is looked up as "42".
     */
    public void showError(final String domain, final int exceptionKey, final String[] params) {

        resetWait();

        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                Alert alert = new Alert(AlertType.ERROR);
                alert.setTitle(Internationalizer.getInstance().retrieveValue("INIerror"));
                String msg = Internationalizer.getInstance().retreiveIssueValue(domain, Integer.toString(exceptionKey), params);
                alert.setContentText(msg);
                alert.showAndWait();
            }
        });
    }

    public boolean isGlassPaneActive() {
        return glassPaneActive;
    }

    /**
     * Written by setWait and resetWait, and read for each event by the dispatcher installed in
     * addEventFilter.
     */
    private boolean glassPaneActive = false;

    public void activateDownload() {

    }

    public void deactivateDownload() {

    }

    /**
     * Returns this frame, for example as an owner for dialogs.
     */
    public Frame getFrame() {
        return this;
    }

    /**
     * The way FXDashboardMainFrame switches: after the download warning and the user selection,
     * both on the Swing thread, a chosen profile gets a new controller, and the menus, buttons and
     * screens are built anew on the JavaFX thread. Cancel, or the current profile, keeps the window.
     */
    public void switchProfile() {
        // The whole sequence starts on the Swing thread. The controller's hook runs before any
        // dialog is shown.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                navController.switchProfileHook();
                // Bank users are identified by their user name, and other users by their customer
                // user name.
                String strUserName = UserSingleton.isBankUser() ? UserSingleton.getUserName() : UserSingleton.getCustomerUserName();
                ValidationHandler.getInstance().setPropertiesForValidationFramework("", null);
                int switchOption = JOptionPane.YES_OPTION;
                // With no download in progress, switchOption stays YES_OPTION and the selection
                // dialog opens directly.
                if (FlowFactory.getInstance().getFlowController().getDownloadManagerInfo().isInProgress()) {
                    switchOption = SBI18NDisplayDialog.showI18NOptionsDialog("gMSGdownloadSwitchUserAccountWarning", "INIwarning",
                            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, new String[] { "INIproceed", "INIcancel" });
                }
                if (switchOption == JOptionPane.YES_OPTION) {
                    // Because the dialog is application-modal, setVisible blocks until it closes,
                    // and only then is isUserSelected checked.
                    new UserSelectionDialog(null, "gINIswitchUserAccount", Dialog.ModalityType.APPLICATION_MODAL, clientLogin,
                            strUserName, UserSingleton.getCustomerName()).setVisible(true);
                    if (clientLogin.isUserSelected()) {
                        // The cache is cleared before the rebuild, so cached data of the old
                        // profile is dropped.
                        CacheMap.getInstance().clearCache();
                        Platform.runLater(new Runnable() {
                            public void run() {
                                // Rebuilds the loader, the controller and the FlowFactory
                                // instance, then filters and registers callbacks in the same order
                                // as initialize.
                                menuLoader = new NavigationConfigurationLoader("MainMenuItems.xml");
                                navController = new NavigationControllerImpl(menuLoader);
                                FlowFactory.createInstance(navController);
                                menuLoader.applyFAPs();
                                menuLoader.applyRoleRule(clientLogin.hasMultipleRoles());
                                navController.setUserInterfaceController(MainFrameControllerFx.this);
                                navController.setMenuController(MainFrameControllerFx.this);
                                navController.setNavigationFrame(MainFrameControllerFx.this);
                                // The old buttons and both maps are cleared before the rebuild.
                                // Otherwise the new modules' buttons and keys would be added next
                                // to the old ones.
                                mainButtonTab.getChildren().clear();
                                buttonKeyMap.clear();
                                keyButtonMap.clear();
                                navigationKeys.clear();
                                getTopPanelButtons();
                                navController.seekKeys(navController.getDefaultNavigationKey());
                                // Nulling the lazy fields makes the getters build a fresh user
                                // strip and menu bar for the new profile.
                                userInformationPanel = null;
                                mainMenuBar = null;
                                menuBarPanel.setTop(getUserInformation());
                                userInformation.setTop(getMainMenuBar());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * SSO buttons and SSO menu actions open the system browser with the key instead of navigating
     * inside the workspace.
     */
    public void navigationSsoButtonClicked(NavigationKey navigationKey, String ssoKey) {
        new SBDefaultSystemBrowser().startUpBrowser(ssoKey, navigationKey);
    }

    public void doSsoMenuAction(NavigationKey navigationKey, String ssoKey) {
        new SBDefaultSystemBrowser().startUpBrowser(ssoKey, navigationKey);
    }    

    /**
     * The scene must already be attached to a window, because its close request handler is set
     * here. Close with a download in progress asks first. Proceed calls dispose and exits, Cancel
     * consumes the event so the window stays open. Without a download, closing calls dispose
     * directly.
     */
    public void addEventFilter(Scene scene) {
        this.scene = scene;
        this.scene.getWindow().setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent event) {
                boolean isDownloadEventInProgress =
                    FlowFactory.getInstance().getFlowController().getDownloadManagerInfo().isInProgress();
                if (isDownloadEventInProgress) {
                    Alert alert = new Alert(AlertType.WARNING); 
                    alert.setTitle(Internationalizer.getInstance().retrieveValue("INIwarning"));
                    alert.setHeaderText(Internationalizer.getInstance().retrieveValue("INIwarning"));
                    alert.setContentText(Internationalizer.getInstance().retrieveValue("gMSGdownloadLogoffWarning"));
                    ButtonType buttonYes =
                        new ButtonType(Internationalizer.getInstance().retrieveValue("INIproceed"));
                    ButtonType buttonNo =
                        new ButtonType(Internationalizer.getInstance().retrieveValue("INIcancel"));
                    alert.getButtonTypes().setAll(buttonYes, buttonNo);
                    Optional<ButtonType> result = alert.showAndWait();
                    if (result.get() == buttonYes) {
                        dispose();
                    } else {
                        event.consume();
                    }
                } else {
                    dispose();
                }
            }
        });
        // The original dispatcher is kept so that events which are not blocked still travel the
        // normal chain.
        final EventDispatcher initial = scene.getEventDispatcher();
        scene.setEventDispatcher(new EventDispatcher() {

            @Override
            public Event dispatchEvent(Event event, EventDispatchChain tail) {
                // Only mouse and key events are blocked, and only while the wait flag is set.
                // Other events always pass through.
                boolean consumeEvent =
                     glassPaneActive && ((event instanceof MouseEvent) || (event instanceof KeyEvent));
                if (!consumeEvent) {

                    try {
                        return initial.dispatchEvent(event, tail);

                    } catch (Exception ex) {
                        // Exceptions thrown by handlers during dispatch go to the flow controller
                        // instead of reaching the JavaFX thread. SessionExpiredError cannot be an
                        // Exception subtype, since the catch above would already cover it, so it
                        // is caught separately and passed to handleError.
                        FlowFactory.getInstance().getFlowController().handleException(ex);
                    } catch (SessionExpiredError se) {
                        FlowFactory.getInstance().getFlowController().handleError(se);
                    }
                } else {
                    event.consume();
                }
                // A handled or blocked event is not dispatched again.
                return null;
            }
        });
    }
}
