/*
 * Drives the login dialog through its jobs: a blank or unknown user, password with token code,
 * password with an SMS code and resend, first-access registration, token resynchronisation, backup
 * reissue, push approval, skipping the upgrade, renewing and resetting a password, server-mapped
 * errors, the disclaimer and the profile chooser. Each test starts from openLoginDialog, which
 * fetches the server and builds a fresh ClientLogin and LoginExt. Tests whose flow ends in an exit
 * or a closed dialog call openLoginDialog again themselves, and @AfterEach disposes whichever
 * dialog is current at the end. Outcomes are read from the dialog's texts, the recorded exit
 * status, the ClientLogin flags and UserSingleton's key.
 */
package za.co.sb.core.client.navigation.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.core.client.navigation.StandInSupport.*;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.navigation.login.disclaimer.DisclaimerDialog;
import za.co.sb.standin.server.StandInServer;

/**
 * The login dialog as Launcher opens it, driven against the server stand-in.
 */
public class LoginJobsTest {

    /**
     * Kept so a test can read the code its SignInService last sent to a user, which is how the SMS
     * and auth codes typed below are obtained.
     */
    private StandInServer server;
    /**
     * The ClientLogin the login dialog fills; later DisclaimerDialog and UserSelectionDialog
     * instances are built on the same object, so its isUserSelected and hasMultipleRoles flags
     * reflect the whole flow.
     */
    private ClientLogin clientLogin;
    private LoginExt login;

    /**
     * Reassigns all three fields, so calling it again mid-test moves every later helper and
     * awaitLoggedIn to the new dialog and ClientLogin. The dialog is application-modal, so
     * setVisible on this thread would block until it closed; it is shown through showLater
     * instead, and the test waits for the username component before typing.
     */
    @BeforeEach
    public void openLoginDialog() throws Exception {
        server = server();
        clientLogin = new ClientLogin();
        login = onEdt(() -> new LoginExt(null, "INIloginStandardBank", Dialog.ModalityType.APPLICATION_MODAL, clientLogin));
        showLater(login);
        waitFor("username");
    }

    @AfterEach
    public void closeLoginDialog() throws Exception {
        onEdt(() -> {
            login.dispose();
            return null;
        });
    }

    /**
     * Empty text is passed through unchanged, which is how the mandatory User ID check is reached.
     */
    private void continueAs(String username) throws Exception {
        type("username", username);
        click("btnContinue");
    }

    /**
     * A closed dialog alone is not enough: isUserSelected stays false when the login leaves
     * several profiles to choose from, as the profile-chooser test shows, so users with several
     * profiles go through logIn instead.
     */
    private void awaitLoggedIn() throws Exception {
        await("the login dialog to close", () -> !login.isShowing());
        assertTrue(clientLogin.isUserSelected());
    }

    @Test
    public void blankUsernameIsMandatoryAndCancelExits() throws Exception {
        // Continue with an empty name must leave the dialog open with the required-field message;
        // Cancel then ends the application with status 0.
        continueAs("");
        await("the mandatory-field error", () -> texts(login).contains("User ID is required."));
        click("btnCancel");
        await("the exit", () -> lastExit() == 0);
    }

    @Test
    public void logsInWithAPasswordAndWithATokenCode() throws Exception {
        // The first attempt carries a wrong password and must stay in the dialog with the refusal
        // text; both fields are then retyped and the second attempt closes it.
        continueAs("ben");
        type("password", "wrong");
        type("go3TokenOneTimePassword", "200001");
        click("btnLogin");
        await("the wrong password to be refused", () -> texts(login).contains("are incorrect"));

        type("password", "secret2");
        type("go3TokenOneTimePassword", "200002");
        click("btnLogin");
        awaitLoggedIn();
        // The key the server gives this user; with one profile there is no chooser, so
        // hasMultipleRoles is false.
        assertEquals("7002", UserSingleton.getUserKey());
        assertFalse(clientLogin.hasMultipleRoles());
    }

