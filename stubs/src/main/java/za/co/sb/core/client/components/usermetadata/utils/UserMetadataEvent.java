/* Stand-in for the maker's user-metadata library class of the same name. */
package za.co.sb.core.client.components.usermetadata.utils;

import java.util.Date;

/**
 * Something the user did or ran, to be recorded on the server.
 */
public class UserMetadataEvent {

    private String action;
    private String dataType;
    private String dataPoint1;
    private String dataPoint2;
    private String dataPoint3;
    private Date eventTimestamp;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDataPoint1() {
        return dataPoint1;
    }

    public void setDataPoint1(String dataPoint1) {
        this.dataPoint1 = dataPoint1;
    }

    public String getDataPoint2() {
        return dataPoint2;
    }

    public void setDataPoint2(String dataPoint2) {
        this.dataPoint2 = dataPoint2;
    }

    public String getDataPoint3() {
        return dataPoint3;
    }

    public void setDataPoint3(String dataPoint3) {
        this.dataPoint3 = dataPoint3;
    }

    public Date getEventTimestamp() {
        return eventTimestamp;
    }

    public void setEventTimestamp(Date eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }
}
