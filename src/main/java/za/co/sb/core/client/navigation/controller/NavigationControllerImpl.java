/*
 * Turns action keys fired by screens into moves through configured screen flows, keeping one
 * NavigationFlow per navigation key in flows and the active one in currentFlow, which nearly every
 * method reads. fireAction validates and notifies the current screen, finds the FlowAction through
 * FapChecker and hands it to a FlowActionEvent constant that calls back into doNext, doBack,
 * doPopup, doLinkOut and the other do methods, while CRUD actions run in a CRUDWorker. Data
 * fetches go through GetTOCommonImpl, which builds model instances by reflection and turns server
 * issues into screen messages. Widget permission checks are applied at once or cached in
 * fapStateCache until applyFAPS runs.
 */
package za.co.sb.core.client.navigation.controller;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.authentication.login.ClientLogout;
import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.comms.PostException;
import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.components.containers.SBDashboardPanelContainer;
import za.co.sb.core.client.components.containers.SBI18NHyperlinkDialog;
import za.co.sb.core.client.components.containers.SSOPanel;
import za.co.sb.core.client.components.download.BaseDownloadManager;
import za.co.sb.core.client.components.download.BaseDownloadTask;
import za.co.sb.core.client.components.download.DownloadListener;
import za.co.sb.core.client.components.download.DownloadManager;
import za.co.sb.core.client.components.download.DownloadManagerInfo;
import za.co.sb.core.client.components.download.DownloadTask;
import za.co.sb.core.client.components.download.TaskPriority;
import za.co.sb.core.client.components.download.entity.DownloadEntity;
import za.co.sb.core.client.components.navigation.AsyncScreenComponent;
import za.co.sb.core.client.components.navigation.AsyncTOResult;
import za.co.sb.core.client.components.navigation.AsyncTOsResult;
import za.co.sb.core.client.components.navigation.BankContext;
import za.co.sb.core.client.components.navigation.Context;
import za.co.sb.core.client.components.navigation.ContextException;
import za.co.sb.core.client.components.navigation.CustomerContext;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.components.navigation.DataComponent;
import za.co.sb.core.client.components.navigation.FAPListener;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.GetterMapPanel;
import za.co.sb.core.client.components.navigation.NavigationDialog;
import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.components.navigation.NavigationPanel;
import za.co.sb.core.client.components.navigation.NavigationalContextPanel;
import za.co.sb.core.client.components.navigation.NavigationalFrame;
import za.co.sb.core.client.components.navigation.PaginationWrapper;
import za.co.sb.core.client.components.navigation.PopupAddPanel;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.Refreshable;
import za.co.sb.core.client.components.navigation.SBComponent;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.SBTitledMessages;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBTotalTable3;
import za.co.sb.core.client.components.threadrunner.SwingWorkerExecutor;
import za.co.sb.core.client.components.usermetadata.utils.UserMetadataEvent;
import za.co.sb.core.client.components.utility.StringUtility;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.logging.SessionIDHolder;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.model.GenericModel;
import za.co.sb.core.client.model.IdAwareDataModel;
import za.co.sb.core.client.model.Model;
import za.co.sb.core.client.navigation.componentbuilder.ComponentBuilder;
import za.co.sb.core.client.navigation.componentbuilder.DisplayInformation;
import za.co.sb.core.client.navigation.controller.breadcrumbmanager.BreadcrumbManager;
import za.co.sb.core.client.navigation.controller.contextmanager.ContextManager;
import za.co.sb.core.client.navigation.data.FlowDataContainer;
import za.co.sb.core.client.navigation.data.NavigationData;
import za.co.sb.core.client.navigation.flow.AggregatedNavigationController;
import za.co.sb.core.client.navigation.flow.BaseNavigationFlow;
import za.co.sb.core.client.navigation.flow.MenuController;
import za.co.sb.core.client.navigation.flow.MenuLoader;
import za.co.sb.core.client.navigation.flow.NavigationFlow;
import za.co.sb.core.client.navigation.flow.UserInterfaceController;
import za.co.sb.core.client.navigation.flow.xml.module.Action;
import za.co.sb.core.client.navigation.flow.xml.module.BackEventType;
import za.co.sb.core.client.navigation.flow.xml.module.CRUDEventType;
import za.co.sb.core.client.navigation.flow.xml.module.CRUDFlow;
import za.co.sb.core.client.navigation.flow.xml.module.DashboardItem;
import za.co.sb.core.client.navigation.flow.xml.module.DashboardItemLocation;
import za.co.sb.core.client.navigation.flow.xml.module.DataModel;
import za.co.sb.core.client.navigation.flow.xml.module.DownloadEventType;
import za.co.sb.core.client.navigation.flow.xml.module.EventType;
import za.co.sb.core.client.navigation.flow.xml.module.FlowAction;
import za.co.sb.core.client.navigation.flow.xml.module.InputFlowParameters;
import za.co.sb.core.client.navigation.flow.xml.module.JoinEventType;
import za.co.sb.core.client.navigation.flow.xml.module.LinkOutEventType;
import za.co.sb.core.client.navigation.flow.xml.module.MBMenuBar;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItem;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItemParams;
import za.co.sb.core.client.navigation.flow.xml.module.Module;
import za.co.sb.core.client.navigation.flow.xml.module.OutputFlowParameters;
import za.co.sb.core.client.navigation.flow.xml.module.Parameters;
import za.co.sb.core.client.navigation.flow.xml.module.PopupEventType;
import za.co.sb.core.client.navigation.flow.xml.module.PopupParameters;
import za.co.sb.core.client.navigation.flow.xml.module.PrintEventType;
import za.co.sb.core.client.navigation.flow.xml.module.Report;
import za.co.sb.core.client.navigation.flow.xml.module.ReportFlow;
import za.co.sb.core.client.navigation.flow.xml.module.Screen;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenFlow;
import za.co.sb.core.client.navigation.flow.xml.module.Test;
import za.co.sb.core.client.navigation.flow.xml.module.TestType;
import za.co.sb.core.client.navigation.flow.xml.module.TestsType;
import za.co.sb.core.client.validation.framework.ValidationHandler;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.common.to.IssueLogTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.ListQueryTransferObject;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.core.translator.DataTranslator;
import za.co.sb.core.translator.FunctionActionException;
import za.co.sb.platform.usermetadata.to.UserMetadataListTO;
import za.co.sb.platform.usermetadata.to.UserMetadataTO;

/**
 * Default implementation of AggregatedNavigationController.
 */
public class NavigationControllerImpl implements AggregatedNavigationController
{
   /**
    * Success message from the last CRUD call, held until a screen is shown next; initializeScreen,
    * doNotify and doBack move it onto the visible component and then set it to null, so it is
    * displayed once.
    */
   private SBMessage crudMessage = null;
   
   /**
    * True only while doCRUDNavigation runs; doBack reads it to skip the abortBackEvent check, so a
    * screen cannot veto the navigation that follows its own successful CRUD call. fireAction
    * clears it at the start of every action.
    */
   boolean performingCrudNav = false;
   
   /**
    * Source of every configuration lookup in this class: modules, menu items, screens, models,
    * reports, dashboard items and generic screen flows.
    */
   private MenuLoader menuLoader;
   /**
    * Resolves action keys to FlowActions, maps a FlowAction to its FlowActionEvent constant and
    * checks permissions; it can be replaced through setFapChecker.
    */
   private FapChecker fapChecker;
   /**
    * Set by setNavigationFrame; popups, tabs and screen components are all created and displayed
    * through it.
    */
   private NavigationalFrame navigationFrame;
   /**
    * Built in setNavigationFrame from the frame and menuLoader, so it stays null until that call
    * and any flow lookup before it throws NullPointerException.
    */
   private ComponentBuilder componentBuilder = null;
   
   private String clsName = NavigationControllerImpl.class.getName();
   private Logger log =
      LoggerFactory.getLoggerComponent().getLogger(clsName);
   
   /**
    * Injected through setUserInterfaceController; every glasspane, repaint and error dialog call
    * goes through it, so it must be set before any action is fired or any data is fetched.
    */
   private UserInterfaceController userIntController;
   protected MenuController menuController;
   
   /**
    * True while a ScreenInitializationWorker fetches data or after setWorkInProgress(true); getTO,
    * getTOs, getSSOTO and both getTableData methods then leave the glasspane alone, so nested
    * fetches do not lower it in the middle of screen initialization. The worker's done step sets
    * it back to false.
    */
   private boolean workInProgress = false;
   /**
    * Set by handleFunctionActionException and cleared at the start of each screen initialization
    * in ScreenInitializationWorker; protected so subclasses can tell whether a
    * FunctionActionException was handled since the last initialization began.
    */
   protected boolean rogueFunctionActionCaught = false;
   
   /** Set when a returning screen is re-initialised, so that its
     * notify-return worker still runs afterwards.
     */
    private boolean returningScreenReinitialised = false;
    /**
     * When false, initializeScreen skips laying out a new screen and fires actionToBeFired
     * instead; doNext and doPopup set both fields from the getFireOtherAction value of the screen
     * being left, and doBack sets it true again when a returning screen is reinitialised.
     */
    private boolean renderScreen = true;
    /**
     * Action key fired in place of layout while renderScreen is false; null whenever renderScreen
     * is true.
     */
    private String actionToBeFired = null;
   /**
    * Created in the constructor with downloadListener attached; getDownloadManagerInfo exposes it
    * to callers through the DownloadManagerInfo type.
    */
   private DownloadManager downloadManager;
   
   /**
    * Maps each first-screen component created by createFirstScreen to its screen id, so
    * populateNavigationPanel can register the component on the panel under that id; entries are
    * only added here.
    */
   private Map<SBComponent, String> screenIdComponentMap =
      new HashMap<SBComponent, String>();
   
   /**
    * Contains all navigation flows.
    *  NavigationKey is key for the root of navigation flow, NavigationFlow is flow itself.
    */
   private Map<NavigationKey, NavigationFlow> flows =
      new HashMap<NavigationKey, NavigationFlow>();
   
   /**
    * Flow of the visible navigation tab. It is replaced by seekKeys, link-outs, fireMenuAction,
    * getSSOTO and doBack's return to the menu bar, and read by nearly all other methods, so it
    * must be set before any action or data call.
    */
   private NavigationFlow currentFlow;

    
    /** Time of the last call to the server.
     */
    private static LocalDateTime lastServerCallTime;
   
   /**
    * Set by doForwardLinkOut before the target flow is rebuilt, so createFirstScreen clears the
    * FAP cache and old titles and initializeScreen puts the linked data on the new screen;
    * ScreenInitializationWorker.done clears it again.
    */
   private boolean linkingOut;
   /**
    * FlowActions already used for a forward link-out; doLinkOut treats firing one of them again as
    * a return trip and runs doBackwardLinkOut. Entries are only added to this list.
    */
   private List<FlowAction> breadCrumbLinkoutFlowActions =
      new ArrayList<FlowAction>();
   
   /** Flow that was active before a menu action switched flows;
    *  restored when going back to the menu bar screen.
    */
   private NavigationFlow storedFlow;
   
   /** When false, FAP checks are cached until applyFAPS() runs
    * for the current screen.
    */
   private boolean applyFAPSImmediately = true;
   /**
    * Keyed by action key, holds every FAPListener that asked about that action while
    * applyFAPSImmediately was false. applyFAPS sets their states and clears the map, and
    * navigation steps clear it too so listeners of screens no longer shown are dropped.
    */
   private Map<String, ArrayList<FAPListener>> fapStateCache = 
         new HashMap<String, ArrayList<FAPListener>>();
   
   /**
    * Keeps breadcrumbs and screen titles per navigation key; it reads flow data through
    * NavigationDataStorage, which always looks at the current container.
    */
   private BreadcrumbManager breadcrumbManager = null;
   
   /**
    * Concurrent queue so logUserMetadataEvent can add records on the calling thread while
    * UserMetadataSenderTask drains them on its own thread.
    */
   private Queue<UserMetadataTO> userMetadataQueue = new ConcurrentLinkedQueue<UserMetadataTO>();
   /**
    * Started by the first logged metadata event; the thread sets this back to null when it exits
    * after an interrupt, so a later event starts a fresh sender.
    */
   private UserMetadataSenderTask userMetadataSender;
   
   /**
    * Turns the download indicator on when the download manager starts a task and off when it
    * finishes; downloadStopped makes no change.
    */
   private DownloadListener downloadListener = new DownloadListener()
   {
      public void downloadStarted()
      {
         userIntController.activateDownload();
      }

      public void downloadFinished()
      {
         userIntController.deactivateDownload();
      }

      public void downloadStopped()
      {
      }
   };
   
	/**
	 * Wires the permission checker, breadcrumb manager and download manager to the given loader.
	 * navigationFrame, componentBuilder, userIntController and menuController stay null until
	 * their setters run. getRoundTripDataCollector is called only for its side effect of
	 * initializing the shared collector with the session id.
	 */
	public NavigationControllerImpl(MenuLoader menuLoader)
	{
		this.menuLoader = menuLoader;
      setFapChecker(new FapChecker(menuLoader));
		
		this.breadcrumbManager = new BreadcrumbManager(menuLoader,
            new NavigationDataStorage());
		
		downloadManager = new BaseDownloadManager();
		downloadManager.addDownloadListener(downloadListener);
      getRoundTripDataCollector();
	}

    /**
     * Static so the metrics classes can read the session id without a controller instance.
     */
    public static UUID getSessionId()
    {
        return SessionIDHolder.getSessionId();
    }

	@Override
	public void setUserInterfaceController(UserInterfaceController userIntController)
	{
		this.userIntController = userIntController;
	}

	@Override
	public void setMenuController(MenuController menuController)
	{
		this.menuController = menuController;
	}
	
	/** returns the MenuItems
	 * 
	 * @return Menu
	 */
	public List<Module> getModuleMenuItems()
	{
		return menuLoader.getModuleMenuList();
	}
	
	/**
	 * Call this method to deactivate Glasspane 
	 */
	@Override
	public void deactivateGlasspane()
	{
		userIntController.resetWait();
	}
	
	/**
	 * Call this method to activate Glasspane and disable all other controls.
	*/
	@Override
	public void activateGlasspane()
	{
		userIntController.setWait();	
	}
	
	public boolean isGlassPaneActive()
	{
		return userIntController.isGlassPaneActive();
	}

    /**
     * Returns the shared collector, initializing it with the session id on first use; later calls
     * find it initialized and only return it.
     */
    private	Model.RoundTripDataCollector getRoundTripDataCollector()
    {
        Model.RoundTripDataCollector collector = Model.RoundTripDataCollector.getInstance();
        if (!collector.getInitialized())
            collector.initialize(getSessionId());
        return collector;
    }

    
    /**
     * Copies values from ListTO Result object to ListQeuryTransferObject object
     * @param resultTO - ListTransferObject
     * @param listQueryTransferObject
     * @return data from ListTO
     */
    private List<Data> getDataFromQuery(ListTransferObject resultTO,
          ListQueryTransferObject listQueryTransferObject)
    {
       // Copies the paging state from the server's reply back onto the query, so the next paging
       // call continues from the position the server reported.
       listQueryTransferObject.setPosition(resultTO.getPostition());
       listQueryTransferObject.setPageSize(resultTO.getPageSize());
       listQueryTransferObject.setRowCount(resultTO.getRowCount());
       return DataTranslator.getListOfDataFromTOList(resultTO.getList());
    }

    
    public PaginationWrapper getFirstPage(ListQueryTransferObject listQueryTransferObject,
          String modelName)
    {
       // Always restarts at row 0, whatever position the query held before.
       listQueryTransferObject.setPosition(0);
       ListTransferObject resultTO = (ListTransferObject) getTO(modelName,
             listQueryTransferObject);
       return new PaginationWrapper(listQueryTransferObject,
             getDataFromQuery(resultTO, listQueryTransferObject), resultTO);
    }

    /**
     * This methods get the last page data from the server
     */
    public PaginationWrapper getLastPage(ListQueryTransferObject listQueryTransferObject,
          String modelName)
    {
       // With 20 rows per display page, 45 rows leave a remainder of 5, so the last page starts at
       // row 40; 40 rows leave no remainder and the last page starts at row 20.
       if (listQueryTransferObject.getRowCount() % listQueryTransferObject.getDisplayPageSize() > 0)
       {
    	   // The last page is only partly filled: start at the beginning of that page.
       	int goToPosition = listQueryTransferObject.getRowCount()-
       		listQueryTransferObject.getRowCount()%
       		listQueryTransferObject.getDisplayPageSize();
    	listQueryTransferObject.setPosition(goToPosition);
       }
       else
       {
    	   // Only full pages: step back one display page from the end.
    	   int position = listQueryTransferObject.getRowCount()- 
        	listQueryTransferObject.getDisplayPageSize();
    	   listQueryTransferObject.setPosition(position);
       }
       ListTransferObject resultTO = (ListTransferObject) getTO(modelName,
             listQueryTransferObject);
       return new PaginationWrapper(listQueryTransferObject,
             getDataFromQuery(resultTO, listQueryTransferObject), resultTO);
    }

    public PaginationWrapper getNextPage(ListQueryTransferObject listQueryTransferObject,
          String modelName)
    {
       // Keeps the position that the previous reply left on the query through getDataFromQuery, so
       // the server's reported position decides where the next page begins.
       listQueryTransferObject.setPosition(listQueryTransferObject.getPosition());
       ListTransferObject resultTO = (ListTransferObject) getTO(modelName,
             listQueryTransferObject);
       return new PaginationWrapper(listQueryTransferObject,
             getDataFromQuery(resultTO, listQueryTransferObject), resultTO);
    }

    public PaginationWrapper getPageX(ListQueryTransferObject listQueryTransferObject,
          String modelName, int pageNumber)
    {
       // Pages are numbered from 1: page 3 with 20 rows per display page starts at row 40, and
       // page 1 starts at row 0.
       listQueryTransferObject.setPosition(listQueryTransferObject.getDisplayPageSize()
             * (pageNumber - 1));
       ListTransferObject resultTO = (ListTransferObject) getTO(modelName,
             listQueryTransferObject);
       return new PaginationWrapper(listQueryTransferObject,
             getDataFromQuery(resultTO, listQueryTransferObject), resultTO);
    }

    public PaginationWrapper getPreviousPage(ListQueryTransferObject listQueryTransferObject,
          String modelName)
    {
       // Steps back two display pages from the stored position: at 60 with 20 rows per page the
       // query moves to 20, and at 30 the result -10 is clamped to 0 on the next line.
       listQueryTransferObject.setPosition(listQueryTransferObject.getPosition()
             - (listQueryTransferObject.getDisplayPageSize() * 2));
       listQueryTransferObject.setPosition(Math.max(
             listQueryTransferObject.getPosition(), 0));
       ListTransferObject resultTO = (ListTransferObject) getTO(modelName,
             listQueryTransferObject);
       return new PaginationWrapper(listQueryTransferObject,
             getDataFromQuery(resultTO, listQueryTransferObject), resultTO);
    }

	/**
	 * Same as the three-argument form with no dashboard screen id.
	 */
	public void initializeScreen(NavigationKey navigationKey,
								  ScreenComponent screenComponent)
	{
	    initializeScreen(navigationKey, screenComponent, null);
	}

	/**
	 * Prepares a screen for display: shows any pending CRUD message, lays out the component the
	 * first time, and then either fires lookup when the context bar has no context or starts a
	 * ScreenInitializationWorker to fetch the screen's data.
	 */
	public void initializeScreen(NavigationKey navigationKey,
								  ScreenComponent screenComponent,
                          String dashboardScreenId)
	{
		// Redirect pending CRUD messages to the navigation panel
		if( crudMessage != null )
		{
		    currentFlow.getDisplayInformation().getNavigationPanel().getCurrentComponent().addMessage(crudMessage);
			crudMessage = null;
		}
		// Raised here; ScreenInitializationWorker.done lowers it once the data has been placed on
		// the screen.
		activateGlasspane();
			
		// Layout runs only the first time a component is shown; a component returned to later
		// keeps its widgets and goes straight to the context and data steps.
		if ( !screenComponent.isPanelInitialized() )
		{
		    // Linked out screen with input parameters gets its data first
		    if( linkingOut )
		    {
		        MenuItem menuItem = getMenuItemForKey(navigationKey);
		        if( menuItem != null && menuItem.getScreenFlow() != null && 
		                menuItem.getScreenFlow().getInputFlowParams() != null )
		        {
		        	currentFlow.getCurrentContainer().setDataOnScreen();
		        }
		    }
			
			// renderScreen false means the screen left behind named another action: the new screen
			// is not laid out, and setInitiateScreen(false) also keeps the data worker below from
			// starting.
			if ( renderScreen )
			{
				screenComponent.initializeAndLayoutComponents();
				screenComponent.setPanelInitialized(true);
			}
			else
			{
				screenComponent.setInitiateScreen(false);
				fireAction(this.actionToBeFired);
			}
			
		}

		// A context id of -1 means the context bar has nothing selected for this screen.
		Context navContext = 
				ContextManager.getInstance().getNavContext(screenComponent);
        if ( navContext != null && navContext.getContextId().equals(-1L) )
        {
		    // Applies the permission states cached while the screen was built, since no
		    // ScreenInitializationWorker runs on this path to do it.
		    applyFAPS();
		    // Clearing cache to avoid applying faps to previous screens.
		    fapStateCache.clear();
		    // No context selected yet, so perform the lookup
		    fireAction("lookup");
        }
		else if ( screenComponent.isInitiateScreen() )
		{
			// Repaints the laid-out screen before the background fetch begins.
			userIntController.repaint();
			SwingWorkerExecutor.execute( new ScreenInitializationWorker(navigationKey, screenComponent) );
		}
	}
	
	/**
	 * Returns menu items for given module menu item key.
	 * @param moduleMenuItemKey - menu item key
	 * @return map with menu items for module
	 */
	@Override
	public Map<String, MenuItem> getMenuItemsForModule(String moduleMenuItemKey)
	{
		return menuLoader.getMenuItemsForModule(moduleMenuItemKey);
	}
	
