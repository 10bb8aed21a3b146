/*
 * Wraps a login action's background step and its completion step into a typed template.
 * performSubmit runs the subclass's submit and returns any exception as its result instead of
 * throwing it. completedSubmit then reads that result back from the same context: an Exception
 * goes to handle and anything else goes to handlerResponse, cast to T. handle either passes issue
 * exceptions to the login controller or logs the error and shows a localized server error dialog,
 * depending on the showIssues flag.
 */
package za.co.sb.core.client.navigation.login.submitter;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginThreadHelper;
import za.co.sb.core.client.navigation.login.statecontroller.StateHandler;
import za.co.sb.core.common.to.IssueException;

public abstract class BaseSubmitter<T> extends Submitter {

	/**
	 * Message key looked up through Internationalizer for the generic failure dialog shown by
	 * handle.
	 */
	private static final String SERVER_ERR_KEY = "ERRserverException";
	private static final String ERROR = "Error";
	private static final String INFO = "Info";

	private Logger log = LoggerFactory.getLoggerComponent().getLogger(getClass().getName());
	/**
	 * When false, even an IssueException takes the generic log-and-dialog path in handle.
	 */
	private boolean showIssues;

	public BaseSubmitter(StateHandler stateHandler, CredentialListTO credentialListTO, List<CredentialDataWrapper> credentialDataWrappers, LoginController loginController, ClientLogin clientLogin) {
		// Defaults showIssues to true, so issue exceptions are shown through the login controller.
		this(stateHandler, credentialListTO, credentialDataWrappers, loginController, clientLogin, true);
	}	

	public BaseSubmitter(StateHandler stateHandler, CredentialListTO credentialListTO, List<CredentialDataWrapper> credentialDataWrappers, LoginController loginController, ClientLogin clientLogin, boolean showIssues) {
		super(stateHandler, credentialListTO, credentialDataWrappers, loginController, clientLogin);
		this.showIssues = showIssues;
	}
	
	@Override
	public Object performSubmit(LoginThreadHelper.ThreadedActionContext context) throws Exception {
		try {
			return submit(context);
			
		} catch(Exception exc) {
			// Returning instead of rethrowing makes the exception the background result, so
			// completedSubmit sees it and sends it to handle.
			return exc;
		}
	}

	protected abstract T submit(LoginThreadHelper.ThreadedActionContext context) throws Exception;

	@SuppressWarnings("unchecked")
	@Override
	public void completedSubmit(LoginThreadHelper.ThreadedActionContext context) {
		Object result = context.getResultOfBackgroundTask();
		if(result instanceof Exception) {
			handle((Exception)result);
			
		} else {
			// Unchecked cast: any non-Exception result is taken as the T produced by submit; a
			// null result also lands here, because instanceof is false for null.
			handlerResponse((T)result);
			
		}
	}

	/**
	 * Does nothing by default, so a subclass that does not override it takes no action on success.
	 */
	protected void handlerResponse(T result) {
	}

	protected void handle(Exception exc) {
		// Only when showIssues is set and the failure is an IssueException does the controller
		// display it and resize the dialog; every other case is logged at SEVERE and shown as the
		// generic error.
		if(showIssues && exc instanceof IssueException) {
			loginController.handleException((IssueException)exc);
			loginController.checkDialogSize();
			
		} else {
			log.log(Level.SEVERE, exc.getMessage(), exc);
			showMessageDialog(SERVER_ERR_KEY, JOptionPane.ERROR_MESSAGE);
		}
	}

	

	@Override
	public void handleException(LoginException loginException) {
		log.log(Level.SEVERE, loginException.getMessage(), loginException);
	}
	
	protected void showMessageDialog(String messageKey, int messageType) {
		Internationalizer internationalizer = Internationalizer.getInstance();
		// The message text is the localized value of the key; the title is the literal "Error" for
		// ERROR_MESSAGE and "Info" for any other type; the dialog is parented on the login content
		// panel.
		JOptionPane.showMessageDialog(loginController.getLoginContentPanel(), internationalizer.retrieveValue(messageKey), messageType == JOptionPane.ERROR_MESSAGE ? ERROR : INFO, messageType);
	}	
}
