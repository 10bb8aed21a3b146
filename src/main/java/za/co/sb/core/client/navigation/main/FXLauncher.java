/*
 * Starts the desktop client and walks a user from splash screen to main window. main hands off to
 * launchFromJNLP, which queues a Runnable on the Swing event thread. That Runnable builds a second
 * launcher and calls initialize to show the splash, pick the locale and look and feel, fill in
 * system property defaults and create the login dialog. It then shows login, an optional
 * disclaimer and user selection, and finally the main frame. System properties set in initialize
 * are read later by the launch flow and the background metrics worker, so initialize must run
 * before any other step.
 */
package za.co.sb.core.client.navigation.main;

import java.awt.Dialog;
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
import za.co.sb.core.client.navigation.gui.FXDashboardMainFrame;
import za.co.sb.core.client.navigation.login.LoginExt;
import za.co.sb.core.client.navigation.login.UserSelectionDialog;
import za.co.sb.core.client.navigation.login.disclaimer.DisclaimerDialog;
import za.co.sb.core.client.plaf.SBLookAndFeel;

/**
 * This class is the main class launcher for the Business Online Client
 * Application
 *
 */
public class FXLauncher extends JApplet {
	/**
	 * Static so the static SplashScreenCloser can reach it; showSplashScreen assigns it and the
	 * closer disposes it, so it must be set before the closer runs.
	 */
	private static SplashScreen fSplashScreen;
	private static final long serialVersionUID = -5447275188708292060L;
	/**
	 * Cap in milliseconds on the read loop of the speed-test download, passed to
	 * downloadFileWithAllowedDuration.
	 */
	private static final long MAX_ALLOWED_DOWNLOAD_DURATION = 3000;
	int tempX = 0;

	/** Class name for logging. */
	private String className = FXLauncher.class.getName();

	/** Framework logger. */
	private Logger log = LoggerFactory.getLoggerComponent().getLogger(className);

	private UserSelectionDialog userSelectionDialog;
	private FXDashboardMainFrame  mainFrame;
	/**
	 * Holds login state; requiresUserSelection and createMainFrame read it, and it stays null
	 * until initialize runs.
	 */
	private ClientLogin clientLogin;
	private LoginExt login;
	private AggregatedNavigationController navController;
	private MenuLoader menuLoader;
	private DisclaimerDialog disclaimerDialog;
	
	/**
	 * Plain JDK logger, used only by the splash screen when waiting for the image is interrupted.
	 */
	private Logger logger = Logger.getLogger(FXLauncher.class.getName());

	public FXLauncher() {
		
	}

	/** Main entry point for Business Online Client Application */
	public static void main(String[] args) {
		final FXLauncher launcher = new FXLauncher();
		launcher.launchFromJNLP();
	}
	
	/** shows the navigation framework main frame window */
	void showMainFrame(FXDashboardMainFrame mainFrame) {
		mainFrame.setVisible(true);
	}

	/** method to create the Navigation Framework Main Frame */
	FXDashboardMainFrame createMainFrame() {
		// The menu is filtered by FAPs and the role rule before the frame is built, so the frame
		// sees only the filtered menu.
		menuLoader.applyFAPs();
		menuLoader.applyRoleRule(clientLogin.hasMultipleRoles());
		mainFrame = new FXDashboardMainFrame(navController, clientLogin);
		return mainFrame;
	}

	/** show the User Selection Dialog */
	void showUserSelectionDialog(UserSelectionDialog userSelectionDialog) {
		userSelectionDialog.setVisible(true);
	}
	
	/** show the Disclaimer Dialog */
	void showDisclaimerDialog(DisclaimerDialog disclaimerDialog) {
		disclaimerDialog.setVisible(true);
	}

