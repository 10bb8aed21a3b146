/*
 * Starts the desktop client and runs its login flow, with a background worker that reports
 * connection metrics. Startup begins the single-instance listener, then queues work on the Swing
 * event thread. That work builds a launcher which shows a splash screen, picks a locale and look
 * and feel, fills in default connection system properties, starts the worker and builds the login
 * dialog. After login it may show a disclaimer and a user-selection dialog, and it opens the main
 * frame only once a user is selected; otherwise, or on an exception, it stops the listener and
 * exits. The worker looks up the public IP, times a test download to estimate speed and latency,
 * and posts the figures as JSON.
 */
package za.co.sb.core.client.navigation.main;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.authentication.login.ClientLogout;
import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.threadrunner.SwingWorkerExecutor;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.navigation.controller.NavigationControllerImpl;
import za.co.sb.core.client.navigation.flow.AggregatedNavigationController;
import za.co.sb.core.client.navigation.flow.MenuLoader;
import za.co.sb.core.client.navigation.flow.NavigationConfigurationLoader;
import za.co.sb.core.client.navigation.gui.MainFrame;
import za.co.sb.core.client.navigation.login.LoginExt;
import za.co.sb.core.client.navigation.login.UserSelectionDialog;
import za.co.sb.core.client.navigation.login.disclaimer.DisclaimerDialog;
import za.co.sb.core.client.plaf.SBLookAndFeel;

@SuppressWarnings("serial")
public class Launcher extends JApplet {
    /**
     * Static so that SplashScreenCloser, a static nested class, can reach the frame built by
     * showSplashScreen; it is set early in initialize and disposed by the closer queued at the end
     * of initialize.
     */
    private static SplashScreen fSplashScreen;

    private static final long serialVersionUID = -5447275188708292060L;
    /**
     * Upper bound in milliseconds on how long the speed-test download keeps reading; it is passed
     * as allowedDuration to downloadFileWithAllowedDuration.
     */
    private static final long MAX_ALLOWED_DOWNLOAD_DURATION = 3000;
    
	int tempX = 0;
    
    private String className = Launcher.class.getName();
    /**
     * Project logger used by the launch flow and by the metrics worker; the JDK logger declared
     * below is used only by the splash image tracking.
     */
    private Logger log = LoggerFactory.getLoggerComponent().getLogger(className);

	private UserSelectionDialog userSelectionDialog;
	private MainFrame mainFrame;
	private ClientLogin clientLogin;
	private LoginExt login;
	private AggregatedNavigationController navController;
	private MenuLoader menuLoader;
	private DisclaimerDialog disclaimerDialog;
	private Logger logger = Logger.getLogger(Launcher.class.getName());

    public static void main(String[] args)
    {
        new Launcher().launchFromJNLP();
    }

    /**
     * Both this method and the two dialog show methods below only make a window visible. They are
     * kept separate from the create methods so the flow in launchFromJNLP decides when each window
     * appears.
     */
    void showMainFrame(MainFrame mainFrame)
    {
        mainFrame.setVisible(true);
    }

    /**
     * Requires initialize to have run, because menuLoader and clientLogin are set there. Menu FAPs
     * and the role rule are applied before the frame is built, so the frame is constructed from an
     * already filtered menu.
     */
    MainFrame createMainFrame()
    {
    	menuLoader.applyFAPs();
        menuLoader.applyRoleRule(clientLogin.hasMultipleRoles());
        mainFrame = new MainFrame(navController, clientLogin);
        return mainFrame;
    }

    void showUserSelectionDialog(UserSelectionDialog userSelectionDialog)
    {
        userSelectionDialog.setVisible(true);
    }
    
    void showDisclaimerDialog(DisclaimerDialog disclaimerDialog)
    {
        disclaimerDialog.setVisible(true);
    }

