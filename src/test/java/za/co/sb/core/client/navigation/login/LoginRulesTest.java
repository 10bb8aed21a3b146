/*
 * Checks the CredentialHelper predicates on credential lists built here, then drives LoginExt
 * dialogs for a strong-auth first access, QR-code polling and the controller's exception handling.
 * There is no setup or teardown: each dialog test calls server() and builds its own dialog.
 */
package za.co.sb.core.client.navigation.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.core.client.navigation.StandInSupport.*;

import java.awt.Dialog;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.CredentialTO;
import za.co.sb.core.authentication.to.PasswordCredentailTO;
import za.co.sb.core.authentication.to.SetFirstAccessVascoGo3TO;
import za.co.sb.core.authentication.to.VascoGo3CredentialTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.comms.PostException;
import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.navigation.login.credentialpanels.BackupReissueTOWrapper;
import za.co.sb.core.client.navigation.login.submitter.CredentialDataWrapper;
import za.co.sb.core.strongauth.to.StartOobAuthResponseTO;
import za.co.sb.core.translator.FunctionActionException;
import za.co.sb.standin.server.SignInService;

/**
 * The rules the login dialog rests on: the credential-state predicates, the one-time pin of a
 * strong-auth first access, the polling of a re-requested QR code and how server errors are mapped.
 */
public class LoginRulesTest {

    /**
     * A null state leaves that credential out; when both are present the password is at index 0
     * and the token at index 1, which the reissue case reads back. The strong-auth option and
     * device flag are set only on the token, so they have no effect when tokenState is null.
     */
    private static CredentialListTO credentials(String passwordState, String tokenState, int strongAuth, boolean device) {
        CredentialListTO list = new CredentialListTO();
        if (passwordState != null) {
            PasswordCredentailTO password = new PasswordCredentailTO();
            password.setName("PASSWORD");
            password.setState(passwordState);
            list.getCredentialTOList().add(password);
        }
        if (tokenState != null) {
            VascoGo3CredentialTO token = new VascoGo3CredentialTO();
            token.setName("VASCOGO3");
            token.setState(tokenState);
            token.setStrongAuth(strongAuth);
            token.setDeviceRegistered(device);
            list.getCredentialTOList().add(token);
        }
        return list;
    }

    @Test
    public void strongAuthenticationDependsOnTheTokenOptionAndDevice() {
        // Traced from these cases: option 2 needs the one-time code without a registered device,
        // option 1 only with one, and option 1 with a device is the hybrid user.
        assertTrue(CredentialHelper.requiresStrongAuthOTP(credentials("A", "A", 2, false)));
        assertTrue(CredentialHelper.requiresStrongAuthOTP(credentials("A", "A", 1, true)));
        assertFalse(CredentialHelper.requiresStrongAuthOTP(credentials("A", "A", 1, false)));
        assertTrue(CredentialHelper.isStrongAuthHybridUser(credentials("A", "A", 1, true)));
        // With option 2 the app-store visit depends on the token state: A requires it, M does not.
        assertTrue(CredentialHelper.requiresVisitToAppStore(credentials("A", "A", 2, false)));
        assertFalse(CredentialHelper.requiresVisitToAppStore(credentials("A", "M", 2, false)));
        // A first access follows from password state T, not A; with no token at all no strong auth
        // is required.
        assertTrue(CredentialHelper.requiresStrongAuthFirstAccess(credentials("T", "A", 1, false)));
        assertFalse(CredentialHelper.requiresStrongAuthFirstAccess(credentials("A", "A", 1, false)));
        assertFalse(CredentialHelper.requiresStrongAuth(credentials("A", null, 0, false)));
    }

    @Test
    public void credentialStatesDecideTheOneTimePasswordAndFirstAccessSteps() {
        // A token in state M needs a code with the username only when there is no password.
        assertTrue(CredentialHelper.requiresOTPwithUsername(credentials(null, "M", 0, false)));
        assertFalse(CredentialHelper.requiresOTPwithUsername(credentials("A", "M", 0, false)));
        // Token state B counts as in OTP and R as in resynch; a lone password is the password-only
        // combination, and two credentials are the multiple one.
        assertTrue(CredentialHelper.areThereAnyCredentialsInOTP(credentials("A", "B", 0, false)));
        assertTrue(CredentialHelper.areThereAnyCredentialsInRESYNCH(credentials("A", "R", 0, false)));
        assertTrue(CredentialHelper.passwordOnlyCombination(credentials("A", null, 0, false)));
        assertTrue(CredentialHelper.multipleCombination(credentials("A", "A", 0, false)));

        // The token at index 1 is wrapped with a backup reissue: without a first-access object the
        // list does not need first access, with a SetFirstAccessVascoGo3TO it does, and a password
        // in state F needs it with no reissue wrapper at all.
        CredentialListTO reissue = credentials("A", "B", 0, false);
        VascoGo3CredentialTO token = (VascoGo3CredentialTO) reissue.getCredentialTOList().get(1);
        assertFalse(CredentialHelper.areThereAnyCredentialsInFirstAccessOrRequireFirstAccess(Arrays.asList(
                new CredentialDataWrapper(token, new BackupReissueTOWrapper(token, null), null))));
        assertTrue(CredentialHelper.areThereAnyCredentialsInFirstAccessOrRequireFirstAccess(Arrays.asList(
                new CredentialDataWrapper(token, new BackupReissueTOWrapper(token, new SetFirstAccessVascoGo3TO()), null))));
        CredentialTO firstPassword = credentials("F", null, 0, false).getCredentialTOList().get(0);
        assertTrue(CredentialHelper.areThereAnyCredentialsInFirstAccessOrRequireFirstAccess(Arrays.asList(
                new CredentialDataWrapper(firstPassword, null, null))));
    }

