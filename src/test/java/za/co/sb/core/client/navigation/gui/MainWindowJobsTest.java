/*
 * Drives the Swing main window after a real login, through the menu bar, tabs, dialogs and status
 * bar, and checks what the server received. Helpers walk the menu bar by caption and find a
 * showing tabbed pane by tab title. They read components on the event thread through onEdt and act
 * through invokeLater, as a user's click would. Each test logs in with launch and then waits with
 * await or waitFor, because screens load asynchronously. Request counts are taken before an action
 * so that only the calls it caused are checked.
 */
package za.co.sb.core.client.navigation.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.core.client.navigation.StandInSupport.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.navigation.componentbuilder.ComponentBuilder;
import za.co.sb.core.client.navigation.flow.NavigationConfigurationLoader;
import za.co.sb.core.reference.to.ReferenceDataTO;
import za.co.sb.standin.server.StandInServer;

/**
 * The Swing main window as main/Launcher builds it after a login against the server stand-in.
 */
public class MainWindowJobsTest {

    /** Clicks the menu item reached through the given menu captions, e.g. "File", "Log off". */
    static void menu(MainFrame frame, String... path) throws Exception {
        // The menu walk runs on the event thread because Swing components are read there.
        JMenuItem item = onEdt(() -> {
            Component[] level = frame.getJMenuBar().getComponents();
            JMenuItem found = null;
            for (String caption : path) {
                // Each caption is matched only among the children of the previous match. If
                // several items share a caption, the last one wins.
                found = null;
                for (Component c : level) {
                    if (c instanceof JMenuItem && caption.equals(((JMenuItem) c).getText())) {
                        found = (JMenuItem) c;
                    }
                }
                // A match that isn't a JMenu leaves an empty level, so any further caption yields
                // null.
                level = found instanceof JMenu ? ((JMenu) found).getMenuComponents() : new Component[0];
            }
            return found;
        });
        // The click is queued so the helper returns at once. If no item matched, item is null and
        // the method reference throws NullPointerException here.
        SwingUtilities.invokeLater(item::doClick);
    }

    /** Selects the tab with that title, as a click on it does. */
    static void tab(String title) throws Exception {
        // Waits until some showing window has a tab with that title, then looks the pane up again
        // and selects the tab by index on the event thread.
        await("a tab " + title, () -> tabPane(title) != null);
        SwingUtilities.invokeLater(() -> {
            JTabbedPane tabs = tabPane(title);
            tabs.setSelectedIndex(tabs.indexOfTab(title));
        });
    }

    private static JTabbedPane tabPane(String title) {
        // Windows that aren't showing are skipped, and the first match in Window.getWindows()
        // order is used.
        for (Window window : Window.getWindows()) {
            JTabbedPane tabs = window.isShowing() ? tabPane(window, title) : null;
            if (tabs != null) {
                return tabs;
            }
        }
        return null;
    }

    private static JTabbedPane tabPane(Component component, String title) {
        // Depth-first search that accepts only a showing tabbed pane that has a tab with this
        // title.
        if (component instanceof JTabbedPane && component.isShowing() && ((JTabbedPane) component).indexOfTab(title) >= 0) {
            return (JTabbedPane) component;
        }
        for (Component child : component instanceof java.awt.Container ? ((java.awt.Container) component).getComponents() : new Component[0]) {
            JTabbedPane tabs = tabPane(child, title);
            if (tabs != null) {
                return tabs;
            }
        }
        return null;
    }

    @Test
    public void modulesAndTabsOpenTheirScreens() throws Exception {
        launch("anna", "secret1");
        waitFor("accountList");
        tab("Statements");
        // Each tab is checked by waiting for content its screen fills in.
        await("the statement", () -> !texts(find("summary")).isBlank());
        tab("Accounts dashboard");
        waitFor("balanceItem");
    }