    /**
     * The listener is started before any UI work is queued, and each exit path inside the queued
     * task stops it again before System.exit.
     */
    public void launchFromJNLP()
    {

        InstanceController.getInstance().startListening();
        
        SwingUtilities.invokeLater(new Runnable()
        {
	      public void run()
	        {
	        try
	          {
	            // A fresh Launcher receives the login, loader and controller. Every later step in
	            // run goes through that instance's fields, while log belongs to the outer
	            // instance.
	            Launcher launcher = new Launcher();
	            MenuLoader menuLoader = new NavigationConfigurationLoader("MainMenuItems.xml");
	            AggregatedNavigationController navController = new NavigationControllerImpl(menuLoader);
	            launcher.initialize(new ClientLogin(), navController, menuLoader);
	            // Set Bol Version
				if (System.getProperty(JNLPValues.BOL_APP_VERSION.toString()) == null)
				{
	    			 // The bundle is read only when no version property was supplied at launch. A
	    			 // missing bundle or key is logged at FINEST, and startup continues without
	    			 // the property.
	    			 try
	    			    {
	    		       	 	System.setProperty(JNLPValues.BOL_APP_VERSION.toString(), ResourceBundle.getBundle("nBolProperties").getString("Version"));
	    			     }
	    			     catch(MissingResourceException mre) 
	    			     {
	    			    	 log.log(Level.FINEST, "MissingResourceException: {0}", mre);
	    			     }
	    		}
	            // The login dialog is application-modal, so this call blocks until it closes. The
	            // checks below read the state that login left in clientLogin.
	            launcher.showLoginDialog();
	            
	            try
		            {
			            // LOGIN_TYPE is never null here because initialize gives it a "Customer"
			            // default. Only customer logins whose disclaimer status check returns true
			            // see the disclaimer. Any exception in this block, including one from the
			            // status check, is reported as an unreachable login server and ends the
			            // process with status 0.
			            if (System.getProperty(JNLPValues.LOGIN_TYPE.toString()).equals("Customer")) {
				            DisclaimerDialog disclaimerDialog = launcher.createDisclaimerDialog();
				            if(disclaimerDialog.checkMigratedPersonDisclaimerStatus(disclaimerDialog.getPersonKey()))
				            {
				            	launcher.showDisclaimerDialog(disclaimerDialog);
				            }
		            	}
		            }
		            catch (Exception ex) {
		            	InstanceController.getInstance().stopListening();
						javax.swing.JOptionPane.showMessageDialog(null, Internationalizer.getInstance().retrieveValue("gERRloginServerNotReachable"), "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                        log.log(Level.WARNING, "Exception", ex);
		            	System.exit(0);
		            }
	            
	            // The selection dialog is modal and may change clientLogin's selected user. The
	            // second check below therefore sees its outcome, and if no user was chosen the
	            // application exits instead of opening the main frame.
	            if (launcher.requiresUserSelection()) {
	            	UserSelectionDialog userSelectionDialog = launcher.createUserSelectionDialog();
	                launcher.showUserSelectionDialog(userSelectionDialog);
	            }
	            
	            
	            if (!launcher.requiresUserSelection())
	            {
	                MainFrame mainFrame = launcher.createMainFrame();
	                launcher.showMainFrame(mainFrame);
	            }else
	            {
	            	InstanceController.getInstance().stopListening();
	            	System.exit(0);
	            }
	          }
	          catch(Exception e)
	          {
	            InstanceController.getInstance().stopListening();
                // YES_NO_OPTION only shapes the buttons; the choice is never read. The dialog
                // blocks until dismissed, after which logout is attempted and the JVM exits,
                // whatever step failed.
                JOptionPane pane = new JOptionPane(Internationalizer.getInstance().retrieveValue("ERRfatalException"), JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION);
                JDialog dialog = pane.createDialog(null, "Error");
                dialog.setVisible(true);
                log.log(Level.WARNING, "Exception", e);

	            ClientLogout clientLogout = new ClientLogout();
	            clientLogout.logout();
	            System.exit(0);
	          }
	        }
        });
    }

    /**
     * Order matters: fields, splash, locale, look and feel, property defaults, metrics worker,
     * message context, flow factory, login dialog, then the splash closer. Any exception
     * propagates to the catch in launchFromJNLP, which shows the fatal error and exits.
     */
    void initialize(ClientLogin clientLogin, AggregatedNavigationController navigationController, MenuLoader menuLoader) throws Exception
    {
        this.clientLogin = clientLogin;
        this.navController = navigationController;
        this.menuLoader = menuLoader;

        //Display the splash screen
        showSplashScreen();
        
        Locale locale = null;
        // A language stored in the user-root Preferences node, with its country, takes precedence
        // over the user.language and user.country system properties.
        Preferences prefs = Preferences.userRoot();
        String lang = prefs.get("language", null);
        String country = prefs.get("country", null);
        
    	if ( lang!= null )
    	{
    		locale = new Locale(lang, country);
    	}else
    	{
    		locale = new Locale (System.getProperty("user.language"),System.getProperty("user.country"));
    	}
        // Fixes the Internationalizer singleton's locale; later calls to getInstance() without
        // arguments, including the error messages in launchFromJNLP, rely on this having run.
        Internationalizer.getInstance(locale);
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        // The project's UI defaults are layered over the system look and feel. They must come
        // after setLookAndFeel, which installs a fresh set of defaults.
        SBLookAndFeel.populateUIDefaults(UIManager.getDefaults());
        // Each property keeps any value already supplied and falls back to the default only when
        // unset.
        System.setProperty(JNLPValues.SERVER_FILE.toString(), System.getProperty(JNLPValues.SERVER_FILE.toString(), "/CoreRouter/core-router"));
        System.setProperty(JNLPValues.DEFAULT_CONTENT_TYPE.toString(), System.getProperty(JNLPValues.DEFAULT_CONTENT_TYPE.toString(), "text/jboss"));
        System.setProperty(JNLPValues.SERVER_LOCATION.toString(), System.getProperty(JNLPValues.SERVER_LOCATION.toString(), "jserver"));
        System.setProperty(JNLPValues.SERVER_PORT.toString(), System.getProperty(JNLPValues.SERVER_PORT.toString(), "9443"));
        System.setProperty(JNLPValues.LOGIN_TYPE.toString(), System.getProperty(JNLPValues.LOGIN_TYPE.toString(), "Customer"));
		System.setProperty(JNLPValues.CONTACT_DETAILS_LOCATION.toString(), System.getProperty(JNLPValues.CONTACT_DETAILS_LOCATION.toString(), "https://www.banking-portal.example/support/contact-us"));

        //Post client info/metrics, once the defaults above are set, as the worker reads
        //SERVER_LOCATION and LOGIN_TYPE
        SwingWorkerExecutor.execute(new AWSCallLatencyMetricsPostWorker());

		// Customer logins get the CVA message context; every other login type, including an
		// unexpected value, gets BVA.
		if (System.getProperty(JNLPValues.LOGIN_TYPE.toString()).equals("Customer")) {
			Internationalizer.getInstance().setContext(Internationalizer.Context.CVA);
		} else {
			Internationalizer.getInstance().setContext(Internationalizer.Context.BVA);
		}

        log.logp(Level.FINE, className, "Constructor", "-->run:: SERVER_FILE " + System.getProperty(JNLPValues.SERVER_FILE.toString()));

        log.logp(Level.FINE, className, "Constructor", "-->run:: SERVER_DEFAULT_CONTENT_TYPE " + System.getProperty(JNLPValues.DEFAULT_CONTENT_TYPE.toString()));

        log.logp(Level.FINE, className, "Constructor", "-->run:: SERVER_LOCATION " + System.getProperty(JNLPValues.SERVER_LOCATION.toString()));

        // The flow handler must exist before the login dialog is created
        FlowFactory.createInstance(this.navController);
        // Kept in the login field; showLoginDialog only makes it visible, so initialize must run
        // before it.
        this.login = new LoginExt(null, "INIloginStandardBank", JDialog.ModalityType.APPLICATION_MODAL,clientLogin);

        // Queued rather than run directly, so the splash stays up until the event thread reaches
        // this event. The modal dialogs shown next still dispatch events, so this can happen while
        // they are open.
        EventQueue.invokeLater(new SplashScreenCloser());
    }

    void showLoginDialog() throws Exception
    {
        this.login.setVisible(true);
    }

    /**
     * Stays true until clientLogin reports a selected user, which the login or the user-selection
     * dialog must set.
     */
    boolean requiresUserSelection()
    {
        return !(clientLogin.isUserSelected());
    }


    DisclaimerDialog createDisclaimerDialog() throws Exception
    {
        disclaimerDialog = new DisclaimerDialog(null, "gINIdisclaimerTitle", JDialog.ModalityType.APPLICATION_MODAL, clientLogin);
        return disclaimerDialog;
    }
    
    UserSelectionDialog createUserSelectionDialog() throws Exception
    {
        userSelectionDialog = new UserSelectionDialog(null, "gINIselectUserAccount", JDialog.ModalityType.APPLICATION_MODAL, clientLogin);
        return userSelectionDialog;
    }

    LoginExt getLogin()
    {
    	return login;
    }   
    
    //  Start Splash Screen Widget
    private static final class SplashScreenCloser implements Runnable {

        @Override
        public void run() {
            fSplashScreen.dispose();
        }
    }

    /**
     * The frame itself is never shown; it owns the SplashWindow that draws the image and is the
     * object the closer disposes. A null or blank image id is rejected in the constructor.
     */
    private final class SplashScreen extends Frame {

        public SplashScreen(String aImageId) {

            if ((aImageId == null) || (aImageId.trim().length() == 0)) {
                throw new IllegalArgumentException("Image Id does not have content.");
            }

            fImageId = aImageId;

            setName("SplashScreen");
        }

        /**
         * Steps: resolve the image, size and centre the frame, wait for the image through the
         * MediaTracker, then create the window that displays it.
         */
        public void splash() {

            initImageAndTracker();

            setSize(fImage.getWidth(null), fImage.getHeight(null));
            center();

            fMediaTracker.addImage(fImage, 0);

            try {
                // Blocks until the image with id 0 finishes loading or fails. An interrupt is only
                // logged, and the splash goes on with whatever has loaded.
                fMediaTracker.waitForID(0);
            } catch (InterruptedException ie) {
                logger.info("Cannot track image load.");
            }
            
            new SplashWindow(this, fImage);
        }

        private void initImageAndTracker() {

            fMediaTracker = new MediaTracker(this);
            // The id is looked up as a resource through the context class loader, so the image
            // must sit on the runtime class path.
            URL imageURL = Thread.currentThread().
                    getContextClassLoader().getResource(fImageId);
            fImage = Toolkit.getDefaultToolkit().getImage(imageURL);
        }

        private void center() {

            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            Rectangle frame = getBounds();

            // Centres the frame on the screen: for example, a 1920x1080 screen and a 600x400 frame
            // give a location of (660, 340).
            setLocation((screen.width - frame.width) / 2, (screen.height - frame.height) / 2);
        }

        /**
         * An undecorated window owned by the splash frame. Disposing a window also disposes the
         * windows it owns, so disposing the frame closes this one too.
         */
        private class SplashWindow extends Window {

            SplashWindow(Frame aParent, Image aImage) {

                super(aParent);

                // SplashWindow has no image field of its own, so this assigns the enclosing
                // SplashScreen's fImage with the same image it was passed.
                fImage = aImage;
                setSize(fImage.getWidth(null), fImage.getHeight(null));

                Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                Rectangle window = getBounds();

                setLocation((screen.width - window.width) / 2, (screen.height - window.height) / 2);
                setVisible(true);
                setName("SplashWindow");
            }

            /**
             * Passing the window as the ImageObserver lets AWT repaint it as more image data
             * becomes available.
             */
            public void paint(Graphics graphics) {

                if (fImage != null) {
                    graphics.drawImage(fImage, 0, 0, this);
                }
            }
        }
        private final String fImageId;
        private MediaTracker fMediaTracker;
        private Image fImage;
    }

    private void showSplashScreen() {
        // The image id is resolved as a class-path resource by initImageAndTracker.
        fSplashScreen = new SplashScreen("sbSplash.jpg");
        fSplashScreen.splash();
    }
    //  End Splash Screen
 
    /**
     * Runs call metrics calculations on a background worker
     */
    private class AWSCallLatencyMetricsPostWorker extends SwingWorker {
        /**
         * Runs on a worker thread. The IP lookup, the timed download and the post each depend on
         * their own system property and are skipped with a warning when it is blank. Speed and
         * latency stay at 0 when the download gives no usable result.
         */
        @Override
        protected Object doInBackground() throws Exception {

            //Get current IP
            JSONObject ipAddressObj = getIpAddress();
            String ipAddress = "Unknown";
            if (ipAddressObj != null) {
                //Get IP address and store into singleton for later use
                ipAddress = ipAddressObj.getString("ip");
                UserSingleton.getInstance().setIpAddress(ipAddress);
            }

            //Get all metrics / facets
            CallLatencyMetrics callMetrics = new CallLatencyMetrics();
            callMetrics.setIpAddress(ipAddress);

            //Download test file, to get speed and latency
            JSONObject twentyMegaByteFileMetrics = downloadFileWithAllowedDuration(System.getProperty(JNLPValues.TWENTY_MEGABYTE_SPEED_TEST_FILE_URL.toString()), MAX_ALLOWED_DOWNLOAD_DURATION);
            // Division guard: a null result, missing keys or a zero responseDuration all skip the
            // speed and latency calculation.
            if ((twentyMegaByteFileMetrics != null) && twentyMegaByteFileMetrics.has("responseDuration") && twentyMegaByteFileMetrics.has("totalBytes") && (twentyMegaByteFileMetrics.getLong("responseDuration") > 0)) {

                //Calculate speed                    
                BigDecimal connectionSpeed = new BigDecimal((1000.0 * twentyMegaByteFileMetrics.getLong("totalBytes")) / twentyMegaByteFileMetrics.getLong("responseDuration") / 1024 * 8);
                connectionSpeed = connectionSpeed.setScale(2, RoundingMode.HALF_UP);

                //Set facets
                callMetrics.setConnectionSpeed(connectionSpeed.longValue());
                callMetrics.setLatency(twentyMegaByteFileMetrics.getLong("latency"));
            }

            //Convert facets to JSON for posting
            String jsonText = toJSON(callMetrics);

            //Post metrics to Service
            postMetrics(jsonText);

            return callMetrics;
        }

        /**
         * Builds the posted payload. The getters supply session id, IP, speed, latency, server
         * location and the bank-user flag; channel is the fixed value "Java" and clientType comes
         * from getClientType.
         */
        private String toJSON(CallLatencyMetrics callMetrics) throws JSONException {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("sessionId", callMetrics.getSessionId());
            jsonObj.put("ipAddress", callMetrics.getIpAddress());
            jsonObj.put("connectionSpeed", callMetrics.getConnectionSpeed());
            jsonObj.put("latency", callMetrics.getLatency());
            jsonObj.put("serverLocation", callMetrics.getServerLocation());
            jsonObj.put("isBankUser", callMetrics.isBankUser());
            jsonObj.put("channel", "Java");
            jsonObj.put("clientType", getClientType());
            return jsonObj.toString();
        }

        private static final String UNKNOWN_CLIENT_TYPE = "unknown";
        private static final String CLIENT_TYPE = "CLIENT_TYPE";

        /**
         * Reads the CLIENT_TYPE system property and falls back to "unknown" when it is unset.
         */
        private String getClientType() {
            String clientType = System.getProperty(CLIENT_TYPE);
            return clientType == null ? UNKNOWN_CLIENT_TYPE : clientType;
        }

        /**
         * Returns the parsed response, or null when the endpoint property is blank or on any IO or
         * JSON error. A non-2xx status is only logged, and the body is still parsed. Connect and
         * read each time out after 5 seconds.
         */
        private JSONObject getIpAddress() throws IOException {
            JSONObject result = null;
            URL url;
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            String urlText = System.getProperty(JNLPValues.IPFY_ENDPOINT.toString());

            if (urlText == null || urlText.trim().isEmpty()) {
                log.logp(Level.WARNING, this.getClass().getSimpleName(), "getIpAddress", "No endpoint supplied for ipfy service");
                return null;
            }

            try {
                url = new URL(urlText);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(false);
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);

                // HttpURLConnection throws IOException from getInputStream for error statuses, so
                // those cases reach the IOException handler below.
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String responseText = "";
                String responseLine;
                while ((responseLine = reader.readLine()) != null) {
                    responseText += responseLine;
                }

                int responseCode = connection.getResponseCode();
                if (responseCode < 200 || responseCode >= 300) {
                    log.logp(Level.WARNING, this.getClass().getSimpleName(), "getIpAddress", "Response: " + responseCode + " - " + connection.getResponseMessage());
                }

                result = new JSONObject(responseText);
            } catch (IOException e) {
                log.logp(Level.WARNING, this.getClass().getSimpleName(), "getIpAddress", "Exception: " + e.getMessage());
            } catch (JSONException e) {
                log.logp(Level.WARNING, this.getClass().getSimpleName(), "getIpAddress", "Exception: " + e.getMessage());
            } finally {
                if (reader != null) {
                    reader.close();
                    
                }
            }

            return result;
        }

        /**
         * Returns duration, responseDuration, latency and totalBytes as JSON, or null when the URL
         * is blank or an IO or JSON error occurs. A non-2xx status is only logged.
         */
        private JSONObject downloadFileWithAllowedDuration(String urlText, long allowedDuration) throws IOException {
            URL url;
            HttpURLConnection connection = null;
            BufferedInputStream in = null;
            byte data[] = new byte[1024];
            int count;

            if (urlText == null || urlText.trim().isEmpty()) {
                log.logp(Level.WARNING, this.getClass().getSimpleName(), "downloadFileWithAllowedDuration", "No url supplied for download test file");
                return null;
            }

            try {
                url = new URL(urlText);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(false);
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);

                // start is taken before getInputStream, which connects and waits for the response
                // headers; responseStart is taken afterwards. Halving that gap gives latency:
                // start 0, responseStart 120 and end 3120 give 3120, 3000 and round(120 / 2.0) =
                // 60.
                long start = new Date().getTime();
                in = new BufferedInputStream(connection.getInputStream());
                // The loop checks the deadline before each read, so no read begins after it. A
                // read started just before the deadline can still finish after it, bounded by the
                // read timeout.
                int total = 0;
                long responseStart = new Date().getTime();
                // Read until the stream ends or the allowed duration has elapsed
                while ((new Date().getTime() <= (responseStart + allowedDuration)) && (count = in.read(data, 0, 1024)) != -1) {
                    total += count;
                }
                long end = new Date().getTime();

                JSONObject result = new JSONObject();
                result.put("duration", (end - start));
                result.put("responseDuration", (end - responseStart));
                result.put("latency", Math.round(((end - start) - (end - responseStart)) / 2.0));
                result.put("totalBytes", total);

                // The status is read only after the body has been consumed, and it serves only to
                // log a warning. The timing result is returned either way.
                int responseCode = connection.getResponseCode();
                if (responseCode < 200 || responseCode >= 300) {
                    log.logp(Level.WARNING, this.getClass().getSimpleName(), "downloadFileWithAllowedDuration", "Response: " + responseCode + " - " + connection.getResponseMessage());
                }

                return result;
            } catch (IOException e) {
                log.logp(Level.WARNING, this.getClass().getSimpleName(), "downloadFileWithAllowedDuration", "Exception: " + e.getMessage());
                return null;
            } catch (JSONException e) {
                log.logp(Level.WARNING, this.getClass().getSimpleName(), "downloadFileWithAllowedDuration", "Exception: " + e.getMessage());
            } finally {
                if (in != null) {
                    in.close();
                }
            }

            return null;
        }