    @Test
    public void logsInWithAPasswordThenAnSmsOneTimePasswordAndResends() throws Exception {
        continueAs("erin");
        type("password", "secret6");
        click("btnLogin");
        // The SMS field appears only after the password is accepted, so the test waits for a text
        // component of that name before reading the sent code.
        waitFor("oneTimePasswordViaSms", javax.swing.text.JTextComponent.class);
        // Captured before the resend so the await can tell the resent code from the first; the
        // field then gets the latest one.
        String first = server.getSignIn().lastSentCode("erin");
        click("btnResend");
        await("a second code", () -> !first.equals(server.getSignIn().lastSentCode("erin")));
        type("oneTimePasswordViaSms", server.getSignIn().lastSentCode("erin"));
        click("btnLogin");
        awaitLoggedIn();
    }

    @Test
    public void registersAPasswordAndATokenAtFirstAccess() throws Exception {
        // First access: mismatched new passwords are refused before anything is activated.
        continueAs("carl");
        type("newPassword", "chosen1");
        type("reEnterPassword", "chosen2");
        type("go3TokenSerialNumber", "GO3-300001");
        type("go3TokenOneTimePassword", "300001");
        click("btnLogin");
        await("the mismatch error", () -> texts(login).contains("do not match"));

        // Only the passwords are retyped; the token serial and code from the refused attempt are
        // still in their fields.
        type("newPassword", "chosen1");
        type("reEnterPassword", "chosen1");
        click("btnLogin");
        // Activation ends in a message and an exit, not a login, so the test reopens the dialog
        // and signs in with the chosen password and the same token code to show the registration
        // took hold.
        press(dialogWith("activated"), "OK");
        await("the exit", () -> lastExit() == 0);

        closeLoginDialog();
        openLoginDialog();
        continueAs("carl");
        type("password", "chosen1");
        type("go3TokenOneTimePassword", "300001");
        click("btnLogin");
        awaitLoggedIn();
    }

    @Test
    public void resynchronisesATokenWithTwoCodes() throws Exception {
        continueAs("finn");
        type("password", "secret7");
        // Equal codes in both token fields are refused with the must-be-different text.
        type("go3TokenOneTimePassword", "600051");
        type("go3TokenConfirmOneTimePassword", "600051");
        click("btnLogin");
        await("the equal-codes error", () -> texts(login).contains("must be different"));

        type("go3TokenOneTimePassword", "600051");
        type("go3TokenConfirmOneTimePassword", "600052");
        click("btnLogin");
        // After a resynchronisation with two different codes the confirm field is gone and the
        // ordinary login screen is back, where a third code logs in.
        await("the login screen", () -> find("go3TokenConfirmOneTimePassword") == null);
        type("password", "secret7");
        type("go3TokenOneTimePassword", "600053");
        click("btnLogin");
        awaitLoggedIn();
    }

    @Test
    public void registersTheReissuedTokenOfABackupReissue() throws Exception {
        // After the password, the tokenRegister link leads to registering the reissued token,
        // confirmed by the SMS code the server recorded plus the new token's serial and code; it
        // ends with activation and an exit rather than a login.
        continueAs("dora");
        type("password", "secret5");
        click("btnLogin");
        click("tokenRegister");
        type("oneTimePasswordViaSms", server.getSignIn().lastSentCode("dora"));
        type("go3TokenSerialNumber", "GO3-400002");
        type("go3TokenOneTimePassword", "410001");
        click("btnLogin");
        press(dialogWith("activated"), "OK");
        await("the exit", () -> lastExit() == 0);
    }

    @Test
    public void signsInByApprovingThePushRequest() throws Exception {
        // Here the password step goes on with btnContinue, and nothing is pressed once
        // btnQrCodeOnly shows, so the dialog must close from the push outcome alone.
        continueAs("kate");
        type("password", "secret12");
        click("btnContinue");
        waitFor("btnQrCodeOnly");
        awaitLoggedIn();
    }

