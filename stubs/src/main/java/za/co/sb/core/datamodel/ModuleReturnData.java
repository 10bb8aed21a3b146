/* Stand-in for the maker's data-model library class of the same name. */
package za.co.sb.core.datamodel;

import java.io.Serializable;

import za.co.sb.core.to.TransferObject;

/**
 * The server's answer to a ModuleData: a transfer object, or the error the call ended in.
 */
public class ModuleReturnData implements Serializable {

    private static final long serialVersionUID = 1L;
    private final TransferObject transferObject;
    private final Throwable error;

    public ModuleReturnData(TransferObject transferObject, Throwable error) {
        this.transferObject = transferObject;
        this.error = error;
    }

    public TransferObject getTransferObject() {
        return transferObject;
    }

    public boolean isInError() {
        return error != null;
    }

    public Throwable getError() {
        return error;
    }
}