        /**
         * Posts the JSON text and returns the parsed reply, or null when the endpoint is blank or
         * on IO or JSON errors. A reply is counted as successful only with a 2xx status and
         * "successful" equal to "Successful"; any other reply is only logged.
         */
        private JSONObject postMetrics(String jsonText) throws IOException, JSONException {
            JSONObject response = null;
            URL url;
            HttpURLConnection connection = null;
            OutputStreamWriter out = null;
            BufferedReader reader = null;
            String urlText = System.getProperty(JNLPValues.AWS_LATENCY_METRICS_ENDPOINT.toString());

            if (urlText == null || urlText.trim().isEmpty()) {
                log.logp(Level.WARNING, this.getClass().getSimpleName(), "postMetrics", "No endpoint supplied for call latency metrics");
                return null;
            }

            try {
                url = new URL(urlText);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // The method and headers must be set before getOutputStream opens the connection.
                connection.setRequestMethod("POST");

                // OutputStreamWriter without a charset encodes the body with the platform default
                // charset.
                out = new OutputStreamWriter(connection.getOutputStream());
                out.write(jsonText);
                out.flush();

                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String responseText = "";
                String responseLine;
                while ((responseLine = reader.readLine()) != null) {
                    responseText += responseLine;
                }
                // A reply body that is not a JSON object throws JSONException here, before the
                // status is checked.
                response = new JSONObject(responseText);

                int responseCode = connection.getResponseCode();
                if (responseCode < 200 || responseCode >= 300) {
                    log.logp(Level.WARNING, this.getClass().getSimpleName(), "postMetrics", "Response: " + responseCode + " - " + connection.getResponseMessage());
                } else if (!response.has("successful") || !response.getString("successful").equals("Successful")) {
                    log.logp(Level.WARNING, this.getClass().getSimpleName(), "postMetrics", "Response: " + responseText);
                }
            } catch (IOException e) {
                log.logp(Level.WARNING, this.getClass().getSimpleName(), "postMetrics", "Exception: " + e.getMessage());
                response = null;
            } catch (JSONException e) {
                log.logp(Level.WARNING, this.getClass().getSimpleName(), "postMetrics", "Exception: " + e.getMessage());
                response = null;
            } finally {
                if (out != null) {
                    out.close();
                }
                if (reader != null) {
                    reader.close();
                }
                // Of the three HTTP helpers, only this one calls disconnect on its connection.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return response;
        }
    }
    