    @Test
    public void skipsTheSecurityUpgradeAndIsSentToTheAppStore() throws Exception {
        // Skip declines the upgrade, and the ordinary password and token login follows.
        continueAs("ivy");
        press(login, "Skip");
        type("password", "secret10");
        type("go3TokenOneTimePassword", "700001");
        click("btnLogin");
        awaitLoggedIn();

        // The second user is sent to the app-store dialog instead, whose Done ends the
        // application.
        openLoginDialog();
        continueAs("liam");
        press(dialogWith("Get the banking app"), "Done");
        await("the exit", () -> lastExit() == 0);
    }

    @Test
    public void renewsAnExpiredPassword() throws Exception {
        // An expired password leads from the login to a change form taking the old password and
        // the new one twice; after the confirmation the user is logged in.
        continueAs("mia");
        type("password", "secret14");
        click("btnLogin");
        type("oldPassword", "secret14");
        type("newPassword", "renewed14");
        type("reEnterPassword", "renewed14");
        click("btnSubmit");
        press(dialogWith("has been changed"), "OK");
        awaitLoggedIn();

        // Reopening and logging in with the renewed password shows the change was stored; logIn
        // only waits for the dialog to close.
        openLoginDialog();
        logIn("mia", "renewed14");
    }

    @Test
    public void resetsAForgottenPasswordAndResendsTheAuthCode() throws Exception {
        continueAs("rita");
        // Forgot password opens the reset panel and sends an auth code; the resend button is
        // pressed only once it becomes enabled.
        click("forgotPassword");
        waitFor("passwordResetPanel");
        String first = server.getSignIn().lastSentCode("rita");
        await("the resend button", () -> find("btnResendOPT", javax.swing.AbstractButton.class).isEnabled());
        click("btnResendOPT");
        await("a new auth code", () -> !first.equals(server.getSignIn().lastSentCode("rita")));
        // The reset form takes a serial in the token serial field and the latest auth code in the
        // token code field, then the new password twice.
        type("go3TokenSerialNumber", "320001");
        type("go3TokenOneTimePassword", server.getSignIn().lastSentCode("rita"));
        type("newPassword", "reset18");
        type("reEnterPassword", "reset18");
        click("btnSubmit");
        press(dialogWith("has been reset"), "OK");
        awaitLoggedIn();
    }

    @Test
    public void showsServerErrorsAsTheCodeMapsThem() throws Exception {
        // An unknown user gets the same incorrect-details text as a wrong password, and the dialog
        // stays open for another name.
        continueAs("nobody");
        await("the unknown-person message", () -> texts(login).contains("are incorrect"));

        // Typing replaces the rejected name in the same dialog; this user's account is locked,
        // which is shown and then ends the application.
        type("username", "hank");
        click("btnContinue");
        type("password", "secret9");
        click("btnLogin");
        press(dialogWith("has been locked"), "OK");
        await("the exit", () -> lastExit() == 0);

        closeLoginDialog();
        openLoginDialog();
        // A suspended customer is reported by name in the message before the exit.
        continueAs("cleo");
        type("password", "secret24");
        click("btnLogin");
        press(dialogWith("customer Acme Trading has been suspended"), "OK");
        await("the exit", () -> lastExit() == 0);
    }

    /**
     * Unlike awaitLoggedIn it does not check isUserSelected, so it also serves users who are left
     * to pick a profile.
     */
    private void logIn(String username, String password) throws Exception {
        continueAs(username);
        type("password", password);
        click("btnLogin");
        await("the login dialog to close", () -> !login.isShowing());
    }

    /**
     * A new dialog per call on the same ClientLogin, so a later call reads the status afresh after
     * the first dialog has been accepted.
     */
    private DisclaimerDialog disclaimer() throws Exception {
        return onEdt(() -> new DisclaimerDialog(null, "gINIdisclaimerTitle", Dialog.ModalityType.APPLICATION_MODAL, clientLogin));
    }

