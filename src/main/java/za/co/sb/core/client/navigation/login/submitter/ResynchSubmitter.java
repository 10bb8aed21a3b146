/*
 * Resynchronises token credentials and, in the same background run, activates any first-access
 * credentials, then routes the login controller by the outcome. performSubmit sorts the wrappers
 * by their credential's one-letter state into lists held as fields and sends the resync request.
 * If first-access entries exist it sends them too, keeping either a message key or the caught
 * exception in fields. completedSubmit reads those fields: a message key shows a dialog and exits
 * the application; otherwise the returned credential list goes to the state handler for
 * re-evaluation.
 */
package za.co.sb.core.client.navigation.login.submitter;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.CredentialTO;
import za.co.sb.core.authentication.to.LoginUserTO;
import za.co.sb.core.authentication.to.ResyncListTO;
import za.co.sb.core.authentication.to.ResyncTO;
import za.co.sb.core.authentication.to.SetFirstAccessListTO;
import za.co.sb.core.authentication.to.SetFirstAccessPasswordTO;
import za.co.sb.core.authentication.to.SetFirstAccessTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.components.containers.SBI18NHyperlinkDialog;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginThreadHelper;
import za.co.sb.core.client.navigation.login.statecontroller.StateHandler;

public class ResynchSubmitter extends Submitter {
	private List<SetFirstAccessTO> firstAccessTOs = new ArrayList<SetFirstAccessTO>();
	private List<ResyncTO> resynchTOs = new ArrayList<ResyncTO>();
	/**
	 * Credentials in states A, L or P; the same list is sent as the active credentials of both the
	 * resync and the first-access request.
	 */
	private List<CredentialTO> activeCredentials = new ArrayList<CredentialTO>();
	private List<CredentialTO> tobeTOs = new ArrayList<CredentialTO>();

	/**
	 * Set when first access succeeds; a non-null key makes completedSubmit show a dialog and exit
	 * instead of re-evaluating.
	 */
	private String displayMessageKey = null;
	/**
	 * Keeps a first-access failure so it is reported only after the re-fetched credential list has
	 * been applied.
	 */
	private Exception firstAccessException = null;

	public ResynchSubmitter(StateHandler stateHandler, CredentialListTO credentialListTO, List<CredentialDataWrapper> credentialDataWrappers, LoginController loginController, ClientLogin clientLogin) {
		super(stateHandler, credentialListTO, credentialDataWrappers, loginController, clientLogin);
	}

