package za.co.sb.core.client.navigation.main;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableMap;
import javafx.embed.swing.SwingNode;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.authentication.login.ClientLogout;
import za.co.sb.core.client.cache.CacheMap;
import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.components.common.validations.CheckFAP;
import za.co.sb.core.client.components.containers.SBComponentPanel;
import za.co.sb.core.client.components.containers.SBDashboardPanelContainer;
import za.co.sb.core.client.components.containers.SBDefaultSystemBrowser;
import za.co.sb.core.client.components.containers.SBI18NCustomUISecondaryNavigationTabbedPane;
import za.co.sb.core.client.components.containers.SBI18NCustomUITertiaryNavigationTabbedPane;
import za.co.sb.core.client.components.containers.SBNavigationPanel;
import za.co.sb.core.client.components.containers.SBPanel;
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
import za.co.sb.core.client.navigation.gui.StatusBar;
import za.co.sb.core.client.navigation.login.UserSelectionDialog;
import za.co.sb.core.client.navigation.login.disclaimer.DisclaimerDialog;
import za.co.sb.core.client.navigation.menu.MainMenuBar;
import za.co.sb.core.client.printingservice.ReportFactory;
import za.co.sb.core.client.validation.framework.ValidationHandler;
import za.co.sb.core.to.TransferObject;

/**
 * The main screen (frame) on which all of the secondary screens (dialogs) are displayed.
 * 
 */
