/*
 * Builds a first-access request from the wrapped credentials, sends it through ClientLogin and
 * then picks a result dialog. Each wrapper is sorted by its credential state. "F" wrappers add
 * first-access TOs, "A", "L" and "P" wrappers add active login credentials, and "B" wrappers add
 * one of each from a backup reissue wrapper. On completion a locked token restarts login.
 * Otherwise the dialog key depends on how many first-access TOs came back and whether the single
 * one is a password TO, and then the state is set to exit the application.
 */
package za.co.sb.core.client.navigation.login.submitter;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.CredentialTO;
import za.co.sb.core.authentication.to.SetFirstAccessListTO;
import za.co.sb.core.authentication.to.SetFirstAccessPasswordTO;
import za.co.sb.core.authentication.to.SetFirstAccessTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.components.containers.SBI18NHyperlinkDialog;
import za.co.sb.core.client.navigation.login.CredentialHelper;
import za.co.sb.core.client.navigation.login.LoginController;
import za.co.sb.core.client.navigation.login.LoginThreadHelper;
import za.co.sb.core.client.navigation.login.credentialpanels.BackupReissueTOWrapper;
import za.co.sb.core.client.navigation.login.statecontroller.StateHandler;

public class FirstAccessSubmitter extends Submitter {

	public FirstAccessSubmitter(StateHandler stateHandler, CredentialListTO credentialListTO, List<CredentialDataWrapper> credentialDataWrappers, LoginController loginController, ClientLogin clientLogin) {
		super(stateHandler, credentialListTO, credentialDataWrappers, loginController, clientLogin);
	}
	
	@Override
	public Object performSubmit(LoginThreadHelper.ThreadedActionContext context) throws Exception {
		
		SetFirstAccessListTO listTO = new SetFirstAccessListTO();
		listTO.setUsername(credentialListTO.getUsername());
		// Both lists start empty and the loop below only appends to them, so a run with no
		// matching wrappers still sends empty lists.
		listTO.setActiveLoginCredentials(new ArrayList<>());
		listTO.setFirstAccessTOList(new ArrayList<>());
		
		// Evaluated once for the loop; the same check is evaluated again when the request is sent.
		boolean isStrongAuth = CredentialHelper.requiresStrongAuthFirstAccess(credentialListTO);
		
		for(CredentialDataWrapper credentialDataWrapper : credentialDataWrappers) {
			// The transfer object is cast according to state: SetFirstAccessTO here, CredentialTO
			// for "A", "L" and "P", and BackupReissueTOWrapper for "B". A mismatched type throws
			// ClassCastException on the background step.
			if("F".equals(credentialDataWrapper.getCredentialTO().getState())) {
				SetFirstAccessTO firstAccessTO = (SetFirstAccessTO) credentialDataWrapper.getTransferObject();
				// Without strong auth every "F" TO is added as-is; with strong auth only password
				// TOs are added, and other "F" TOs are dropped.
				if(!isStrongAuth) {
					listTO.addFirstAccessTO(firstAccessTO);
					
				} else if(firstAccessTO instanceof SetFirstAccessPasswordTO) {
					SetFirstAccessPasswordTO firstAccessPasswordTO = (SetFirstAccessPasswordTO)firstAccessTO;
					// Under strong auth the one-time PIN is moved from the password TO onto the
					// list TO and cleared on the password TO before that TO is added.
					listTO.setOtp(firstAccessPasswordTO.getOneTimePin());
					firstAccessPasswordTO.setOneTimePin(null);
					listTO.addFirstAccessTO(firstAccessPasswordTO);
				}	
			} 
			
			if("A".equals(credentialDataWrapper.getCredentialTO().getState()) || "L".equals(credentialDataWrapper.getCredentialTO().getState()) || "P".equals(credentialDataWrapper.getCredentialTO().getState())) {
				CredentialTO credentialTO = (CredentialTO) credentialDataWrapper.getTransferObject();
				listTO.addActiveLoginCredential(credentialTO);
			}
			
			if("B".equals(credentialDataWrapper.getCredentialTO().getState())) {
				BackupReissueTOWrapper backupReissueTOWrapper = (BackupReissueTOWrapper) credentialDataWrapper.getTransferObject();
				// A "B" credential with no captured wrapper adds neither an active credential nor
				// a first-access TO.
				if(backupReissueTOWrapper != null) {
					listTO.addActiveLoginCredential(backupReissueTOWrapper.getVascoGo3CredentialTO());
					listTO.addFirstAccessTO(backupReissueTOWrapper.getFirstAccessVascoGo3TO());
				}
			}
			
			
		}
		
		return clientLogin.setFirstAccess(listTO, CredentialHelper.requiresStrongAuthFirstAccess(credentialListTO));
	}
	
	@Override
	public void completedSubmit(LoginThreadHelper.ThreadedActionContext context) {
		// Casts the result, assuming performSubmit returned the list TO from setFirstAccess.
		SetFirstAccessListTO firstAccessListTO = (SetFirstAccessListTO) context.getResultOfBackgroundTask();
		if(firstAccessListTO.isTokenLocked()) {
			loginController.clearAggregateMessges();
			loginController.showDialog("gERRlockedCredential", SBI18NHyperlinkDialog.DisplayIcon.ERROR);
			loginController.restartLogin();
		} else {
			String displayMessageKey = null;
			getLoginController().clearAggregateMessges();
			
			// Two or more returned TOs give "gMSGactivateCredential", one password TO gives
			// "gMSGactivatePassword", and one non-password TO or an empty list gives
			// "gMSGactivateToken".
			if(firstAccessListTO.getFirstAccessTOList().size() > 1) {
				displayMessageKey = "gMSGactivateCredential";
			} else if(isSinglePasswordActivation(firstAccessListTO.getFirstAccessTOList())) {
				displayMessageKey= "gMSGactivatePassword";
			} else {
				displayMessageKey = "gMSGactivateToken";
			}
			loginController.showDialog(displayMessageKey, SBI18NHyperlinkDialog.DisplayIcon.INFORMATION);
			loginController.changeState(LoginController.ControllerState.EXIT_APPLICATION);
		}
	}
	
	@Override
	public void handleException(LoginException loginException) {}

	public LoginController getLoginController() {
		return loginController;
	}
	
	private boolean isSinglePasswordActivation(List<SetFirstAccessTO> firstAccessTOList) {
		// The size check runs first, so get(0) is never reached on an empty list.
		return firstAccessTOList.size() == 1 && firstAccessTOList.get(0) instanceof SetFirstAccessPasswordTO;
	}
}
