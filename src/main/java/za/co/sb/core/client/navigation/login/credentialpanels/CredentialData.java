/*
 * The value a credential panel's getValue returns: a transfer object for the captured input and a
 * flag saying whether that input is valid.
 */
package za.co.sb.core.client.navigation.login.credentialpanels;

import za.co.sb.core.to.TransferObject;

public interface CredentialData {
    public TransferObject getTransferObject();

    public boolean isValidData();
}
