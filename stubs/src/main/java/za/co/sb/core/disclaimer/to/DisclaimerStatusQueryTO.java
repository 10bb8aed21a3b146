/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.disclaimer.to;

import za.co.sb.core.to.TransferObject;

/**
 * Asks whether a person has accepted the disclaimer.
 */
public class DisclaimerStatusQueryTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private Long personKey;

    public Long getPersonKey() {
        return personKey;
    }

    public void setPersonKey(Long personKey) {
        this.personKey = personKey;
    }
}