	/** Method launches Client Application from Java Web Start */
	public void launchFromJNLP() {
		// Each System.exit in the Runnable below is preceded by stopListening, so the listener is
		// released on every exit path.
		InstanceController.getInstance().startListening();
		Runnable r = new Runnable() {
			public void run() {
				try {
					// The flow runs on this new launcher, not on the one main created; that one
					// only starts the flow.
					FXLauncher mainLauncher = new FXLauncher();
					MenuLoader menuLoader =  new NavigationConfigurationLoader("MainMenuItems.xml");
					AggregatedNavigationController navController = new NavigationControllerImpl(menuLoader);
					mainLauncher.initialize(new ClientLogin(), navController, menuLoader);
					// The version is filled from the nBolProperties bundle only when the launch
					// environment did not supply it; a missing bundle or key is logged at FINEST
					// and the property stays unset.
					if (System.getProperty(JNLPValues.BOL_APP_VERSION.toString()) == null) {
						try {
							System.setProperty(JNLPValues.BOL_APP_VERSION.toString(), ResourceBundle.getBundle("nBolProperties").getString("Version"));
						} catch (MissingResourceException mre) {
							log.log(Level.FINEST,"MissingResourceException: {0}", mre);	
						}
					}
					// The login dialog is application-modal, so setVisible blocks here until it
					// closes.
					mainLauncher.showLoginDialog();
					try {
						// initialize defaults LOGIN_TYPE to "Customer", so it is not null here;
						// any exception while checking the disclaimer shows the server-unreachable
						// message and ends the process.
						if (System.getProperty(JNLPValues.LOGIN_TYPE.toString()).equals("Customer")) {
							DisclaimerDialog disclaimerDialog = mainLauncher.createDisclaimerDialog();
							if (disclaimerDialog.checkMigratedPersonDisclaimerStatus(disclaimerDialog.getPersonKey())) {
								mainLauncher.showDisclaimerDialog(disclaimerDialog);
							}
						}
					} catch (Exception ex) {
						InstanceController.getInstance().stopListening();
						JOptionPane.showMessageDialog(null, Internationalizer.getInstance().retrieveValue("gERRloginServerNotReachable"), "Error", JOptionPane.ERROR_MESSAGE);
						log.log(Level.WARNING, "Exception", ex); 
						System.exit(0);
					}
					
					// Checked twice: first to decide whether to show the modal selection dialog,
					// then after it closes to see whether a user was chosen; if none was, the
					// process exits instead of opening the main frame.
					if (mainLauncher.requiresUserSelection()) {
						UserSelectionDialog userSelectionDialog = mainLauncher.createUserSelectionDialog();
						mainLauncher.showUserSelectionDialog(userSelectionDialog);
					}
					if (!mainLauncher.requiresUserSelection()) {
						FXDashboardMainFrame mainFrame = mainLauncher.createMainFrame();
						mainLauncher.showMainFrame(mainFrame);
					} else {
						InstanceController.getInstance().stopListening();
						System.exit(0);
					}
				} catch (Exception e) {	
					InstanceController.getInstance().stopListening();
					// Any other failure shows a fatal error dialog, logs out and exits; the button
					// pressed in the dialog is not read.
					JOptionPane pane = new JOptionPane(Internationalizer.getInstance().retrieveValue("ERRfatalException"), JOptionPane.ERROR_MESSAGE,JOptionPane.YES_NO_OPTION);
					JDialog dialog = pane.createDialog(null, "Error");
					dialog.setVisible(true);
					log.log(Level.WARNING, "Exception", e);
					ClientLogout clientLogout = new ClientLogout();
					clientLogout.logout();
					System.exit(0);
				}
			}
		};
		// Defers the whole flow onto the Event Dispatch Thread.
		javax.swing.SwingUtilities.invokeLater(r);
	}

	/** Initialization routine */
	void initialize(ClientLogin clientLogin, AggregatedNavigationController navigationController, MenuLoader menuLoader) throws Exception {
		
		this.clientLogin         = clientLogin;
		this.navController       = navigationController;
		this.menuLoader          = menuLoader;
				
		// The splash opens first and stays up until the SplashScreenCloser queued at the end of
		// this method is dispatched.
		showSplashScreen();
		Locale locale = null;
		String lang, country;
		
		// A saved language preference takes priority over the JVM's user.language and
		// user.country.
		Preferences prefs = Preferences.userRoot();
		lang = prefs.get("language", null);
		country = prefs.get("country", null);
		if (lang != null) {
			locale = new Locale(lang, country);
		} else {
			locale = new Locale(System.getProperty("user.language"), System.getProperty("user.country"));
		}

		// initialise internationalised resources
		Internationalizer.getInstance(locale);
		
		// The system look and feel is set first, and the SB defaults are then written over its
		// UIManager defaults, so the custom values are the ones in force.
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());		
		SBLookAndFeel.populateUIDefaults(UIManager.getDefaults());
		
