/*
 * Outcome of one finished QR-code poll: the final status code, the session key (set by the poller
 * only for status 4000) and whether the attempt counted as expired.
 */
package za.co.sb.core.client.navigation.login;

class StrongAuthResult {
    private int statusCode;
    private String sessionKey;
    private boolean expired;

    StrongAuthResult(int statusCode, String sessionKey, boolean expired) {
        this.statusCode = statusCode;
        this.sessionKey = sessionKey;
        this.expired = expired;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public boolean isExpired() {
        return expired;
    }

}