	/**
	 * Returns a screen object.
	 * @param moduleKey - module key
	 * @param screenId - screen identifier
	 * @return Screen object
	 */ 
	@Override
   public Screen getScreen(String moduleKey, String screenId)
	{
		return menuLoader.getScreen(moduleKey, screenId);
	}

	@Override
	synchronized public void fireAction(String action)
	{
		fireAction(action, null);
	}
	
    /**
     * Central dispatch for actions fired by screens, synchronized so two actions cannot interleave
     * their flow changes. Validation runs first with the glasspane lowered, then the screen is
     * notified, then the event type of the configured FlowAction decides: NOTIFY returns, CRUD
     * starts a CRUDWorker, and every other type stores the screen's data and navigates.
     */
    public synchronized void fireAction(String actionKey, Map values)
    {
		activateGlasspane();
		
		// Cleared so a back action reached through an ordinary action still runs the
		// abortBackEvent check; doCRUDNavigation sets it again for its own navigation.
		performingCrudNav = false;
		
		FlowActionEvent actionEvent;
		FlowAction flowAction = null;
		
		// Screen that fired the action; with no current flow selected this throws
		// NullPointerException, so seekKeys or another flow switch must have run first.
		ScreenHolder screenHolder = currentFlow.getCurrentScreen();
		ScreenFlow currentScreenFlow = screenHolder.getScreenFlow();
		
		// First ensure validation succeeds for the screen; if it doesn't,
		// leave the glasspane deactivated and stop firing the action.
      deactivateGlasspane();
      // The cast requires every screen component in a flow to be an SBDashboardPanelContainer; any
      // other type throws ClassCastException here.
      if (!((SBDashboardPanelContainer) screenHolder.getScreenComponent())
            .validateScreen(actionKey))
      {
         log.warning("Validation on Screen + ["
               + screenHolder.getScreenComponent().getClass().getName()
               + "] Failed");
         return;
      }
      activateGlasspane();
		
		try
		{
			// A runtime exception from the screen stops the action: the glasspane is lowered, the
			// assert reports it only when assertions are enabled, and the method returns either
			// way.
			screenHolder.getScreenComponent().notifyAction(actionKey);
		}
		catch(RuntimeException e)
		{
		    deactivateGlasspane();
			assert false : "Exception during notifyAction() occured: " + e.getMessage();
			return;
		}
		
		// Finds the flow action configured for this key on the current screen flow; its event type
		// selects the branch below.
		flowAction = fapChecker.findFlowActionForActionKey(currentScreenFlow, actionKey);
		
		actionEvent = fapChecker.getActionEvent(flowAction);
		// NOTIFY actions were already delivered through notifyAction above, so only the glasspane
		// needs lowering and doNotify is not called from here.
		if (actionEvent == FlowActionEvent.NOTIFY)
		{
			deactivateGlasspane();
			return;
		}
		
		else if (actionEvent == FlowActionEvent.CRUD)
		{
			// Messages of the previous attempt are cleared before the CRUD call; the worker lowers
			// the glasspane when its result has been handled.
			resetMessage();
			SwingWorkerExecutor.execute( 
					new CRUDWorker(screenHolder, flowAction, actionKey) );
			
			return;
		}
		
		// Pass the CustomerKeys & ActionName on to the next screen flow for the credit limits lookup.
      Screen screen = screenHolder.getScreen();		
		if( screen.getId().equalsIgnoreCase("CreditLimits") &&
				actionKey.equalsIgnoreCase("lookup"))
		{
			// Each ActionName or CustomerKeys output parameter of this screen becomes an input
			// parameter of the target screen flow, referring to the value of the same name on this
			// screen.
			List<Parameters> outputParameters = screen.getOutputParams();
			InputFlowParameters inp ;
			for(Parameters param : outputParameters)
			{
				if( param.getName().equalsIgnoreCase("ActionName") || 
						param.getName().equalsIgnoreCase("CustomerKeys") )
				{
					inp = new InputFlowParameters();
					inp.setName(param.getName());
					inp.setReferencedName(param.getName());
					inp.setReferencedScreenFlow(screen.getId());
					// The one an earlier lookup added is replaced, so repeated lookups add none.
					flowAction.getScreenFlow().getInputFlowParams().removeIf(added -> param.getName().equals(added.getName())
							&& screen.getId().equals(added.getReferencedScreenFlow()));
					flowAction.getScreenFlow().getInputFlowParams().add(inp);
				}
			}
		}		
		
		// The screen's data is stored before navigating so the target screen can read it through
		// the flow container's filters.
		currentFlow.getCurrentContainer().storeDataFromCurrentScreen();
		// Each FlowActionEvent constant calls the matching do method on this controller, for
		// example NEXT calls doNext.
		actionEvent.navigate(this, flowAction, actionKey);
    }
   
    /**
     * Reached only through NotifyActionEvent.navigate, for example after a CRUD call or a join,
     * since fireAction returns before navigate for NOTIFY. Notifies the screen again, sets it up,
     * shows a pending CRUD message and lets a NotifyWorker fetch the notify data, which lowers the
     * glasspane when done.
     */
    private void doNotify(FlowAction flowAction, String actionKey)
    {
        ScreenHolder screenHolder = currentFlow.getCurrentScreen();
        screenHolder.getScreenComponent().notifyAction(actionKey);
        screenHolder.getScreenComponent().setupForNotify(actionKey);
        // Adding CRUD Messages if any.
		if ( crudMessage != null )
		{
			currentFlow.getDisplayInformation().getNavigationPanel()
			.getCurrentComponent().addMessage(crudMessage);
			crudMessage = null;
		}
        
        SwingWorkerExecutor.execute( new NotifyWorker(screenHolder.getScreenComponent(), 
              actionKey));
    }
    
	/**
     * Starts a new container for the joined generic screen flow and
     * navigates with its first non-back flow action.
     */
    private void doJoin(FlowAction flowAction)
    {
       // Opens a new container for the generic flow and navigates with its first non-back action.
       // If there is none, the join action itself stays and the assertion fires.
       JoinEventType joinEvent = flowAction.getEventType().getJoin();
        
       // The generic screen flow is looked up by the id in the join event, not in the current
       // module's menu.
       ScreenFlow genericScreenFlow = 
          menuLoader.getGenericScreenFlow(joinEvent.getGenericScreenFlowId());
        
       // A new container keeps the joined flow's screens and data apart from those of the flow
       // that joined it.
       currentFlow.newContainer(joinEvent, genericScreenFlow);
        
       for (FlowAction action: genericScreenFlow.getFlowAction())
       {
          if (action.getEventType().getBack() == null)
          {
             flowAction = action;
             break;
          }
       }
        
       assert flowAction.getEventType().getJoin() == null: 
          "Join action shouldn't contain another Join action, " +
          "this leads to unnecessary recursion.";
       
       // The event type of the chosen action decides how the joined flow is entered, for example
       // NEXT opens its first screen through doNext.
       FlowActionEvent actionEvent = fapChecker.getActionEvent(flowAction);
       actionEvent.navigate(this, flowAction, null);
 
       // Lowered after navigate returns; navigations that start a background worker also have that
       // worker lower it when it finishes.
       deactivateGlasspane();
    }
    
    /**
     * Download actions must go through download(); reaching this through navigate only lowers the
     * glasspane, plus an AssertionError when assertions are enabled.
     */
    private void doDownload(String actionKey)
    {
       deactivateGlasspane();
       
       assert false: "Download event type ["+ actionKey + "] can't be called via " +
             "generic fire action. Use method download().";
    }
    
    
    /**
     * CRUD actions fired by screens take fireAction's CRUDWorker branch before navigate, so this
     * only runs when a CRUD action is navigated another way, such as the first action of a joined
     * generic flow.
     */
    private void doCRUDNav(String actionKey)
    {
    	deactivateGlasspane();
        assert false: "CRUD event type [" + actionKey + "] shouldn't go via doNavigation() method.";
    }
    
    /** Downloads a file from the server for the given download action.
     *
     * @param actionKey -- download action of the current screen flow
     * @param transferObject -- transfer object with input parameters
     * @param filePath -- local file path, also used as display object
     * 
     * @return -- instance of DownloadEntity that describes download process
     */
    public DownloadEntity download(String actionKey, TransferObject transferObject, String filePath)
    {
       return download(actionKey, transferObject, filePath, filePath);
    }
    
    
    /** Downloads a file from the server for the given download action.
     *  The task runs in the background or immediately, depending on the
     *  download event configuration.
     *
     * @param actionKey -- download action of the current screen flow
     * @param transferObject -- transfer object with input parameters
     * @param filePath -- local file path
     * @param displayObject -- object describing the download
     * 
     * @return -- instance of DownloadEntity that describes download process
     */
    public DownloadEntity download(String actionKey, TransferObject  transferObject, String filePath, 
                                   Object displayObject)
    {
       // Resolves the download event of the current screen flow, builds its model by reflection
       // and wraps it in a BaseDownloadTask whose priority is parsed from the event's priority
       // text; a non-numeric priority throws NumberFormatException.
       DownloadEventType downloadEvent = getDownloadEvent(actionKey);
       
       Model modelInstance = getDownloadModel(downloadEvent);
       
       DownloadTask downloadTask = 
             new BaseDownloadTask(modelInstance, transferObject, filePath, displayObject, TaskPriority.determine(Integer.parseInt(downloadEvent.getPriority())));
       
       // Background downloads are handed to addTask and others to executeTask; both paths note the
       // call time that refreshSession compares against.
       if (downloadEvent.isInBackground())
       {
          DownloadEntity downloadEntity = downloadManager.addTask(downloadTask);
          setLastServerCallTime(LocalDateTime.now());
          
          return downloadEntity;
       }
       else
       {
          DownloadEntity downloadEntity = downloadManager.executeTask(downloadTask);
          setLastServerCallTime(LocalDateTime.now());
          
          return downloadEntity;
       }
    }


   /**
    * Rejects actions that are not downloads, and downloads with a null or empty model reference,
    * naming the action in the IllegalStateException.
    */
   private void checkDownloadEvent(String actionKey, DownloadEventType downloadEvent)
   {
      if (downloadEvent == null)
      {
         throw new IllegalStateException("Action [" + actionKey + 
            "] is not DownloadEventType");
      }
      
      String modelReference = downloadEvent.getReferencedModel();
      if (StringUtility.isEmpty(modelReference))
      {
         throw new IllegalStateException("Download action [" + actionKey + 
            "] doesn't have model reference");
      }
   }
   
   
   private DownloadEventType getDownloadEvent(String actionKey)
   {
      ScreenFlow screenFlow = currentFlow.getCurrentScreen().getScreenFlow();      
      FlowAction flowAction =
         fapChecker.findFlowActionForActionKey(screenFlow, actionKey);
      
      // getDownload() yields null for an action of another event type, which checkDownloadEvent
      // turns into an exception.
      DownloadEventType downloadEvent = flowAction.getEventType().getDownload();
      checkDownloadEvent(actionKey, downloadEvent);
      
      return downloadEvent;
   }
   
   
   /**
    * Maps the event's referenced model id to its configuration through the current screen flow and
    * instantiates it with getDataModelClass.
    */
   private Model getDownloadModel(DownloadEventType downloadEvent)
   {
      String modelReference = downloadEvent.getReferencedModel();
      za.co.sb.core.client.navigation.flow.xml.module.Model model = 
                 findModelForDataModelKey(modelReference);
      
      return getDataModelClass(model, modelReference);
   }


    /**
     * Pushes the next screen of the flow: closes any popup, records whether the screen being left
     * names another action, sets validation for the next screen, builds its component, stores it
     * with its flow action in a ScreenHolder, copies flow data onto it, adds it to the navigation
     * panel and calls initializeScreen.
     */
    private void doNext(FlowAction flowAction)
    {
    	// Closing the popup if open, as choosing an item from a popup navigates
    	// to the next screen
    	navigationFrame.closeTopPopup();
    	
    	 // Re-takes some actions on the screen with tricky screens that go
    	// back and forward.
    	renderScreen = true;
    	
    	ScreenHolder currentScreenHolder = currentFlow.getCurrentScreen();
    	
    	// If the screen being left names another action, the next screen is not laid out and that
    	// action is fired instead; see initializeScreen.
    	if( currentScreenHolder.getScreenComponent().getFireOtherAction() != null )
    	{
    		renderScreen = false;
    		actionToBeFired = 
    				currentScreenHolder.getScreenComponent().getFireOtherAction();
    	}
    	else
    	{
    		renderScreen = true;
    		actionToBeFired = null;
    	}
    	    	
		// clear previous screen messages
		currentScreenHolder.getSBComponent().resetMessages();

        ScreenFlow nextScreenFlow = flowAction.getScreenFlow();
        String nextScreenId = nextScreenFlow.getReferencedScreen();
		Screen nextScreen = menuLoader.getScreen(currentFlow.getDisplayInformation().getNavigationKey(), nextScreenId);
		
		ValidationHandler.getInstance().setPropertiesForValidationFramework
			(nextScreen.getClazz(), 
			 nextScreen.getValidationXML());
		
        // The breadcrumb is added before the component gets its title below, so the title helpers
        // already include the new step.
        breadcrumbManager.addNextBreadCrumb(currentFlow.getDisplayInformation().getNavigationKey(), nextScreenFlow);
      

        SBComponent nextSBComponent =
			instantiateScreenComponent(nextScreen, nextScreen.isShowSearchBar());

        ScreenHolder screenHolder =
           new ScreenHolder(nextScreenFlow, nextSBComponent, flowAction, nextScreen);
        // Added to the flow before setDataOnScreen below, which fills the container's current
        // screen, now this one.
        currentFlow.addScreen(screenHolder);
        nextSBComponent.addScreenTitle(breadcrumbManager.getScreenTitleHelpers(
              currentFlow.getDisplayInformation().getNavigationKey()));
        if (nextScreen.isMandatoryfFelds())
           nextSBComponent.addMandatoryFieldNote();
        currentFlow.getCurrentContainer().setDataOnScreen();
          
		NavigationPanel navigationPanel =
         currentFlow.getDisplayInformation().getNavigationPanel();
		// Registered under its screen id and shown with goNext, after which the tab holding the
		// panel is brought to front.
		navigationPanel.addSBComponent(nextSBComponent, nextScreenId);        
		navigationPanel.goNext();
        navigationFrame.displayComponent(currentFlow.getDisplayInformation().getNavigationTab());
        
		// initializeScreen lays out the component and starts its data fetch, or fires the pending
		// other action.
		initializeScreen(currentFlow.getDisplayInformation().getNavigationKey(), nextSBComponent.getScreenComponent());
        
        log.logp(Level.FINE, clsName, "doNext", "Next done");
    }

	/**
	 * Asks the screen whether leaving should be aborted. The glasspane is raised again afterwards,
	 * so callers that give up must lower it themselves, as doBack and doBackwardLinkOut do.
	 */
	private boolean cannotLeaveScreen(ScreenHolder screen)
	{
		// Deactivating here, as in case when user can't leave, glass pane is still
		// active.
		deactivateGlasspane();

		boolean cannotLeave =
			screen.getScreenComponent().abortBackEvent();

		activateGlasspane();

		return cannotLeave;
	}

	/**
	 * Pops screens until the back target is on top and passes filtered data from the screen being
	 * left to it. Order: let the screen refuse (skipped during CRUD navigation), close a lone
	 * popup, find the target, filter the data, pop screens and popups, inject the data, set
	 * validation, restore storedFlow on a return to MenuBar, then reinitialize the target or run a
	 * NotifyReturnWorker.
	 */
	private void doBack(FlowAction flowAction)
	{
		ScreenHolder currentScreen = currentFlow.getCurrentScreen();

		if (!performingCrudNav && cannotLeaveScreen(currentScreen))
		{
			deactivateGlasspane();
			return;
		}

		// if only one screen and top component is popup, then just close popup
		// only one screen
		if (currentFlow.getCurrentContainer().size() == 1
				// only one flow
				&& currentFlow.getContainers().size() == 1)
		{
			navigationFrame.closeTopPopup();
			deactivateGlasspane();
			return;
		}

		// The target comes from the back event's screen flow id or, when none is given, from the
		// nearest earlier screen found by findFirstScreenBackward.
		ScreenHolder backScreen = findBackScreen(flowAction.getEventType().getBack());
		assert currentScreen != backScreen : "Back action should"
			+ " be pointed to another screen then current.";

		// Id of the flow action that opened the screen being left; the returning screen receives
		// it through notifyReturn and the worker.
		String notifyBackActionId = currentScreen.getFlowAction().getId();

		// Data of the screen being left, filtered for the screen we go back to
		Map<String, Object> backData =
			currentFlow.getCurrentContainer().getStoredCurrentScreenData();

		// A filter stored for the target screen flow takes precedence over the back action's own
		// output parameters.
		List<OutputFlowParameters> filter =
			currentFlow.getCurrentContainer().getFilter(
					flowAction.getEventType().getBack().getScreenFlowId());

		if ( filter == null )
			backData = NavigationData.filterData(backData,
					flowAction.getOutputFlowParams());
		else
		{
			backData = NavigationData.filterData(backData, filter);
		}

		// Each pulled screen is closed as a popup or stepped back on the navigation panel together
		// with its breadcrumb; the loop also stops if the flow runs out of screens.
		while (currentScreen != backScreen && currentScreen != null)
		{
			ScreenHolder pulledScreen = currentFlow.removeCurrentScreen();
			if ( navigationFrame.isPopup(pulledScreen.getSBComponent()) )
				navigationFrame.closeTopPopup();
			else
			{
				currentFlow.getDisplayInformation().getNavigationPanel()
						.goBack();
				breadcrumbManager.doBackEvent(
						currentFlow.getDisplayInformation().getNavigationKey());
			}
			currentScreen = currentFlow.getCurrentScreen();
		}

		// Data goes in through the target's own container, which may differ from the container the
		// popped screens belonged to.
		backScreen.getContainer().injectDataOnCurrentScreen(backData);

		ScreenFlow prevScreenFlow = backScreen.getScreenFlow();
		String prevScreen = prevScreenFlow.getReferencedScreen();
		Screen prevScreenObject =
			menuLoader.getScreen(currentFlow.getDisplayInformation()
					.getNavigationKey(), prevScreen);
		ValidationHandler.getInstance().setPropertiesForValidationFramework
			(prevScreenObject.getClazz(),
			 prevScreenObject.getValidationXML());

		// Closing and setting main flow back
		// in case menu directed to other module's screen
		if ( prevScreenFlow.getId().equals("MenuBar") )
		{
			navigationFrame.closeTopPopup();
			currentFlow = storedFlow;
		}

		boolean refreshScreen = false;

		// Force Context check while going back
		Context navContext =
			ContextManager.getInstance().getNavContext(
					backScreen.getScreenComponent());

		// The casts below require any screen with a navigation context to be a
		// NavigationalContextPanel; a context id of -1 or one differing from the bar forces a
		// refresh.
		if ( navContext != null )
		{
			// Screen Context is not same as Context Bar
			// Set it & Force Screen Refresh
			if ( ((NavigationalContextPanel) backScreen.getScreenComponent())
					.getContextId().equals(-1L)
					|| ( ! ((NavigationalContextPanel) backScreen
							.getScreenComponent()).getContextId().equals(
							navContext.getContextId()) ) )
				refreshScreen = true;
		}

		// Built before notifyReturn with the captured action id; it runs below only on some paths.
		final NotifyReturnWorker notifyReturnWorker =
			new NotifyReturnWorker(
					backScreen.getScreenComponent(), notifyBackActionId);

		// notifyReturn and setupForNotifyReturn run on the event thread before any worker fetches
		// return data in the background.
		backScreen.getScreenComponent().notifyReturn(notifyBackActionId);
		backScreen.getScreenComponent().setupForNotifyReturn(notifyBackActionId);
		
        // Clearing cache to avoid applying faps to previous screens.
        fapStateCache.clear();
        
        // Adding CRUD messages if any
		if ( crudMessage != null )
		{
			currentFlow.getDisplayInformation().getNavigationPanel()
					.getCurrentComponent().addMessage(crudMessage);
			crudMessage = null;
		}
		
		// A screen not flagged to initiate is reinitialised and rendered, and returningScreenReinitialised makes its
		// notify-return worker run as well. A refresh for context reasons alone skips that worker.
		if ( ! backScreen.getScreenComponent().isInitiateScreen() )
		{
			// Reload screens that go back and forward (ok, cancel scenario)
			 refreshScreen = true;
			 renderScreen = true;
			 returningScreenReinitialised = true;
		}
		else
		{
			returningScreenReinitialised = false;
		}
			
		// Set Context Bar
		completeContextViewString(backScreen.getSBComponent(), prevScreenObject);

		// Call InitScreen instead of Notify,
		// If Context has changed - Refresh.
		if (refreshScreen)
		{
			// initializeScreen may start a ScreenInitializationWorker; the NotifyReturnWorker runs
			// in addition only when the screen was flagged for reinitialisation above.
			initializeScreen(
					currentFlow.getDisplayInformation().getNavigationKey(),
					backScreen.getScreenComponent());
			
			if( returningScreenReinitialised )
			{
				SwingWorkerExecutor.execute(notifyReturnWorker);
			}
			
		}
		else
			SwingWorkerExecutor.execute(notifyReturnWorker);
	}

