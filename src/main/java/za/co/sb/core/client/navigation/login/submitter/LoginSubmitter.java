/*
 * Runs the main login call in the background and records measurement keys for the login screen.
 * Before the call, credentials in state "T" are removed from the list. On a LoginException, if the
 * list allowed password reset, the credentials are fetched again. When the fresh credentials no
 * longer allow reset, a restart marker is returned; otherwise the exception is rethrown.
 * handleException reacts to token-resync errors by changing "M" credentials to "R" and returning
 * the state handler to credential evaluation.
 */
package za.co.sb.core.client.navigation.login.submitter;

import java.util.Iterator;
import java.util.List;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.CredentialTO;
import za.co.sb.core.authentication.to.LoginUserTO;
import za.co.sb.core.authentication.to.UserIdentityTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.aws.measurement.AWSMeasurementSingleton;
import za.co.sb.core.client.aws.measurement.AWSMeasurementValues;
import za.co.sb.core.client.aws.measurement.ScreenConstants;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginThreadHelper;
import za.co.sb.core.client.navigation.login.statecontroller.StateHandler;
import za.co.sb.core.common.to.IssueException;

public class LoginSubmitter extends Submitter {
	/**
	 * Marker result compared with equals in completedSubmit; the success path returns null, which
	 * never equals it, so success leads to the successful-login state.
	 */
	private static final Boolean RESTART_LOGIN = Boolean.TRUE;

	public LoginSubmitter(StateHandler stateHandler, CredentialListTO credentialListTO, List<CredentialDataWrapper> credentialDataWrappers, LoginController loginController, ClientLogin clientLogin) {
		super(stateHandler, credentialListTO, credentialDataWrappers, loginController, clientLogin);
	}
	
	@Override
	public Object performSubmit(LoginThreadHelper.ThreadedActionContext context) throws Exception {
		Iterator<CredentialTO> iterator = credentialListTO.getCredentialTOList().iterator();
		while (iterator.hasNext()) {
			CredentialTO credential = iterator.next();

			if ("T".equals(credential.getState())) {
				// Removing through the iterator avoids a ConcurrentModificationException, and it
				// removes the entries from the shared credential list itself, not from a copy.
				iterator.remove();
			}
		}
		
		try {
			clientLogin.login(credentialListTO);
			
			// Takes the first user, which relies on login having produced at least one entry.
			UserIdentityTO userIdentityTO = clientLogin.getUserList().get(0);
			AWSMeasurementSingleton aws = AWSMeasurementSingleton.getInstance();
			AWSMeasurementValues values = aws.getSavedValues(ScreenConstants.LOGIN.toString());
			// The bank key is preferred, and the customer key is used only when the bank key is
			// null.
			values.setCustomerKey(userIdentityTO.getBankKey() != null ? userIdentityTO.getBankKey() : userIdentityTO.getCustomerKey());
		
			// The person key is recorded only when exactly one user came back.
			if(clientLogin.getUserList().size() == 1) {
				values.setPersonKey(userIdentityTO.getUserKey());
			}
			
			aws.addToMap(ScreenConstants.LOGIN.toString(), values);
			
			return null;
		} catch(LoginException e) {
			return handleLoginException(e);
		}
	}
	
	/**
	 * For example, if the list allows reset and the fresh retrieval does not, TRUE is returned and
	 * login restarts; if the list does not allow reset, nothing is retrieved and the original
	 * exception is rethrown.
	 */
	protected Object handleLoginException(LoginException loginException) throws LoginException, IssueException {
		boolean resetAllowed = credentialListTO.isPasswordResetAllowed();
		
		if(resetAllowed) {
			LoginUserTO login = new LoginUserTO();
			login.setUsername(credentialListTO.getUsername());
			CredentialListTO newCredentialListTO = clientLogin.retrieveCredentials(login);
			if(!newCredentialListTO.isPasswordResetAllowed()) {
				return RESTART_LOGIN;
			}
		}
		throw loginException;
	}
	
	@Override
	public void completedSubmit(LoginThreadHelper.ThreadedActionContext context) {
		if(RESTART_LOGIN.equals(context.getResultOfBackgroundTask())) {
			loginController.restartLogin();
		} else {
			loginController.changeState(LoginController.ControllerState.SUCCESSFUL_LOGIN);
		}
	}
	
	@Override
	public void handleException(LoginException loginException) {
		// Every specific exception is checked, but only vascoTokenResynch triggers any action;
		// every other type reaches the default branch and breaks.
		for(LoginException.SpecificLoginException specificLoginException : loginException.getSpecificLoginExceptions()) {
			switch(specificLoginException.getLoginExceptionType()) {
			case vascoTokenResynch:	
				for(CredentialTO credentialTO : stateHandler.getCredentialListTO().getCredentialTOList()) {
					if("M".equals(credentialTO.getState())) {
					     credentialTO.setState("R");
					}
				}	
				// Hands the submitter's credential list to the state handler before switching it
				// to credential evaluation.
				stateHandler.setCredentialListTO(credentialListTO);
				stateHandler.changeState(LoginController.ControllerState.EVALUATE_CREDENTIALS);
			default:
				break;
			}
		}
	}
}
