/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.strongauth.to;

import za.co.sb.core.to.TransferObject;

/**
 * The state of a QR-code or push sign-in; remainingTime is in milliseconds.
 */
public class StatusOobAuthResponseTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private int statusCode;
    private Integer pushStatus;
    private long remainingTime;
    private boolean scanned;
    private String sessionKey;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Integer getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(Integer pushStatus) {
        this.pushStatus = pushStatus;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public boolean isScanned() {
        return scanned;
    }

    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