    /**
     * An empty id with no earlier screen gives IllegalArgumentException; a named id that is not in
     * the flow, or a null id with no earlier screen, gives IllegalStateException naming the
     * current container.
     */
    private ScreenHolder findBackScreen(BackEventType backEventType)
    {
       String screenFlowId = backEventType.getScreenFlowId();
       
       ScreenHolder screen;
       if (StringUtils.isEmpty(screenFlowId))
       {
          screen = findFirstScreenBackward();
       }
       else
       {
          screen = currentFlow.findScreen(screenFlowId);
       }
       
       if (screen == null)
       {
    	   if("".equals(screenFlowId)){
    		
    		   throw new IllegalArgumentException("You are leaving GenericScreenFlow. You must specify screenFlowId in Back event you are using");
    	   }else{
    		   
    		      throw new IllegalStateException("There is no screen [" + screenFlowId +
    		    	         "] to come back to in flow container [" +
    		    	         currentFlow.getCurrentContainer().getName() + "]");
    	   }
    	   
    	
       }
       return screen;
    }
    
    
    /**
     * Searches the last container. The first element its iterator yields decides the mode: if that
     * screen is a popup, the next element is returned; otherwise the next element that is not a
     * popup is. Returns null when nothing qualifies, and an empty container throws
     * NoSuchElementException.
     */
    private ScreenHolder findFirstScreenBackward()
    {
       
       FlowDataContainer currentContainer =
          currentFlow.getContainers().getLast();
       
		Iterator<ScreenHolder> iterator = currentContainer.iterator();

		ScreenHolder screen = iterator.next();

       boolean fromPopup = navigationFrame.isPopup(screen.getSBComponent());

       if (fromPopup)
       {
          if (iterator.hasNext())
          {
             return iterator.next();
          }
       }
       else
       {
          while (iterator.hasNext())
          {
             screen = iterator.next();
             if (!navigationFrame.isPopup(screen.getSBComponent()))
             {
                return screen;
             }
          }
       }
       return null;
          
    }
    	
	/**
	 * Opens the next screen flow in a popup dialog: records the fire-other-action state as doNext
	 * does, finds the popup flow's default window-close back action, collects title values from
	 * the current screen, creates the component and dialog, pushes a ScreenHolder and copies data
	 * onto the popup before showing it.
	 */
	private void doPopup(FlowAction flowAction)
	{
		PopupEventType popupEventType = flowAction.getEventType().getPopup();

		// re-taking actions on this screen
		ScreenHolder currentScreenHolder = currentFlow.getCurrentScreen();

		if( currentScreenHolder.getScreenComponent().getFireOtherAction() != null )
		{
			renderScreen = false;
			actionToBeFired = 
					currentScreenHolder.getScreenComponent().getFireOtherAction();
		}
		else
		{
			renderScreen = true;
			actionToBeFired = null;
		}
		
		assert currentScreenHolder != null : "ScreenStack in container [" + currentFlow.getPreviousContainer().getName() + "] shouldn't be empty";

		// Clear the messages of the current screen before the popup opens.
		currentScreenHolder.getSBComponent().resetMessages();

		Screen currentScreen = currentScreenHolder.getScreen();
		ScreenFlow nextScreenFlow = flowAction.getScreenFlow();

		Screen nextScreen =
			menuLoader.getScreen(
					currentFlow.getDisplayInformation().getNavigationKey(),
					nextScreenFlow.getReferencedScreen());

		// Every popup screen flow needs a back action marked as default window close, or
		// findBackFlowAction throws; the key of the action it references is passed to createPopup.
		FlowAction backFlowAction = findBackFlowAction(nextScreenFlow);
		String actionRefKey = backFlowAction.getReferencedAction();
		Action actionReferenced =
			fapChecker.findAction(nextScreen, actionRefKey);

		// Collect the popup title parameters from the current screen
		Iterator<PopupParameters> popupParams =
			popupEventType.getPopupTitleParams().iterator();
		String[] titleParams = null;
		int titleIndex = 0;
		while (popupParams.hasNext())
		{
			PopupParameters params = popupParams.next();

			Object methodData = null;

			// dashboard containers expose their values through a getter map
			if ( currentScreen.isDashboardItemContainer() )
			{
				methodData =
					((GetterMapPanel) currentScreenHolder.getScreenComponent())
							.getGetterMap().get(params.getName());
			}
			else
			{
				// Other screens expose title values through getters named get plus the parameter
				// name, so a parameter named Title calls getTitle(). getDeclaredMethod sees only
				// methods declared by the component's own class, not inherited ones.
				String method = "get" + params.getName();

				Class[] oParams = new Class[0];
				Object[] paramsObj = new Object[0];
				Class thisClass = currentScreenHolder.getScreenComponent().getClass();
				methodData =
					invokeMethod(thisClass, currentScreenHolder
							.getScreenComponent(), method, oParams, paramsObj);
			}

			// A null or non-String value throws TanzaniteRuntimeException with ERRTitleParms.
			if ( !(methodData instanceof String) )
				throw new TanzaniteRuntimeException("ERRTitleParms");

			// Sized on the first value, so titleParams stays null when the event has no title
			// parameters.
			if ( titleParams == null )
				titleParams =
					new String[popupEventType.getPopupTitleParams().size()];

			titleParams[titleIndex] = (String) methodData;

			titleIndex++;

		}

		ValidationHandler.getInstance().setPropertiesForValidationFramework
			(nextScreen.getClazz(), 
			 nextScreen.getValidationXML());

		// Passes false for the context lookup flag, where doNext passes the screen's
		// isShowSearchBar value.
		SBComponent popupSBComponent = instantiateScreenComponent(nextScreen, false);

		NavigationDialog popup =
			navigationFrame.createPopup(popupSBComponent, actionReferenced
					.getActionKey(), popupEventType.getTitle(), titleParams,
					popupEventType.getDialogWidth(), popupEventType
							.getDialogHeight(), popupEventType.isNotDecorated(), popupEventType.isResizable());

		ScreenHolder screenHolder =
			new ScreenHolder(nextScreenFlow, popupSBComponent, flowAction,
					nextScreen);
		currentFlow.addScreen(screenHolder);
		
		if ( nextScreen.isMandatoryfFelds() )
			popupSBComponent.addMandatoryFieldNote();
			
		// For a dashboard container, the data found for its holder is placed on the new current
		// screen, the popup, instead of the usual data transfer.
		if ( currentScreen.isDashboardItemContainer() )
		{
			Map<String, Object> dashboardData =
				currentFlow.getCurrentContainer().findDataOf(
						currentScreenHolder);
			
			currentFlow.getCurrentContainer().setCurrentDataOnScreen(
					currentFlow.getCurrentContainer().getCurrentScreen(),
					dashboardData);
		}
		else
			currentFlow.getCurrentContainer().setDataOnScreen();
		
        // When another action is pending the dialog is not displayed; initializeScreen then fires
        // that action instead of laying out the popup.
        if (renderScreen)
	       navigationFrame.displayPopup(popup);
        initializeScreen(currentFlow.getDisplayInformation()
              .getNavigationKey(), popupSBComponent.getScreenComponent());
	}

	/**
	 * Fired when user presses print button.
	 * Method finds and runs report. 
	 * @param flowAction - action that should be fired.
	 * @param actionKey - action key
	 */
	private void doPrint(FlowAction flowAction, String actionKey)
	{
		Report reportObject;
		
		PrintEventType printEventType = flowAction.getEventType().getPrint();
		ReportFlow reportFlow = printEventType.getReportFlow();
		String report = reportFlow.getReferencedReport();
		

		// Reports are looked up in the module at the root of the current navigation key.
		reportObject =
			menuLoader.getReport(currentFlow.getDisplayInformation()
					.getNavigationKey().getRootKey().getKey(), report);

		ScreenHolder currentScreenHolder = currentFlow.getCurrentScreen();
		ScreenComponent screenComponent = currentScreenHolder.getScreenComponent();
		
		TransferObject transObj = null;
		/** Use the stored data of the first report input parameter, if any,
		 *  as the transfer object for the report. */
		Iterator<InputFlowParameters> params = reportFlow.getInputFlowParams().iterator();
		
		if( params.hasNext() )
		{
			
			InputFlowParameters inParams = params.next();
			
			 Map<String, Object> storedParams = currentFlow.getCurrentContainer()
	         .getStoredContainerData(Arrays.asList(inParams));		
			
			 // Only the first input parameter is used; when it has no stored value transObj stays
			 // null and ReportWorker uses what fetchReportTO returns.
			 if( !storedParams.isEmpty() )
			 {
				 transObj = (TransferObject) storedParams.values().iterator().next();
			 }
		
		}
		
		// Runs on the event thread; its result is passed to fetchReportTO, which ReportWorker
		// calls in the background.
		Object objectFromSetup =
			screenComponent.setupForFetchReportTO(actionKey);
		
		// The params map passed for the report is always empty here.
		SwingWorkerExecutor.execute(
				new ReportWorker(reportObject, screenComponent, 
						new HashMap(), objectFromSetup, transObj, actionKey));
		
	}

	/**
	 * Passes the popup's filtered data to the screen beneath it, lets that parent process the add,
	 * and hands the parent's result back to the popup. A side that does not implement the matching
	 * interface skips its part, and result then stays null.
	 */
	private void doPopupAdd(FlowAction flowAction)
	{
		Map<String, Object> popupParams =
				currentFlow.getCurrentContainer().getStoredCurrentScreenData();
	
		popupParams =
			NavigationData.filterData(popupParams, flowAction
					.getOutputFlowParams());
	
		ScreenHolder popupScreen = currentFlow.getCurrentScreen();
		ScreenHolder parentScreen = currentFlow.getPreviousScreen();
	
		popupScreen.getSBComponent().resetMessages();
	
		// Inserted before processPopupAdd so the parent works with the popup's values.
		NavigationData.insertDataOnScreen(parentScreen, popupParams);
		
		Object result = null;
		
		if ( parentScreen.getScreenComponent() instanceof PopupAddParentPanel )
		{
			result = (
					(PopupAddParentPanel) parentScreen.getScreenComponent())
							.processPopupAdd();
	
		}
	
		if ( popupScreen.getScreenComponent() instanceof PopupAddPanel )
		{
			((PopupAddPanel)popupScreen.getScreenComponent())
					.processPopupAddResult(result);
	
		}
		
		deactivateGlasspane();
	    
	}
	

	/**
	 * Starts at the module's key and descends one level per menu item id. An id not found among
	 * the children leaves the key where it is, so a missing second item stops at the first item's
	 * key.
	 */
	private NavigationKey findNavigationKeyFor(LinkOutEventType linkOutEvent)
	{
		String[] keys =
			{ linkOutEvent.getMenuItem1(), linkOutEvent.getMenuItem2() };

		NavigationKey targetKey =
			menuLoader.getKeyForModule(linkOutEvent.getModule());

		for (String key : keys)
		{
			for (NavigationKey childKey : targetKey.getChildrenKeys())
			{
				if ( childKey.getKey().equals(key) )
				{
					targetKey = childKey;
					break;
				}
			}
		}

		return targetKey;
	}
	
	/**
	 * Points the validation framework at the screen's class and validation XML before that screen
	 * becomes active.
	 */
	private void addValidation(Screen screen)
	{
		ValidationHandler.getInstance().setPropertiesForValidationFramework
			(screen.getClazz(),
			 screen.getValidationXML());
	}
	
