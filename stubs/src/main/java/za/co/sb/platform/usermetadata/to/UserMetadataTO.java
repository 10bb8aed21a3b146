/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.platform.usermetadata.to;

import java.sql.Timestamp;

import za.co.sb.core.to.TransferObject;

/**
 * One recorded user action.
 */
public class UserMetadataTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private String action;
    private long customerUser;
    private String dataPoint1;
    private String dataPoint2;
    private String dataPoint3;
    private String dataType;
    private Timestamp eventTimestamp;
    private long person;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCustomerUser(long customerUser) {
        this.customerUser = customerUser;
    }

    public String getDataPoint1() {
        return dataPoint1;
    }

    public void setDataPoint1(String dataPoint1) {
        this.dataPoint1 = dataPoint1;
    }

    public void setDataPoint2(String dataPoint2) {
        this.dataPoint2 = dataPoint2;
    }

    public void setDataPoint3(String dataPoint3) {
        this.dataPoint3 = dataPoint3;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setEventTimestamp(Timestamp eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    public void setPerson(long person) {
        this.person = person;
    }
}