    @Test
    public void acceptsOrDeclinesTheDisclaimer() throws Exception {
        logIn("omar", "secret16");
        DisclaimerDialog disclaimer = disclaimer();
        // The check is true while the disclaimer is pending; after accepting, a fresh dialog asked
        // about the same person key reports false.
        assertTrue(disclaimer.checkMigratedPersonDisclaimerStatus(disclaimer.getPersonKey()));
        showLater(disclaimer);
        click("btnAcceptDisclaier");
        await("the disclaimer to close", () -> !disclaimer.isShowing());
        assertFalse(disclaimer().checkMigratedPersonDisclaimerStatus(disclaimer.getPersonKey()));

        openLoginDialog();
        logIn("olga", "secret19");
        DisclaimerDialog declined = disclaimer();
        assertTrue(declined.checkMigratedPersonDisclaimerStatus(declined.getPersonKey()));
        showLater(declined);
        // Declining asks whether to log off; Yes ends the application with status 0.
        press(declined, "Cancel");
        press(dialogWith("You will be logged off"), "Yes");
        await("the exit", () -> lastExit() == 0);
    }

    @Test
    public void choosesOneOfSeveralProfilesAndShowsWhyOneCannotBeChosen() throws Exception {
        // This user has several profiles: the login dialog closes, but no profile is selected yet.
        logIn("nora", "secret15");
        assertFalse(clientLogin.isUserSelected());
        assertTrue(clientLogin.hasMultipleRoles());
        UserSelectionDialog selection = onEdt(() -> new UserSelectionDialog(null, "gINIselectUserAccount",
                Dialog.ModalityType.APPLICATION_MODAL, clientLogin));
        showLater(selection);
        JTable table = waitFor(selection, JTable.class);
        // Row 2 in model column 3, converted to its view index so a moved column still hits the
        // same cell; the rectangle's centre is the click point.
        Rectangle cell = onEdt(() -> table.getCellRect(2, table.convertColumnIndexToView(3), true));
        // Press, release and click are queued in that order on the event dispatch thread, as a
        // real click would arrive, so whichever of them the table listens to fires; on that row
        // this opens a dialog with the reasons the profile cannot be chosen.
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
            SwingUtilities.invokeLater(() -> table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0,
                    cell.x + cell.width / 2, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1)));
        }
        JDialog reasons = dialogWith("Karoo Logistics");
        assertTrue(texts(reasons).contains("security token assigned"));
        press(reasons, "OK");

        // Globex Mining, the first row, was never logged in to.
        onEdt(() -> {
            table.setRowSelectionInterval(0, 0);
            return null;
        });
        // Pressing btnSelectUser with the first row selected chooses that profile, which closes
        // the dialog, marks the user selected and sets that profile's key.
        click("btnSelectUser");
        await("the selection to close", () -> !selection.isShowing());
        assertTrue(clientLogin.isUserSelected());
        assertEquals("7003", UserSingleton.getUserKey());
    }

    @Test
    public void showsTheIssuesOfTheRefreshedProfilesAboveThemWhenSwitching() throws Exception {
        logIn("tess", "secret28");
        // The switch form of the dialog also takes the current user and customer; the issues of
        // the refreshed profiles appear as text above the table, and Cancel closes it.
        UserSelectionDialog switching = onEdt(() -> new UserSelectionDialog(null, "gINIswitchUserAccount",
                Dialog.ModalityType.APPLICATION_MODAL, clientLogin, "NORA03", "Globex Mining"));
        showLater(switching);
        waitFor(switching, JTable.class);
        await("the suspended customer", () -> texts(switching).contains("customer Globex Mining has been suspended"));
        press(switching, "Cancel");
        await("the switch dialog to close", () -> !switching.isShowing());
    }
}