		// Each property keeps a value given by the launch environment and falls back to the
		// default otherwise; for example, with no SERVER_PORT set it becomes "9443".
		System.setProperty(JNLPValues.SERVER_FILE.toString(),
				System.getProperty(JNLPValues.SERVER_FILE.toString(),
								"/CoreRouter/core-router"));
		System.setProperty(JNLPValues.DEFAULT_CONTENT_TYPE.toString(),
				System.getProperty(JNLPValues.DEFAULT_CONTENT_TYPE.toString(),
								"text/jboss"));
		System.setProperty(JNLPValues.SERVER_LOCATION.toString(),
				System.getProperty(JNLPValues.SERVER_LOCATION.toString(),
								"jserver"));
		System.setProperty(JNLPValues.SERVER_PORT.toString(),
				System.getProperty(JNLPValues.SERVER_PORT.toString(),
								"9443"));
		System.setProperty(JNLPValues.LOGIN_TYPE.toString(),
				System.getProperty(JNLPValues.LOGIN_TYPE.toString(),
								"Customer"));
		System.setProperty(JNLPValues.CONTACT_DETAILS_LOCATION.toString(),
				System.getProperty(JNLPValues.CONTACT_DETAILS_LOCATION.toString(),
								"https://www.portal.example/contact-us"));
		
		// Metrics run in a background worker so that the login is not held up by network calls.
		// It starts once the defaults above are set, as it posts SERVER_LOCATION and LOGIN_TYPE.
		SwingWorkerExecutor.execute(new AWSCallLatencyMetricsPostWorker());
		
		// Only an exact, case-sensitive "Customer" selects the CVA context; any other login type
		// gets BVA.
		if (System.getProperty(JNLPValues.LOGIN_TYPE.toString()).equals("Customer")) {
			Internationalizer.getInstance().setContext(Internationalizer.Context.CVA);
		} else {
			Internationalizer.getInstance().setContext(Internationalizer.Context.BVA);
		}
			
		log.logp(Level.FINE, className, "Constructor", "-->run:: SERVER_FILE " + System.getProperty(JNLPValues.SERVER_FILE.toString()));
		log.logp(Level.FINE, className, "Constructor", "-->run:: SERVER_DEFAULT_CONTENT_TYPE " + System.getProperty(JNLPValues.DEFAULT_CONTENT_TYPE.toString()));
		log.logp(Level.FINE, className, "Constructor", "-->run:: SERVER_LOCATION " + System.getProperty(JNLPValues.SERVER_LOCATION.toString()));
		
		FlowFactory.createInstance(navController);
		// The login dialog is only built here; showLoginDialog makes it visible later.
		login = new LoginExt(null, "INIloginStandardBank", java.awt.Dialog.ModalityType.APPLICATION_MODAL, clientLogin);
		
