/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.disclaimer.to;

import java.util.Date;

import za.co.sb.core.to.TransferObject;

/**
 * Records a person's acceptance of the disclaimer.
 */
public class DisclaimerTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private Long personKey;
    private Long entityKey;
    private Date timestamp;
    private long sessionID;

    public Long getPersonKey() {
        return personKey;
    }

    public void setPersonKey(Long personKey) {
        this.personKey = personKey;
    }

    public Long getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(Long entityKey) {
        this.entityKey = entityKey;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }
}
