/*
 * Progress listener that keeps the request and response sizes reported by the comms layer's
 * progress events. The two update methods do nothing, so the fields only ever hold the latest
 * values passed to notifyRequestSize and notifyResponseSize.
 */
package za.co.sb.core.client.navigation.gui;

import za.co.sb.core.client.comms.progress.ProgressEvent;
import za.co.sb.core.client.comms.progress.ProgressListener;

public class DefaultProgressListener implements ProgressListener
{
    protected MainFrame adaptee;
    /**
     * Both sizes stay zero until the matching notify method has run.
     */
    protected long requestSize = 0;
    protected long responseSize = 0;
    
    public DefaultProgressListener(MainFrame parent)
    {
        adaptee = parent;
    }

    public void updateRequestProgress(ProgressEvent progressEvent)
    {
    }

    public void notifyRequestSize(ProgressEvent progressEvent)
    {
        requestSize = progressEvent.getProgressTrackerObject().getRequestSize();
    }

    public void updateResponseProgress(ProgressEvent progressEvent)
    {
    }

    public void notifyResponseSize(ProgressEvent progressEvent)
    {
        responseSize = progressEvent.getProgressTrackerObject().getResponseSize();
    }

}
