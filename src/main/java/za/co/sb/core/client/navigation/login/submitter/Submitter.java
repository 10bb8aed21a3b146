/*
 * Base for login submitters that make a server call through LoginThreadHelper and then update the
 * login screen. submit wraps the subclass hooks in an anonymous helper: performSubmit runs as the
 * background task, and its return value is what completedSubmit can read from the context.
 * Subclasses share the credential list, wrappers, controller, client login and state handler
 * passed to the constructor.
 */
package za.co.sb.core.client.navigation.login.submitter;

import java.util.List;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.PasswordCredentailTO;
import za.co.sb.core.authentication.to.VascoGo3CredentialTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginThreadHelper;
import za.co.sb.core.client.navigation.login.statecontroller.StateHandler;

public abstract class Submitter {
	protected CredentialListTO credentialListTO;
	protected LoginController loginController;
	protected ClientLogin clientLogin;
	protected List<CredentialDataWrapper> credentialDataWrappers;
	protected StateHandler stateHandler;

	public Submitter(StateHandler stateHandler
			, CredentialListTO credentialListTO
			, List<CredentialDataWrapper> credentialDataWrappers
			, LoginController loginController
			, ClientLogin clientLogin) {
		this.credentialListTO = credentialListTO;
		this.loginController = loginController;
		this.clientLogin = clientLogin;
		this.credentialDataWrappers = credentialDataWrappers;
		this.stateHandler = stateHandler;
	}

	public void submit() {
		// Each call creates and executes a new helper.
		new LoginThreadHelper(loginController) {
			public Object performBackgroundTask(LoginThreadHelper.ThreadedActionContext context) throws Exception {
				// The helper's own background step runs before the subclass's performSubmit.
				super.performBackgroundTask(context);
				return performSubmit(context);
			}

			public void completedBackgroundTask(LoginThreadHelper.ThreadedActionContext context) {
				completedSubmit(context);
			}

		}.execute();
	}

	/**
	 * Returns the first wrapper holding a password credential, or null when there is none,
	 * including when the list is empty.
	 */
	public CredentialDataWrapper getPasswordWrapper() {
		for (CredentialDataWrapper credentialDataWrapper : credentialDataWrappers) {
			if ((credentialDataWrapper.getCredentialTO() instanceof PasswordCredentailTO)) {
				return credentialDataWrapper;
			}
		}
		return null;
	}

	/**
	 * Returns the first wrapper holding a token credential, or null when there is none.
	 */
	public CredentialDataWrapper getTokenWrapper() {
		for (CredentialDataWrapper credentialDataWrapper : credentialDataWrappers) {
			if ((credentialDataWrapper.getCredentialTO() instanceof VascoGo3CredentialTO)) {
				return credentialDataWrapper;
			}
		}
		return null;
	}

	public abstract Object performSubmit(LoginThreadHelper.ThreadedActionContext context) throws Exception;

	public abstract void completedSubmit(LoginThreadHelper.ThreadedActionContext context);

	/**
	 * Subclasses choose which login exception types to act on; an empty body ignores them all.
	 */
	public abstract void handleException(LoginException loginException);
}