	/**
	 * Shows the target flow and asks its current screen whether leaving should be aborted; if so,
	 * validation and display go back to fromFlow and true is returned. On false the target flow
	 * stays on display.
	 */
	private boolean cannotSwitchFlow(NavigationFlow fromFlow, NavigationFlow toFlow)
	{
		ScreenHolder targetScreen = toFlow.getCurrentScreen();
		
		addValidation(targetScreen.getScreen());
		switchDisplayFlowTo(toFlow);
		
		if (cannotLeaveScreen(targetScreen))
		{
			addValidation(fromFlow.getCurrentScreen().getScreen());
			switchDisplayFlowTo(fromFlow);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns along a link-out already taken: both the current screen and the target flow's screen
	 * must allow it, then the flow being left is rebuilt from its first screen and seekKeys
	 * switches to the target, whose state was kept.
	 */
	private void doBackwardLinkOut(FlowAction flowAction)
	{
		ScreenHolder currentScreen = currentFlow.getCurrentScreen();
	
		if ( cannotLeaveScreen(currentScreen) )
		{
			deactivateGlasspane();
			return;
		}
		
		LinkOutEventType linkOutEvent = flowAction.getEventType().getLinkOut();
		NavigationKey targetKey = findNavigationKeyFor(linkOutEvent);
		NavigationFlow targetFlow = getFlow(targetKey);
		
		if ( cannotSwitchFlow(currentFlow, targetFlow) )
		{
			deactivateGlasspane();
			return;
		}

        // Rebuilding discards the screens of the flow being left, so a later visit to it starts
        // from its first screen.
        currentFlow = restartFlow(currentFlow);
        seekKeys(targetKey);
	}
    

	/**
	 * Moves to another menu item's flow carrying data from the current screen: checks the target
	 * can be shown, sets linkingOut, restarts the target flow with the filtered data as input,
	 * adds link-out breadcrumbs and remembers the action for doLinkOut, then displays and
	 * initializes the target's first screen.
	 */
	private void doForwardLinkOut(FlowAction flowAction)
	{
	   LinkOutEventType linkOutEvent = flowAction.getEventType().getLinkOut();

	   NavigationKey targetKey = findNavigationKeyFor(linkOutEvent);
	   NavigationFlow targetFlow = getFlow(targetKey);

	   if ( cannotSwitchFlow(currentFlow, targetFlow) )
	   {
	      deactivateGlasspane();
	      return;
	   }
	   else
	      linkingOut = true;
	   
      Map<String, Object> screenData = currentFlow.getCurrentContainer()
            .getStoredCurrentScreenData();
      
      screenData = NavigationData.filterData(screenData, flowAction
         .getOutputFlowParams());

      // Restart the target flow with the linked out data
      targetFlow = restartFlow(targetFlow, screenData);
      
      // Read from the flow being left, because currentFlow is only switched further down.
      Screen fromScreen = currentFlow.getCurrentScreen().getScreen();
      boolean fromDashboard = fromScreen.isDashboardItemContainer();
      
      DisplayInformation targetDisplayInformation = targetFlow.getDisplayInformation();

	  populateNavigationPanel(targetFlow);

	  FlowAction linkoutFlowAction = breadcrumbManager.addLinkoutBreadCrumbs(
			  currentFlow.getDisplayInformation().getNavigationKey(), targetKey);

	  // Remembered so the same action fired again later is treated by doLinkOut as a return trip.
	  breadCrumbLinkoutFlowActions.add(linkoutFlowAction);

      currentFlow = targetFlow;
      targetDisplayInformation.getNavigationPanel().getCurrentComponent()
            .addScreenTitle(breadcrumbManager.getScreenTitleHelpers(targetKey));

      navigationFrame.displayComponent(currentFlow.getDisplayInformation().getNavigationTab());
         
      // From a dashboard the source screen id is passed on to initializeScreen.
      if ( fromDashboard )
         initializeScreen(
               currentFlow.getDisplayInformation().getNavigationKey(),
               currentFlow.getDisplayInformation().getNavigationPanel()
                     .getCurrentComponent().getScreenComponent(), 
               fromScreen.getId());
      else
         initializeScreen(
               currentFlow.getDisplayInformation().getNavigationKey(),
               currentFlow.getDisplayInformation().getNavigationPanel()
                     .getCurrentComponent().getScreenComponent());
   }

	private void doLinkOut(FlowAction flowAction)
	{
		if ( breadCrumbLinkoutFlowActions.contains(flowAction) )
			doBackwardLinkOut(flowAction);
		else
			doForwardLinkOut(flowAction);
	}

	private NavigationFlow restartFlow(NavigationFlow flow)
	{
		return restartFlow(flow, Collections.<String,Object>emptyMap());
	}
	
	/**
	 * Drops the cached flow for the key by storing null, clears its navigation panel and title
	 * helpers, then lets getFlow build a new flow whose first screen receives inputData;
	 * componentBuilder rebuilds the display information.
	 */
	private NavigationFlow restartFlow(NavigationFlow flow, Map<String, Object> inputData)
	{
		DisplayInformation displayInfo = flow.getDisplayInformation();
        NavigationKey key = displayInfo.getNavigationKey();
        flows.put(key, null);

       displayInfo.getNavigationPanel().clearAndResetNavigationPanel();
        
		breadcrumbManager.clearScreenTitleHelpers(key);
        
        return getFlow(key, inputData);
	}
	
	/**
	 * Rebuilds the component path from the key's parent to the key and shows the flow's tab,
	 * without changing currentFlow.
	 */
	private void switchDisplayFlowTo(NavigationFlow flow)
	{
      NavigationKey navigationKey = 
            flow.getDisplayInformation().getNavigationKey();
      
      componentBuilder.recursiveBuilder(navigationKey.getParentKey(), navigationKey);
      
      navigationFrame.displayComponent(flow.getDisplayInformation().getNavigationTab());
	}


    /**
     * Runs after a successful CRUD call. The CRUD flow's own flow action decides the next move:
     * with none the current screen is reinitialized, a nested CRUD event recurses rather than
     * calling the server again, and any other event navigates. The success message is parked in
     * crudMessage for the screen shown next.
     */
    private void doCRUDNavigation(FlowAction flowAction, CRUDStatus crudStatus, String actionKey)
    {
       // Makes doBack skip abortBackEvent; reset to false when this method returns normally.
       performingCrudNav = true;
       crudMessage = crudStatus.getCRUDMessage();
       
       CRUDFlow crudFlow = flowAction.getEventType().getCRUD().getCRUDFlow();
       
       FlowAction crudFlowAction = crudFlow.getFlowAction();
       if (crudFlowAction == null)
       {
          // if the action is not defined in the crud node. Stay on the same screen, but re-initialize it.
          initializeScreen(currentFlow.getDisplayInformation().getNavigationKey(),
             currentFlow.getDisplayInformation().getNavigationPanel()
             .getCurrentComponent().getScreenComponent());
       }
       else if (crudFlowAction.getEventType().getCRUD() != null)
       {
          assert false : "CRUD action [" + actionKey + "] shouldn't contain another CRUD action, it makes unnecessary recursion.";
          
          doCRUDNavigation(crudFlowAction, crudStatus, actionKey);
       }
       else
       {
          FlowActionEvent actionEvent = fapChecker.getActionEvent(crudFlowAction);
          actionEvent.navigate(this, crudFlowAction, actionKey);
       }
       
       performingCrudNav = false;
    }
    


   /**
    * The default message is the first one without a Test or Tests. The other messages are tested
    * in order and the first that passes wins. If none pass, the default is used, or null when there is no
    * default. With a null transfer object, the default is returned without parameters.
    */
   private SBMessage getCRUDMessage( List<CRUDFlow.SuccessMessage> successMessages,
            TransferObject transferObject, ScreenComponent screenComponent )
   {
	      ListIterator<CRUDFlow.SuccessMessage> successMessageIter;
	      CRUDFlow.SuccessMessage successMessage, defaultSuccessMessage;
	      String[] messageParameters;
	      
	      successMessageIter = successMessages.listIterator();
	      // The first pass finds the default, which exhausts the iterator, so a new one is taken
	      // below for the tests.
	      defaultSuccessMessage = getDefaultSuccessMessage(successMessageIter);
	      
	      if(transferObject == null)
	      {
	         if(defaultSuccessMessage == null)
	            return null;
	         else
	            return new SBMessage(-1, defaultSuccessMessage.getMessageKey());
	      }
	      
	      try
	      {
	         successMessageIter = successMessages.listIterator();
	         
	         while (successMessageIter.hasNext())
	         {
	            successMessage = successMessageIter.next();
	            
	            // The default is skipped here and used only after no tested message has passed.
	            if (successMessage == defaultSuccessMessage) continue;
	            
	            if(performTestPass(successMessage, transferObject))
	            {
	               messageParameters = getMessageParams(successMessage, 
	            		   									transferObject, 
	            		   									screenComponent);
	               if (messageParameters == null)
	               {
	                  return new SBMessage(-1, successMessage.getMessageKey());
	               }
	               else
	               {
	                  return new SBMessage(-1, successMessage.getMessageKey(), messageParameters);
	               } 
	            } 
	         }
	         
	         if(defaultSuccessMessage == null)
	         {
	            log.fine("[CRUDSuccessMessages] No tests passed - No Default SuccessMessage found, returning null.");
	            
	            return null;
	         }
	         else
	         {
	            log.fine("[CRUDSuccessMessages] No tests passed - Using Default SuccessMessage.");
	            
	            messageParameters = getMessageParams( defaultSuccessMessage, 
            		   										transferObject,
            		   										screenComponent);
	            if (messageParameters == null)
	            {
	               return new SBMessage(-1, defaultSuccessMessage.getMessageKey());
	            }
	            else
	            {
	               return new SBMessage(-1, 
	                  defaultSuccessMessage.getMessageKey(), messageParameters);
	            } 
	         }
	         
	      }
	      catch (Exception ex)
	      {
             // A session-expiry error found in the cause chain is rethrown so it can end the
             // session; any other failure becomes a generic error dialog and no message.
             SessionExpiredError seErr = findSessionExpiredException(ex);
             if (seErr != null)
                throw seErr;
	    	  log.log( Level.SEVERE, "TransferObject = " +
                   transferObject + ex.getMessage(), ex );
	    	  
	    	  userIntController.showError("ERRapplicationException");
	         return null;
	      }
   }
   
   /**
    * Returns the first message with neither a Test nor a Tests element; later ones are logged and
    * ignored, and null is returned when there is none.
    */
   private CRUDFlow.SuccessMessage getDefaultSuccessMessage(
      Iterator<CRUDFlow.SuccessMessage> successMessageIter)
   {
      CRUDFlow.SuccessMessage defaultSM = null;
      
      while(successMessageIter.hasNext())
      {
         CRUDFlow.SuccessMessage successMsg = successMessageIter.next();
         
         if(successMsg.getTest() == null && successMsg.getTests() == null)
         {
            if(defaultSM == null)
            {
               defaultSM = successMsg;
               
               log.fine( "Found a default SuccessMessage with key [" + 
                  successMsg.getMessageKey() + "]");
            }
            else
            {
               log.warning( "Found another default SuccessMessage, ignoring it. " +
                  "Key [" + successMsg.getMessageKey() + "]" );
            }
         }
      }
      
      return defaultSM;
   }
   
   /**
    * A message passes if its single Test passes or, failing that, its grouped Tests pass; a
    * message with neither never passes.
    */
   private boolean performTestPass(CRUDFlow.SuccessMessage successMessage,
      TransferObject transferObject) throws NoSuchMethodException, 
      InvocationTargetException, IllegalAccessException
   {
      Test test;
      
      test = successMessage.getTest();
      if(singleTestPass(test, transferObject))
         return true;
      else
      {
         CRUDFlow.SuccessMessage.Tests tests = successMessage.getTests();
         if(groupedTestsPass(tests, transferObject))
            return true;
         else
            return false;                  
      }
   }
   
   /**
    * AND groups fail at the first failing test and pass if none fails; OR groups pass at the first
    * passing test and fail if none passes. For tests failing, passing, failing, AND returns false
    * at the first and OR returns true at the second. An empty AND group passes and an empty OR
    * group fails.
    */
   private boolean groupedTestsPass(CRUDFlow.SuccessMessage.Tests tests,
      TransferObject transferObject) throws InvocationTargetException, 
      NoSuchMethodException, IllegalAccessException
   {
      boolean pass = false;
      
      if (tests == null)
      {
         return false;
      }
      
      TestsType testsType = tests.getType();
      
      if(testsType.equals(TestsType.AND))
      {
         //In the case of an AND passes are assumed until 1 fails
      }
      else
      {
         //In the case of an OR fails are assumed until one passes
      }
      
      Iterator<Test> testIter = tests.getTest().iterator();
      
      if (testIter == null) 
      {
         return false;
      }
      
      while (testIter.hasNext())
      {
         Test test = testIter.next();
         pass = singleTestPass(test, transferObject);
         
         if (pass && testsType.equals(TestsType.OR))
         {
            return true;
         }
         
         if (!pass && testsType.equals(TestsType.AND))
         {
            return false;
         }
      }
      
      if(testsType.equals(TestsType.OR))
      {
         return false;
      }
      else
      {
         return true;
      }
   }
   
   /**
    * Calls the named no-argument getter on the transfer object and compares its String result:
    * NULL passes on null, EQUALS on an equal value, NOT_EQUALS on a different non-null value. A
    * null test never passes, and a getter returning another type throws ClassCastException at the
    * cast.
    */
   private boolean singleTestPass(Test test, TransferObject transferObject)
      throws NoSuchMethodException, InvocationTargetException, 
             IllegalAccessException
   {
      String testResult;
      boolean pass = false;

      if(test != null)
      {
         log.fine( "[CRUDSuccessMessages] " +
            "Test = " + test.getMethodToInvokeName() + " - " + 
            test.getValueToTest());

         Method testMethod =
            transferObject.getClass().getMethod(test.getMethodToInvokeName(),
               null);
         testResult = (String)testMethod.invoke(transferObject, null);
         
         log.fine( "[CRUDSuccessMessages] " +
            "Value to test on TO = " + testResult);
         
         TestType testType = test.getType();
         if(testType.equals(TestType.NULL))
         {
            log.fine("[CRUDSuccessMessages] Testing for null");
            
            if(testResult == null)
            {
               log.fine("[CRUDSuccessMessages] Values match");
               pass = true;
            }
         } 
         else if(testType.equals(TestType.EQUALS))
         {
            log.fine("[CRUDSuccessMessages] Testing for EQUALS");
            if(testResult != null)
            {
               if(testResult.equals(test.getValueToTest()))
               {
                  log.fine("[CRUDSuccessMessages] Values match");
                  pass = true;
               }
            }
         }
         else if(testType.equals(TestType.NOT_EQUALS))
         {
            log.fine("[CRUDSuccessMessages] Testing for NOT EQUALS");
            if(testResult != null)
            {
               if(!testResult.equals(test.getValueToTest()))
               {
                  log.fine("[CRUDSuccessMessages] Values match");
                  pass = true;
               }
            }
         }
      }
      
      return pass;
   }

   /**
    * Builds message parameters in configured order by calling each named no-argument getter on the
    * screen when invokeOnScreen is true, and on the transfer object when it is false or unset.
    * Returns null when there are no parameters; a getter returning null throws
    * NullPointerException at toString.
    */
   private String[] getMessageParams( 
      CRUDFlow.SuccessMessage successMessage,
      TransferObject transferObject,
      ScreenComponent screen) throws NoSuchMethodException,
                InvocationTargetException, IllegalAccessException
   {
	      Object paramResult;
	      
	      List<CRUDFlow.SuccessMessage.Parameter> parameters = 
	                                                   successMessage.getParameter();
	      
	      if(parameters.isEmpty()) return null;
	      String[] messageParameters = new String[parameters.size()];

	      ListIterator<CRUDFlow.SuccessMessage.Parameter> parameterIter =
	                                                parameters.listIterator();
	      int count = 0;
	      while(parameterIter.hasNext())
	      {
	         CRUDFlow.SuccessMessage.Parameter parameter = parameterIter.next();
	         //First, if not set, default to invoking on TO.
	         if( parameter.isInvokeOnScreen() != null && 
	                        parameter.isInvokeOnScreen().booleanValue() )
	         {
	            Method paramMethod =
	              screen.getClass().getMethod(parameter.getMethodToInvokeName(),
	                    null);
	            paramResult = paramMethod.invoke(screen, null);
	         }
	            
	         else
	         {
	            Method paramMethod =
	              transferObject.getClass().
                               getMethod(parameter.getMethodToInvokeName(), null);
	            paramResult = paramMethod.invoke(transferObject, null);
	         }

	         messageParameters[count] = paramResult.toString();
	         count++;
	      }
	      
	      return messageParameters;
   }
	   
	/**
	 * Returns the default window close back FlowAction of the screen flow.
	 * 
	 * @return Returns a FlowAction.
	 * @throws TanzaniteRuntimeException if there is no such flow action.
	 */
	@Override
	public FlowAction findBackFlowAction(ScreenFlow screenFlow)
	{
		List<FlowAction> flowActions = screenFlow.getFlowAction();
		EventType event;
		BackEventType backEvent;
		Iterator<FlowAction> iterator = flowActions.iterator();
		// Only back events flagged as default window close count; the first such action in
		// configuration order is returned.
		while (iterator.hasNext())
		{
			FlowAction flowAction = iterator.next();
			event = flowAction.getEventType();
			if ( event.getBack() != null )
			{
				backEvent = event.getBack();
				if ( backEvent.isIsDefaultWindowCloseAction() )
					return flowAction;
			}
		}
		throw new TanzaniteRuntimeException("ERRNoDefaultWindowCloseAction");
	}

	/**
	 * Synchronous fetch through GetTOCommonImpl. The glasspane is raised and lowered only when no
	 * screen initialization is in progress, since the initializing worker manages it then.
	 */
	@Override
	public TransferObject getTO(String dataModelId)
	{
		if ( ! workInProgress )
			activateGlasspane();

		TransferObject transferObject = new GetTOCommonImpl(this).getTO(dataModelId);

		if ( ! workInProgress )
			deactivateGlasspane();

		return transferObject;
	}

	/**
	 * Returns a fresh UUID at once; the worker later passes the result to the screen's
	 * getTOCompleted, or the error to getTOFailure, tagged with the same UUID.
	 */
	public UUID getTOAsync(AsyncScreenComponent screenComponent, String dataModelId)
	{
		UUID callId = UUID.randomUUID();

		SwingWorkerExecutor.execute(new GetTOAsyncWorker(screenComponent,
			new GetTOCommonImpl(this), callId, dataModelId, log));

		return callId;
	}

	/**
	 * Runs the fetch on the calling thread and, unlike getTO, leaves the glasspane and issue
	 * messages untouched.
	 */
	@Deprecated
	public TransferObject getTOAsync(String dataModelId)
	{
		TransferObject transferObject = null;
		za.co.sb.core.client.navigation.flow.xml.module.Model model =
				findModelForDataModelKey(dataModelId);
		Model modelInstance = getDataModelClass(model, dataModelId);
        getRoundTripDataCollector().collect(currentFlow.getCurrentScreen().
            getScreenComponent().getClass().getSimpleName());
		transferObject = modelInstance.getTransferObject();
		setLastServerCallTime(LocalDateTime.now());
		return transferObject;
	}
	

	/**
	 * Fetches for the screen flow of a navigation key instead of the current screen: switches
	 * currentFlow to the flow of the key's display key, finds the data model in that menu item's
	 * screen flow and shows any issues on that flow's current screen. currentFlow stays switched
	 * after the call.
	 */
	public TransferObject getSSOTO(String dataModelId, TransferObject theParameters, NavigationKey navigationKey)
	{
		if ( ! workInProgress )
			activateGlasspane();

		TransferObject transferObject = null;

		NavigationKey displaykey = componentBuilder.determineDisplayKey(navigationKey);


		
		// Display information without tab or panel, used only to look up or create the flow for
		// the key.
		DisplayInformation target = new DisplayInformation(displaykey, null, null);
		currentFlow = getFlow(target);
		
		MenuItem menuItem = menuLoader.getMenuItemForKey(displaykey);
		ScreenFlow screenFlow = menuItem.getScreenFlow();


		za.co.sb.core.client.navigation.flow.xml.module.Model model = findSSOModelForDataModelKey(dataModelId, screenFlow);
		Model modelInstance = getDataModelClass(model, dataModelId);
		
	    getRoundTripDataCollector().collect(currentFlow.getCurrentScreen().
	            getScreenComponent().getClass().getSimpleName());
	         transferObject = modelInstance.getTransferObject(theParameters);
	    setLastServerCallTime(LocalDateTime.now());
	   
	    
		ScreenHolder currentScreenHolder = currentFlow.getCurrentScreen();
		
		if ( modelInstance.hasIssues() )
		{
			processIssues(modelInstance.getResultTO(), currentScreenHolder);
		}
			
		if ( ! workInProgress )
			deactivateGlasspane();
	
		return transferObject;
	}

	@Override
	public TransferObject getTO(String dataModelId, TransferObject theParameters)
	{
		if ( ! workInProgress )
			activateGlasspane();

		TransferObject transferObject =
				new GetTOCommonImpl(this).getTO(dataModelId, theParameters);

		if ( ! workInProgress )
			deactivateGlasspane();

		return transferObject;
	}

	public UUID getTOAsync(AsyncScreenComponent screenComponent,
		String dataModelId, TransferObject theParameters)
	{
		UUID callId = UUID.randomUUID();

		SwingWorkerExecutor.execute(new GetTOAsyncWorker(screenComponent,
			new GetTOCommonImpl(this), callId, dataModelId, theParameters, log));

		return callId;
	}

	public Map<String, TransferObject> getTOs(Map<String, TransferObject> requestMap)
	{
		if ( ! workInProgress )
			activateGlasspane();

		Map<String, TransferObject> responseMap = new GetTOCommonImpl(this).getTOs(requestMap);

		if ( ! workInProgress )
			deactivateGlasspane();

		return responseMap;
	}

	public UUID getTOsAsync(AsyncScreenComponent screenComponent,
		Map<String, TransferObject> requestMap)
	{
		UUID callId = UUID.randomUUID();

		SwingWorkerExecutor.execute(new GetTOAsyncWorker(screenComponent,
			new GetTOCommonImpl(this), callId, requestMap, log));

		return callId;
	}

	/**
	 * Runs synchronously like the one-argument form, but turns an ApplicationSecurity issue with
	 * code 40300 into a DataFetchingException after clearing the screen's messages; other issues
	 * are not shown.
	 */
	@Deprecated
	public TransferObject getTOAsync(String dataModelId, TransferObject theParameters)
	{
		TransferObject transferObject = null;
		za.co.sb.core.client.navigation.flow.xml.module.Model model =
				findModelForDataModelKey(dataModelId);
		Model modelInstance = getDataModelClass(model, dataModelId);
		
        getRoundTripDataCollector().collect(currentFlow.getCurrentScreen().
        		getScreenComponent().getClass().getSimpleName());
        transferObject = modelInstance.getTransferObject(theParameters);
        
        setLastServerCallTime(LocalDateTime.now());

		if ( modelInstance != null && modelInstance.hasIssues()
				&& modelInstance.getResultTO() != null
				&& IssueFinder.hasIssue("ApplicationSecurity", "40300",
				modelInstance.getResultTO().getIssueLog().getIssues()) )
		{
			resetMessage();
			throw new DataFetchingException(modelInstance.getResultTO());
		}
		
		return transferObject;
	}

	
	/**
	 * Fetches table data, converts it to a ResultTO to inspect issues and returns the transfer
	 * object inside it as Data. An ApplicationSecurity 40300 issue clears the messages and throws
	 * DataFetchingException for handleException to show; other issues become messages on the
	 * current screen, and both branches return the same conversion.
	 */
	public Data getTableData(String dataModelId)
	{
		if ( ! workInProgress )
			activateGlasspane();

		Data data = null;

		za.co.sb.core.client.navigation.flow.xml.module.Model model =
			findModelForDataModelKey(dataModelId);
		Model modelInstance = getDataModelClass(model, dataModelId);

		ScreenHolder currentScreenHolder = currentFlow.getCurrentScreen();

		data = modelInstance.getTableData();
		setLastServerCallTime(LocalDateTime.now());
		ResultTO resultTO =
			(ResultTO) DataTranslator.populateTransferObjectWith(data);
		
		if ( resultTO != null && resultTO.hasIssues() )
		{
			if ( IssueFinder.hasIssue("ApplicationSecurity", "40300",
					resultTO.getIssueLog().getIssues()) )
			{
				resetMessage();
				throw new DataFetchingException(resultTO);
			}
		}
		
		if ( modelInstance.hasIssues() )
		{
			processIssues(resultTO, currentScreenHolder);
			data = TransferObjectUtil.returnAsData(resultTO.getTransferObject());
		}
		else
			data = TransferObjectUtil.returnAsData(resultTO.getTransferObject());
			
		if ( ! workInProgress )
			deactivateGlasspane();

		return data;
	}
	
	
	/**
     * Fetches table data from the server for the given data model.
     * 
     * @param dataModelId
     *            identifier of dataModel from screenFlow
     * @param theParameters
     *            -- the instance of the @see TransferObject class that have to
     *            be sent to the server
     * 
     * @return table data
     */
    public Data getTableData(String dataModelId, TransferObject theParameters)
    {
       if (!workInProgress)
          activateGlasspane();
        
       Data data = null;
        
       za.co.sb.core.client.navigation.flow.xml.module.Model model =
          findModelForDataModelKey(dataModelId);
       Model modelInstance = getDataModelClass(model, dataModelId);
        
       ScreenHolder currentScreenHolder = currentFlow.getCurrentScreen();
        
       // Unlike the one-argument form there is no ApplicationSecurity 40300 check, so every issue
       // is shown as a message.
       data = modelInstance.getTableData(theParameters);
       setLastServerCallTime(LocalDateTime.now());
        
       ResultTO resultTO =
          (ResultTO)DataTranslator.populateTransferObjectWith(data);
       
        if ( modelInstance.hasIssues() )
       {
          processIssues(resultTO, currentScreenHolder);
          data = TransferObjectUtil.returnAsData(resultTO.getTransferObject());
       }
       else
          data = TransferObjectUtil.returnAsData(resultTO.getTransferObject());
        
       if (!workInProgress)
          deactivateGlasspane();
        
       return data;
    }
   

	/**
	 * Linear search of the screen flow's data models by id; throws ERRnoDataModelWithId with the
	 * id and screen flow id when none matches.
	 */
	private DataModel getDataModel(ScreenFlow screenFlow, String dataModelId)
	{
		List<DataModel> dataModelList = screenFlow.getDataModels();
        Iterator<DataModel> iter = dataModelList.iterator();
        while (iter.hasNext())
        {
		DataModel dataModel = iter.next();
        	if ( dataModel.getId().equals(dataModelId) )
				return dataModel;
        }

		throw new TanzaniteRuntimeException("ERRnoDataModelWithId",
				new String[] { dataModelId, screenFlow.getId() });
	}

	/**
	 * Two-step lookup: the current screen flow maps the local data model id to a model key, and
	 * the module at the root of the current navigation key maps that key to the model
	 * configuration.
	 */
	private za.co.sb.core.client.navigation.flow.xml.module.Model findModelForDataModelKey(String dataModelId)
	{
		ScreenFlow screenFlow =
			currentFlow.getCurrentScreen().getScreenFlow();
		
		DataModel dataModel = getDataModel(screenFlow, dataModelId);
		
		String modelKey = dataModel.getReferencedModel();

		return menuLoader.getModel(currentFlow.getDisplayInformation()
				.getNavigationKey().getRootKey().getKey(), modelKey);
	}
	
	
	   /**
	    * Like findModelForDataModelKey but searches the given screen flow; the module still comes
	    * from currentFlow, which getSSOTO switches beforehand.
	    */
	   private za.co.sb.core.client.navigation.flow.xml.module.Model findSSOModelForDataModelKey(String dataModelId,ScreenFlow screenFlow)
		{		
			DataModel dataModel = getDataModel(screenFlow, dataModelId);
			
			String modelKey = dataModel.getReferencedModel();

			return menuLoader.getModel(currentFlow.getDisplayInformation()
					.getNavigationKey().getRootKey().getKey(), modelKey);
		}


	/**
	 * Instantiates the configured model class by reflection with one of four constructors, chosen
	 * by whether the model is cacheable and whether it names a method. A non-cacheable model with
	 * a method needs (String module, String function, String method, boolean remote). Any failure,
	 * a missing constructor included, is wrapped as ERRunableToLoadClass with the class name.
	 */
	protected Model getDataModelClass(
		za.co.sb.core.client.navigation.flow.xml.module.Model model,
		String dataModelId)
	{

		log.logp(Level.FINE, clsName, "getDataModelClass", "Class to be loaded is " + model.getClazz());

		String classToLoad = model.getClazz();

		try
		{
			Model modelInstance;
			if ( !model.isCacheable() )
			{
				// A null or empty method string selects the constructor without a method argument.
				if ( model.getMethod() != null && !model.getMethod().isEmpty() )
				{

					Class[] constrClasses =
						new Class[]
						{ String.class, String.class, String.class,
								boolean.class };
					Class dataModelClass = Class.forName(classToLoad);
					Constructor cons =
						dataModelClass.getConstructor(constrClasses);
					Object[] constrObjects =
						new Object[]
						{ model.getModule(), model.getFunction(),
								model.getMethod(), model.isRemote() };
					modelInstance = (Model) cons.newInstance(constrObjects);

				}
				else
				{

					Class[] constrClasses =
						new Class[]
						{ String.class, String.class };
					Class dataModelClass = Class.forName(classToLoad);
					Constructor cons =
						dataModelClass.getConstructor(constrClasses);
					Object[] constrObjects =
						new Object[]
						{ model.getModule(), model.getFunction() };
					modelInstance = (Model) cons.newInstance(constrObjects);

				}
			}
			else
			{

				if ( model.getMethod() != null && !model.getMethod().isEmpty() )
				{

					// Cacheable models also receive the refresh rate as a long and the cacheable
					// flag.
					Class[] constrClasses =
						new Class[]
						{ String.class, String.class, String.class, long.class,
								boolean.class, boolean.class };
					Class dataModelClass = Class.forName(classToLoad);
					Constructor cons =
						dataModelClass.getConstructor(constrClasses);
					Object[] constrObjects =
						new Object[]
						{ model.getModule(), model.getFunction(),
								model.getMethod(), model.getRefreshRate(),
								model.isCacheable(), model.isRemote() };
					modelInstance = (Model) cons.newInstance(constrObjects);

				}
				else
				{

					Class[] constrClasses =
						new Class[]
						{ String.class, String.class, long.class, boolean.class };
					Class dataModelClass = Class.forName(classToLoad);
					Constructor cons =
						dataModelClass.getConstructor(constrClasses);
					Object[] constrObjects =
						new Object[]
						{ model.getModule(), model.getFunction(),
								model.getRefreshRate(), model.isCacheable() };
					modelInstance = (Model) cons.newInstance(constrObjects);

				}
			}

			// IdAwareDataModel instances are told which data model id they were created for.
			if ( modelInstance instanceof IdAwareDataModel )
			{
				((IdAwareDataModel) modelInstance)
						.setDataModelId(dataModelId);
			}

			return modelInstance;
		} catch (Exception e)
		{
			throw new TanzaniteRuntimeException("ERRunableToLoadClass",
					new String[] { classToLoad }, e);
		}
	}

	/**
	 * Returns module instance from xml module configuration file.
	 * 
	 * @param moduleId
	 * @return module with the given id
	 */
	@Override
	public Module getKeyedModule(String moduleId)
	{
		// Returns the first module with an equal id; throws when none matches.
		Iterator moduleList = menuLoader.getModuleMenuList().iterator();
		while (moduleList.hasNext())
		{
			Module module = (Module) moduleList.next();
			if ( module.getId().equals(moduleId) )
				return module;
		}

		throw new TanzaniteRuntimeException("Can't find module id");
	}
	
	/**
	 * Returns MenuBar instance from xml module configuration file.
	 */
	@Override
	public MBMenuBar getMenuBar()
	{
		return menuLoader.getMenuBar();
	}
	
	
	/**
	 * Returns List of modules from xml module configuration file.
	 */
	@Override
	public List<Module> getModules()
	{
		return menuLoader.getModuleMenuList();
	}

	/**
	 * Answers whether an action is permitted for a widget. In immediate mode it checks now and
	 * stores the state on the listener; otherwise it returns true and files the listener under the
	 * action key, and applyFAPS sets its real state later. SBTotalTable3 instances always get true
	 * and are never cached.
	 */
	public boolean hasObjectGotFAP( String actionKey, FAPListener fapListener )
	{

		if ( applyFAPSImmediately )
		{
			log.fine("[hasObjectGotFAP] - applying FAP immediately for " +  actionKey + " - " + fapListener);
			
			boolean result = applyFAP(actionKey, fapListener);
			fapListener.setFapState(result);
			
			return result;
		}
		
		// Tables handle their FAPs themselves, no need to cache here.
		if ( fapListener instanceof SBTotalTable3 )
         return true;

		// Several widgets can share one action key; each is added to that key's list.
		if ( fapStateCache.containsKey(actionKey) )
		{
			log.fine("[hasObjectGotFAP] - cache contains " + actionKey + " - adding " + fapListener + " " + fapListener);
			fapStateCache.get(actionKey).add(fapListener);
		}
		else
		{
			log.fine("[hasObjectGotFAP] - not in cache adding " + actionKey + " - " + fapListener + " " + fapListener);
			ArrayList<FAPListener> fapListenerList =
					new ArrayList<FAPListener>();
			fapListenerList.add(fapListener);
			fapStateCache.put(actionKey, fapListenerList);
		}
		// assume true
		return true;
	}

	/**
	 * This method is responsible to check whether given action with specified id
	 * should be enabled or not.
	 * Validation procedure:
	 * 1. Find FlowAction that refers given actionKey;
	 * 2. Get Action object (refers by FlowAction object);
	 * 3. Get FAPs for given Action object.
	 * 
	 * @param actionKey Action identifier
	 * @return boolean value
	 */
	private boolean applyFAP( String actionKey, FAPListener fapListener )
	{
	    // Clean the old reference to iterator.
	    // This is important!
	    fapChecker.setFapsIter(null);

        // Permissions are checked against the current screen flow and the module at the root of
        // the current navigation key.
        ScreenHolder screenHolder = currentFlow.getCurrentScreen();
        ScreenFlow screenFlow = screenHolder.getScreenFlow();

		String moduleKey =
			currentFlow.getDisplayInformation().getNavigationKey()
					.getRootKey().getKey();

		return fapChecker.checkFap(screenFlow, actionKey, moduleKey);
	}

    /**
     * Applies the cached FAP states to the listeners of the current screen
     * and clears the cache.
     */
    private void applyFAPS()
    {
       log.fine("[applyFAPS]");
       
       FlowAction flowAction = null;
       String actionKey = null;
       
       Iterator fapsIter = null;

       ScreenHolder screenHolder            = currentFlow.getCurrentScreen();
       ScreenFlow screenFlow                =  screenHolder.getScreenFlow();
       
       try
       {
          Iterator<String> fapStateKeyIter = fapStateCache.keySet().iterator();
          // String actionKey in Object
          // ArrayList<FAPListener> in Value
          while ( fapStateKeyIter.hasNext() )
          {
             actionKey = fapStateKeyIter.next();
             fapsIter = null;
             if (actionKey == null) continue;
             
             flowAction =
                fapChecker.findFlowActionForActionKey(screenFlow, actionKey);
             
             FlowActionEvent flowEvent = fapChecker.getActionEvent(flowAction);
             
             // Back actions are always allowed
             if (flowEvent == FlowActionEvent.BACK)
             {
                setFAPS(fapStateCache.get(actionKey), true);
                continue;
             }
             
             // Print actions are governed by the FAPs of the report they run.
             if (flowEvent == FlowActionEvent.PRINT)
             {
                ReportFlow reportFlow = flowAction.getEventType().getPrint().getReportFlow();
    
                String referencedReport = reportFlow.getReferencedReport();
                
                Report report = menuLoader.getReport(currentFlow.getDisplayInformation().getNavigationKey()
                      .getRootKey().getKey(), referencedReport);
                
                fapsIter = report.getFAP().iterator();
             }
             else if (flowEvent == FlowActionEvent.LINKOUT)
             {
                
                // Link-outs use the FAPs of the target menu item's screen in the other module; a
                // missing menu item disables the action.
                LinkOutEventType linkOutEventType = flowAction.getEventType().getLinkOut();
                MenuItem menuItem =
                   menuLoader.getMenuItem(new String[] { linkOutEventType.getModule(), 
                                          linkOutEventType.getMenuItem1(),
                                          linkOutEventType.getMenuItem2() });
                
                if (menuItem == null)
                {
                   // Link out target is not available, disable the action.
                   setFAPS(fapStateCache.get(actionKey), false);
                   continue;
                }
                
                Screen screen =
                   menuLoader.getScreen(linkOutEventType.getModule(), menuItem.getScreenFlow().getReferencedScreen());
                fapsIter = screen.getFAP().iterator();
             }
             else if (flowEvent == FlowActionEvent.CRUD)
             {
                // CRUD actions carry their own FAP list on the CRUD flow.
                CRUDEventType crudEventType = flowAction.getEventType().getCRUD();
                fapsIter = crudEventType.getCRUDFlow().getFAP().iterator();
             }
             else if (flowEvent == FlowActionEvent.JOIN)
             {
                // Joins are judged by the first non-back action of the generic flow, which must be
                // joinable; the generic screen it leads to supplies the FAPs.
                ScreenFlow entryScreenFlow =
                   menuLoader.getGenericScreenFlow(flowAction.getEventType().getJoin().getGenericScreenFlowId());
                
                for (FlowAction genericFlowAction  : entryScreenFlow.getFlowAction())
                {
                   if (genericFlowAction.getEventType().getBack() == null)
                   {
                      flowAction = genericFlowAction;
                      break;
                   }
                }
                
                if (!fapChecker.getActionEvent(flowAction).isJoinable())
                {
                   setFAPS(fapStateCache.get(actionKey), false);
                   assert false:
                      "flow action [" + flowAction.getId() + "] should be joinable in " +
                      "genericScreenFlow [" + entryScreenFlow.getId() + "] must be Joinable";
                   continue;
                }
                
                Screen screen =
                   menuLoader.getGenericScreen(flowAction.getScreenFlow().getReferencedScreen());
                fapsIter = screen.getFAP().iterator();
             }
             else if (flowEvent != FlowActionEvent.NOTIFY)
             {
                // Every other event except NOTIFY uses the FAPs of the screen it leads to; NOTIFY
                // leaves fapsIter null, so its listeners keep the true they were given.
                String referencedScreen = flowAction.getScreenFlow().getReferencedScreen();
    
                Screen screen =
                   menuLoader.getScreen(currentFlow.getDisplayInformation().getNavigationKey()
                         .getRootKey().getKey(), referencedScreen);
                fapsIter = screen.getFAP().iterator();
             }
            
             // Every FAP must be held: the first missing one sets the listeners to false and
             // stops, and an empty FAP string counts as held. With FAPs A and B where only A is
             // held, the listeners go true after A and false at B. An empty FAP list leaves the
             // listeners unchanged.
             while (fapsIter != null && fapsIter.hasNext())
             {
                String fap = (String)fapsIter.next();
                
                // If the fap is nothing in the screen xml. Set FapState to true
                if ("".equals(fap))
                {
                   setFAPS(fapStateCache.get(actionKey), true);
                   continue;
                }
    
                if (!AccessPermissionsSingleton.getInstance().hasPermission(fap))
                {
                   setFAPS(fapStateCache.get(actionKey), false);
                   break; // get out of PermissionKey while:
                }
                else
                setFAPS(fapStateCache.get(actionKey), true);
                
             }
          } // getkeys while

            
       }
       catch(Exception ex)
       {
    	   // Any failure is rethrown unchecked, and the finally block still empties the cache so
    	   // the next screen starts without stale listeners.
    	   throw new RuntimeException(ex);
       }
       finally
       {
          log.fine("[applyFAPS] - clearing cache");
          // Clean up after the screen is done. 
          fapStateCache.clear();
          log.fine("[applyFAPS] - cache cleared");
       }
    }

	/**
	 * Sets each fapState in the list to true/false.
	 * @param fapListenerList
	 *            - listeners to update
	 * @param fapState
	 *            - value to specify whether fap is on/off
	 */
	private void setFAPS(ArrayList<FAPListener> fapListenerList,
			boolean fapState)
	{
		Iterator iter = fapListenerList.iterator();
		while (iter.hasNext())
		{
			FAPListener fapListener = (FAPListener) iter.next();
			fapListener.setFapState(fapState);
		}
	}

	// Invokes a declared method reflectively, used for the popup title parameters.
	private Object invokeMethod(Class theClass, Object theObject,
			String theMethod, Class[] params, Object[] paramsObj)
	{
		try
		{
			// Every reflection failure is logged and rethrown as ERRNoSuchMethod with the original
			// message, whatever its actual kind.
			Method thisMethod = theClass.getDeclaredMethod(theMethod, params);
			return thisMethod.invoke(theObject, paramsObj);
		} catch (SecurityException e)
		{
			log.log(Level.SEVERE, "SecurityException", e);
			throw new TanzaniteRuntimeException("ERRNoSuchMethod",
					new String[] { e.getMessage() });
		} catch (NoSuchMethodException e)
		{
			log.log(Level.SEVERE, "NoSuchMethodException", e);
			throw new TanzaniteRuntimeException("ERRNoSuchMethod",
					new String[] { e.getMessage() });
		} catch (IllegalArgumentException e)
		{
			log.log(Level.SEVERE, "IllegalArgumentException", e);
			throw new TanzaniteRuntimeException("ERRNoSuchMethod",
					new String[] { e.getMessage() });
		} catch (IllegalAccessException e)
		{
			log.log(Level.SEVERE, "IllegalAccessException", e);
			throw new TanzaniteRuntimeException("ERRNoSuchMethod",
					new String[] { e.getMessage() });
		} catch (InvocationTargetException e)
		{
			log.log(Level.SEVERE, "InvocationTargetException", e);
			throw new TanzaniteRuntimeException("ERRNoSuchMethod",
					new String[] { e.getMessage() });
		}
	}

	/**
	 * Removes a message if found by a controller.
	 * @param aMessage
	 */
	public void removeMessage(SBMessage aMessage)
	{
		ScreenHolder currentScreenHolder = currentFlow.getCurrentScreen();
		currentScreenHolder.getSBComponent().removeMessage(aMessage);
	}

	/**
	 * This data will be displayed on top of the screen. This can be used to
	 * display Error Messages, Confirmation or Information to user in timely
	 * manner. Valid entries are Error, Information & Warning.
	 * 
	 * @param aMessage
	 */
	public void addMessage(SBMessage aMessage)
	{
		ScreenHolder currentScreenHolder = currentFlow.getCurrentScreen();
		currentScreenHolder.getSBComponent().addMessage(aMessage);
	}

	/**
	 * This data will be displayed on top of the screen. This can be used to
	 * display Error Messages, Confirmation or Information to user in timely
	 * manner. Valid entries are Error, Information & Warning.
	 * 
	 * @param messages
	 */
	public void addMessages(List<SBMessage> messages)
	{
		ScreenHolder currentScreenHolder = currentFlow.getCurrentScreen();
		currentScreenHolder.getSBComponent().addMessages(messages);
	}

	/**
	 * This data will be displayed on top of the screen. This can be used to
	 * display Error Messages, Confirmation or Information to user in timely
	 * manner. Valid entries are Error, Information & Warning.
	 */
	public void addMessages(List<SBTitledMessages> titledMessages, boolean showTitles)
	{
		ScreenHolder currentScreenHolder = currentFlow.getCurrentScreen();
		currentScreenHolder.getSBComponent().addMessages(titledMessages, showTitles);
	}

	/**
	 * This data will be displayed on top of the screen. This can be used to
	 * display Error Messages, Confirmation or Information to user in timely
	 * manner. Valid entries are Error, Information & Warning.
	 */
	public void addMessages(List<SBMessage> sbMessages, String defaultMsgKey, String[] defaultMsgParams, int indexOfEventParam)
	{
		ScreenHolder currentScreenHolder = currentFlow.getCurrentScreen();
		currentScreenHolder.getSBComponent().addMessages(sbMessages, defaultMsgKey, defaultMsgParams, indexOfEventParam);
	}

	/**
	 * This data will be displayed on top of the screen. This can be used to
	 * display Error Messages, Confirmation or Information to user in timely
	 * manner. Valid entries are Error, Information & Warning.
	 */
	public void addMessages(List<SBTitledMessages> sbMessages, String defaultMsgKey, String[] defaultMsgParams, 
			int indexOfEventParam, boolean showTitles)
	{
		ScreenHolder currentScreenHolder = currentFlow.getCurrentScreen();
		currentScreenHolder.getSBComponent().addMessages(sbMessages, defaultMsgKey, defaultMsgParams, 
				indexOfEventParam, showTitles);
	}

	public List<SBMessage> getMessages()
	{
		ScreenHolder currentScreenHolder = currentFlow.getCurrentScreen();
		return currentScreenHolder.getSBComponent().getMessages();
	}

	/**
	 * Resets current messages (which are visible to the user)
	 */
	public void resetMessage()
	{
		ScreenHolder currentScreenHolder = currentFlow.getCurrentScreen();
		currentScreenHolder.getSBComponent().resetMessages();
	}

	@Override
	public Map<String, Map<String, MenuItem>> getMenuItemsForAllModules()
	{
		return menuLoader.getMenuItemsForAllModules();
	}

	/*
	 * This method will add the issues in SBMessage format on the screen.
	 */
	@SuppressWarnings("unchecked")
	private void processIssues(ResultTO resultTO,
			ScreenHolder currentScreenHolder)
	{
		// Adds one message per issue to the current screen component. The type sets the first
		// SBMessage argument: 0 for ERROR or no type, 2 for WARNING, 1 for INFO; any other type is
		// not shown. A null issue log adds nothing.
		IssueLogTO issueLog = resultTO.getIssueLog();
		
		if (issueLog == null)
			return;
			
		List issues = issueLog.getIssues();
		
		ListIterator issuesIter = issues.listIterator();
		IssueTO issueTO = null;
		
		while (issuesIter.hasNext())
		{
			issueTO = (IssueTO) issuesIter.next();
			
			// If the issueType is null, then the message will be default error type.
			if ( issueTO.getIssueType() == null )
				currentScreenHolder.getSBComponent().addMessage(
						new SBMessage(0,
								issueTO.getMessageCode(),
								issueTO.getMessage(),
								issueTO.getDomain(), 
								issueTO.getMessageParams(),
						        issueTO.getConstraint()));               
			else if ( issueTO.getIssueType().equals("WARNING") )
				currentScreenHolder.getSBComponent().addMessage(
					new SBMessage(2,
						issueTO.getMessageCode(),
						issueTO.getMessage(),
						issueTO.getDomain(), 
						issueTO.getMessageParams(),
						issueTO.getConstraint()));
			else if ( issueTO.getIssueType().equals("ERROR") )
				currentScreenHolder.getSBComponent().addMessage(
						new SBMessage(0,
								issueTO.getMessageCode(),
								issueTO.getMessage(), 
								issueTO.getDomain(), 
								issueTO.getMessageParams(),
								issueTO.getConstraint()));
			else if ( issueTO.getIssueType().equals("INFO") )
				currentScreenHolder.getSBComponent().addMessage(
						new SBMessage(1,issueTO.getMessageCode(),
								issueTO.getMessage(),
								issueTO.getDomain(),issueTO.getMessageParams(),
								issueTO.getConstraint()));

        }
	}
    
	@Override
   public Map<String, NavigationKey> getModuleKeysMap()
	{
		return menuLoader.getModuleKeysMap();
	}
    
   @Override
   public Map<NavigationKey, MenuItem> getKeyMenuItemMap()
   {
      return menuLoader.getKeyMenuItemMap();
   }

	@Override
    public NavigationKey getKeyForModule(String moduleId)
    {
		return menuLoader.getKeyForModule(moduleId);
	}
	
	@Override
	public MenuItem getMenuItemForKey(NavigationKey navigationKey)
	{
	   return menuLoader.getMenuItemForKey(navigationKey);
	}

	/**
	 * Must run before any flow is built, since componentBuilder is created here from the frame and
	 * menuLoader.
	 */
	@Override
	public void setNavigationFrame(NavigationalFrame navigationFrame)
	{
		this.navigationFrame = navigationFrame;
		this.componentBuilder = new ComponentBuilder(navigationFrame, menuLoader);
	}

	/**
	 * Key of the first configured module; an empty module list throws IndexOutOfBoundsException.
	 */
	@Override
	public NavigationKey getDefaultNavigationKey()
	{
		return menuLoader.getKeyForModule(menuLoader.getModuleMenuList().get(0).getId());
	}
	
	private NavigationFlow getFlow(DisplayInformation displayInfo)
	{
		return getFlow(displayInfo, Collections.<String,Object>emptyMap());
	}
	
	/**
	 * Returns the cached flow for the key, or builds one with a first screen and the given input;
	 * inputParams only matter for a new flow, since a cached flow is returned as it is.
	 */
	private NavigationFlow getFlow(DisplayInformation displayInfo, Map<String, Object> inputParams)
	{
		NavigationKey targetKey = displayInfo.getNavigationKey();
		NavigationFlow targetFlow = flows.get(targetKey);
		if (targetFlow == null)
		{
			ScreenHolder firstScreen = createFirstScreen(targetKey);
			targetFlow = new BaseNavigationFlow(displayInfo, firstScreen, inputParams);
			flows.put(targetKey, targetFlow);
		}
		
		return targetFlow;
	}
	
	private NavigationFlow getFlow(NavigationKey targetKey)
	{
	    return getFlow(targetKey, Collections.<String,Object>emptyMap());
	}
	
	/**
	 * The display information is built for the key before the cache lookup in the overload above.
	 */
	private NavigationFlow getFlow(NavigationKey targetKey, Map<String, Object> inputParams)
	{
		DisplayInformation targetDisplayInformation = componentBuilder.build(targetKey);
		
		return getFlow(targetDisplayInformation, inputParams);
	}

	/**
	 * Makes the flow for the key current and displays it; asking for the key already current does
	 * nothing. A flow with an empty panel is populated, and a flow whose screen context no longer
	 * matches the context bar is restarted. Validation is then set for its screen, the tab is
	 * shown and initializeScreen runs.
	 */
	@Override
	public void seekKeys(NavigationKey key)
	{
	    // If we are in the current flow this is not a search.
	    if (currentFlow != null &&
	        currentFlow.getDisplayInformation().getNavigationKey().equals(key))
	        return;
	    
	    // Clearing cache to avoid applying faps to previous screens.
	    fapStateCache.clear();
	    
		currentFlow = getFlow(key);
		
		DisplayInformation displayInformation = currentFlow.getDisplayInformation();
		if ( displayInformation.getNavigationPanel().isEmpty() )
			populateNavigationPanel(currentFlow);
		
		ScreenComponent currentScreen = displayInformation.getNavigationPanel().getCurrentComponent().getScreenComponent();
				
		// if the screen has another context different to the navigation bar context, re-create flow to clean it 
		if ( ! isSeekKeyContextCorrect(currentScreen) )
		{
		   currentFlow = restartFlow(currentFlow);
		   
		   populateNavigationPanel(currentFlow);
		   displayInformation = currentFlow.getDisplayInformation();
		   currentScreen = displayInformation.getNavigationPanel().getCurrentComponent().getScreenComponent();
		}

		ScreenFlow screenFlow = currentFlow.getCurrentScreen().getScreenFlow();
		String screenId = screenFlow.getReferencedScreen();
		// Looks the screen up by id alone, where doNext also passes the navigation key.
		Screen screen = menuLoader.getScreen(screenId);
		ValidationHandler.getInstance().setPropertiesForValidationFramework
			(screen.getClazz(), 
			 screen.getValidationXML());
		
		navigationFrame.displayComponent(displayInformation.getNavigationTab());
		
		initializeScreen(key, currentScreen);
	}
	
    /**
     * Used by ScreenInitializationWorker to decide whether to reload. Returns false, meaning
     * reload, when the bar has no context, or after copying the bar's context onto a screen that
     * has none or a different one; true when both match or there is no navigation context. For bar
     * 7 and screen -1 the screen becomes 7 and false is returned.
     */
    private boolean isScreenContextCorrect(ScreenComponent screenComponent)
    {
        Context navContext = 
             ContextManager.getInstance().getNavContext(screenComponent);
         
        if (navContext != null)
        {
           long navContextId = navContext.getContextId();
           long screenContext =
                   ((NavigationalContextPanel)screenComponent).getContextId();
           
           // No context selected on the context bar
           if (navContextId == - 1L)
           {
               return false;
           }
           if (screenContext == - 1L)
           {
               // Screen has no context yet, take the one from the context bar
               ((NavigationalContextPanel)screenComponent).setContextId(navContextId);
               return false;
           }
           
           // Context Screen is different to the one in navigation bar.
           if (navContextId != screenContext)
           {
               ((NavigationalContextPanel)screenComponent).setContextId(navContextId);
               return false;
           }
           
           // Context bar and screen are true, proceed with normal flow
           if (navContextId == screenContext)
           {
               return true;
           }           
        }
        
        // If none of the above return the screen has no context information
        return true;
    }
	
    /**
     * Checks the context information between the navigation bar and
     *      the screen being displayed on top of the navigation bar it belongs to.
     *      If the context information differs, the flow is restarted for the new context.
     *      
     *      If the screen has no context information we will see the existing screen state.
     * @param screenComponent is the screen in the navigation bar to check the context.
     * @return false if the contexts differ, true if the screen has no context.
     */
    private boolean isSeekKeyContextCorrect(ScreenComponent screenComponent)
    {
       Context navContext = 
             ContextManager.getInstance().getNavContext(screenComponent);
      
       // For bar -1 and screen 7 the result is false and the flow restarts; bar 7 with screen -1
       // gives true and the screen keeps its state; bar 7 with screen 9 gives false; bar -1 with
       // screen -1 falls through to true.
       if (navContext != null)
       {
          long navContextId = navContext.getContextId();
          long screenContext =
                  ((NavigationalContextPanel)screenComponent).getContextId();
         
          // Context bar is not set, but the screen still has a context.
          if (navContextId == - 1L && screenContext != - 1L)
          {
              return false;
          }
          
          // Context bar is set, but the screen has no context yet.
          if (navContextId != - 1L && screenContext == - 1L)
          {
              return true;
          }
         
          // Context bar and screen are true, proceed with normal flow
          if (navContextId != - 1L && 
                     navContextId == screenContext)
          {
              return true;
          }
         
          // Context Screen is different to the one in navigation bar.
          if (navContextId != - 1L && 
                 (navContextId != screenContext))
          {
              return false;
          }          
       }
       
       // If none of the above return the screen has no context information
       return true;
    }	
	
	/**
	 * Called after a flow is built or restarted, when its current component is the one
	 * createFirstScreen registered in screenIdComponentMap.
	 */
	private void populateNavigationPanel(NavigationFlow flow)
	{
	    SBComponent sbComponent = flow.getCurrentScreen().getSBComponent();
		
		flow.getDisplayInformation().getNavigationPanel()
		      .addSBComponent(sbComponent, screenIdComponentMap.get(sbComponent));
	}
	
   /**
    * Builds the holder for a menu item's first screen: adds its label breadcrumb, sets validation,
    * creates the component with its title and mandatory-field note, and records its screen id.
    * During a link-out the FAP cache and old titles for the key are cleared first. The holder has
    * no flow action, as no action led to it.
    */
   private ScreenHolder createFirstScreen(NavigationKey navigationKey)
	{
		MenuItem menuItem = menuLoader.getMenuItemForKey(navigationKey);

		ScreenFlow screenFlow = menuItem.getScreenFlow(); 

		// clear fap cache
		if ( linkingOut )
		{
			fapStateCache.clear();
			breadcrumbManager.clearScreenTitleHelpers(navigationKey);
		}
		breadcrumbManager.addLabelBreadCrumb(navigationKey, screenFlow);
	
		String screenId = screenFlow.getReferencedScreen();
		Screen screen = menuLoader.getScreen(screenId);

		ValidationHandler.getInstance().setPropertiesForValidationFramework
			(screen.getClazz(), 
			 screen.getValidationXML());

		SBComponent screenComponent = instantiateScreenComponent(screen, screen.isShowSearchBar());

		ScreenHolder screenHolder = new ScreenHolder(screenFlow, screenComponent, null, screen);
	
        screenComponent.addScreenTitle(
              breadcrumbManager.getScreenTitleHelpers(navigationKey));
		
		if (screen.isMandatoryfFelds())
			screenComponent.addMandatoryFieldNote();
		
		screenIdComponentMap.put(screenComponent, screenId);
		
		return screenHolder;
	}
   
   private SBComponent instantiateScreenComponent(Screen screen, boolean contextLookup) 
   {
      // FAPs of the new screen are cached until applyFAPS() runs
      applyFAPSImmediately = false;
      SBComponent sbComponent = 
    		  navigationFrame.instantiateScreenComponent(screen.getClazz(), screen.getFXML(), contextLookup);
      
      // Sets the context bar text for the new component from the screen's configuration.
      completeContextViewString(sbComponent, screen);
      
      return sbComponent;
   }

	/**
	 *Method will find the moduleid, menuid and actionid from menuItemsParams,
	 *switch to the flow of that menu item and fire the action.
	 *this method will be used while navigating from one module to another
	 **/
	@Override
	public void fireMenuAction(List<MenuItemParams> menuItemParams)
	{

		Map <String, String> menuItemParamMap = new HashMap<String, String>();
		
		for (MenuItemParams element : menuItemParams)
		{
			menuItemParamMap.put(element.getName(), element.getValue());
		}
		
		// moduleId selects the module key; a child whose key equals menuItemId replaces it,
		// otherwise the module key itself is used.
		NavigationKey menuItemKey =
				menuLoader.getKeyForModule(menuItemParamMap.get("moduleId"));
	  
		for (NavigationKey childKey : menuItemKey.getChildrenKeys())
		{
			if (childKey.getKey().equals(menuItemParamMap.get("menuItemId")))
			{
				menuItemKey = childKey;
				break;
			}
		}

		// The flow left behind is kept in storedFlow; doBack restores it when the screen flow
		// returned to has the id MenuBar.
		storedFlow = currentFlow;
		// The new flow reuses the current tab and panel, so the menu item's screens open inside
		// the current display.
		currentFlow = getFlow(buildDisplayInfo(currentFlow, menuItemKey));
		
		fireAction(menuItemParamMap.get("actionId"));

	}
	
	private DisplayInformation buildDisplayInfo(NavigationFlow flow,
	    NavigationKey newKey)
	{
	  DisplayInformation displayInfo = flow.getDisplayInformation();

	  return new DisplayInformation(newKey, displayInfo.getNavigationTab(),
	      displayInfo.getNavigationPanel());
	}
	
	//----------------------------------------------------------------------------------------//
	// Context Bar Handlers
	//----------------------------------------------------------------------------------------//
	
	/**
	 * Setter for the current bank context for Bank Persons
	 */
	public void setBankContext(BankContext bankContext)
	{
		// The current screen's context text is refreshed right after the change.
		ContextManager.getInstance().setBankContext(bankContext);
		
		refreshContext();
	}
	
	/**
	 * Getter for the current bank context for Bank Persons
	 */
	public BankContext getBankContext()
	{
		return ContextManager.getInstance().getBankContext();
	}
	
	/**
	 * Setter for the current customer context for Bank Persons / Customer Persons
	 */
	public void setCustomerContext(CustomerContext customerContext)
	{
		ContextManager.getInstance().setCustomerContext(customerContext);
		
	    refreshContext();
	}
	
	/**
	 * Getter for the current customer context for Bank Persons / Customer Persons
	 */
	public CustomerContext getCustomerContext()
	{
		return ContextManager.getInstance().getCustomerContext();
	}
	
	/**
	 * Method to refresh the text view of the context
	 */
	private void refreshContext()
	{
	    ScreenHolder currentScreenHolder = currentFlow.getCurrentScreen();
        SBComponent currentSBComponent = currentScreenHolder.getSBComponent();
        
        Screen currentScreen =
        		menuLoader.getScreen( currentFlow.getDisplayInformation().getNavigationKey(), 
        				currentScreenHolder.getScreenFlow().getReferencedScreen() );

        completeContextViewString(currentSBComponent, currentScreen);
	}

    /**
     * Delegates the server call to ContextManager, passing this controller for its data access.
     */
    public CustomerContext refreshCustomerContextFromServer()
    {
        return ContextManager.getInstance().refreshCustomerContextFromServer(this);
    }
    
	public BankContext refreshBankContextFromServer()
	{
		return ContextManager.getInstance().refreshBankContextFromServer(this);
	}
	
	/**
	 * Refreshes the context bar text of the current screen.
	 */
    public void refreshContextBar()
	{
	    ScreenHolder currentScreenHolder = currentFlow.getCurrentScreen();
        SBComponent currentSBComponent = currentScreenHolder.getSBComponent();
        
        Screen currentScreen =
        		menuLoader.getScreen( currentFlow.getDisplayInformation().getNavigationKey(), currentScreenHolder.getScreenFlow().getReferencedScreen() );

	    // Set the Context String!
	    completeContextViewString(currentSBComponent, currentScreen);		
	}
	
	/**
	 * Method to flip a call from a screen to the ContextManager
	 *    in order for the context of this screen to be displayed on the 
	 *    context bar.
	 */
	private void completeContextViewString(SBComponent sbComponent, Screen screen)
	{
	    // A null or blank context string, or a null component, leaves the component's text
	    // unchanged.
	    String contextString = ContextManager.getInstance().completeContextViewString(screen);
        
	    if (contextString != null && !contextString.trim().isEmpty() && sbComponent != null)
        {
	    	sbComponent.setContextInformation(contextString);
        }
	}
	
	/**
	 * Method to allow FlowFactory to access the navigationPanel for initialisation.
	 * @return navigation panel of the current flow
	 */
	public NavigationPanel getNavigationPanel()
	{
	   return currentFlow.getDisplayInformation().getNavigationPanel();
	}
	
	/**
	 * Runnable that fires an action with the given values.
	 */
	private class FireActionRunnable implements Runnable
	{
	    private String actionKey;
	    private Map values;
	    
	    public FireActionRunnable(String actionKey, Map values)  
	    {
	        this.actionKey = actionKey;
	        this.values = values;
	    }
	    @Override
        public void run()
	    {
            NavigationControllerImpl.this.fireAction(actionKey,
                  values);
	    }
	}
	
	
	/**
	 * Fetches data for a screen returned to by doBack in the background, then hands it to the
	 * screen on the event thread. The glasspane is lowered in finally, so a failure lowers it too
	 * before being rethrown unchecked.
	 */
	private class NotifyReturnWorker extends SwingWorker
	{
		ScreenComponent screenComponent;
		String actionKey;
		
		public NotifyReturnWorker(ScreenComponent screenComponent,  String actionKey)
		{
			this.screenComponent = screenComponent;
			this.actionKey = actionKey;
		}

		@Override
      protected Object doInBackground() throws Exception
		{
			return screenComponent.fetchNotifyReturnData(actionKey);
		}
		
		@Override
      protected void done()
		{
			try
			{
                screenComponent.setNotifyReturnDataOnScreen(actionKey, get());
			} catch (Exception e)
			{
				deactivateGlasspane();
				throw new RuntimeException(e);
			}
			finally
			{
				deactivateGlasspane();
			}
		}
	}


	/**
	 * Background part of doNotify: fetchNotifyData runs off the event thread and
	 * setNotifyDataOnScreen runs on it; the glasspane is lowered on every path.
	 */
	private class NotifyWorker extends SwingWorker
	{
		ScreenComponent screenComponent;
		String actionKey;
		
		public NotifyWorker(ScreenComponent screenComponent,  String actionKey)
		{
			this.screenComponent = screenComponent;
			this.actionKey = actionKey;
		}

		@Override
      protected Object doInBackground() throws Exception
		{
			return screenComponent.fetchNotifyData(actionKey);
		}
		
		@Override
      protected void done()
		{
			try
			{
				screenComponent.setNotifyDataOnScreen(actionKey, get());
			} catch (Exception e)
			{
				deactivateGlasspane();
				throw new RuntimeException(e);
			}
			finally
			{
					deactivateGlasspane();
			}
		}
	}
	
	/**
	 * Fetches the report input in the background and opens the print view. A transfer object found
	 * in flow data by doPrint takes precedence, though get() is still called so fetch errors
	 * surface; a null input opens nothing, and reportRendered is called on every path.
	 */
	private class ReportWorker extends SwingWorker
	{
		private Report reportObject;
		private ScreenComponent screenComponent;
		private HashMap params;
		private Object objectFromSetup;
		private TransferObject transObj;
		private String actionKey;
		
		public ReportWorker(Report reportObject, 
				ScreenComponent screenComponent, HashMap params,
				Object objectFromSetup, TransferObject transObj, String actionKey)
		{
			this.reportObject = reportObject;
			this.screenComponent = screenComponent;
			this.params = params;
			this.objectFromSetup = objectFromSetup;
			this.transObj = transObj;
			this.actionKey = actionKey;
		}

		@Override
      protected Object doInBackground() throws Exception
		{
			return screenComponent.fetchReportTO(objectFromSetup, actionKey);
		}
		
		@Override
      protected void done()
		{
			try
			{
				if(transObj == null)
					transObj = ( TransferObject ) get();
				else
					get();
				
	            if ( transObj != null )
					navigationFrame
						.createPrint(reportObject.getJrxml(), reportObject
								.getJrxmlOrientation(), transObj, params,
								reportObject.getSecondaryJrxml(), reportObject
										.getSecondaryJrxmlOrientation(),
								reportObject.getFunctionClass());
			} catch (Exception e)
			{
				deactivateGlasspane();
				throw new RuntimeException(e);
			}
			finally
			{
					deactivateGlasspane();
				
	               screenComponent.reportRendered(actionKey);
			}
		}
	}
	
	/**
	 * Runs a screen's initialization and data fetch off the event thread, then applies the data
	 * and permissions on it. Work happens only when the screen's context changed or it was never
	 * initialized; otherwise done only lowers the glasspane, resets the flags and refreshes
	 * Refreshable screens.
	 */
	private class ScreenInitializationWorker extends SwingWorker
	{
	   NavigationKey navigationKey;
      ScreenComponent screenComponent;
		ScreenComponent initScreen;
		
		
		MenuItem menuItem;
		boolean dataWasFetched = false;
		
		public ScreenInitializationWorker(NavigationKey navigationKey, 
		                                  ScreenComponent screenComponent)
		{
			this.navigationKey = navigationKey;
            this.screenComponent = screenComponent;

            initScreen = screenComponent;
			
			menuItem = getMenuItemForKey(navigationKey);
		}

		@Override
      protected Object doInBackground() throws Exception
		{
			Object initializationData = null;
				
			if(screenComponent != null)
			{
            rogueFunctionActionCaught = false;

            // isScreenContextCorrect may copy the bar's context onto the screen as it checks.
            if(!isScreenContextCorrect(screenComponent)
                  || !((DataComponent) initScreen).isScreenInitilized() )
            {
                // FAPs are applied directly while the screen initialises
                applyFAPSImmediately = true;
				try
				{
					// Keeps nested getTO calls during the fetch from lowering the glasspane; done
					// resets it.
					workInProgress = true;

					log.logp(Level.FINE, clsName, "doInBackground > Init",
						">>>>>>>>>>>INIT SCREEN :" + initScreen.getClass());

					initScreen.initializeScreen();

	                // The proxy times the fetch and queues the metrics workers for it.
	                FetchInitializationDataProxy proxy = new FetchInitializationDataProxy(initScreen, log);
	                initializationData = proxy.doFetch();

					dataWasFetched = true;
	            }
	            catch ( RuntimeException ex)
	            {
	               // A ContextException fires the lookup action through the flow controller and
	               // returns null; any other runtime exception reaches done through get().
	               if ( ex instanceof ContextException )
	               {
	                  FlowFactory.getInstance().getFlowController()
	                              .fireAction("lookup");
	               }
	               else
	               {
	                  throw ex;
	               }
	            }
	        }
	    }
			return initializationData;
		}
		
		@Override
      protected void done()
		{
			super.done();

			// dataWasFetched stays false if a ContextException was thrown while fetching
			// the data; in that case the lookup fired earlier takes care of the screen.
			
			try
			{
				// get() rethrows a doInBackground failure wrapped in ExecutionException; the catch
				// below inspects its cause.
				Object initializationData = get(); 
				
				if (dataWasFetched)
				{
					// SSOPanel screens are not marked as screen-initialized, so the next worker
					// for such a screen fetches its data again.
					initScreen.setPanelInitialized(true);
					initScreen.setInitializationDataOnScreen(initializationData);

					if(!(initScreen instanceof SSOPanel)){
					
					    ((DataComponent)initScreen).screenIsInitilized();
					}
					userIntController.repaint();
					
					// applying permissions fo the components.
					applyFAPS();
				}
			}
			catch (Exception ex)
			{
				// context exceptions are handled by the lookup action
				if ( ! (ex instanceof ContextException) && 
						(ex.getCause() == null
								|| !(ex.getCause() instanceof ContextException) ) )
					throw new RuntimeException(ex);
			}
			finally
			{
					// Runs on every path: lowers the glasspane and ends the work-in-progress and
					// link-out states.
					deactivateGlasspane();
					workInProgress = false;

					linkingOut = false;
					userIntController.repaint();
			}

			// The refresh is queued to run after this method returns, once the state above has
			// been reset.
			if(screenComponent != null
					&& screenComponent instanceof Refreshable)
			{
				SwingUtilities.invokeLater
					(new Runnable()
					 {
						 @Override
						public void run()
						 {
							 ((Refreshable)screenComponent).refresh();
						 }
					 }
					 );
			}
		}
	}

	/**
	 * Wraps fetchInitializationData with wall-clock timing and schedules a metrics worker for the
	 * remote endpoint, plus a file-append worker when the local logging property equals true,
	 * ignoring case and surrounding spaces. The fetched data is returned unchanged.
	 */
	private static class FetchInitializationDataProxy
	{
		private long endTime;
		private ScreenComponent screenComponent;
		private long startTime;
		private Logger log;
		
		FetchInitializationDataProxy(ScreenComponent screenComponent, Logger log)
		{
			this.screenComponent = screenComponent;
			this.log = log;
		}

		Object doFetch()
		{
			if ( getScreenComponent() == null )
				throw new IllegalStateException("Screen component has not been specified");
			
			start();
			Object data = getScreenComponent().fetchInitializationData();
			stop();
			
            List<FetchInitializationDataCallMetricsWorkerBase> workerList = new ArrayList<FetchInitializationDataCallMetricsWorkerBase>();
            workerList.add(new AWSFetchInitializationDataCallMetricsPostWorker(data, getScreenComponent().getClass().getSimpleName(), 
                            getStartTime(), getEndTime(), getLog()));

			String propText = System.getProperty(JNLPValues.ENABLE_LOCAL_FINIDATA_LOGGING.toString());
			if ( propText != null && propText.toLowerCase().trim().equals("true") )
				workerList.add(new FileFetchInitDataCallMetricsAppendWorker(data, getScreenComponent().getClass().getSimpleName(), 
									getStartTime(), getEndTime(), getLog()));
			
			for (FetchInitializationDataCallMetricsWorkerBase worker : workerList)
				SwingWorkerExecutor.execute(worker);
			
			return data;
		}

			
		private Logger getLog()
		{
			return log;
		}
		
		private long getEndTime()
		{
			return endTime;
		}

		private ScreenComponent getScreenComponent()
		{
			return screenComponent;
		}

		private long getStartTime()
		{
			return startTime;
		}

		private void setEndTime(long value)
		{
			endTime = value;
		}

		private void setStartTime(long value)
		{
			startTime = value;
		}

		private void start()
		{
			setStartTime(new Date().getTime());
		}
		
		private void stop()
		{
			setEndTime(new Date().getTime());
		}
	}
	
	/**
	 * Appends each metrics JSON line to one temporary file shared by all instances, created on
	 * first use under the class lock; returns null as there is no response.
	 */
	private static class FileFetchInitDataCallMetricsAppendWorker extends FetchInitializationDataCallMetricsWorkerBase
	{
		private static File fetchInitDataFile;
		
		private FileFetchInitDataCallMetricsAppendWorker(Object data,
				String screen, long startTime, long endTime, Logger log)
		{
			super(data, screen, startTime, endTime, log);
		}

		private File getFile() throws IOException
		{
			synchronized(FileFetchInitDataCallMetricsAppendWorker.class)
			{
				if ( fetchInitDataFile == null )
				{
					fetchInitDataFile = File.createTempFile("fid", ".dat");
				}
			}
			
			return fetchInitDataFile;
		}
		
		
		@Override
		protected JSONObject postMetrics(String jsonText)
			throws IOException, JSONException
		{
			// FileWriter in append mode adds each record to the end of the file.
			File file = getFile();
			
			PrintWriter writer = new PrintWriter(new FileWriter(file, true));
			synchronized (file)
			{
				try
				{
					writer.println(jsonText);
				}
				finally
				{
					writer.close();
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Posts metrics JSON to the endpoint named by a system property with 5-second connect and read
	 * timeouts. A missing endpoint, I/O error or unparsable reply only logs a warning and returns
	 * null; a 2xx reply whose successful field is absent or not Successful is logged as well.
	 * Otherwise the parsed reply is returned.
	 */
	private static class AWSFetchInitializationDataCallMetricsPostWorker
		extends FetchInitializationDataCallMetricsWorkerBase
	{
		protected AWSFetchInitializationDataCallMetricsPostWorker(Object data,
				String screen, long startTime, long endTime, Logger log)
		{
			super(data, screen, startTime, endTime, log);
		}

		@Override
		protected JSONObject postMetrics(String jsonText)
			throws IOException, JSONException
		{
			String urlText = System.getProperty(JNLPValues.AWS_CALL_METRICS_ENDPOINT.toString());
			if ( urlText == null || urlText.trim().isEmpty() )
			{
				getLog().logp(Level.WARNING, this.getClass()
					.getSimpleName(),"postMetrics", 
					"No endpoint supplied for call metrics service");
				return null;
			}
			
			OutputStreamWriter out = null;
			BufferedReader reader = null;
			HttpURLConnection connection = null;
			try
			{
				URL url = new URL(urlText);
				connection =
                        (HttpURLConnection) url.openConnection();
	            connection.setDoOutput(true);
	            connection.setRequestProperty("Content-Type",
					"application/json");
	            connection.setConnectTimeout(5000);
	            connection.setReadTimeout(5000);
	            connection.setRequestMethod("POST");
	            
	            out =
					new OutputStreamWriter(connection.getOutputStream());
				out.write(jsonText);
	            out.flush();
	            
	            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	            String responseText = "";
	            String responseLine;
	            while ( (responseLine = reader.readLine()) != null )
				{
	            	responseText += responseLine;
	            }

	            JSONObject response = new JSONObject(responseText);
	            // The code is read after the body; for codes of 400 and above
	            // HttpURLConnection.getInputStream throws IOException first, so such replies end
	            // in the IOException branch.
	            int responseCode = connection.getResponseCode();
	            
	            if ( responseCode >= 200 && responseCode < 300 )
	            {
	            	if ( ! response.has("successful") )
					{
	            		getLog().logp(Level.WARNING, this.getClass().getSimpleName(),
	            			"postMetrics", "Response: " + responseText);
	            	}
	            	else if ( ! response.getString("successful").equals("Successful") )
					{
	            		getLog().logp(Level.WARNING, this.getClass().getSimpleName(),
	            			"postMetrics", "Response: " + responseText);
	            	}
	            }
	            else 
				{
	            	getLog().logp(Level.WARNING, this.getClass().getSimpleName(),
        				"postMetrics", 
        				"Response: " + responseCode + " - " + connection.getResponseMessage());
	            }
	            
	            return response;
			}
			catch ( IOException e )
			{
				getLog().logp(Level.WARNING, this.getClass().getSimpleName(),
					"postMetrics", "Exception: " + e.getMessage());
				return null;
			}
			catch ( JSONException e )
			{
				getLog().logp(Level.WARNING, this.getClass().getSimpleName(),
					"postMetrics", "Exception: " + e.getMessage());
				return null;
			}
			finally
			{
				if ( out != null )
					out.close();
				if ( reader != null )
					reader.close();
				if ( connection != null )
					connection.disconnect();
			}
		}
	}
	
	/**
	 * Collects one metrics record in the background: customer and person keys, serialized response
	 * size, fetch duration in milliseconds, screen name, start time, user type and server
	 * location, and hands its JSON to the subclass's postMetrics.
	 */
	private static abstract class FetchInitializationDataCallMetricsWorkerBase
		extends SwingWorker 
	{
		private Object data;
		private long endTime;
		private long startTime;
		private String screen;
		private String serverLocation;
		private Logger log;

		protected FetchInitializationDataCallMetricsWorkerBase(Object data,
			String screen, long startTime, long endTime, Logger log)
		{
			setData(data);
			setScreen(screen);
			setStartTime(startTime);
			setEndTime(endTime);
			setLog(log);
		}

		protected Logger getLog()
		{
			return log;
		}

		protected void setLog(Logger log)
		{
			this.log = log;
		}

		protected long getCustomerKey()
		{
			return UserSingleton.getCustomerKey();
		}

		protected Object getData()
		{
			return data;
		}

		protected void setData(Object data)
		{
			this.data = data;
		}

		protected long getEndTime()
		{
			return endTime;
		}

		protected void setEndTime(long endTime)
		{
			this.endTime = endTime;
		}

		protected String getScreen()
		{
			return screen;
		}

		protected void setScreen(String screen)
		{
			this.screen = screen;
		}

		protected long getStartTime()
		{
			return startTime;
		}

		protected void setStartTime(long startTime)
		{
			this.startTime = startTime;
		}

		/**
		 * Read from a system property on first use and kept once it is non-null.
		 */
		protected String getServerLocation()
		{
			if ( serverLocation == null )
			{
				serverLocation = System.getProperty(JNLPValues.SERVER_LOCATION.toString());
			}

			return serverLocation;
		}
		
		protected boolean isBankUser()
		{
			return UserSingleton.isBankUser();
		}
		
		/**
		 * Size in bytes of the Java serialization of obj, or -1 when serialization fails, for
		 * example for an object that is not Serializable.
		 */
		protected int getObjectSize(Object obj)
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos;
			try
			{
				oos = new ObjectOutputStream(bos);
				oos.writeObject(obj);
				oos.flush();
				oos.close();
				bos.close();
				
				return bos.size();
			}
			catch (IOException e)
			{
				getLog().logp(Level.FINE,
					this.getClass().getSimpleName(),
					"getObjectSize",
					e.getMessage());
				return -1;
			}
		}
		
		/**
		 * -1 when the person key is not a number.
		 */
		protected long getPersonKey()
		{
			long personKey;
			try
			{
				personKey = Long.parseLong(UserSingleton.getPersonKey());
			}
			catch (NumberFormatException e)
			{
				personKey = -1L;
			}
			
			return personKey;
		}
		
		@Override
		protected Object doInBackground() throws Exception
		{
			// A fetch started at 1000 ms and ended at 1120 ms gives responseTime 120 and timeStamp
			// 1000.
			FetchInitializationDataCallMetrics callMetrics
				= new FetchInitializationDataCallMetrics();
			
			callMetrics.setCustomerKey(getCustomerKey());
			callMetrics.setPersonKey(getPersonKey());
			callMetrics.setResponseSize(getObjectSize(getData()));
			callMetrics.setResponseTime(getEndTime() - getStartTime());
			callMetrics.setScreen(getScreen());
			callMetrics.setTimeStamp(getStartTime());
			callMetrics.setBankUser(isBankUser());
			callMetrics.setServerLocation(getServerLocation());
			
			String jsonText = toJSON(callMetrics);
			
			postMetrics(jsonText);
			return callMetrics;
		}

		protected abstract JSONObject postMetrics(String jsonText)
			throws IOException, JSONException;
		
		private String toJSON(FetchInitializationDataCallMetrics callMetrics)
			throws JSONException
		{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("sessionId", callMetrics.getSessionId());
			jsonObj.put("customerKey", callMetrics.getCustomerKey());
			jsonObj.put("personKey", callMetrics.getPersonKey());
			jsonObj.put("responseSize", callMetrics.getResponseSize());
			jsonObj.put("responseTime", callMetrics.getResponseTime());
			jsonObj.put("screen", callMetrics.getScreen());
			jsonObj.put("timeStamp", callMetrics.getTimeStamp());
			jsonObj.put("serverLocation", callMetrics.getServerLocation());
			jsonObj.put("bankUser", callMetrics.isBankUser());
			jsonObj.put("channel", "Java");
			
			return jsonObj.toString();
		}
	}

	/**
	 * Plain holder of one metrics record; the session id is read from SessionIDHolder each time
	 * instead of being stored.
	 */
	private static class FetchInitializationDataCallMetrics
	{
		private long customerKey;
		private long personKey;
		private int responseSize;
		private long responseTime;
		private String screen;
		private String serverLocation;
		private boolean bankUser;
		private long timeStamp;
		
		UUID getSessionId()
		{
			return NavigationControllerImpl.getSessionId();
		}
		
		long getCustomerKey()
		{
			return customerKey;
		}
		
		long getPersonKey()
		{
			return personKey;
		}
		
		int getResponseSize()
		{
			return responseSize;
		}
		
		long getResponseTime()
		{
			return responseTime;
		}
		
		String getScreen()
		{
			return screen;
		}

		long getTimeStamp()
		{
			return timeStamp;
		}
		
		boolean isBankUser()
		{
			return bankUser;
		}
		
		String getServerLocation()
		{
			return serverLocation;
		}
		
		void setCustomerKey(long customerKey)
		{
			this.customerKey = customerKey;
		}
		
		void setPersonKey(long personKey)
		{
			this.personKey = personKey;
		}
		
		void setResponseSize(int responseSize)
		{
			this.responseSize = responseSize;
		}
		
		void setResponseTime(long responseTime)
		{
			this.responseTime = responseTime;
		}
		
		void setScreen(String screen)
		{
			this.screen = screen;
		}
		
		void setTimeStamp(long timeStamp)
		{
			this.timeStamp = timeStamp;
		}
		
		void setServerLocation(String serverLocation)
		{
			this.serverLocation = serverLocation;
		}
		
		void setBankUser(boolean bankUser)
		{
			this.bankUser = bankUser;
		}
	}

    /**
     * Runs a CRUD call for the screen that fired the action and decides what follows.
     * doInBackground builds the CRUD model from the module at the root of the current key and
     * sends the screen's CRUD transfer object. done puts the returned object back on the screen,
     * lets the screen override issues, picks a success message or shows the issues, then navigates
     * or lowers the glasspane.
     */
    private class CRUDWorker extends SwingWorker
      {
         ScreenHolder screen;
         FlowAction flowAction;
         String actionKey;
         CRUDStatus crudStatus;
   	
      public CRUDWorker(ScreenHolder screen, FlowAction flowAction, String actionKey)
      {
         this.screen = screen;
         this.flowAction = flowAction;
         this.actionKey = actionKey;
      }

      @Override
      protected Object doInBackground() throws Exception
      {
         CRUDEventType crudEventType = flowAction.getEventType().getCRUD();
         
         CRUDFlow crudFlow = crudEventType.getCRUDFlow();
         
         String sCrudModel = crudFlow.getReferencedCRUDModel();
         
         za.co.sb.core.client.navigation.flow.xml.module.Model crudModel = 
        		 menuLoader.getModel(currentFlow.getDisplayInformation()
                 .getNavigationKey().getRootKey().getKey(), sCrudModel);
   	  
         AbstractCRUDTO crudTO = screen.getScreenComponent().getCRUDTO();
         
         Model modelInstance= getDataModelClass(crudModel, sCrudModel);
         
         Object object = modelInstance.doCRUD(crudTO);
         setLastServerCallTime(LocalDateTime.now());
         return object;
      }

      @Override
      protected void done()
      {
         super.done();
         
         try
         {
            ResultTO resultTO = (ResultTO) get();
            CRUDEventType crudEventType = flowAction.getEventType().getCRUD();
   
            CRUDFlow crudFlow = crudEventType.getCRUDFlow();

            // The returned transfer object replaces the screen's before issues are looked at, so
            // the screen holds the server's version even when the call failed.
            screen.getScreenComponent().setCRUDTO(resultTO.getTransferObject());
            
            if(resultTO.hasIssues())
            {
               // When the screen overrides the issues the call counts as successful with status 0,
               // and the issues are dropped unless the screen wants them shown.
               if( screen.getScreenComponent().overrideIssues(actionKey, resultTO.getIssueLog().getIssues()) )
               {
                  log.fine("Overriding issues based on call to screen overrideIssues" );
                  resultTO.setStatusCode(0L);
                  if( ! screen.getScreenComponent().showIssues() )
                     resultTO.getIssueLog().getIssues().clear();
               }
            }
            
   
            // Status 0 is success; a reply with status 0 whose transfer object passes a success
            // message test yields CRUDStatus(true, message).
            if(resultTO.getStatusCode() == 0L)
            {
               log.fine("CRUD was successful");
   
               SBMessage crudMessage =
                  getCRUDMessage(crudFlow.getSuccessMessage(), resultTO.getTransferObject(), screen.getScreenComponent());
               
               if (crudMessage == null)
               {
                  crudStatus = new CRUDStatus(true);
               }
               else
               {
                  crudStatus = new CRUDStatus(true, crudMessage);
               }
            }
            else
            {
               log.fine("CRUD was not successful");
               if(screen.getScreenComponent().showIssues())
                  processIssues(resultTO, screen);
               crudStatus = new CRUDStatus(false);
            }
         }
         catch (Exception e)
         {
            throw new RuntimeException(e);
         }
         finally
         {
            // Lowered here unless initialization manages it; the success path raises it again for
            // navigation.
            if (!workInProgress)
            {
               deactivateGlasspane();
            }
         }
         
         if(crudStatus != null && crudStatus.getCRUDResult())
         {
            activateGlasspane();
            currentFlow.getCurrentContainer().storeDataFromCurrentScreen();
            
            screen.getScreenComponent().notifyActionDone(actionKey);

            // The flow action is looked up again from the screen's own flow by the same key before
            // navigating.
            flowAction = fapChecker.findFlowActionForActionKey(screen.getScreenFlow(),
               actionKey);
            // Navigate according to the CRUD flow.
            doCRUDNavigation(flowAction, crudStatus, actionKey);
         }
         else
         {
            deactivateGlasspane();
            // notifyActionDone goes to the screen only if it is still the current one.
            if(screen == currentFlow.getCurrentScreen())
               screen.getScreenComponent().notifyActionDone(actionKey);
         }
      }
   }
   
	/**
	 * Instantiates one provider per dashboard item location of the current screen, in
	 * configuration order, through a no-argument constructor. Unknown item ids are logged and
	 * skipped; a class that fails to load aborts with a RuntimeException naming the class and
	 * screen.
	 */
	@Override
    public List<DashboardItemProvider> getDashboardItemProvidersForCurrentScreen() 
	{
	    ScreenFlow screenFlow = currentFlow.getCurrentScreen().getScreenFlow();
	    String screenId = screenFlow.getReferencedScreen();
	    Screen screen = menuLoader.getScreen(currentFlow.getDisplayInformation()
	          .getNavigationKey(), screenId);
	    
	    List<DashboardItemProvider> dashboardItemProviders = new ArrayList<DashboardItemProvider>();
	    for (DashboardItemLocation location : screen.getDashboardItemLocations())
	    {
	        DashboardItem dashboardItem = menuLoader.getDashboardItem(location.getDashboardItemId());
	        if ( dashboardItem != null )
	        {
	            String dashboardItemProviderClassName = dashboardItem.getDashboardItemClass();
	            DashboardItemProvider provider;
	            try
	            {
					provider = (DashboardItemProvider) Class.forName(dashboardItemProviderClassName)
						.newInstance();
	            }
	            catch(Exception e)
	            {
	                throw new RuntimeException("Unable to load AbstractDashboardItemProvider using class '" +
	                        dashboardItemProviderClassName + "' for screen " + screenId, e);
	            }
	            dashboardItemProviders.add(provider);
	        }
	        else
	        {
	            if ( log.isLoggable(Level.WARNING) )
				{
					log.warning("Unable to find DashboardItem with id '"
							+ location.getDashboardItemId());
				}
	        }
	    }
	    
	    return dashboardItemProviders;
	}
	
	
	public void setWorkInProgress(boolean workInProgress)
	{
	   this.workInProgress = workInProgress;
	}


	/**
	 * Routes an exception by what its cause chain holds: session expiry shows the error and exits,
	 * FunctionActionException shows its message, a PostException keyed gERR403NoPermissions or
	 * gERR412CallCenter shows the contact dialog and exits with 1, and DataFetchingException shows
	 * its issues. Anything that is neither a FunctionActionException nor a DataFetchingException
	 * is logged and shown as a generic error.
	 */
	@Override
   public void handleException( Exception exptn )
	{
	      deactivateGlasspane();
	      
	      SessionExpiredError sessionExpiredException = findSessionExpiredException( exptn );
	      FunctionActionException functionActionException = findFunctionActionException(exptn);
	      PostException postException = findPostException(exptn);
	      DataFetchingException dataFetchingException = findDataFetchingException(exptn);
	      boolean isSessionExpiredException = sessionExpiredException != null;
	      boolean isFunctionActionException = null != functionActionException;
	      boolean isPostException = null != postException;
	      boolean isDataFetchingException = null != dataFetchingException;
	      // A PostException with any other key also ends in the generic branch below.
	      boolean isUnexpectedRuntimeException = ! ( isFunctionActionException ||
	    		  isDataFetchingException );
	      
	      if( isSessionExpiredException )
	      {
	         handleError(sessionExpiredException);	         
	      }
	      
	      if( isFunctionActionException )
	      {
	         handleFunctionActionException(functionActionException, isSessionExpiredException);
	      }
	      
	      if( isPostException &&
					postException.getIniKey() != null &&
	            ( postException.getIniKey().equals("gERR403NoPermissions") ||
            	postException.getIniKey().equals("gERR412CallCenter")) )
	      {
	         new SBI18NHyperlinkDialog(
	            "gINInewBusinessOnline",
	            postException.getIniKey(),
	            "gINInewBusinessOnlineClientCare",
	            System.getProperty(JNLPValues.CONTACT_DETAILS_LOCATION.toString()),
	            (Window)navigationFrame,
	            null,
	            SBI18NHyperlinkDialog.DisplayIcon.ERROR).showDialog();
	         System.exit(1);
	      }

	      if ( isDataFetchingException )
		  {
			  ResultTO resultTO = dataFetchingException.getResultTO();
			  ScreenHolder currentScreenHolder = currentFlow.getCurrentScreen();
			  // The screen may override the issues first, under the key dataFetch, before they are
			  // shown.
			  currentScreenHolder.getScreenComponent().overrideIssues("dataFetch", resultTO.getIssueLog().getIssues());

			  processIssues(resultTO, currentScreenHolder);
		  }

	      
	      if( isUnexpectedRuntimeException )
	      {
	    	  
	    	  log.log( Level.SEVERE, "unexpected runtime exception::" + exptn);
		    	  log.log(Level.SEVERE,"***before if-else::exptn.getMessage()***" + exptn.getMessage());
		    	  
	    	  StackTraceElement[] ste = exptn.getStackTrace(); 
	    	  StringBuilder stringBuilder = new StringBuilder();

	    	  // Frames are joined without separators into one string for the log.
	    	  for(StackTraceElement st : ste)
			    {
			    	stringBuilder.append(st.toString());
			    }
	    	  
	    	  String exceptionStackTrace = stringBuilder.toString();
	    	  log.log( Level.SEVERE, "--Before Skipping null ponter Exception--->",exptn );
	    	  
	    	  if(exptn != null)
		      {
	    	  if(exptn instanceof NullPointerException){	  
	    		  log.log(Level.SEVERE, "--if exception is an instance of NullPointerException---" + exceptionStackTrace);	 
				}else{
					 log.log(Level.SEVERE, "--if exception is not instance of NullPointerException--" + exceptionStackTrace);	 
			          if(exptn.getMessage() != null && !exptn.getMessage().contains("JFXPanel$HostContainer")){
		        	      log.log(Level.SEVERE, exptn.getMessage(), exptn );		
			        	  userIntController.showError("ERRapplicationException");
		        	  }else{
		        		  userIntController.showError("ERRapplicationException");
		        	  }
	              }
		      
		       }
		    }
	      

	}
	
	/**
	 * Check if the function action exception exists in the stack trace.
	 * 
	 * @param exptn
	 * @return
	 */
	private FunctionActionException findFunctionActionException( Exception exptn )
	{
	      Throwable currentException = exptn;
	         
	      while( currentException != null )
	      {
	         if( currentException instanceof FunctionActionException ) {
	            return (FunctionActionException)currentException;
	         }
	         currentException = currentException.getCause();
	      }
	      return null;
	   }
	
	/**
	 * Walks the cause chain from exptn and returns the first PostException, or null.
	 */
	private PostException findPostException(Exception exptn)
	{
		Throwable currentException = exptn;
		while( currentException != null )
		{
			if( currentException instanceof PostException ) {
				return (PostException)currentException;
			}
			currentException = currentException.getCause();
		}
		return null;	
	}
	
	/**
	 * Check if the session expiry error exists in the stack trace.
	 * 
	 * @param exptn
	 * @return
	 */
	private SessionExpiredError findSessionExpiredException( Exception exptn )
	{
	      Throwable currentException = exptn;
	         
	      while( currentException != null )
	      {
	         if( currentException instanceof SessionExpiredError )
	            return (SessionExpiredError)currentException;
	         currentException = currentException.getCause();
	      }
	      return null;
	   }

	/**
	 * Check if the data fetching exception exists in the stack trace.
	 * 
	 * @param exptn
	 * @return
	 */
	private DataFetchingException findDataFetchingException( Exception exptn )
	{
	      Throwable currentException = exptn;

	      while( currentException != null )
	      {
	         if( currentException instanceof DataFetchingException )
	            return (DataFetchingException)currentException;
	         currentException = currentException.getCause();
	      }
	      return null;
	   }
	
    /**
     * Handle the FunctionActionException
     * 
     * @param functionActionException
     * @param isSessionExpiredException
     */
	private void handleFunctionActionException(FunctionActionException functionActionException, boolean isSessionExpiredException)
	{
		// Also flags the catch for ScreenInitializationWorker. The SystemErr domain, or neither
		// domain nor message, shows a generic server error; a domain shows its numbered message
		// with parameters; otherwise the message text is used as the key. With session expiry the
		// application then exits with -1.
		this.rogueFunctionActionCaught = true;
		
		String domain = functionActionException.getDomain();
		String msgKey = functionActionException.getMessage();
		
		boolean isSystemError = "SystemErr".equals(domain);
		boolean isDomainInfoAvailable = domain != null && !domain.isEmpty();
		boolean isMessageInfoAvailable = msgKey != null && !msgKey.isEmpty();
		
		if(isSystemError || (!isDomainInfoAvailable && !isMessageInfoAvailable))
		{
           userIntController.showError("ERRserverException");
		}
		else
		{
			if(isDomainInfoAvailable)
			{
				userIntController.showError(domain, functionActionException.getMessageNumber(), functionActionException.getParams());
			}
			else
			{
				userIntController.showError(msgKey);
			}
		}
			
		 if(isSessionExpiredException)
		 {
			System.exit(-1);
		 }
		
	}

	/**
	 * Session expiry shows its message and exits with -1; any other Error is rethrown.
	 */
	@Override
	public void handleError( Error err )
	{
		if( err instanceof SessionExpiredError )
		{
			userIntController.showError(err.getMessage());
			System.exit(-1);
		}
		else
		{
			throw err;
		}
	}
	
	@Override
	public DownloadManagerInfo getDownloadManagerInfo()
	{
	   return downloadManager;
	}

	
	/**
	 * Method to refresh the BreadCrumb Title of the current flow.
	 * 
	 * @param newTitle is the title to set for the current component
	 */
	public void refreshBreadCrumbTitle(String newTitle) 
	{
	       // Updates the breadcrumb of the current key and applies the titles to the visible
	       // component again so the change shows at once.
	       breadcrumbManager.refreshBreadCrumbTitle(
	    		   currentFlow.getDisplayInformation().getNavigationKey(), newTitle);

           // Show the change on the navigation bar immediately.
           getNavigationPanel().getCurrentComponent().addScreenTitle(
        		   breadcrumbManager.getScreenTitleHelpers(currentFlow.getDisplayInformation()
                           .getNavigationKey()));
           
           userIntController.repaint();           
	}

	
    /**
     * Per browser system name, whether its panel should be reinitialized; names never set read as
     * true in getBrowserInitStatus.
     */
    private Map<String,Boolean> browserPanelReset = new HashMap<String, Boolean>();
    
    public void reInitializeBrowserPanel(String systemName, boolean value)
    {
    	browserPanelReset.put(systemName, value);
    }
    
	public Boolean getBrowserInitStatus(String systemName)
	{
		if ( browserPanelReset.get(systemName) != null )
			return browserPanelReset.get(systemName).booleanValue();
		else
			return true;
	}
	
	/**
	 * URLs to reload, per browser panel system name.
	 */
	private Map<String,List<String>> browserResetURLMap =
			new HashMap<String, List<String>>();
	
    public void setListOfURLForReload(String systemName, List<String> urlList)
    {
    	browserResetURLMap.put(systemName, urlList);
    }
    
	public List<String> getListOfURLForReload(String systemName)
	{
		return browserResetURLMap.get(systemName);
	}
    
   public void setFapChecker(FapChecker fapChecker)
   {
      this.fapChecker = fapChecker;
   }
   
   public FapChecker getFapChecker()
   {
      return fapChecker;
   }
    

   /**
    * One stateless strategy per event type, shared as constants; FapChecker.getActionEvent picks
    * one for a FlowAction. isJoinable tells whether a join may enter a generic flow through that
    * event, which holds only for NEXT and POPUP.
    */
   interface FlowActionEvent
   {
      BackActionEvent BACK = new BackActionEvent();
      NextActionEvent NEXT = new NextActionEvent();
      PopupActionEvent POPUP = new PopupActionEvent();
      PopupAddActionEvent POPUP_ADD = new PopupAddActionEvent();
      PrintActionEvent PRINT = new PrintActionEvent();
      CrudActionEvent CRUD = new CrudActionEvent();
      LinkoutActionEvent LINKOUT = new LinkoutActionEvent();
      NotifyActionEvent NOTIFY = new NotifyActionEvent();
      DownloadActionEvent DOWNLOAD = new DownloadActionEvent();
      JoinActionEvent JOIN = new JoinActionEvent();
      UnknownActionEvent UNKNOWN = new UnknownActionEvent();
      
      void navigate(NavigationControllerImpl controller, FlowAction flowAction, 
         String actionKey);
      
      boolean isJoinable();
   }


   static class BackActionEvent implements FlowActionEvent
   {
      @Override
      public void navigate(NavigationControllerImpl controller, FlowAction flowAction,
         String actionKey)
      {
         controller.doBack(flowAction);
      }
      
      @Override
      public boolean isJoinable()
      {
         return false;
      }
   }


   static class NextActionEvent implements FlowActionEvent
   {
      @Override
      public void navigate(NavigationControllerImpl controller, FlowAction flowAction,
         String actionKey)
      {
         controller.doNext(flowAction);
      }
      
      @Override
      public boolean isJoinable()
      {
         return true;
      }
   }
    

   static class PopupActionEvent implements FlowActionEvent
   {
      @Override
      public void navigate(NavigationControllerImpl controller, FlowAction flowAction,
         String actionKey)
      {
         controller.doPopup(flowAction);
      }
      
      @Override
      public boolean isJoinable()
      {
         return true;
      }
   }


   static class PopupAddActionEvent implements FlowActionEvent
   {
      @Override
      public void navigate(NavigationControllerImpl controller, FlowAction flowAction,
         String actionKey)
      {
         controller.doPopupAdd(flowAction);
      }
      
      @Override
      public boolean isJoinable()
      {
         return false;
      }
   }    


   static class PrintActionEvent implements FlowActionEvent
   {
      @Override
      public void navigate(NavigationControllerImpl controller, FlowAction flowAction,
         String actionKey)
      {
         controller.doPrint(flowAction, actionKey);
      }
      
      @Override
      public boolean isJoinable()
      {
         return false;
      }
   }
    

   /**
    * Only reached when a CRUD action is navigated directly; see doCRUDNav.
    */
   static class CrudActionEvent implements FlowActionEvent
   {
      @Override
      public void navigate(NavigationControllerImpl controller, FlowAction flowAction,
         String actionKey)
      {
         controller.doCRUDNav(actionKey);
      }
      
      @Override
      public boolean isJoinable()
      {
         return false;
      }
   }

   
   static class LinkoutActionEvent implements FlowActionEvent
   {
      @Override
      public void navigate(NavigationControllerImpl controller, FlowAction flowAction,
         String actionKey)
      {
         controller.doLinkOut(flowAction);
      }
      
      @Override
      public boolean isJoinable()
      {
         return false;
      }
   }
    

   static class NotifyActionEvent implements FlowActionEvent
   {
      @Override
      public void navigate(NavigationControllerImpl controller, FlowAction flowAction,
         String actionKey)
      {
         controller.doNotify(flowAction, actionKey);
      }
      
      @Override
      public boolean isJoinable()
      {
         return false;
      }
   }


   static class DownloadActionEvent implements FlowActionEvent
   {
      @Override
      public void navigate(NavigationControllerImpl controller, FlowAction flowAction,
         String actionKey)
      {
         controller.doDownload(actionKey);
      }
      
      @Override
      public boolean isJoinable()
      {
         return false;
      }
   }


   static class JoinActionEvent implements FlowActionEvent
   {
      @Override
      public void navigate(NavigationControllerImpl controller, FlowAction flowAction,
         String actionKey)
      {
         controller.doJoin(flowAction);
      }
      
      @Override
      public boolean isJoinable()
      {
         return false;
      }
   }


   /**
    * Used for event types FapChecker cannot classify; lowers the glasspane and asserts.
    */
   static class UnknownActionEvent implements FlowActionEvent
   {
      @Override
      public void navigate(NavigationControllerImpl controller, FlowAction flowAction,
         String actionKey)
      {
         controller.deactivateGlasspane();
         assert false: "The event type for action [" + actionKey + "] is not recognized";
      }
      
      @Override
      public boolean isJoinable()
      {
         return false;
      }
   }
   
   /**
    * Lets BreadcrumbManager read stored values on demand, so it always sees the container current
    * at the time of the call.
    */
   class NavigationDataStorage implements DataStorage
   {
      @Override
      public Map<String, Object> collectData(List<InputFlowParameters> parameters)
      {
         return currentFlow.getCurrentContainer().getStoredContainerData(parameters);
      }
   }
   
   /**
    * Converts the event into a UserMetadataTO with the user's keys, queues it and starts the
    * sender thread on first use. Non-numeric user or person keys throw NumberFormatException
    * before anything is queued.
    */
   @Override
   public void logUserMetadataEvent(UserMetadataEvent event)
   {
       UserMetadataTO rec = new UserMetadataTO();
       rec.setAction(event.getAction());
       rec.setCustomerUser(Long.parseLong(UserSingleton.getUserKey()));
       rec.setDataPoint1(event.getDataPoint1());
       rec.setDataPoint2(event.getDataPoint2());
       rec.setDataPoint3(event.getDataPoint3());
       rec.setDataType(event.getDataType());
       rec.setEventTimestamp(new Timestamp(event.getEventTimestamp().getTime()));
       rec.setPerson(Long.parseLong(UserSingleton.getPersonKey()));
       
       if (!userMetadataQueue.offer(rec)) {
       		log.warning("UserMetadata queue is full! The following log record will be ignored: " +
       				rec.getDataType() + " : " + rec.getAction());
       }
       
       if (userMetadataSender == null) {
    	   userMetadataSender = new UserMetadataSenderTask();
    	   userMetadataSender.start();
       }
   }
   
   /**
    * Every 30 seconds drains the queue and sends all records in one call; a failed send is logged
    * and its records are not sent again. An interrupt, during the sleep or later, ends the thread
    * after the current batch, or at once when the queue is empty, and clears userMetadataSender.
    */
   private class UserMetadataSenderTask extends Thread
   {
	   GenericModel model = new GenericModel("core", "UserMetadataBean", "createUserMetadataRecords", 0L, false, true);
	   
	   @Override
	   public void run() {
		   while (true) {
			   boolean interrupted = false; 
			   try {
				   sleep(30000L);
			   }
			   catch (InterruptedException e) {
				   interrupted = true;
			   }
			   if (userMetadataQueue.isEmpty()) {
				   if (isInterrupted() || interrupted) {
		               userMetadataSender = null;
					   return;
				   }
				   continue;
			   }
			   List<UserMetadataTO> recs = new ArrayList<UserMetadataTO>();
			   while(!userMetadataQueue.isEmpty()) {
				   recs.add(userMetadataQueue.poll());
			   }
			   UserMetadataListTO listTO = new UserMetadataListTO();
			   listTO.setList(recs);
		       try {
		    	   listTO = (UserMetadataListTO) model.getTransferObject(listTO);
		       }
		       catch (Exception e) {
		       		log.warning("UserMetadata record insertion has failed: " + e.getMessage());
		       }
			   if (isInterrupted() || interrupted) {
			       userMetadataSender = null;
				   return;
			   }
		   }
	   }
   }
   
   
   @Override
   public void logoutHook()
   {
       // Flush collected round trip data and stop the user metadata sender
       getRoundTripDataCollector().flush();
       
       if (userMetadataSender != null) {
           userMetadataSender.interrupt();
       }
   }
   
   @Override
   public void switchProfileHook()
   {
       // Flush collected round trip data
       getRoundTripDataCollector().flush();
   }

    public static LocalDateTime getLastServerCallTime() {
		return lastServerCallTime;
	}

    public static void setLastServerCallTime(LocalDateTime lastServerCallTime) {
		NavigationControllerImpl.lastServerCallTime = lastServerCallTime;
	}
	public void refreshSession()
	{
		// A keep-alive call is sent only when the last server call is over 5 minutes old, or none
		// has been noted yet. A call 6 minutes ago triggers one; a call 4 minutes ago does not.
		synchronized (NavigationControllerImpl.class)
    	{
			//Throw a fake call to the server just to rejuvenate the session
			if ( lastServerCallTime == null || lastServerCallTime.
					isBefore(LocalDateTime.now().minusMinutes(5L)) )
			{
				// The time is noted before the call, so another caller waiting on the lock finds
				// it fresh and sends nothing.
				setLastServerCallTime(LocalDateTime.now());
				GenericModel genericModel = new GenericModel("refreshSession");
				genericModel.refreshSession();
			}
    	}
    }

    /**
     * Returns the current screen flow's id, not the id of the screen it references.
     */
    public String getCurrentScreenId()
    {
        return currentFlow.getCurrentScreen().getScreenFlow().getId();
    }

	/**
	 * Shared fetch logic for the synchronous and async getTO paths: resolve the model, record the
	 * screen's class name in the round-trip collector, call the server, note the time and show
	 * issues. It reads the controller's fields when it runs, so an async worker sees currentFlow
	 * as it is then, not as it was when the call was started.
	 */
	private static class GetTOCommonImpl
	{
		private NavigationControllerImpl controller;

		private GetTOCommonImpl(NavigationControllerImpl controller)
		{
			setController(controller);
		}

		private NavigationControllerImpl getController()
		{
			return controller;
		}

		private void setController(NavigationControllerImpl value)
		{
			controller = value;
		}

		/**
		 * Shows any issues on the current screen; unlike the parameterized form, an
		 * ApplicationSecurity 40300 issue is shown as a message and not thrown.
		 */
		public TransferObject getTO(String keyOfDataModule)
		{
			TransferObject transferObject = null;
			
			za.co.sb.core.client.navigation.flow.xml.module.Model model = getController().findModelForDataModelKey(keyOfDataModule);
			Model modelInstance = getController().getDataModelClass(model, keyOfDataModule);
        	
        	getController().getRoundTripDataCollector().collect
        			(getController().currentFlow.getCurrentScreen().
            						getScreenComponent().getClass().getSimpleName());

	    	transferObject = modelInstance.getTransferObject();
	    	NavigationControllerImpl.setLastServerCallTime(LocalDateTime.now());
       	
	    	ScreenHolder currentScreenHolder = getController().currentFlow.getCurrentScreen();
			
	    	if ( modelInstance.hasIssues() )
	    	{
	    		getController().processIssues(modelInstance.getResultTO(), currentScreenHolder);
	    	}
			
	        return transferObject;
		}

		/**
		 * An ApplicationSecurity 40300 issue clears the screen's messages and throws
		 * DataFetchingException for handleException; other issues become messages.
		 */
		public TransferObject getTO(String keyOfDataModule, TransferObject theParameters)
		{
		      TransferObject transferObject = null;
			
			try
			{
			    za.co.sb.core.client.navigation.flow.xml.module.Model model = getController().findModelForDataModelKey(keyOfDataModule);
	    		Model modelInstance = getController().getDataModelClass(model, keyOfDataModule);

	        	getController().getRoundTripDataCollector().collect
	        			(getController().currentFlow.getCurrentScreen().
	            						getScreenComponent().getClass().getSimpleName());

			    transferObject = modelInstance.getTransferObject(theParameters);
		    	NavigationControllerImpl.setLastServerCallTime(LocalDateTime.now());
	       	
		    	ScreenHolder currentScreenHolder = getController().currentFlow.getCurrentScreen();
				
				if ( modelInstance != null && modelInstance.hasIssues() )
				{
					if ( modelInstance.getResultTO() != null
							&& IssueFinder.hasIssue("ApplicationSecurity", "40300",
							modelInstance.getResultTO().getIssueLog().getIssues()) )
					{
						getController().resetMessage();
						throw new DataFetchingException(modelInstance.getResultTO());
					}

		    		getController().processIssues(modelInstance.getResultTO(), currentScreenHolder);
				}

			}
			catch (PostException postException)
			{			
				// A PostException with gERR403NoPermissions shows the contact dialog, logs out and
				// ends the JVM with status 0. Any other PostException goes on to the caller.
				if ( postException.getIniKey().equals("gERR403NoPermissions") )
					{
					FlowFactory.getInstance().getFlowController()
							.deactivateGlasspane();
					new SBI18NHyperlinkDialog("gINInewBusinessOnline",
							postException.getIniKey(),
							"gINInewBusinessOnlineClientCare",
							System.getProperty(JNLPValues.CONTACT_DETAILS_LOCATION.toString()),
							null, null,
							SBI18NHyperlinkDialog.DisplayIcon.ERROR)
							.showDialog();
					FlowFactory.getInstance().getFlowController()
							.activateGlasspane();

					ClientLogout clientLogout = new ClientLogout();
					clientLogout.logout();
					
					System.exit(0);

				}
				throw postException;
			}
			return transferObject;
		}

		/**
		 * Builds one model per request key, kept in the caller's iteration order by the
		 * LinkedHashMap, and sends them together through Model.getTransferObjectsFromServer. Each
		 * model with issues is then checked: a 40300 security issue throws DataFetchingException
		 * and others become messages. PostException handling matches getTO.
		 */
		public Map<String, TransferObject> getTOs(Map<String, TransferObject> keyParamMap)
		{
			Map<String, Model.ModelWithTO> modelWithTOMap =
					new LinkedHashMap<String, Model.ModelWithTO>();
			Map<String, TransferObject> responseMap = null;

			try
			{
				Iterator<Map.Entry<String, TransferObject>> entryIterator = 
						keyParamMap.entrySet().iterator();

				while (entryIterator.hasNext())
				{
					Map.Entry<String, TransferObject> request = entryIterator.next();

					za.co.sb.core.client.navigation.flow.xml.module.Model model =
						getController().findModelForDataModelKey(request.getKey());
					Model modelInstance =
						getController().getDataModelClass(model, request.getKey());

					Model.ModelWithTO modelWithTO =
						new Model.ModelWithTO(modelInstance, request.getValue());

					modelWithTOMap.put(request.getKey(), modelWithTO);
				}

				getController().getRoundTripDataCollector().collect
        			(getController().currentFlow.getCurrentScreen().
        						getScreenComponent().getClass().getSimpleName());
				
				responseMap =
					Model.getTransferObjectsFromServer(modelWithTOMap);

				NavigationControllerImpl.setLastServerCallTime(LocalDateTime.now());

				ScreenHolder currentScreenHolder = getController().currentFlow.getCurrentScreen();

				Iterator<Model.ModelWithTO> modelIterator = modelWithTOMap.values().iterator();
				while (modelIterator.hasNext())
				{
					Model.ModelWithTO modelWithTO = modelIterator.next();
					
					if ( modelWithTO.getModel() == null
							|| ! modelWithTO.getModel().hasIssues())
						continue;
					
					if ( modelWithTO.getModel().getResultTO() != null
							&& IssueFinder.hasIssue("ApplicationSecurity", "40300",
							modelWithTO.getModel().getResultTO().getIssueLog()
								.getIssues()) )
					{
						getController().resetMessage();
						throw new DataFetchingException(modelWithTO.getModel().getResultTO());
					}
					
			    	getController().processIssues(modelWithTO.getModel()
							.getResultTO(), currentScreenHolder);
				}
			}
			catch (PostException postException)
			{
				if ( postException.getIniKey().equals("gERR403NoPermissions") )
					{
					FlowFactory.getInstance().getFlowController()
							.deactivateGlasspane();
					new SBI18NHyperlinkDialog("gINInewBusinessOnline",
							postException.getIniKey(),
							"gINInewBusinessOnlineClientCare",
							System.getProperty(JNLPValues.CONTACT_DETAILS_LOCATION.toString()),
							null, null,
							SBI18NHyperlinkDialog.DisplayIcon.ERROR)
							.showDialog();
					FlowFactory.getInstance().getFlowController()
							.activateGlasspane();

					ClientLogout clientLogout = new ClientLogout();
					clientLogout.logout();

					System.exit(0);

				}
				throw postException;
			}
			return responseMap;
		}
	}

	/**
	 * Picks the call from its fields: a non-blank key without parameters calls getTO(key), a key
	 * with parameters calls getTO(key, parameters), and anything else calls getTOs(requests).
	 * Results and failures reach the screen on the event thread.
	 */
	private static class GetTOAsyncWorker extends SwingWorker
	{
		AsyncScreenComponent screenComponent;
		GetTOCommonImpl commonImpl;
		UUID callId;
		String dataModuleKey;
		TransferObject parameters;
		Map<String, TransferObject> requests;
		Logger log;

		private GetTOAsyncWorker(AsyncScreenComponent screenComponent,
			GetTOCommonImpl commonImpl, UUID callId, String dataModuleKey, Logger log)
		{
			setScreenComponent(screenComponent);
			setCommonImpl(commonImpl);
			setCallId(callId);
			setDataModuleKey(dataModuleKey);
			setLog(log);
		}

		private GetTOAsyncWorker(AsyncScreenComponent screenComponent,
			GetTOCommonImpl commonImpl, UUID callId, String dataModuleKey,
			TransferObject parameters, Logger log)
		{
			setScreenComponent(screenComponent);
			setCommonImpl(commonImpl);
			setCallId(callId);
			setDataModuleKey(dataModuleKey);
			setParameters(parameters);
			setLog(log);
		}

		private GetTOAsyncWorker(AsyncScreenComponent screenComponent,
			GetTOCommonImpl commonImpl, UUID callId,
			Map<String, TransferObject> requests, Logger log)
		{
			setScreenComponent(screenComponent);
			setCommonImpl(commonImpl);
			setCallId(callId);
			setRequests(requests);
			setLog(log);
		}

		private AsyncScreenComponent getScreenComponent()
		{
			return screenComponent;
		}

		private void setScreenComponent(AsyncScreenComponent screenComponent)
		{
			this.screenComponent = screenComponent;
		}

		private GetTOCommonImpl getCommonImpl()
		{
			return commonImpl;
		}

		private void setCommonImpl(GetTOCommonImpl commonImpl)
		{
			this.commonImpl = commonImpl;
		}

		private UUID getCallId()
		{
			return callId;
		}

		private void setCallId(UUID callId)
		{
			this.callId = callId;
		}

		private String getDataModuleKey()
		{
			return dataModuleKey;
		}

		private void setDataModuleKey(String dataModuleKey)
		{
			this.dataModuleKey = dataModuleKey;
		}

		private TransferObject getParameters()
		{
			return parameters;
		}

		private void setParameters(TransferObject parameters)
		{
			this.parameters = parameters;
		}

		private Map<String, TransferObject> getRequests()
		{
			return requests;
		}

		private void setRequests(Map<String, TransferObject> requests)
		{
			this.requests = requests;
		}

		private Logger getLog()
		{
			return log;
		}

		private void setLog(Logger log)
		{
			this.log = log;
		}

		@Override
		protected Object doInBackground() throws Exception
		{
			getLog().logp(Level.INFO, "GetTOAsyncWorker", "doInBackground",
				"**** Running Method ****");

			if ( getDataModuleKey() != null && !getDataModuleKey().trim().isEmpty()
					&& getParameters() == null )
				return getCommonImpl().getTO(getDataModuleKey());
			else if ( getDataModuleKey() != null && !getDataModuleKey().trim().isEmpty()
					&& getParameters() != null )
				return getCommonImpl().getTO(getDataModuleKey(), getParameters());
			else
				return getCommonImpl().getTOs(getRequests());
		}

		@Override
		protected void done()
		{
			super.done();
			final GetTOAsyncWorker worker = this;
			
			try
			{
				// A TransferObject result goes to getTOCompleted and a Map result goes to
				// getTOsCompleted, each tagged with the UUID returned to the caller, so the screen
				// can match replies to requests. A null result goes to the one the call asked for.
				final Object callResult = get();
				
				if ( callResult == null ? worker.getRequests() == null : TransferObject.class.isAssignableFrom(callResult.getClass()) )
				{
					AsyncTOResult result = new AsyncTOResult()
					{
						@Override
						public UUID getCallId()
						{
							return worker.getCallId();
						}
	
						@Override
						public TransferObject getParameters()
						{
							return worker.getParameters();
						}
	
						@Override
						public String getDataModuleKey()
						{
							return worker.getDataModuleKey();
						}
	
						@Override
						public TransferObject getResult()
						{
							return (TransferObject) callResult;
						}
					};
	
					worker.getScreenComponent().getTOCompleted(result);
				}
				else if ( callResult == null || Map.class.isAssignableFrom(callResult.getClass()) )
				{
					AsyncTOsResult result = new AsyncTOsResult()
					{
						@Override
						public UUID getCallId()
						{
							return worker.getCallId();
						}
	
						@Override
						public Map<String, TransferObject> getRequests()
						{
							return worker.getRequests();
						}
	
						@Override
						public Map<String, TransferObject> getResults()
						{
							return (Map<String, TransferObject>) callResult;
						}
					};
	
					worker.getScreenComponent().getTOsCompleted(result);
				}
			}
			catch (InterruptedException | ExecutionException e)
			{
				// The exception's cause is passed on when present, so the screen receives what the
				// fetch itself threw rather than the ExecutionException wrapper.
				getLog().log(Level.SEVERE, e.getMessage(), e);
				worker.getScreenComponent().getTOFailure(
					worker.getCallId(), 
					e.getCause() != null
						? e.getCause()
						: e);
			}
		}
	}
}