		EventQueue.invokeLater(new SplashScreenCloser());
	}

	/** creates and shows the login dialog */
	void showLoginDialog() throws Exception {
		login.setVisible(true);
	}

	/** if a user has a role/acesscode that needs to be selected */
	boolean requiresUserSelection() {
		// Stays true until clientLogin reports that a user has been selected.
		return !clientLogin.isUserSelected();
	}

	/** Create a channel customer Disclaimer*/
	DisclaimerDialog createDisclaimerDialog() throws Exception {
		// Stored in a field as well as returned, so the launcher keeps a reference to the dialog.
		disclaimerDialog = new DisclaimerDialog(null, "gINIdisclaimerTitle", java.awt.Dialog.ModalityType.APPLICATION_MODAL, clientLogin);
	    return disclaimerDialog;
	}

	/** create the user selection dialog */
	UserSelectionDialog createUserSelectionDialog() throws Exception {
		userSelectionDialog = new UserSelectionDialog(null, "gINIselectUserAccount", java.awt.Dialog.ModalityType.APPLICATION_MODAL, clientLogin);
		return userSelectionDialog;
	}
	
	LoginExt getLogin() {
		return login;
	}
	
	/** close the splash screen */
	private final static class SplashScreenCloser implements Runnable {
		public void run() {
			// Reads the static splash field, so showSplashScreen must have run first.
			fSplashScreen.dispose();
		}
	}
	
	private void showSplashScreen() {
		fSplashScreen = new SplashScreen("sbSplash.jpg");
		fSplashScreen.splash();
	}
	
	/**
	 * The frame itself is not shown; it sizes and centres itself from the image and serves as the
	 * MediaTracker's component and the owner of the SplashWindow that is displayed.
	 */
	private final class SplashScreen extends Frame {

		private static final long serialVersionUID = -4119354396051696534L;
		private final String fImageId;
		private MediaTracker fMediaTracker;
		private Image fImage;

		public SplashScreen(String aImageId) {
			// Rejects a null or blank image id at construction.
			if ((aImageId == null) || (aImageId.trim().length() == 0)) {
				throw new IllegalArgumentException("Image Id does not have content.");
			}
			this.fImageId = aImageId;
			setName("SplashScreen");
		}

		public void splash() {
			initImageAndTracker();		
			setSize(fImage.getWidth(null), fImage.getHeight(null));
			center();
			fMediaTracker.addImage(fImage, 0);
			try {
				// Blocks until the image under tracker id 0 finishes loading; an interruption is
				// logged and the splash is shown anyway.
				fMediaTracker.waitForID(0);
			} catch (InterruptedException ie) {
				logger.info("Cannot track image load.");
			}
			// Construct the splash window and make it visible.
			new SplashWindow(this, fImage);
		}

		private void initImageAndTracker() {
			fMediaTracker = new MediaTracker(this);
			// The image is looked up through the context class loader, so it must be on the
			// classpath.
			URL imageURL = Thread.currentThread().getContextClassLoader().getResource(fImageId);
		    fImage = Toolkit.getDefaultToolkit().getImage(imageURL);
		}

		private void center() {
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			Rectangle frame = this.getBounds();
			// Centres on screen; for example, a 1920x1080 screen and a 600x400 image give a
			// location of (660, 340).
			this.setLocation((screen.width - frame.width) / 2,(screen.height - frame.height) / 2);
		}
		
		private class SplashWindow extends Window {

			private static final long serialVersionUID = 5592885001009082958L;

			SplashWindow(Frame aParent, Image aImage) {
				super(aParent);
				// Writes the enclosing SplashScreen's fImage field, which paint then reads.
				fImage = aImage;
				setSize(fImage.getWidth(null), fImage.getHeight(null));
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				Rectangle window = getBounds();  
				setLocation((screen.width - window.width) / 2,(screen.height - window.height) / 2);     
			setVisible(true);
			setName("SplashWindow");
			}

			@Override
			public void paint(Graphics graphics) {
				// Draws the image at the window's top-left corner, and only when an image is
				// present.
				if (fImage != null) {
					graphics.drawImage(fImage, 0,0,this);
				}
			}
		}
	}

	/**
	 * Calls an endpoint to get the IP address,
	 * streams a test file for speed and latency values,
	 * and posts results on completion
	 *
	 */
	private class AWSCallLatencyMetricsPostWorker extends SwingWorker {

		private static final String UNKNOWN_CLIENT_TYPE = "unknown";
		private static final String CLIENT_TYPE = "CLIENT_TYPE";

		/**
		 * Runs in this order: IP lookup, timed download, speed calculation, then the POST. A
		 * failed lookup leaves the IP as "Unknown", and a missing or failed download leaves speed
		 * and latency at 0.
		 */
		@Override
		protected Object doInBackground() throws Exception {
			JSONObject ipAddressObj = getIpAddress();
			String ipAddress = "Unknown";
			if (ipAddressObj != null) {
				ipAddress = ipAddressObj.getString("ip");
				UserSingleton.getInstance().setIpAddress(ipAddress);
			}
			CallLatencyMetrics callMetrics = new CallLatencyMetrics();
			callMetrics.setIpAddress(ipAddress);
			JSONObject twentyMegaByteFileMetrics = downloadFileWithAllowedDuration(System.getProperty(JNLPValues.TWENTY_MEGABYTE_SPEED_TEST_FILE_URL.toString()), MAX_ALLOWED_DOWNLOAD_DURATION);
			if (twentyMegaByteFileMetrics != null && twentyMegaByteFileMetrics.has("responseDuration") && twentyMegaByteFileMetrics.has("totalBytes")) {
				// A zero responseDuration skips the block, which avoids dividing by zero.
				if (twentyMegaByteFileMetrics.getLong("responseDuration") > 0) {
					// Bytes per millisecond times 1000 gives bytes per second, dividing by 1024
					// gives KiB/s, and multiplying by 8 gives kilobits per second; 2,048,000 bytes
					// in 2000 ms gives 8000. longValue then drops the fraction.
					BigDecimal connectionSpeed = new BigDecimal(1000.0 * twentyMegaByteFileMetrics.getLong("totalBytes") / twentyMegaByteFileMetrics.getLong("responseDuration") / 1024.0 * 8.0);
					connectionSpeed = connectionSpeed.setScale(2, RoundingMode.HALF_UP);
					callMetrics.setConnectionSpeed(connectionSpeed.longValue());
					callMetrics.setLatency(twentyMegaByteFileMetrics.getLong("latency"));
				}
			}
			String jsonText = toJSON(callMetrics);
			postMetrics(jsonText);
			return callMetrics;
		}

		/**
		 * Create JSON of CallLatencyMetric bean
		 * @param callMetrics AWS bean with latency metrics
		 * @return JSON representation of CallLatencyMetric bean
		 * @throws JSONException
		 */
		private String toJSON(CallLatencyMetrics callMetrics) throws JSONException {
			JSONObject jsonObj = new JSONObject();
			// The session id comes from NavigationControllerImpl, and the server location and bank
			// flag are read lazily from system properties.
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

		private String getClientType() {
			String clientType = System.getProperty(CLIENT_TYPE);
			// Falls back to "unknown" when the CLIENT_TYPE system property is not set.
			return clientType == null ? UNKNOWN_CLIENT_TYPE : clientType;
		}

		/**
		 * @return users IP address, null on exception.
		 * @throws IOException
		 */
		private JSONObject getIpAddress() throws IOException {

			// The endpoint comes from a system property; when it is absent or blank, a warning is
			// logged and null is returned without any network call.
			String urlText = System.getProperty(JNLPValues.IPFY_ENDPOINT.toString());
			if (urlText == null || urlText.trim().isEmpty()) {
				log.logp(Level.WARNING, getClass().getSimpleName(), "getIpAddress", "No endpoint supplied for ipfy service");
				return null;
			}
			BufferedReader reader = null;
			try {
				URL url = new URL(urlText);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoOutput(false);
				// Five-second connect and read timeouts keep the worker from hanging on an
				// unreachable host.
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String responseText = "";
			    String responseLine;
			    while ((responseLine = reader.readLine()) != null) {
			    	responseText += responseLine;
			    }
			    // The status is checked only after the body has been read; a non-2xx status that
			    // still produced a body is logged, and the body is parsed anyway.
			    int responseCode = connection.getResponseCode();
			    if (responseCode < 200 || responseCode >= 300) { 
			    	log.logp(Level.WARNING, getClass().getSimpleName(), "getIpAddress", "Response: " + responseCode + " - " + connection.getResponseMessage());
			    }
			    // IOException and JSONException are logged and null is returned; only an
			    // IOException from closing the reader escapes.
			    return new JSONObject(responseText);
			} catch (IOException e) {
				log.logp(Level.WARNING, getClass().getSimpleName(), "getIpAddress", "Exception: " + e.getMessage());
			} catch (JSONException e) {
				log.logp(Level.WARNING, getClass().getSimpleName(), "getIpAddress", "Exception: " + e.getMessage());
			} finally {
				if (reader != null) {
					reader.close();
				}
			}
			return null;
		}

		/**
		 * Stream a file from the given URL.
		 * @param urlText URL of file to stream
		 * @param allowedDuration maximum time to stream file in Milliseconds
		 * @return JSON object with data about how quickly file was downloaded, null on exception
		 * @throws IOException
		 */
		private JSONObject downloadFileWithAllowedDuration(final String urlText, long allowedDuration) throws IOException {
			if (urlText == null || urlText.trim().isEmpty()) {
				log.logp(Level.WARNING, getClass().getSimpleName(), "downloadFileWithAllowedDuration", "No url supplied for download test file");
				return null;
			}
			BufferedInputStream in = null;
			byte data[] = new byte[1024];
			int count;
			int total = 0;
			try {
				URL url = new URL(urlText);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoOutput(false);
				connection.setConnectTimeout(5000); //5 second connection timeout
				connection.setReadTimeout(5000);//5 second read timeout
				// start is taken before the connection opens and responseStart after the input
				// stream is obtained, so the gap between them covers connection setup and the
				// first response.
				long start = new Date().getTime();
				in = new BufferedInputStream(connection.getInputStream());
				long responseStart = new Date().getTime();
				// Reads 1024-byte chunks until end of stream or until the allowed time has passed;
				// the clock is checked before each read, so the last read can run past the limit.
				while ((new Date().getTime() <= responseStart + allowedDuration)) {
					if ((count = in.read(data, 0, 1024)) == -1) {
						break;
					}
					total += count;
				}
			    long end = new Date().getTime();
			    JSONObject result = new JSONObject();
			    result.put("duration", end - start);
			    result.put("responseDuration", end - responseStart);
			    // Latency is half the setup gap; for example, start 0, responseStart 120 and end
			    // 3120 give a duration of 3120, a responseDuration of 3000 and a latency of 60.
			    result.put("latency", Math.round((end - start - (end - responseStart)) / 2.0));
			    result.put("totalBytes", total);
				int responseCode = connection.getResponseCode();
				if (responseCode < 200 || responseCode >= 300) { 
					log.logp(Level.WARNING, getClass().getSimpleName(), "downloadFileWithAllowedDuration", "Response: " + responseCode + " - " + connection.getResponseMessage());
				}
				return result;
			} catch (IOException e) {
				log.logp(Level.WARNING, getClass().getSimpleName(), "downloadFileWithAllowedDuration", "Exception: " + e.getMessage());
			}catch (JSONException e) {
				log.logp(Level.WARNING, getClass().getSimpleName(), "downloadFileWithAllowedDuration", "Exception: " + e.getMessage());
			} finally {
				if (in != null) {
					in.close();
				}
			}
			return null;
		}

		/**
		 * Post call latency to AWS endpoint
		 * @param jsonText JSON representation of the call latency metrics
		 * @return Response from metrics web service. null on exception
		 * @throws IOException
		 * @throws JSONException
		 */
		private JSONObject postMetrics(String jsonText) throws IOException, JSONException {
			// A missing or blank metrics endpoint is logged, and null is returned without posting.
			String urlText = System.getProperty(JNLPValues.AWS_LATENCY_METRICS_ENDPOINT.toString());
			if (urlText == null || urlText.trim().isEmpty()) {
				log.logp(Level.WARNING, getClass().getSimpleName(), "postMetrics", "No endpoint supplied for call latency metrics");
				return null;
			}
			OutputStreamWriter out = null;
			BufferedReader reader = null;
			try {
				URL url = new URL(urlText);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				// Enabling output and writing the body send the metrics as a POST with a JSON
				// content type.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type","application/json");
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				connection.setRequestMethod("POST");
				out = new OutputStreamWriter(connection.getOutputStream());
				out.write(jsonText);
			    out.flush();
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String responseText = "";
			    String responseLine;
			    while ((responseLine = reader.readLine()) != null) {
			    	responseText += responseLine;
			    }
			    // The body is parsed before the status check; a 2xx reply still counts as a
			    // failure and is logged unless its "successful" field equals "Successful".
			    JSONObject response = new JSONObject(responseText);
			    int responseCode = connection.getResponseCode();
			    if (responseCode < 200 || responseCode >= 300) {
			    	log.logp(Level.WARNING, getClass().getSimpleName(), "postMetrics", "Response: " + responseCode + " - " + connection.getResponseMessage());
			    } else if (!response.has("successful") || !response.getString("successful").equals("Successful")) {
			    	log.logp(Level.WARNING, getClass().getSimpleName(), "postMetrics", "Response: " + responseText);
			    }
				return response;
			} catch (IOException e) {
				log.logp(Level.WARNING, getClass().getSimpleName(), "postMetrics", "Exception: " + e.getMessage());
			}catch (JSONException e) {
				log.logp(Level.WARNING, getClass().getSimpleName(), "postMetrics", "Exception: " + e.getMessage());
			} finally {
				// The writer is closed before the reader; an IOException from either close
				// propagates to doInBackground.
				if (out != null) {
					out.close();
				}
				if (reader != null) {
					reader.close();
				}
			}
			return null;
		}
	}
	

    /**
     * Container for call metrics
     *
     */
    private class CallLatencyMetrics {

		/**
		 * Latency and speed stay at 0 when the download produced no usable metrics.
		 */
		private long latency = 0L;
		private long connectionSpeed = 0L;
		private String ipAddress;
		private String serverLocation;
		String loginType;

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
		 * Case-insensitive match on "bank"; an unset login type counts as not a bank user.
		 */
		boolean isBankUser() {
			if (getLoginType() == null) {
				return false;
			}
			return getLoginType().equalsIgnoreCase("bank");
		}

		String getServerLocation() {
			if (serverLocation == null) {
				// Cached on the first call, so later changes to the system property are not seen.
				serverLocation = System.getProperty(JNLPValues.SERVER_LOCATION.toString());
			}
			return serverLocation;
		}

		String getLoginType() {
			if (loginType == null) {
				// Read lazily and cached like the server location.
				loginType = System.getProperty(JNLPValues.LOGIN_TYPE.toString());
			}
			return loginType;
		}
	}
}
