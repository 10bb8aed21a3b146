/*
 * Starts the JavaFX clients end to end: FXLauncher into the dashboard frame with its module
 * buttons, paging arrows, log-off and switch-user links, and FXMainFrame into a Stage showing the
 * JavaFX workspace with embedded Swing screens. The Swing login, dialogs and tables are driven
 * with the StandInSupport helpers on the event dispatch thread. JavaFX nodes are read and fired on
 * the JavaFX application thread through fx, until, clickFx and confirm. Implicit exit is turned
 * off so the JavaFX runtime outlives each window that closes, and application exits are checked
 * through EXITS and lastExit.
 */
package za.co.sb.core.client.navigation.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static za.co.sb.core.client.navigation.StandInSupport.*;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;

import javafx.application.Platform;
import javafx.css.PseudoClass;
import javafx.embed.swing.JFXPanel;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Labeled;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.Test;

import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.navigation.gui.FXDashboardMainFrame;
import za.co.sb.standin.server.StandInServer;

/**
 * The JavaFX starts against the server stand-in: main/FXLauncher with its dashboard frame (S2 and
 * the header jobs M8) and main/FXMainFrame with mainFrame.fxml (S3).
 */
public class JavaFXStartsTest {

    /** Runs the call on the JavaFX thread and hands back its result. */
    static <T> T fx(Callable<T> call) throws Exception {
        // Completed from the JavaFX thread; any Throwable the call throws, assertion errors
        // included, comes back out of get wrapped in an ExecutionException, and a call the thread
        // never runs gives a TimeoutException after 20 seconds.
        CompletableFuture<T> result = new CompletableFuture<T>();
        Platform.runLater(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(20, TimeUnit.SECONDS);
    }

    /** Polls the condition on the JavaFX thread until it holds. */
    static void until(String what, Callable<Boolean> condition) throws Exception {
        // Each check is a round trip through fx with 50 ms between checks; fail throws, so the
        // loop ends soon after the 20-second deadline.
        long end = System.currentTimeMillis() + 20000;
        while (!fx(condition)) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** The node of that id under the root (ids here may hold dots, which CSS lookup can't take). */
    static Node node(Node root, String id) {
        // Depth-first, the node itself before its children, returning the first match; a node that
        // is not a Parent has no children and ends its branch.
        if (id.equals(root.getId())) {
            return root;
        }
        for (Node child : root instanceof Parent ? ((Parent) root).getChildrenUnmodifiable() : java.util.List.<Node>of()) {
            Node found = node(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A mouse click on the node, as the header's MOUSE_CLICKED handlers expect. */
    static void clickFx(Node node) {
        // One primary-button click at 0,0, flagged as synthesized and fired straight at the node
        // with Event.fireEvent, so it reaches the node's handlers without any hit test or layout.
        Platform.runLater(() -> Event.fireEvent(node, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0,
                MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, false, null)));
    }

    /** Starts the dashboard client as FXLauncher's main method does and logs in (first profile). */
    static FXDashboardMainFrame launchDashboard(String username, String password) throws Exception {
        // Kept off so closing the login window or another stage does not shut the JavaFX runtime
        // down under the dashboard.
        Platform.setImplicitExit(false);
        // launch runs launchFromJNLP, logs in with the given user and hands back the frame of the
        // given class.
        FXDashboardMainFrame frame = launch(() -> new FXLauncher().launchFromJNLP(), username, password,
                FXDashboardMainFrame.class);
        // The header is ready once its button pane carries its id and sits in a scene, and the
        // button list is filled.
        until("the JavaFX header", () -> "menuBarPanelButtons".equals(frame.getMenuBarPanelButtons().getId())
                && frame.getMenuBarPanelButtons().getScene() != null && !frame.getBtnList().isEmpty());
        return frame;
    }

    /** The module button of that id, also where the header has no room to show it. */
    static Button button(FXDashboardMainFrame frame, String id) throws Exception {
        // Searches getBtnList rather than the visible row, so a button paged out of view is still
        // found; get() throws when no button has the id.
        return fx(() -> (Button) frame.getBtnList().stream().filter(b -> id.equals(b.getId())).findFirst().get());
    }

    /** The header link with that text. */
    static Hyperlink link(FXDashboardMainFrame frame, String text) throws Exception {
        // Looks up every .hyperlink in the header's scene; null when none has the text, which the
        // one-profile check relies on.
        return fx(() -> (Hyperlink) frame.getMenuBarPanelButtons().getScene().getRoot().lookupAll(".hyperlink").stream()
                .filter(n -> text.equals(((Hyperlink) n).getText())).findFirst().orElse(null));
    }

    @Test
    public void fxLauncherEndsInTheDashboardFrameWithItsStyledHeader() throws Exception {
        // Three modules, a styled header with the user and customer, a Log off link and, with one
        // profile, no switch link.
        FXDashboardMainFrame frame = launchDashboard("anna", "secret1");
        waitFor("accountList");
        Parent header = fx(() -> frame.getMenuBarPanelButtons().getScene().getRoot());
        // The background stays null until the stylesheet has been applied to the header root.
        until("stylesFx.css to paint the header", () -> ((javafx.scene.layout.Region) header).getBackground() != null);
        assertEquals("Accounts Portal Markets", fx(() -> frame.getBtnList().stream()
                .map(b -> ((Button) b).getText()).reduce((a, b) -> a + " " + b).get()));
        String user = fx(() -> header.lookupAll(".header-link-thick").stream().map(n -> ((Labeled) n).getText())
                .reduce("", String::concat));
        assertTrue(user.contains("ANNA01") && user.contains("Acme Trading"), user);
        assertNotNull(link(frame, "Log off"));
        assertTrue(link(frame, "Switch user account") == null, "one profile: no switch");
    }

    @Test
    public void headerButtonsOpenTheirModulesAndTheArrowsPageThroughThem() throws Exception {
        // Twelve modules, more than the window holds: the shipped ones and nine more like Markets.
        String menu = new String(JavaFXStartsTest.class.getResourceAsStream("/MainMenuItems.xml").readAllBytes(), StandardCharsets.UTF_8);
        // The Markets module's text runs from its tag to MBMenuBar, so it must be the last module;
        // each of the nine copies, i from 2 to 10, gets its own id and goes in before MBMenuBar.
        String markets = menu.substring(menu.indexOf("  <Module id=\"markets\""), menu.indexOf("  <MBMenuBar>"));
        for (int i = 2; i <= 10; i++) {
            menu = menu.replace("  <MBMenuBar>", markets.replace("id=\"markets\"", "id=\"markets" + i + "\"") + "  <MBMenuBar>");
        }
        byte[] twelve = menu.getBytes(StandardCharsets.UTF_8);
        // The event dispatch thread's context loader is swapped for one that answers the exact
        // name MainMenuItems.xml with the twelve-module bytes and defers every other name to the
        // shipped loader; the finally block restores it even when the launch fails, so later tests
        // see the shipped menu.
        ClassLoader shipped = onEdt(() -> Thread.currentThread().getContextClassLoader());
        onEdt(() -> {
            Thread.currentThread().setContextClassLoader(new ClassLoader(shipped) {
                @Override
                public InputStream getResourceAsStream(String name) {
                    return "MainMenuItems.xml".equals(name) ? new ByteArrayInputStream(twelve) : super.getResourceAsStream(name);
                }
            });
            return null;
        });
        FXDashboardMainFrame frame;
        try {
            frame = launchDashboard("anna", "secret1");
        } finally {
            onEdt(() -> {
                Thread.currentThread().setContextClassLoader(shipped);
                return null;
            });
        }
        assertEquals(12, frame.getBtnList().size());
        // Portal opens a Swing window showing its SSO key and Markets one with its navigation key,
        // each disposed once found; Accounts opens the account list and marks its button selected.
        Platform.runLater(button(frame, "portal")::fire);
        windowWith("SSO key: PORTAL", JFrame.class).dispose();
        Platform.runLater(button(frame, "markets")::fire);
        windowWith("Navigation key: markets", JFrame.class).dispose();
        Platform.runLater(button(frame, "accounts")::fire);
        waitFor("accountList");
        Node accounts = button(frame, "accounts");
        until("the selected module button", () -> accounts.getPseudoClassStates().contains(PseudoClass.getPseudoClass("selected")));

        // A window with room for one button only pages through them.
        BorderPane bar = frame.getMenuBarPanelButtons();
        Node first = frame.getBtnList().get(0);
        // How far to shrink so the bar keeps about one button plus 45 px: with a 900 px bar and a
        // 100 px first button the frame loses 755, leaving a bar near 145 px if it narrows with
        // the frame.
        int narrower = fx(() -> (int) (bar.getWidth() - first.getBoundsInParent().getWidth() - 45));
        onEdt(() -> {
            frame.setSize(frame.getWidth() - narrower, frame.getHeight());
            return null;
        });
        // Paging shows: one button in the centre, the right arrow visible and the left one
        // disabled on the first page.
        until("the arrows", () -> bar.getRight().isVisible() && ((Parent) bar.getCenter()).getChildrenUnmodifiable().size() == 1);
        assertTrue(fx(() -> bar.getLeft().isDisabled() && !bar.getRight().isDisabled()));
        // The right arrow moves the row on to the second button and the left one back to the
        // first.
        clickFx(bar.getRight());
        until("the next button", () -> ((Parent) bar.getCenter()).getChildrenUnmodifiable().get(0) == frame.getBtnList().get(1));
        clickFx(bar.getLeft());
        until("the first button again", () -> ((Parent) bar.getCenter()).getChildrenUnmodifiable().get(0) == first);

        // Narrower still than a button and the arrows' room, the row keeps one button and pages on.
        int narrowest = fx(() -> (int) (bar.getWidth() - first.getBoundsInParent().getWidth() - 20));
        // Shrinks by the bar width less a button and 20 px, leaving the bar under the button plus
        // 40 px that the check below allows: a 145 px bar with a 100 px button loses 25 more and
        // ends near 120.
        onEdt(() -> {
            frame.setSize(frame.getWidth() - narrowest, frame.getHeight());
            return null;
        });
        until("one button in a row too narrow for it", () -> bar.getWidth() < first.getBoundsInParent().getWidth() + 40
                && ((Parent) bar.getCenter()).getChildrenUnmodifiable().size() == 1);
        clickFx(bar.getRight());
        // Even this narrow, paging right leaves exactly the second button in the row.
        until("the next button alone", () -> ((Parent) bar.getCenter()).getChildrenUnmodifiable().equals(java.util.List.of(frame.getBtnList().get(1))));
    }

    @Test
    public void signOffLogsOutAfterConfirming() throws Exception {
        FXDashboardMainFrame frame = launchDashboard("anna", "secret1");
        // Requests received before the click are skipped, so only calls made during sign-off are
        // searched for a logout.
        int calls = server().getReceived().size();
        clickFx(link(frame, "Log off"));
        press(dialogWith("Are you sure"), "Yes");
        await("the exit", () -> lastExit() == 0);
        boolean loggedOut = false;
        for (StandInServer.Received received : server().getReceived().subList(calls, server().getReceived().size())) {
            loggedOut |= "logout".equals(received.moduleData.getMethod());
        }
        assertTrue(loggedOut);
    }

    @Test
    public void switchUserKeepsTheFrameOnCancelAndRebuildsItForAnotherProfile() throws Exception {
        FXDashboardMainFrame frame = launchDashboard("nora", "secret15");
        Hyperlink switchUser = link(frame, "Switch user account");
        // The listener runs on whatever thread changes the disable property while the test thread
        // reads the list, hence a copy-on-write list; two changes are expected, disabling and
        // enabling again, both on the JavaFX thread.
        java.util.List<Boolean> onFxThread = new java.util.concurrent.CopyOnWriteArrayList<Boolean>();
        fx(() -> {
            switchUser.disableProperty().addListener((property, was, is) -> onFxThread.add(Platform.isFxApplicationThread()));
            return null;
        });
        clickFx(switchUser);
        Window dialog = dialogWith("want to switch to");
        // Cancel keeps the same frame showing.
        press(dialog, "Cancel");
        await("the dialog to close", () -> !dialog.isShowing());
        until("the link enabled again", () -> !switchUser.isDisabled());
        assertEquals(java.util.List.of(true, true), onFxThread, "the link disabled and enabled again on the JavaFX thread");
        assertTrue(frame.isShowing());

        clickFx(switchUser);
        JTable profiles = waitFor(dialogWith("want to switch to"), JTable.class);
        onEdt(() -> {
            profiles.setRowSelectionInterval(1, 1);
            return null;
        });
        // Turned back on just before the switch, so the check below proves the switch itself turns
        // it off before closing the old header.
        Platform.setImplicitExit(true);
        click("btnSelectUser");
        // The old frame hides and a new one named mainFrame replaces it, with the other profile's
        // three buttons and key.
        await("the rebuilt frame", () -> !frame.isShowing() && find("mainFrame", FXDashboardMainFrame.class) != null);
        FXDashboardMainFrame rebuilt = onEdt(() -> find("mainFrame", FXDashboardMainFrame.class));
        assertFalse(Platform.isImplicitExit(), "closing the old header must not end JavaFX");
        until("the new header", () -> rebuilt.getBtnList().size() == 3);
        assertEquals("7001", UserSingleton.getUserKey());
    }

    @Test
    public void fxMainFrameLogsInAndShowsTheJavaFXWorkspace() throws Exception {
        server();
        Platform.setImplicitExit(false);
        // Constructing a JFXPanel starts the JavaFX toolkit, which the Stage made next on the
        // JavaFX thread needs.
        new JFXPanel();
        for (Window window : Window.getWindows()) {
            window.setVisible(false);
        }
        Stage stage = fx(Stage::new);
        // start runs on the JavaFX thread, and its checked exception is rethrown unchecked since a
        // Runnable can't throw it; the Swing login it opens is then driven from this thread.
        Platform.runLater(() -> {
            try {
                new FXMainFrame().start(stage);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        type("username", "nora");
        click("btnContinue");
        type("password", "secret15");
        click("btnLogin");
        // Several profiles lead to the chooser, where the first row is taken.
        JTable profiles = waitFor(dialogWith("want to use"), JTable.class);
        onEdt(() -> {
            profiles.setRowSelectionInterval(0, 0);
            return null;
        });
        click("btnSelectUser");
        until("the JavaFX main window", stage::isShowing);
        assertEquals("Business Online", fx(stage::getTitle));
        Parent root = fx(() -> stage.getScene().getRoot());
        // The view ids hold dots, so they are found with node rather than a CSS lookup.
        until("the first screen", () -> node(root, "za.co.sb.accounts.view.AccountListView") != null);
        assertEquals("File", fx(() -> ((javafx.scene.control.MenuBar) root.lookup(".menu-bar")).getMenus().get(0).getText()));

        JTable accounts = waitFor("accountList", JTable.class);
        onEdt(() -> {
            accounts.setRowSelectionInterval(0, 0);
            return null;
        });
        click("Details");
        // The note popup shows its screen laid out when it opens, also again after an Add.
        for (String note : new String[] { "Call back", "Done" }) {
            AbstractButton addNote = waitFor("AddNote", AbstractButton.class);
            onEdt(() -> {
                addNote.doClick();
                return null;
            });
            // Read right after doClick returns on the event dispatch thread, so a width of zero
            // would mean the popup opened before being laid out.
            assertTrue(onEdt(() -> find("note").getWidth() > 0), "the note popup laid out");
            type("note", note);
            click("Add");
            // Each Add reports in the result component before Close, and the loop waits for the
            // note field to go before opening the popup again.
            await("the note added", () -> find("result") != null && texts(find("result")).contains("note(s)"));
            click("Close");
            await("the note popup to close", () -> find("note") == null);
        }
        click("Statements");
        // Statements is reached from a Swing screen, yet shows as a JavaFX view in the same root.
        until("the statements, a link-out from a Swing screen", () -> node(root, "za.co.sb.accounts.view.StatementView") != null);

        // Switch user: Cancel keeps the profile, another one rebuilds the window for it.
        Hyperlink switchUser = (Hyperlink) fx(() -> root.lookup("#switchUser"));
        assertTrue(fx(switchUser::isVisible), "several profiles: the switch link shows");
        Platform.runLater(switchUser::fire);
        Window dialog = dialogWith("want to switch to");
        press(dialog, "Cancel");
        await("the dialog to close", () -> !dialog.isShowing());
        Platform.runLater(switchUser::fire);
        JTable others = waitFor(dialogWith("want to switch to"), JTable.class);
        // The key is still that of the first profile while the chooser is open.
        assertEquals("7003", UserSingleton.getUserKey());
        onEdt(() -> {
            others.setRowSelectionInterval(1, 1);
            return null;
        });
        click("btnSelectUser");
        until("the header of the other profile", () -> root.lookupAll(".label").stream()
                .anyMatch(n -> "Acme Trading".equals(((Labeled) n).getText())));
        assertEquals("7001", UserSingleton.getUserKey());
        // The Portal module button opens the portal view, and the Portal item under the first
        // menu's Portal submenu opens the SSO window.
        Platform.runLater(((Button) fx(() -> root.lookup("#portal")))::fire);
        until("the portal screen", () -> node(root, "za.co.sb.accounts.view.PortalView") != null);
        MenuItem portal = fx(() -> {
            MenuItem found = ((javafx.scene.control.MenuBar) root.lookup(".menu-bar")).getMenus().get(0);
            // Two steps down by text, first the Portal submenu and then the Portal item inside it;
            // the cast to Menu holds only while each step before the last finds a submenu.
            for (String text : new String[] { "Portal", "Portal" }) {
                found = ((Menu) found).getItems().stream().filter(i -> text.equals(i.getText())).findFirst().get();
            }
            return found;
        });
        Platform.runLater(portal::fire);
        windowWith("SSO key: PORTAL", JFrame.class).dispose();

        // Log off asks through a JavaFX alert, polled by confirm until it shows; Yes records one
        // exit with status 0, and a close request on the stage records a second.
        int exits = EXITS.size();
        Platform.runLater(((Hyperlink) fx(() -> root.lookup("#logOff")))::fire);
        until("the sign-off question", () -> confirm("Are you sure you wish to sign off?", "Yes"));
        await("the exit", () -> EXITS.size() == exits + 1 && lastExit() == 0);
        Platform.runLater(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
        await("the exit on close", () -> EXITS.size() == exits + 2);
        Platform.runLater(stage::hide);
    }

    /** Presses the button of the showing JavaFX alert with that text; false while there is none. */
    static boolean confirm(String text, String button) {
        // Called through until, so it runs on the JavaFX thread where the window list may be read.
        // It returns true at the first alert with that content and button, firing the button later
        // through runLater so the press happens after this check returns; a matching alert without
        // that button text counts as none.
        for (javafx.stage.Window window : javafx.stage.Window.getWindows()) {
            if (window.getScene().getRoot() instanceof DialogPane && text.equals(((DialogPane) window.getScene().getRoot()).getContentText())) {
                DialogPane pane = (DialogPane) window.getScene().getRoot();
                for (ButtonType type : pane.getButtonTypes()) {
                    if (button.equals(type.getText())) {
                        Platform.runLater(((Button) pane.lookupButton(type))::fire);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
