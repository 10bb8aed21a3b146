/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.authentication.to;

import za.co.sb.core.to.TransferObject;

/**
 * A reason, with its parameters, why a user profile cannot be selected.
 */
public class ReasonTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private String reasonCode;
    private String[] param;

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String[] getParam() {
        return param;
    }

    public void setParam(String[] param) {
        this.param = param;
    }
}
