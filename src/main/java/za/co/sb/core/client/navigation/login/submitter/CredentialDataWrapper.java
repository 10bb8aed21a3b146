/*
 * Groups a credential's description, the transfer object captured for it and the panel it was
 * entered on. The submitters read the credential's state and cast the transfer object to the type
 * that state implies. The fields are set only in the constructor.
 */
package za.co.sb.core.client.navigation.login.submitter;

import za.co.sb.core.authentication.to.CredentialTO;
import za.co.sb.core.client.navigation.login.credentialpanels.AbstractCredentialPanel;
import za.co.sb.core.to.TransferObject;

public class CredentialDataWrapper {
	
	private CredentialTO credentialTO;
	private TransferObject transferObject;
	private AbstractCredentialPanel credentialPanel;
	
	public CredentialDataWrapper(CredentialTO credentialTO, TransferObject transferObject, AbstractCredentialPanel credentialPanel) {
		this.credentialTO = credentialTO;
		this.transferObject = transferObject;
		this.credentialPanel = credentialPanel;
	}

	/**
	 * @return the credentialTO
	 */
	public CredentialTO getCredentialTO() {
		return credentialTO;
	}

	/**
	 * @return the transferObject
	 */
	public TransferObject getTransferObject() {
		return transferObject;
	}

	/**
	 * @return the credentialPanel
	 */
	public AbstractCredentialPanel getCredentialPanel() {
		return credentialPanel;
	}

}
