/* Stand-in for the maker's utilities library class of the same name. */
package za.co.sb.core.client.utils;

import java.util.Date;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.usermetadata.utils.UserMetadataEvent;

/**
 * Records user-metadata events from the JavaFX dashboard through the flow controller.
 */
public final class FXDashboardLogUtil {

    private FXDashboardLogUtil() {
    }

    /** Logs an event stamped with the current time. */
    public static void logUserMetadata(String action, String dataType, String dataPoint1, String dataPoint2, String dataPoint3) {
        UserMetadataEvent event = new UserMetadataEvent();
        event.setAction(action);
        event.setDataType(dataType);
        event.setDataPoint1(dataPoint1);
        event.setDataPoint2(dataPoint2);
        event.setDataPoint3(dataPoint3);
        event.setEventTimestamp(new Date());
        FlowFactory.getInstance().getFlowController().logUserMetadataEvent(event);
    }
}
