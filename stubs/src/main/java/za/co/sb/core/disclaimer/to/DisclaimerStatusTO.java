/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.disclaimer.to;

import za.co.sb.core.to.TransferObject;

/**
 * Whether the disclaimer was accepted, and the key of the status record.
 */
public class DisclaimerStatusTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private boolean disclaimerStatus;
    private Long entityKey;

    public boolean getDisclaimerStatus() {
        return disclaimerStatus;
    }

    public void setDisclaimerStatus(boolean disclaimerStatus) {
        this.disclaimerStatus = disclaimerStatus;
    }

    public Long getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(Long entityKey) {
        this.entityKey = entityKey;
    }
}
