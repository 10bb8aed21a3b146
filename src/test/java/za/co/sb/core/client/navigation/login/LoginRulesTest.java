package za.co.sb.core.client.navigation.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.core.client.navigation.StandInSupport.*;

import java.awt.Component;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.CredentialTO;
import za.co.sb.core.authentication.to.PasswordCredentailTO;
import za.co.sb.core.authentication.to.SetFirstAccessVascoGo3TO;
import za.co.sb.core.authentication.to.VascoGo3CredentialTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.comms.LoginFailedException;
import za.co.sb.core.client.comms.PostException;
import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.navigation.login.LoginButtonPanel.ButtonPanelState;
import za.co.sb.core.client.navigation.login.credentialpanels.BackupReissueTOWrapper;
import za.co.sb.core.client.navigation.login.submitter.CredentialDataWrapper;
import za.co.sb.core.translator.FunctionActionException;

/**
 * The rules the login dialog rests on: the credential-state predicates, the buttons of each
 * layout and how server errors are mapped.
 */
public class LoginRulesTest {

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
        assertTrue(CredentialHelper.requiresStrongAuthOTP(credentials("A", "A", 2, false)));
        assertTrue(CredentialHelper.requiresStrongAuthOTP(credentials("A", "A", 1, true)));
        assertFalse(CredentialHelper.requiresStrongAuthOTP(credentials("A", "A", 1, false)));
        assertTrue(CredentialHelper.isStrongAuthHybridUser(credentials("A", "A", 1, true)));
        assertTrue(CredentialHelper.requiresVisitToAppStore(credentials("A", "A", 2, false)));
        assertFalse(CredentialHelper.requiresVisitToAppStore(credentials("A", "M", 2, false)));
        assertTrue(CredentialHelper.requiresStrongAuthFirstAccess(credentials("T", "A", 1, false)));
        assertFalse(CredentialHelper.requiresStrongAuthFirstAccess(credentials("A", "A", 1, false)));
        assertFalse(CredentialHelper.requiresStrongAuth(credentials("A", null, 0, false)));
    }

    @Test
    public void credentialStatesDecideTheOneTimePasswordAndFirstAccessSteps() {
        assertTrue(CredentialHelper.requiresOTPwithUsername(credentials(null, "M", 0, false)));
        assertFalse(CredentialHelper.requiresOTPwithUsername(credentials("A", "M", 0, false)));
        assertTrue(CredentialHelper.areThereAnyCredentialsInOTP(credentials("A", "B", 0, false)));
        assertTrue(CredentialHelper.areThereAnyCredentialsInRESYNCH(credentials("A", "R", 0, false)));
        assertTrue(CredentialHelper.passwordOnlyCombination(credentials("A", null, 0, false)));
        assertTrue(CredentialHelper.multipleCombination(credentials("A", "A", 0, false)));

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

    @Test
    public void eachButtonLayoutShowsItsButtons() throws Exception {
        LoginButtonPanel panel = onEdt(() -> new LoginButtonPanel(null));
        String[][] expected = {
                { "Continue_Cancel", "btnContinue", "btnCancel" },
                { "Login_Cancel", "btnLogin", "btnCancel" },
                { "Submit_Cancel", "btnSubmit", "btnCancel" },
                { "Resend_Login_Cancel", "btnLogin", "btnResend", "btnCancel" },
                { "Resend_SignIn_Cancel", "btnContinue", "btnQrCodeOnly", "btnCancel" },
                { "QrCode_Cancel", "btnContinue", "btnCancel" },
                { "Cancel", "btnCancel" } };
        for (String[] layout : expected) {
            List<String> buttons = onEdt(() -> {
                panel.layoutButtonPanel(ButtonPanelState.valueOf(layout[0]));
                List<String> names = new ArrayList<String>();
                collectButtons(panel, names);
                return names;
            });
            assertEquals(Arrays.asList(layout).subList(1, layout.length), buttons, layout[0]);
        }
    }

    private static void collectButtons(Component component, List<String> names) {
        if (component instanceof javax.swing.AbstractButton) {
            names.add(component.getParent().getName());
        }
        if (component instanceof java.awt.Container) {
            for (Component child : ((java.awt.Container) component).getComponents()) {
                collectButtons(child, names);
            }
        }
    }

    @Test
    public void serverErrorsAreShownAsTheirMessagesOrEndTheApplication() throws Exception {
        server();
        LoginExt login = onEdt(() -> new LoginExt(null, "INIloginStandardBank", Dialog.ModalityType.APPLICATION_MODAL, new ClientLogin()));
        showLater(login);
        waitFor("username");
        LoginController controller = login.getController();

        onEdt(() -> {
            controller.handleException(new LoginFailedException("unknown"));
            return null;
        });
        await("the unknown-person message", () -> texts(login).contains("are incorrect"));
        onEdt(() -> {
            controller.handleException(new FunctionActionException("failed", "SystemErr", 999, null));
            return null;
        });
        await("the server-error message", () -> texts(login).contains("server error occurred"));

        int exits = EXITS.size();
        javax.swing.SwingUtilities.invokeLater(() -> controller.handleException(new LoginException(
                LoginException.LoginExceptionType.credentialSuspended, "gERRsuspendedUser")));
        press(dialogWith("suspended"), "OK");
        javax.swing.SwingUtilities.invokeLater(() -> controller.handleException(new SessionExpiredError("ERRHTTPSessionExpired")));
        press(dialogWith("session has expired"), "OK");
        javax.swing.SwingUtilities.invokeLater(() -> controller.handleException(new PostException("refused", null, "gERR412CallCenter", null)));
        press(dialogWith("needs attention"), "OK");
        await("three exits", () -> EXITS.size() >= exits + 3);
        assertEquals(Arrays.asList(0, 0, 1), EXITS.subList(exits, exits + 3));
        onEdt(() -> {
            login.dispose();
            return null;
        });
    }
}
