/*
 * Polls the server once a second for the status of a QR-code login until a final status arrives,
 * then drives the login dialog from that result. performBackgroundTask reads the username and
 * out-of-band handle from the controller's credential list and runs the polling loop. Each pass of
 * the loop updates the remaining-time display and passes the response to handleStatusCode, and a
 * non-null result ends the loop. completedBackgroundTask then either restarts the login with an
 * error message or stores the session key and presses the Login or Submit button. pushOnly picks
 * which status field is read, and isPasswordReset picks which button is pressed.
 */
package za.co.sb.core.client.navigation.login;

import java.util.Optional;

import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.common.to.IssueException;
import za.co.sb.core.strongauth.to.StatusOobAuthResponseTO;

public class QrCodeStatusPoller extends LoginThreadHelper {
    private boolean isPasswordReset;
    private boolean pushOnly;

    /**
     * Set true by the constructor and cleared only when the loop returns a result; if
     * retrieveQrCodeStatus or the sleep throws, it stays true.
     */
    private boolean isRunning;

    public boolean isRunning() {
        return isRunning;
    }

    public QrCodeStatusPoller(LoginController loginController) {
        this(loginController, false, false);
    }

    public QrCodeStatusPoller(LoginController loginController, boolean isPasswordReset, boolean pushOnly) {
        super(loginController);

        isRunning = true;
        this.isPasswordReset = isPasswordReset;
        this.pushOnly = pushOnly;
    }

    public boolean isPushOnly() {
        return pushOnly;
    }

    public void setPushOnly(boolean pushOnly) {
        this.pushOnly = pushOnly;
    }

    public boolean isPasswordReset() {
        return isPasswordReset;
    }

    public void setPasswordReset(boolean passwordReset) {
        isPasswordReset = passwordReset;
    }

    @Override
    public Object performBackgroundTask(LoginThreadHelper.ThreadedActionContext threadedActionContext) throws Exception {
        super.performBackgroundTask(threadedActionContext);

        String username = getLoginController().getCredentialListTO().getUsername();
        String oobHandle = getLoginController().getCredentialListTO().getStartOobAuthResponseTO().getOobHandle();

        return qrCodeScanProcess(username, oobHandle);
    }


    /**
     * Needs the credential list to hold a start response with an out-of-band handle, since
     * performBackgroundTask reads it before the first poll.
     */
    private StrongAuthResult qrCodeScanProcess(String username, String oobHandle) throws LoginException, IssueException, InterruptedException {
        while (true) {

            StatusOobAuthResponseTO statusOobAuthResponseTO =
                    getLoginController().getClientLogin().retrieveQrCodeStatus(username, oobHandle);

            long timeRemainingMilis = statusOobAuthResponseTO.getRemainingTime();
            int statusCode;
            // In push-only mode a missing push status becomes 0, which handleStatusCode treats as
            // an error unless time has run out: a null push status with 30000 ms remaining gives
            // an error result and stops polling.
            if (pushOnly) {
                statusCode = Optional.ofNullable(statusOobAuthResponseTO.getPushStatus()).orElse(0);
            } else {
                statusCode = statusOobAuthResponseTO.getStatusCode();
            }

            // These panel calls are made again on every pass that still sees a scanned code with
            // status 4004, so they repeat each second until the status changes.
            if (statusCode == 4004 && statusOobAuthResponseTO.isScanned()) {
                //QR code has been scanned, still waiting for the final status
                getLoginController().getLoginContentPanel().addPendingQrCodeRemainingTime();
                getLoginController().layoutButtonPanel(LoginButtonPanel.ButtonPanelState.Cancel);
                getLoginController().checkDialogSize();
            }
            getLoginController().getLoginContentPanel().showQrCodeRemainingTime(timeRemainingMilis);

            StrongAuthResult result = handleStatusCode(statusOobAuthResponseTO, timeRemainingMilis, statusCode);
            if (result != null) {
                isRunning = false;
                return result;
            }

            // A null result means the code is still pending, and this pause sets the rate at one
            // status request per second.
            Thread.sleep(1000);
        }
    }

    private StrongAuthResult handleStatusCode(StatusOobAuthResponseTO statusOobAuthResponseTO, long timeRemainingMilis, int statusCode) {

        // Order matters: 4000 is tested first, so a success that arrives with no time left still
        // yields the session key. A timeout or 4401 is marked expired, 4004 and 4005 count as
        // pending only while time remains, and any other code is a non-expired error with no
        // session key.
        if (statusCode == 4000) {
            return new StrongAuthResult(statusCode, statusOobAuthResponseTO.getSessionKey(), false);
        } else if (timeRemainingMilis <= 0 || statusCode == 4401) {
            return new StrongAuthResult(statusCode, null, true);
        } else if (statusCode == 4004 || statusCode == 4005) {
            //still pending, check again later
            return null;
        } else {
            return new StrongAuthResult(statusCode, null, false);
        }
    }

    @Override
    public void completedBackgroundTask(LoginThreadHelper.ThreadedActionContext threadedActionContext) {
        // The expired flag is checked before the code, so a 4401 result is reported as expired
        // rather than as a scan error; only a 4000 result reaches handleSuccess.
        StrongAuthResult strongAuthResult = (StrongAuthResult) threadedActionContext.getResultOfBackgroundTask();

        if (strongAuthResult.isExpired()) {
            handleExpired();
        } else if (strongAuthResult.getStatusCode() == 4000) {
            handleSuccess(strongAuthResult);
        } else {
            handleError();
        }
    }


    private void handleError() {
        getLoginController().restartLogin();
        getLoginController().showMessage(LoginMessagePanelFascade.MessageType.Error, "INIsecurityQRScanError");
    }

    private void handleExpired() {
        getLoginController().restartLogin();
        getLoginController().showMessage(LoginMessagePanelFascade.MessageType.Error, "INIsecurityQRScanExpired");
    }

    private void handleSuccess(StrongAuthResult strongAuthResult) {
        String sessionKey = strongAuthResult.getSessionKey();

        // The session key is written into the token credential before the button is fired, so the
        // login or submit action that follows can read it.
        CredentialHelper.getTokenTO(getLoginController().getCredentialListTO()).setValue(sessionKey);

        if (isPasswordReset) {
            getLoginController().buttonActivated(LoginButtonPanel.ButtonPanelState.Submit_Cancel, LoginButtonPanel.LoginButton.Submit);
        } else {
            getLoginController().buttonActivated(LoginButtonPanel.ButtonPanelState.Login_Cancel, LoginButtonPanel.LoginButton.Login);
        }
    }
}