public class MainframeController extends JFrame implements Initializable, NavigationalFrame, NavigationTabController,
		MenuController, UserInterfaceController, NavigationButtonController {
	private Launcher launcher;

	private ClientLogin clientLogin;

	private MenuLoader menuLoader;
	private AggregatedNavigationController navController;

	private Module module;

	private Button topMenuBtn;

	/**
	 * This is replaced by a new SwingNode on every navigation, so other code should not keep a
	 * reference to it.
	 */
	private SwingNode swingNode = new SwingNode();

	private ObservableMap<String, NavigationKey> buttonKeyMap = FXCollections.observableHashMap();

	private List<NavigationKey> navigationKeys = new ArrayList<NavigationKey>();

	/**
	 * Used as the source class name in logp calls.
	 */
	private String clsName = MainframeController.class.getName();

	/**
	 * These are the open popups, with the most recently created on top.
	 */
	private Stack<SBNavDialog> dialogs = new Stack<SBNavDialog>();

	private SBDefaultSystemBrowser defaultBrowser;

	@FXML
	private HBox btnHBox;

	@FXML
	private VBox functionVBox;

	@FXML
	private StackPane topPanel;

	@FXML
	private StackPane centerPanel;

	@FXML
	private StackPane footerPanel;

	@FXML
	private BorderPane menuBarPanel;

	private MenuBar mainMenuBar;

	private HBox userInformationPanel;

	private static final long serialVersionUID = 1L;

	private Logger log = LoggerFactory.getLoggerComponent().getLogger(MainframeController.class.getName());

	@FXML
	private ProgressIndicator loadingIndicator;

	/**
	 * This does the same launcher setup and login as initialize, but without the version property
	 * or the disclaimer. Failures are only logged.
	 */
	public void logIn() {
		try {
			this.launcher = new Launcher();
			this.menuLoader = new NavigationConfigurationLoader("MainMenuItems.xml");
			this.navController = new NavigationControllerImpl(menuLoader);
			this.clientLogin = new ClientLogin();
			this.launcher.initialize(clientLogin, navController, menuLoader);

			this.launcher.showLoginDialog();

			// Show the User Selection screen if required
			if (this.launcher.requiresUserSelection()) {
				UserSelectionDialog userSelectionDialog = this.launcher.createUserSelectionDialog();
				this.launcher.showUserSelectionDialog(userSelectionDialog);
			}
		} catch (Exception e) {
			log.log(Level.WARNING, "Exception", e);
		}

	}

	/**
	 * This drives the loading indicator's visibility through the binding in setGlassPaneState.
	 */
	private BooleanProperty loadingIndicatorVisible = new SimpleBooleanProperty(false);

	@FXML
	private BorderPane switchUserProfile;
	private SBPanel workspace;

	/**
	 * Initialize the mainframe controller class. This method is automatically called after the fxml
	 * file has been loaded.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		try {
			this.launcher = new Launcher();
			this.menuLoader = new NavigationConfigurationLoader("MainMenuItems.xml");
			this.navController = new NavigationControllerImpl(menuLoader);
			this.clientLogin = new ClientLogin();
			this.launcher.initialize(clientLogin, navController, menuLoader);

			// Set the version of the product in a system property
			if (System.getProperty(JNLPValues.BOL_APP_VERSION.toString()) == null) {
				try {
					System.setProperty(JNLPValues.BOL_APP_VERSION.toString(),
							ResourceBundle.getBundle("nBolProperties").getString("Version"));
				} catch (MissingResourceException mre) {
					log.log(Level.WARNING, "MissingResourceException", mre);
				}
			}

			this.launcher.showLoginDialog();

			// Show the User Selection screen if required
			if (this.launcher.requiresUserSelection()) {
				UserSelectionDialog userSelectionDialog = this.launcher.createUserSelectionDialog();
				this.launcher.showUserSelectionDialog(userSelectionDialog);
			}
			try {
				// If the login-type property is unset, getProperty returns null and equals throws.
				// The catch below then ends the process.
				if (System.getProperty(JNLPValues.LOGIN_TYPE.toString()).equals("Customer")) {

					DisclaimerDialog disclaimerDialog = launcher.createDisclaimerDialog();
					if (disclaimerDialog.checkMigratedPersonDisclaimerStatus(disclaimerDialog.getPersonKey())) {
						this.launcher.showDisclaimerDialog(disclaimerDialog);
					}
				}
			} catch (Exception ex) {
				log.log(Level.WARNING, "Exception", ex);
				// Any failure in the customer-disclaimer step exits the process with status 0.
				System.exit(0);
			}
		} catch (Exception e) {
			log.log(Level.WARNING, "Exception", e);
			// Any other failed login step ends the start as the launcher's does: the fatal error
			// is shown, then dispose logs out and exits.
			JOptionPane.showMessageDialog(null, Internationalizer.getInstance().retrieveValue("ERRfatalException"), "Error",
					JOptionPane.ERROR_MESSAGE);
			dispose();
		}

		this.menuLoader.applyFAPs();

		this.menuLoader.applyRoleRule(this.clientLogin.hasMultipleRoles());

		this.navController.setUserInterfaceController(this);
		this.navController.setMenuController(this);
		this.navController.setNavigationFrame(this);

		SwingNode footerSwingNode = new SwingNode();
		// Besides wrapping the status bar for the footer, this call creates statusBar, which
		// setWait needs further down.
		footerSwingNode.setContent(getStatusPanel());

		// Draw the top panel components
		getTopPanelButtons();

		getStatusPanel();

		// Every AWT event from here on goes through this queue, which is handed this frame. It is
		// pushed before setWait and the first navigation so that the events those raise already
		// pass through it.
		eventQueue = new CustomEventQueueFX(this);
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(eventQueue);

		// This relies on statusBar already existing. setWait reads the field directly, and only
		// the getStatusPanel calls above create it. Moving those calls below this line would make
		// it throw.
		setWait();

		Configurer.getInstance().initializeData();
		navController.seekKeys(navController.getDefaultNavigationKey());

		this.swingNode = new SwingNode();
		this.centerPanel.getChildren().setAll(swingNode);

		this.topPanel.getChildren().setAll(btnHBox, functionVBox);

		this.footerPanel.getChildren().setAll(footerSwingNode);

		this.menuBarPanel.setLeft(getMainMenuBar());
		this.menuBarPanel.setRight(getUserInformation());
	}

	private MenuBar getMainMenuBar() {
		if (mainMenuBar == null) {
			this.mainMenuBar = new MainMenuBar(this, navController.getMenuBar(), navController.getModules(),
					navController.getMenuItemsForAllModules(), navController.getModuleKeysMap(),
					navController.getKeyMenuItemMap());
		}
		return mainMenuBar;
	}

	private HBox getUserInformation() {
		if (userInformationPanel == null) {
			this.userInformationPanel = new HBox();

			// Display the user account details
			Label lblUser = new Label(Internationalizer.getInstance().retrieveValue("INIuserAccountColon"));
			lblUser.setStyle("-fx-font-weight: bold;");
			Label lblUserName = null;
			if (UserSingleton.isBankUser()) {
				lblUserName = new Label(UserSingleton.getUserName());
			} else {
				lblUserName = new Label(UserSingleton.getCustomerUserName());
			}
			userInformationPanel.getChildren().addAll(lblUser, lblUserName);

			if (UserSingleton.isBankUser()) {
				// Display the user department
				Label lblDepartment = new Label(Internationalizer.getInstance().retrieveValue("INIdepartmentColon"));
				lblDepartment.setStyle("-fx-font-weight: bold;");
				Label lblDepartmentName = new Label(UserSingleton.getDepartmentName());
				userInformationPanel.getChildren().addAll(lblDepartment, lblDepartmentName);

				// Display the user bank
				Label lblBank = new Label(Internationalizer.getInstance().retrieveValue("INIbankColon"));
				lblBank.setStyle("-fx-font-weight: bold;");
				Label lblBankName = new Label(UserSingleton.getBankName());
				userInformationPanel.getChildren().addAll(lblBank, lblBankName);
			} else {
				// Display the key customer details
				Label lblCustomer = new Label(Internationalizer.getInstance().retrieveValue("INIcustomerColon"));
				lblCustomer.setStyle("-fx-font-weight: bold;");
				Label lblCustomerName = new Label(UserSingleton.getCustomerName());
				userInformationPanel.getChildren().addAll(lblCustomer, lblCustomerName);
				userInformationPanel.setSpacing(5);
				userInformationPanel.setPadding(new Insets(0, 5, 0, 0));
				userInformationPanel.setAlignment(Pos.BOTTOM_RIGHT);
			}
		}
		return userInformationPanel;
	}

	/**
	 * Each pass stores the current module and button in the fields module and topMenuBtn.
	 * createNewButton and addMainButtonPanel read those fields rather than their arguments, so the
	 * assignment must come before those calls.
	 */
	private void getTopPanelButtons() {
		// Add a button for each visible module
		List<Module> moduleList = this.navController.getModules();
		Iterator<Module> moduleIter = moduleList.iterator();
		while (moduleIter.hasNext()) {
			module = moduleIter.next();

			// A null isWebpage counts as not a webpage, so such modules get a header button.
			if (module.isVisible() && (module.isWebpage() == null || !module.isWebpage())) {
				topMenuBtn = createNewButton(module.getId(), module.getDisplayNameKey());
				topMenuBtn.getStyleClass().addAll("header-button", "header-background");
				topMenuBtn.setId(module.getId());

				addMainButtonPanel(topMenuBtn, this.navController.getKeyForModule(module.getId()));
			}

			if (module.isVisible() && module.isWebpage() != null && module.isWebpage()) {
				Button btnHome = createNewButton(module.getId(), module.getDisplayNameKey());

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
	 * The icon comes from the module field, not from moduleId. The caller must set module to the
	 * matching module before calling this.
	 */
	private Button createNewButton(String moduleId, String key) {
		Button button = new Button(Internationalizer.getInstance().retrieveValue(key),
				new ImageView(module.getIconNormal()));
		button.setId(moduleId);
		button.setMaxHeight(25);
		button.setPrefHeight(25);
		button.setPadding(new Insets(10, 15, 15, 10));
		button.getStyleClass().add("header-button");
		return button;
	}

	/**
	 * The map key is read from the topMenuBtn field and the lookup key from the module field, so
	 * both must refer to this button's module. A repeated module id overwrites its map entry,
	 * while the list keeps every key.
	 */
	private void addMainButtonPanel(Button button, NavigationKey navigationKey) {
		this.buttonKeyMap.put(topMenuBtn.getId(), this.navController.getKeyForModule(module.getId()));
		this.navigationKeys.add(this.navController.getKeyForModule(module.getId()));
		btnHBox.getChildren().add(button);

		button.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {

				// The click handler uses the navigationKey captured at creation. It does not use
				// the module field, which later passes overwrite.
				MainframeController.this.navController.seekKeys(navigationKey);

				// Each navigation puts a new SwingNode in the centre, replacing whatever was shown
				// before.
				MainframeController.this.swingNode = new SwingNode();
				MainframeController.this.centerPanel.getChildren().setAll(MainframeController.this.swingNode);
			}
		});

	}

	@FXML
	public void logOffButtonAction(ActionEvent event) {

		Alert alert = new Alert(Alert.AlertType.WARNING);
		alert.setHeaderText("Warning");
		alert.setContentText("Are you sure you wish to sign off?");

		ButtonType buttonYes = new ButtonType("Yes");
		ButtonType buttonNo = new ButtonType("No");
		alert.getButtonTypes().setAll(buttonYes, buttonNo);
		Optional<ButtonType> result = alert.showAndWait();
		// Only the "Yes" button signs off; any other result leaves the frame open.
		if (result.get() == buttonYes) {
			dispose();
		}
	}

	/**
	 * Method that is executed when closing the mainframe screen
	 */
	@Override
	public void dispose() {

		ClientLogout clientLogout = new ClientLogout();
		clientLogout.logout();
		super.dispose();
		System.exit(0);
	}

	@FXML
	public void switchProfileButtonAction() {

		boolean isDownloadEventInProgress;

		String strUserName = null;
		if (UserSingleton.isBankUser()) {
			strUserName = UserSingleton.getUserName();
		} else {
			strUserName = UserSingleton.getCustomerUserName();
		}

		String strCustomerName = UserSingleton.getCustomerName();

		/**
		 * Reset the Validation framework property
		 **/
		ValidationHandler.getInstance().setPropertiesForValidationFramework("", null);
		String[] options = { "INIproceed", "INIcancel" };

		// With no download running, the switch goes ahead without
		// asking. When the warning is shown, picking the first option (index 0, "INIproceed") also
		// proceeds.
		int switchOption = JOptionPane.YES_OPTION;
		isDownloadEventInProgress = FlowFactory.getInstance().getFlowController().getDownloadManagerInfo()
				.isInProgress();

		if (isDownloadEventInProgress) {
			switchOption = SBI18NDisplayDialog.showI18NOptionsDialog("gMSGdownloadSwitchUserAccountWarning",
					"INIwarning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, options);
		}

		if (switchOption == JOptionPane.YES_OPTION) {

			UserSelectionDialog userSelectionDialog = new UserSelectionDialog(null, "gINIswitchUserAccount",
					java.awt.Dialog.ModalityType.APPLICATION_MODAL, clientLogin, strUserName, strCustomerName);
			userSelectionDialog.setVisible(true);

			// Only a completed selection switches the profile. Cancelling the selection dialog
			// leaves the current session as it is.
			if (clientLogin.isUserSelected()) {
				// Switch the user profile.
				try {
					/**
					 * Reset the Validation framework property
					 **/
					ValidationHandler.getInstance().setPropertiesForValidationFramework("",
							null);
					// Clear the client cache.
					CacheMap.getInstance().clearCache();
					// Reloading mainframe.fxml replaces the whole scene root, and the reloaded
					// view pushes its own queue in place of this one. A failure here ends the
					// session, as the profile has already been switched.
					eventQueue.pop();
					Scene scene = switchUserProfile.getScene();
					scene.setRoot((Parent) FXMLLoader
							.load(getClass().getClassLoader().getResource("mainframe.fxml")));
				} catch (Exception e) {
					log.log(Level.INFO, "Exception swtching user profile :" + e);
					JOptionPane.showMessageDialog(null, Internationalizer.getInstance().retrieveValue("ERRfatalException"),
							"Error", JOptionPane.ERROR_MESSAGE);
					dispose();
				}
			}
		}
	}

	@Override
	public void switchProfile() {

	}

	/**
	 * Create a horizontal navigation tabbed pane.
	 * 
	 * @return the navigation tabbed pane.
	 */
	@Override
	public NavigationTab createHorizontalTab() {
		return new SBI18NCustomUISecondaryNavigationTabbedPane(this);
	}

	/**
	 * Create a navigation panel.
	 * 
	 * @param navigationKey the key associated with the panel.
	 * 
	 * @return the navigation panel.
	 */
	@Override
	public NavigationPanel createNavigationPanel(NavigationKey navigationKey) {
		return new SBNavigationPanel(navigationKey);
	}

	@Override
	public NavigationTab createVerticalTab() {

		SBI18NCustomUITertiaryNavigationTabbedPane tab = new SBI18NCustomUITertiaryNavigationTabbedPane(this);
		tab.setTabPlacement(javax.swing.SwingConstants.LEFT);
		return tab;
	}

	/**
	 * The 1x1 grid lets the single tab pane fill the workspace. Its default size is 1000 by 595.
	 */
	private SBPanel getWorkspace() {
		if (this.workspace == null) {
			this.workspace = new SBPanel(new java.awt.GridLayout(1, 1, 0, 0));
			this.workspace.setPreferredSize(new java.awt.Dimension(1000, 595));
			this.workspace.setSize(new java.awt.Dimension(1000, 595));
		}
		return this.workspace;
	}

	/**
	 * Does nothing; screens are displayed through the navigation controller.
	 * 
	 * @param navigationKey
	 *            the key identifying the screen.
	 */
	public void seekKeys(NavigationKey navigationKey) {
		// Intentionally empty

	}

	/**
	 * Display the screen of the component requested.
	 * 
	 * @param navigationKey the key identifying the screen to be displayed.
	 */
	public void navigationTabClicked(NavigationKey navigationKey) {
		// This calls this class's own seekKeys, not the navigation controller's.
		this.seekKeys(navigationKey);
	}

	/**
	 * Display the screen of the component requested.
	 * 
	 * @param navigationKey the key identifying the screen to be displayed.
	 */
	public void navigationButtonClicked(NavigationKey navigationKey) {
		this.seekKeys(navigationKey);
	}

	/**
	 * Display the screen of the component requested
	 * 
	 * @param navigationKey the key identifying the screen to be displayed.
	 */
	@Override
	public void doMenuAction(NavigationKey navigationKey) {
		this.seekKeys(navigationKey);
	}

	/**
	 * Display the popup screen of the component requested.
	 * 
	 * @param menuItemParams the parameters of the menu items that were selected.
	 */
	@Override
	public void doPopupMenuAction(List<MenuItemParams> menuItemParams) {
		// Unlike the other actions, popup menu actions go straight to the navigation controller.
		this.navController.fireMenuAction(menuItemParams);
	}

	/**
	 * Instantiate a screen component.
	 * 
	 * @param className the name of the class that is displayed.
	 * @param contextLookup whether popup is initiated from an action which requires looking in the
	 *            current table's model
	 * 
	 * @return the screen instantiated.
	 */
	@Override
	public SBComponent instantiateScreenComponent(String className, String fxmlFile, boolean contextLookup) {
		try {
			// The class must be on the classpath, have a public no-argument constructor and be a
			// JComponent. Any failure is rethrown as a TanzaniteRuntimeException carrying the
			// class name.
			Class screenClass = Class.forName(className);
			Constructor<SBDashboardPanelContainer> constructor = screenClass.getConstructor();
			SBDashboardPanelContainer panel = constructor.newInstance();
			SBComponentPanel componentPanel = new SBComponentPanel(this);
			componentPanel.setName(className);
			componentPanel.setScreen((JComponent) panel, contextLookup);
			log.logp(Level.FINE, clsName, "instantiateScreenComponent", "Instantiated screen [" + className + "]");

			return componentPanel;
		} catch (Exception e) {
			throw new TanzaniteRuntimeException("ERRunableToLoadClass", new String[] { className }, e);
		}
	}

	public SBComponent instantiateScreenComponent(String className, boolean contextLookup) {

		return instantiateScreenComponent(className, null, contextLookup);
	}

	/**
	 * Create a pop-up screen.
	 * 
	 * @param sbComponent the screen associated with the pop-up.
	 * @param closeAction the action to be performed when the pop-up has been closed.
	 * @param title the title of the pop-up.
	 * @param popupWidth the width of the pop-up.
	 * @param popupHeight the height of the pop-up.
	 * @param resizable whether the pop-up can be resized or not.
	 * 
	 * @return the pop-up being created.
	 */
	@Override
	public NavigationDialog createPopup(SBComponent sbComponent, String closeAction, String title, String[] titleParams,
			int popupWidth, int popupHeight, boolean notDecorated, boolean resizable) {
		SBNavDialog popup = null;

		if (notDecorated) {
			if (titleParams == null)
				popup = new SBNonClosingNavDialog(this, closeAction, title, popupWidth, popupHeight);
			else
				popup = new SBNonClosingNavDialog(this, closeAction, title, titleParams, popupWidth, popupHeight);
		} else {
			if (titleParams == null)
				popup = new SBNavDialog(this, closeAction, title, popupWidth, popupHeight, resizable);
			else
				popup = new SBNavDialog(this, closeAction, title, titleParams, popupWidth, popupHeight, resizable);
		}

		// The window's close button does not hide or dispose the dialog itself. closeTopPopup does
		// that.
		popup.setDefaultCloseOperation(SBNavDialog.DO_NOTHING_ON_CLOSE);
		popup.setLayout(new java.awt.BorderLayout());

		// If either size is -1, both width and height come from the component's preferred size.
		// For example, 600 by -1 still uses the preferred size.
		if (popupWidth == -1 || popupHeight == -1) {
			popup.setPreferredSize(sbComponent.getPreferredSize());
			popup.setSize(sbComponent.getPreferredSize());
		} else {
			popup.setPreferredSize(new java.awt.Dimension(popupWidth, popupHeight));
			popup.setSize(new java.awt.Dimension(popupWidth, popupHeight));
		}

		popup.add((JComponent) sbComponent, java.awt.BorderLayout.CENTER);

		Dimension midPoint = this.getSize();
		midPoint.setSize(midPoint.getWidth() / 2, midPoint.getHeight() / 2);

		popup.setLocationRelativeTo(getWorkspace());

		// Dialogs are kept in creation order. closeTopPopup removes the most recent one, so each
		// popup should be closed in reverse order of creation.
		this.dialogs.push(popup);

		return popup;
	}

	public NavigationDialog createPopup(SBComponent sbComponent, String closeAction, String aTitle,
			String[] aTitleParams, int width, int height, boolean resizable) {
		// This overload always builds an undecorated SBNonClosingNavDialog.
		return createPopup(sbComponent, closeAction, aTitle, aTitleParams, width, height, true, resizable);
	}

	NavigationDialog frontDialog = null;

	/**
	 * Display the pop-up screen.
	 * 
	 * @param navigationDialog the key identifying the screen to be displayed.
	 */
	@Override
	public void displayPopup(NavigationDialog navigationDialog) {
		this.frontDialog = navigationDialog;
		// The Runnable shows the popup of this call, also where another call follows before it runs
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				navigationDialog.setVisible(true);
			}
		});
	}

	/**
	 * Close the top pop-up screen.
	 */
	@Override
	public void closeTopPopup() {
		// Calling this with no open popup does nothing.
		if (!this.dialogs.isEmpty()) {
			// Remove the top most element from the stack
			SBNavDialog dialog = this.dialogs.pop();
			if (dialog != null) {
				dialog.removeFireActionWindowListener();
				dialog.setVisible(false);
				dialog.dispose();
				dialog = null;
			}
		}
	}

	/**
	 * Check whether the screen is a pop-up screen.
	 * 
	 * @param sbComponent the screen component that is to be verified.
	 * 
	 * @return true if the screen is a pop-up screen.
	 */
	@Override
	public boolean isPopup(SBComponent sbComponent) {
		// The argument must be an SBComponentPanel, or this cast throws ClassCastException.
		Container panel = (SBComponentPanel) sbComponent;
		boolean isPopup = false;

		if (panel.getParent() != null) {
			java.awt.Container parent = panel.getParent();

			// The component counts as a popup if any ancestor is a Dialog, however deep it is
			// nested.
			while (parent != null) {
				if (parent instanceof Dialog) {
					isPopup = true;
					break;
				}

				parent = parent.getParent();
			}
		} else {
			// A component with no parent counts as a popup only if it is itself a Dialog.
			isPopup = (panel instanceof Dialog);
		}

		return (isPopup);
	}

	@Override
	public void createPrint(String reportFormatFile, String reportFormatFileOrientation, TransferObject transObj,
			HashMap parameters, String secondaryReportFormatFile, String secondaryReportFormatFileOrientation,
			String functionClass) {
		// print
		functionClass = (functionClass == null || functionClass.trim().isEmpty()) ? null : functionClass;
		ReportFactory.getInstance().viewReport(reportFormatFile, reportFormatFileOrientation, transObj, parameters,
				secondaryReportFormatFile, secondaryReportFormatFileOrientation, functionClass);
	}

	@Override
	public NavigationButtonPanel getNavigationButtonPanel() {
		return null;
	}

	/**
	 * Display the navigation tab in the workspace.
	 * 
	 * @param navigationTab the tab to be displayed.
	 */
	@Override
	public void displayComponent(NavigationTab navigationTab) {
		// The workspace holds at most one tab pane. It is swapped only when the workspace is empty
		// or holds a different pane, while repaint always runs.
		if (getWorkspace().getComponentCount() == 0 || (getWorkspace().getComponent(0) != navigationTab)) {
			getWorkspace().removeAll();
			// The NavigationTab must be a JTabbedPane, or this cast throws.
			getWorkspace().add((JTabbedPane) navigationTab);
			getWorkspace().revalidate();
		}
		this.repaint();
	}

	@Override
	public void setWait() {
		statusBar.startIntermediateTask();
		statusBar.setMessage(Internationalizer.getInstance().retrieveValue("gINIinitializingScreen"));
		glassPaneActive = true;
		setGlassPaneState(glassPaneActive, java.awt.Cursor.WAIT_CURSOR);
	}

	public void setGlassPaneState(boolean visibility, int cursor) {
		// The binding is made on the JavaFX thread because this may be called from the Swing
		// thread. The indicator follows loadingIndicatorVisible, which takes the visibility argument.
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				loadingIndicator.visibleProperty().bind(loadingIndicatorVisible);
				loadingIndicatorVisible.set(visibility);
			}
		});
		if (this.dialogs != null && !this.dialogs.isEmpty()) {
			// Every stacked popup gets the glass pane and cursor, not only the top one.
			for (SBNavDialog dialog : this.dialogs) {
				dialog.getGlassPane().setVisible(visibility);
				dialog.getGlassPane().setCursor(java.awt.Cursor.getPredefinedCursor(cursor));
			}
		}
	}

	@Override
	public void resetWait() {
		statusBar.stopIntermediateTask();
		statusBar.resetMessage();
		glassPaneActive = false;
		setGlassPaneState(glassPaneActive, java.awt.Cursor.DEFAULT_CURSOR);
	}

	/**
	 * Display an error message using the key provided.
	 * 
	 * @param exceptionKey
	 *            the key identifying the exception that has occurred.
	 */
	@Override
	public void showError(String exceptionKey) {
		// The wait state is cleared first so the error dialog is not covered by a busy glass pane
		// or wait cursor.
		resetWait();
		JOptionPane.showMessageDialog(this, Internationalizer.getInstance().retrieveValue(exceptionKey), "Error",
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Show the specified issue on top of this frame.
	 * 
	 * @param domain
	 *            the domain of the issue.
	 * @param exceptionKey
	 *            the key identifying the issue.
	 * @param params
	 *            the parameters of the message.
	 */
	@Override
	public void showError(String domain, int exceptionKey, String[] params) {
		resetWait();
		String msg = Internationalizer.getInstance().retreiveIssueValue(domain, Integer.toString(exceptionKey), params);
		JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public boolean isGlassPaneActive() {
		return glassPaneActive;
	}

	private boolean glassPaneActive = false;
	private StatusBar statusBar;
	private CustomEventQueueFX eventQueue;

	@Override
	public void activateDownload() {
		getStatusPanel().activateDownload();
	}

	@Override
	public void deactivateDownload() {
		getStatusPanel().deactivateDownload();
	}

	private StatusBar getStatusPanel() {
		if (statusBar == null) {
			statusBar = new StatusBar();
		}
		return statusBar;
	}

	@Override
	public Frame getFrame() {
		return this;
	}

	/**
	 * Open the site for the navigation key in the default browser.
	 * 
	 * @param navigationKey
	 *            the key identifying the site to be displayed.
	 */
	public void navigationSsoButtonClicked(NavigationKey navigationKey, String ssoKey) {
		this.seekSsoKeys(navigationKey, ssoKey);
	}

	public void seekSsoKeys(NavigationKey navigationKey, String ssoKey) {
		// Each call creates a new browser helper and overwrites the previous one.
		defaultBrowser = new SBDefaultSystemBrowser();
		defaultBrowser.startUpBrowser(ssoKey, navigationKey);

	}

	/**
	 * Display the screen of the component requested
	 * 
	 * @param navigationKey
	 *            the key identifying the screen to be displayed.
	 * @param ssoKey
	 *            the key identifying the sso login need to start up the web browser.
	 */
	@Override
	public void doSsoMenuAction(NavigationKey navigationKey, String ssoKey) {
		this.seekSsoKeys(navigationKey, ssoKey);

	}
}
