/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.authentication.to;

import za.co.sb.core.to.TransferObject;

/**
 * Starts a password reset for a person.
 */
public class ForgotPasswordTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private String personId;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