    /**
     * Holder object for call latency metrics
     */
    private class CallLatencyMetrics {
        /**
         * Both stay 0 when the download test is skipped or fails, and they are posted as 0.
         */
        private long latency = 0;
        private long connectionSpeed = 0;

        private String ipAddress;
        private String serverLocation;
        private String loginType;

        /**
         * Not stored; each call reads the current session id from NavigationControllerImpl.
         */
        UUID getSessionId() {
            return NavigationControllerImpl.getSessionId();
        }

        long getConnectionSpeed() {
            return connectionSpeed;
        }

        String getIpAddress() {
            return ipAddress;
        }

        long getLatency() {
            return latency;
        }

        void setConnectionSpeed(long connectionSpeed) {
            this.connectionSpeed = connectionSpeed;
        }

        void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        void setLatency(long latency) {
            this.latency = latency;
        }

        /**
         * True only when LOGIN_TYPE equals "bank", ignoring case; a null login type gives false.
         */
        boolean isBankUser() {
            if (getLoginType() == null) {
                return false;
            }
            return getLoginType().equalsIgnoreCase("bank");
        }

        /**
         * Read from the system property on first call and cached. A later change to the property
         * is not seen, and a null result is read again on the next call.
         */
        String getServerLocation() {
            if (serverLocation == null) {
                serverLocation = System.getProperty(JNLPValues.SERVER_LOCATION.toString());
            }
            return serverLocation;
        }

        /**
         * Cached the same way as serverLocation; isBankUser reads it through this getter.
         */
        String getLoginType() {
            if (loginType == null) {
                loginType = System.getProperty(JNLPValues.LOGIN_TYPE.toString());
            }
            return loginType;
        }
    }
}