    @Test
    public void moduleWhoseTabHoldsOnlyGroupingTabsOpensTheFirstOne() {
        AccessPermissionsSingleton.getInstance().setPermissions(Arrays.asList("AccountsView", "AccountsMaintain"));
        NavigationConfigurationLoader loader = new NavigationConfigurationLoader("MainMenuItems.xml");
        loader.applyFAPs();
        NavigationKey accounts = loader.getKeyForModule("accounts");
        // Every item under the first group is marked as a grouping tab, so no plain item is left
        // to display directly.
        for (NavigationKey item : accounts.getChildrenKeys().get(0).getChildrenKeys()) {
            loader.getMenuItemForKey(item).setGroupingTab(true);
        }
        // The timeout makes the test fail instead of hanging if determineDisplayKey never
        // finishes. The expected result is the first child, list.
        NavigationKey shown = assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> new ComponentBuilder(null, loader).determineDisplayKey(accounts));
        assertEquals("accounts , overview , list", shown.getKeyHierarchy());
    }

    @Test
    public void menuBarLeadsToScreensAndRunsItsActions() throws Exception {
        MainFrame frame = launch("anna", "secret1");
        menu(frame, "File", "Accounts", "Accounts dashboard");
        waitFor("balanceItem");
        menu(frame, "File", "Operating regulations");
        // The regulations window is disposed at once so later window searches can't match it.
        windowWith("operating regulations apply", Window.class).dispose();
        menu(frame, "File", "Actions", "Statements");
        JDialog statements = dialogWith("opening balance");
        // A window-closing event, as the title bar's close button sends, is dispatched on the
        // event thread.
        SwingUtilities.invokeLater(() -> statements.dispatchEvent(new WindowEvent(statements, WindowEvent.WINDOW_CLOSING)));
        await("the popup to close", () -> !statements.isShowing());
    }

    @Test
    public void showsUserDetailsClockAndErrors() throws Exception {
        MainFrame frame = launch("anna", "secret1");
        String menuBar = onEdt(() -> texts(frame.getJMenuBar()));
        assertTrue(menuBar.contains("ANNA01") && menuBar.contains("Acme Trading"), menuBar);
        // The clock shows the current year, so seeing that year proves the status bar clock is
        // running.
        String year = String.valueOf(java.time.Year.now().getValue());
        await("the clock", () -> texts(frame).contains(year));
        // The clock changes the status bar on the event thread only.
        List<String> offEventThread = new CopyOnWriteArrayList<String>();
        // The current manager is fetched on the event thread so the finally block can restore it.
        RepaintManager shipped = onEdt(() -> RepaintManager.currentManager(frame));
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                // Records the thread name whenever a component inside the StatusBar is marked
                // dirty off the event thread.
                if (!SwingUtilities.isEventDispatchThread() && SwingUtilities.getAncestorOfClass(StatusBar.class, c) != null) {
                    offEventThread.add(Thread.currentThread().getName());
                }
                super.addDirtyRegion(c, x, y, w, h);
            }
        });
        try {
            // Waits for two changes of the frame's text, each measured against a snapshot taken on
            // the event thread.
            for (int tick = 0; tick < 2; tick++) {
                String shown = onEdt(() -> texts(frame));
                await("a tick of the clock", () -> !texts(frame).equals(shown));
            }
        } finally {
            RepaintManager.setCurrentManager(shipped);
        }
        assertTrue(offEventThread.isEmpty(), offEventThread.toString());
        onEdt(() -> {
            // activateGlasspane shows the loading glass pane. The unhandled exception below must
            // then show the error dialog and hide the glass pane again.
            FlowFactory.getInstance().getFlowController().activateGlasspane();
            return null;
        });
        assertTrue(frame.getGlassPane().isVisible() && texts(frame).contains("Loading"));
        SwingUtilities.invokeLater(() -> {
            throw new IllegalStateException("broken screen");
        });
        press(dialogWith("unexpected error"), "OK");
        assertFalse(frame.getGlassPane().isVisible(), "the error ends the wait");
    }

    private static Window switchDialog() throws Exception {
        // Polls until the dialog is showing, then fetches it again on the event thread.
        await("the switch dialog", () -> switchDialogShowing() != null);
        return onEdt(MainWindowJobsTest::switchDialogShowing);
    }

    private static Window switchDialogShowing() {
        for (Window window : Window.getWindows()) {
            // Matched by exact title among showing dialogs only.
            if (window.isShowing() && window instanceof java.awt.Dialog && "Switch user account".equals(((java.awt.Dialog) window).getTitle())) {
                return window;
            }
        }
        return null;
    }

    @Test
    public void switchesToAnotherProfileOrKeepsTheFrameOnCancel() throws Exception {
        MainFrame frame = launch("nora", "secret15");
        menu(frame, "File", "Switch user account");
        // Cancel must close the dialog and keep the current frame showing.
        press(switchDialog(), "Cancel");
        await("the switch dialog to close", () -> switchDialogShowing() == null);
        assertTrue(frame.isShowing());

        menu(frame, "File", "Switch user account");
        JTable profiles = waitFor(switchDialog(), JTable.class);
        onEdt(() -> {
            // Selects the second profile. Confirming it disposes the old frame, builds a new
            // mainFrame and switches the user key.
            profiles.setRowSelectionInterval(1, 1);
            return null;
        });
        click("btnSelectUser");
        await("the rebuilt frame", () -> !frame.isShowing() && find("mainFrame") != null);
        assertEquals("7001", UserSingleton.getUserKey());
    }

    @Test
    public void logsOffAfterConfirmingAndWarnsOfARunningDownloadOnClose() throws Exception {
        MainFrame frame = launch("anna", "secret1");
        // The export waits to write its file until the test reads the pipe, so it is still running.
        File pipe = File.createTempFile("export", ".pipe");
        pipe.delete();
        // mkfifo needs a Unix-like system. A write to a FIFO blocks until a reader opens it, so
        // the export stays in progress.
        new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor();
        type("exportFile", pipe.getPath());
        click("Download");
        await("the download", () -> FlowFactory.getInstance().getFlowController().getDownloadManagerInfo().isInProgress());
        // Closing the frame during a download asks for confirmation, and Cancel keeps the frame
        // open.
        SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        press(dialogWith("Downloads are still in progress"), "Cancel");
        // Reading the pipe lets the export finish writing, so the download can end.
        Files.readAllBytes(pipe.toPath());
        pipe.delete();
        await("the download to end", () -> !FlowFactory.getInstance().getFlowController().getDownloadManagerInfo().isInProgress());
        assertTrue(frame.isShowing());

        // Taken before log off so sentSince sees only the requests log off causes.
        int calls = server().getReceived().size();
        menu(frame, "File", "Log off");
        press(dialogWith("Are you sure"), "Yes");
        await("the exit", () -> lastExit() == 0);
        await("the logout", () -> sentSince(calls).contains("AuthenticationBean.logout"));
    }

    /**
     * Lists each request received after the given count as "Function.method". A failure while
     * reading the server is rethrown unchecked so the helper can run inside await.
     */
    private static List<String> sentSince(int calls) {
        List<String> sent = new ArrayList<String>();
        try {
            for (StandInServer.Received received : server().getReceived().subList(calls, server().getReceived().size())) {
                sent.add(received.moduleData.getFunction() + "." + received.moduleData.getMethod());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return sent;
    }

    @Test
    public void preloadsTheReferenceData() throws Exception {
        int calls = server().getReceived().size();
        launch("anna", "secret1");
        List<String> methods = new ArrayList<String>();
        // Only Reference calls made during this login are collected.
        for (StandInServer.Received received : server().getReceived().subList(calls, server().getReceived().size())) {
            if ("Reference".equals(received.moduleData.getFunction())) {
                methods.add(received.moduleData.getMethod());
            }
        }
        assertTrue(methods.containsAll(Arrays.asList("getListOfCurrencies", "getListOfIndicativeCurrencies",
                "getListOfCountries", "getListOfCountryCodes", "getFeatureTogglesEnhanced")), methods.toString());
        tab("Context");
        waitFor("searchString");
        // The reference model is read on the event thread after the Context screen is built.
        ReferenceDataTO reference = onEdt(() -> (ReferenceDataTO) FlowFactory.getInstance().getFlowController()
                .getTO("ReferenceLookupModel"));
        assertEquals("Namibia", reference.getCountryList().getCountries().get(1).getCountryName());
        // No getReferenceData request was sent after login, so the model took its data from the
        // preload.
        assertFalse(sentSince(calls).contains("Reference.getReferenceData"), "handed over from the preload, not fetched again");
    }

    @Test
    public void ssoAndWebPageButtonsHandOverToTheBrowser() throws Exception {
        MainFrame frame = launch("anna", "secret1");
        // Each SSO button opens a browser window showing its SSO key. Each window is disposed so
        // later searches can't find it.
        click("portal");
        windowWith("SSO key: PORTAL", JFrame.class).dispose();
        click("markets");
        windowWith("SSO key: MARKETS", JFrame.class).dispose();
        menu(frame, "File", "Markets", "Markets");
        windowWith("SSO key: MARKETS", JFrame.class).dispose();

        // A second login as a user without the SSO FAPs hides both buttons.
        launch("bart", "secret17");
        waitFor("accounts");
        assertTrue(find("portal") == null && find("markets") == null, "hidden without their FAPs");
    }
}