    /**
     * server() is called for what it prepares and its result is dropped; unlike the LoginJobsTest
     * setup it does not wait for the username component before typing, and it returns the dialog
     * so the test can dispose it.
     */
    private static LoginExt continueAs(String username) throws Exception {
        server();
        LoginExt login = onEdt(() -> new LoginExt(null, "INIloginStandardBank", Dialog.ModalityType.APPLICATION_MODAL, new ClientLogin()));
        showLater(login);
        type("username", username);
        click("btnContinue");
        return login;
    }

    @Test
    public void theShownPinOfAStrongAuthFirstAccessIsSent() throws Exception {
        // Continue alone sends the first-access pin, so the test waits until the server has a code
        // for the user and types that into the oneTimePin field along with the new password twice;
        // activation ends in an exit.
        LoginExt login = continueAs("sara");
        SignInService signIn = server().getSignIn();
        await("the pin sent", () -> signIn.lastSentCode("sara") != null);
        type("newPassword", "chosen21");
        type("reEnterPassword", "chosen21");
        type("oneTimePin", signIn.lastSentCode("sara"));
        click("btnLogin");
        press(dialogWith("activated"), "OK");
        await("the exit", () -> lastExit() == 0);
        onEdt(() -> {
            login.dispose();
            return null;
        });
    }

    @Test
    public void aReRequestedQrCodeIsPolledInsteadOfThePush() throws Exception {
        // Pressing btnQrCodeOnly after the password re-requests a QR code, and the dialog must
        // close once that code is approved.
        LoginExt login = continueAs("kim");
        type("password", "secret22");
        click("btnContinue");
        click("btnQrCodeOnly");
        await("the approved QR code to log in", () -> !login.isShowing());
    }

    @Test
    public void aQrCodeStartedWithoutAPushStatusIsShownAndPolled() throws Exception {
        LoginExt login = continueAs("kim");
        type("password", "secret22");
        click("btnContinue");
        waitFor("btnQrCodeOnly");
        // A QR start is fetched directly through the ClientLogin and its push status cleared, then
        // placed on the controller's credential list with the state switched to QR_CODE on the
        // event dispatch thread; the login must still complete.
        LoginController controller = login.getController();
        StartOobAuthResponseTO start = controller.getClientLogin().retrieveQrCode("kim", true);
        start.setPushStatus(null);
        onEdt(() -> {
            controller.getCredentialListTO().setStartOobAuthResponseTO(start);
            controller.changeState(LoginController.ControllerState.QR_CODE);
            return null;
        });
        await("the approved QR code to log in", () -> !login.isShowing());
    }

    @Test
    public void serverErrorsAreShownAsTheirMessagesOrEndTheApplication() throws Exception {
        server();
        LoginExt login = onEdt(() -> new LoginExt(null, "INIloginStandardBank", Dialog.ModalityType.APPLICATION_MODAL, new ClientLogin()));
        showLater(login);
        waitFor("username");
        LoginController controller = login.getController();

        // A FunctionActionException only shows a message in the dialog and ends nothing, which is
        // why the exit count is taken after it.
        onEdt(() -> {
            controller.handleException(new FunctionActionException("failed", "SystemErr", 999, null));
            return null;
        });
        await("the server-error message", () -> texts(login).contains("server error occurred"));

        int exits = EXITS.size();
        // These handlers show a dialog the test must press, so they are queued with invokeLater
        // rather than run through onEdt, keeping this thread free to press OK.
        javax.swing.SwingUtilities.invokeLater(() -> controller.handleException(new LoginException(
                LoginException.LoginExceptionType.credentialSuspended, "gERRsuspendedUser")));
        press(dialogWith("suspended"), "OK");
        javax.swing.SwingUtilities.invokeLater(() -> controller.handleException(new SessionExpiredError("ERRHTTPSessionExpired")));
        press(dialogWith("session has expired"), "OK");
        javax.swing.SwingUtilities.invokeLater(() -> controller.handleException(new PostException("refused", null, "gERR412CallCenter", null)));
        press(dialogWith("needs attention"), "OK");
        await("three exits", () -> EXITS.size() >= exits + 3);
        // Suspension and an expired session end with status 0 and the call-centre refusal with 1,
        // in the order raised.
        assertEquals(Arrays.asList(0, 0, 1), EXITS.subList(exits, exits + 3));
        onEdt(() -> {
            login.dispose();
            return null;
        });
    }
}