	@Override
	public Object performSubmit(LoginThreadHelper.ThreadedActionContext context) throws Exception {
		// Cleared so a failure from an earlier run is not reported again, nor its entries sent again.
		firstAccessException = null;
		firstAccessTOs.clear();
		resynchTOs.clear();
		activeCredentials.clear();
		tobeTOs.clear();
		ResyncListTO resynchListTO = new ResyncListTO();
		resynchListTO.setUsername(credentialListTO.getUsername());

		for (CredentialDataWrapper credentialDataWrapper : credentialDataWrappers) {
			// A wrapper can go into more than one list: states L and P go into both the active
			// list and tobeTOs.
			if ("R".equals(credentialDataWrapper.getCredentialTO().getState())) {
				// The casts rely on the wrapper's transfer object being a ResyncTO for state R, a
				// CredentialTO for A, L and P, and a SetFirstAccessTO for F.
				ResyncTO resyncTO = (ResyncTO) credentialDataWrapper.getTransferObject();
				resynchTOs.add(resyncTO);
			}

			if ("A".equals(credentialDataWrapper.getCredentialTO().getState())
					|| "L".equals(credentialDataWrapper.getCredentialTO().getState())
					|| "P".equals(credentialDataWrapper.getCredentialTO().getState())) {
				CredentialTO credentialTO = (CredentialTO) credentialDataWrapper.getTransferObject();
				activeCredentials.add(credentialTO);
			}
			if ("F".equals(credentialDataWrapper.getCredentialTO().getState())) {
				SetFirstAccessTO firstAccessTO = (SetFirstAccessTO) credentialDataWrapper.getTransferObject();
				firstAccessTOs.add(firstAccessTO);
			}
			if ("T".equals(credentialDataWrapper.getCredentialTO().getState())
					|| "L".equals(credentialDataWrapper.getCredentialTO().getState())
					|| "P".equals(credentialDataWrapper.getCredentialTO().getState())) {
				CredentialTO credentialTO = credentialDataWrapper.getCredentialTO();
				tobeTOs.add(credentialTO);
			}
		}
		resynchListTO.setActiveLoginCredentials(activeCredentials);
		resynchListTO.setResyncTOList(resynchTOs);
		// This local credentialListTO shadows the field from here on, so the first-access username
		// and the returned value come from the server's resync reply.
		CredentialListTO credentialListTO = clientLogin.doResync(resynchListTO);
		if (!(firstAccessTOs.isEmpty())) { // there are first access credentialTOs
			SetFirstAccessListTO setFirstAccessListTO = new SetFirstAccessListTO();
			setFirstAccessListTO.setUsername(credentialListTO.getUsername());
			setFirstAccessListTO.setActiveLoginCredentials(activeCredentials);
			setFirstAccessListTO.setFirstAccessTOList(firstAccessTOs);
			try {
				setFirstAccessListTO = clientLogin.setFirstAccess(setFirstAccessListTO, false);
				// Example: two activated entries give the generic credential message, one password
				// entry gives the password message, and one non-password entry gives the token
				// message.
				if (setFirstAccessListTO.getFirstAccessTOList().size() > 1) {
					displayMessageKey = "gMSGactivateCredential";
				} else {
					if (isSinglePasswordActivation(setFirstAccessListTO.getFirstAccessTOList())) {
						displayMessageKey = "gMSGactivatePassword";
					} else {
						displayMessageKey = "gMSGactivateToken";
					}
				}
			} catch (Exception exception) {
				// On failure the credentials are fetched again, so the screen is re-evaluated with
				// the server's current list and the exception is handled afterwards.
				firstAccessException = exception;
				LoginUserTO userTO = new LoginUserTO();
				userTO.setUsername(credentialListTO.getUsername());
				credentialListTO = clientLogin.retrieveCredentials(userTO);
			}
		}
		// Either the resync reply or, after a first-access failure, the re-fetched list.
		return credentialListTO;
	}

	private boolean isSinglePasswordActivation(List<SetFirstAccessTO> firstAccessTOList) {
		return (firstAccessTOList.get(0) instanceof SetFirstAccessPasswordTO);
	}

	@Override
	public void completedSubmit(LoginThreadHelper.ThreadedActionContext context) {
		if (displayMessageKey != null) {
			loginController.showDialog(displayMessageKey, SBI18NHyperlinkDialog.DisplayIcon.INFORMATION);
			loginController.changeState(LoginController.ControllerState.EXIT_APPLICATION);
		} else {
			// Reached when no first-access request succeeded; the context holds the list returned
			// by performSubmit.
			CredentialListTO credentialListTO = (CredentialListTO) context.getResultOfBackgroundTask();
			stateHandler.setCredentialListTO(credentialListTO);
			loginController.changeState(LoginController.ControllerState.EVALUATE_CREDENTIALS);
			if (firstAccessException != null) {
				// The stored failure goes to the controller only after the new list and the
				// EVALUATE_CREDENTIALS state are in place.
				loginController.handleException(firstAccessException);
			}
		}
	}

	@Override
	public void handleException(LoginException loginException) {
		for (LoginException.SpecificLoginException specificLoginException : loginException.getSpecificLoginExceptions()) {
			switch (specificLoginException.getLoginExceptionType()) {
			case vascoTokenResynch:

				// Credentials in state M are set back to R, so the next performSubmit puts them in
				// the resync list.
				for (CredentialTO credentialTO : stateHandler.getCredentialListTO().getCredentialTOList()) {
					if ("M".equals(credentialTO.getState())) {
						credentialTO.setState("R");
					}
				}
				// Hands the state handler the list this submitter was constructed with.
				stateHandler.setCredentialListTO(credentialListTO);
				stateHandler.changeState(LoginController.ControllerState.EVALUATE_CREDENTIALS);
				break;
			default:
				break;
			}
		}

	}
}
