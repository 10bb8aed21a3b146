/*
 * Runs navigation jobs N1 to N15 end to end. Each test logs in through start, then drives the main
 * window by component names and captions using the StandInSupport helpers. The server is shared
 * for the whole run, and earlier clients' windows are hidden rather than closed, so every lookup
 * goes by showing components only. Tests that count server requests note getReceived().size()
 * before the action and read only what arrives after it. Tests that change shared state, such as
 * an account name, the server port, the customer context or a system property, restore it in a
 * finally block.
 */
package za.co.sb.core.client.navigation.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.core.client.navigation.StandInSupport.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.ServerSocket;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.components.navigation.CustomerContext;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.navigation.controller.contextmanager.ContextManager;
import za.co.sb.core.client.navigation.gui.MainFrame;
import za.co.sb.core.client.navigation.gui.StatusBar;
import za.co.sb.core.to.ListQueryTransferObject;
import za.co.sb.platform.usermetadata.to.UserMetadataListTO;
import za.co.sb.standin.server.StandInServer;
import za.co.sb.standin.server.StandInServer.Received;

/**
 * The navigation jobs N1-N15 as a user reaches them in the main window that main/Launcher opens,
 * with the stand-in module "accounts" against the server stand-in.
 */
public class NavigationJobsTest {

    /**
     * Gives the running client up to five seconds to end its wait state: its background calls
     * change its windows off the event thread, which must not meet a test hiding them.
     */
    @AfterEach
    public void quiet() throws Exception {
        // Makes up to 100 checks 50 ms apart, each on the event thread. It stops at once when no
        // controller exists yet, as before the first login, and unlike settled it never fails the
        // test; it just stops waiting.
        for (int i = 0; i < 100 && controller() != null && onEdt(() -> controller().isGlassPaneActive()); i++) {
            Thread.sleep(50);
        }
    }

    /** Logs anna in, after hiding the windows of earlier tests on the event thread. */
    static MainFrame start() throws Exception {
        // quiet is an instance method, so a throwaway instance is made just to call it before the
        // old windows are hidden.
        new NavigationJobsTest().quiet();
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                window.setVisible(false);
            }
            return null;
        });
        return launch("anna", "secret1");
    }

    /**
     * The cast assumes FlowFactory's controller is a NavigationControllerImpl. quiet allows for it
     * being null.
     */
    static NavigationControllerImpl controller() {
        return (NavigationControllerImpl) FlowFactory.getInstance().getFlowController();
    }

    /** The showing components of that type under the root, depth first. */
    static <T extends Component> List<T> all(Component root, Class<T> type) {
        // Unlike StandInSupport.first, this collects every match. Children of a hidden component
        // are still walked, but they cannot pass isShowing.
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root) && root.isShowing()) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(all(child, type));
            }
        }
        return found;
    }

    /** Selects the showing tab with that title, as a click on it does. */
    static void tab(String title) throws Exception {
        // The tab is selected inside the polled condition, so it happens on the event thread as
        // soon as a pane holds the title. The first such pane in window order wins.
        await("a tab " + title, () -> {
            for (Window window : Window.getWindows()) {
                for (JTabbedPane tabs : all(window, JTabbedPane.class)) {
                    if (tabs.indexOfTab(title) >= 0) {
                        tabs.setSelectedIndex(tabs.indexOfTab(title));
                        return true;
                    }
                }
            }
            return false;
        });
    }

    static void selectRow(String table, int row) throws Exception {
        JTable found = waitFor(table, JTable.class);
        // The row is picked inside the condition so that the selection waits for the rows to load.
        // Row 4, for example, needs at least 5 rows.
        await("row " + row + " of " + table, () -> {
            if (found.getRowCount() <= row) {
                return false;
            }
            found.setRowSelectionInterval(row, row);
            return true;
        });
    }

    /** Waits until the named component's text (with its children's) holds the expected text. */
    static void awaitText(String name, String expected) throws Exception {
        // Uses contains, not equals, so the expected text can be part of a longer one: Page 1 of 3
        // matches Page 1 of 3 (12 accounts).
        await(name + " showing " + expected, () -> find(name) != null && texts(find(name)).contains(expected));
    }

    /** Waits for the breadcrumb trail of the current screen, e.g. "Account list > Account details: X". */
    static void awaitCrumbs(String expected) throws Exception {
        // Compares exactly, after trimming, removing anything between angle brackets and turning
        // the line breaks that texts puts between labels into spaces.
        await("the breadcrumbs " + expected, () -> find("screenTitle") != null
                && texts(find("screenTitle")).trim().replaceAll("<[^>]*>", "").replace("\n", " ").equals(expected));
    }

    /** The requests the server received since the given count with that method. */
    static List<Received> received(StandInServer server, int since, String method) {
        List<Received> found = new ArrayList<Received>();
        List<Received> all = server.getReceived();
        // Only requests after the earlier count are kept; since must not exceed the current count,
        // or subList throws.
        for (Received request : all.subList(since, all.size())) {
            if (method.equals(request.moduleData.getMethod())) {
                found.add(request);
            }
        }
        return found;
    }

    @Test
    public void n1NextPassesTheChosenAccountAndBackReturnsToTheListAsItWas() throws Exception {
        StandInServer server = server();
        start();
        openAccount(1, "Payroll account");
        awaitCrumbs("Account list > Account details: Payroll account");
        // Counted here so that only the list read caused by Back is examined.
        int before = server.getReceived().size();
        click("Back");
        awaitCrumbs("Account list");
        settled();
        awaitText("pageInfo", "Page 1 of 3");
        // get(0) fails the test if Back did not read the list again. The read must start at
        // position 0, which is page 1, the page shown before Details.
        Received reRead = received(server, before, "getAccounts").get(0);
        assertEquals(0, ((ListQueryTransferObject) reRead.transferObject).getPosition(), "page 1 read again");
    }

    /** The showing dialog with that title. */
    static JDialog popup(String title) throws Exception {
        await("a popup " + title, () -> popupOrNull(title) != null);
        // This second lookup runs on the calling thread, not the event thread, and gives null if
        // the dialog closed in between.
        return popupOrNull(title);
    }

    static JDialog popupOrNull(String title) {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                return (JDialog) window;
            }
        }
        return null;
    }

    /** Closes the window with its close button. */
    static void closeWindow(Window window) {
        // Sends WINDOW_CLOSING as the title bar's close button does, so the window's own close
        // handling runs instead of a plain dispose.
        SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    }

    /** Waits until the screen's data calls are done and the user may click again. */
    static void settled() throws Exception {
        // Unlike quiet, this fails the test once the await timeout passes.
        await("the wait state to end", () -> !controller().isGlassPaneActive());
    }

    /** Opens the details of the account in that row of the first page of the list. */
    static void openAccount(int row, String name) throws Exception {
        // Waits for the first page and the end of the wait state before picking a row, so the row
        // belongs to the loaded page.
        awaitText("pageInfo", "Page 1 of 3");
        settled();
        selectRow("accountList", row);
        click("Details");
        awaitText("accountName", name);
    }

    /** Opens the edit popup of the account shown, once it holds the account. */
    static JDialog editAccount(String name) throws Exception {
        click("Edit");
        JDialog edit = popup("Edit account " + name);
        JTextField field = waitFor("name", JTextField.class);
        // The popup can show before its data arrives; the name field holding the account's name
        // shows the data has loaded.
        await("the account to edit", () -> name.equals(field.getText()));
        return edit;
    }

    /** Joins the account search from the account shown and picks the one account holding the text. */
    static JDialog searchAccount(String text) throws Exception {
        click("Search");
        JDialog search = popup("Search accounts");
        JTable results = waitFor("results", JTable.class);
        // 12 rows is the full account count before any filter, the same 12 the list's page info
        // reports.
        await("all accounts listed", () -> results.getRowCount() == 12);
        type("searchText", text);
        click("search");
        // Exactly one row left means the text picks a single account; if more or none remain, the
        // wait times out.
        await("one account found", () -> results.getRowCount() == 1);
        selectRow("results", 0);
        return search;
    }

    @Test
    public void n2PopupTakesItsTitleFromTheScreenClosesByWindowAndAddsToItsParent() throws Exception {
        start();
        openAccount(1, "Payroll account");
        JDialog edit = editAccount("Payroll account");
        closeWindow(edit);
        await("the edit popup to close", () -> !edit.isShowing());

        click("AddNote");
        JDialog addNote = popup("Add note");
        type("note", "Call the branch");
        click("Add");
        awaitText("result", "the account has 1 note(s)");
        // The note popup stays open after Add; only Close ends it.
        assertTrue(addNote.isShowing());
        JList<?> notes = waitFor("notes", JList.class);
        // The model is read on the event thread, and element 0 is the note just added.
        assertEquals("Call the branch", onEdt(() -> notes.getModel().getElementAt(0)));
        click("Close");
        await("the note popup to close", () -> !addNote.isShowing());
    }

    @Test
    public void n3CrudSaveShowsTheConfiguredMessageAndFollowsUp() throws Exception {
        start();
        openAccount(4, "Old savings");
        JDialog edit = editAccount("Old savings");
        JComboBox<?> status = waitFor("status", JComboBox.class);
        onEdt(() -> {
            // The status change to CLOSED is the save this test checks the message for.
            status.setSelectedItem("CLOSED");
            return null;
        });
        click("Save");
        await("the edit popup to close", () -> !edit.isShowing());
        awaitText("messages", "Account Old savings has been closed.");
        awaitText("accountStatus", "CLOSED");
    }

    /** Clicks the breadcrumb with that title key. */
    static void clickCrumb(String titleKey) throws Exception {
        JLabel crumb = waitFor(titleKey, JLabel.class);
        // A MOUSE_CLICKED at (1, 1) with a click count of 1, dispatched on the event thread, acts
        // as the user's click on the crumb label.
        SwingUtilities.invokeLater(() -> crumb.dispatchEvent(
                new MouseEvent(crumb, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
    }

    @Test
    public void n4LinksOutToTheStatementsAndBackThroughTheBreadcrumb() throws Exception {
        start();
        openAccount(1, "Payroll account");
        click("Statements");
        awaitText("summary", "Account 10-0002: opening balance");
        awaitCrumbs("Account list > Statements");
        // The crumb leads back to the details of the same account, not to the list, as the checks
        // below require.
        clickCrumb("INIaccountList");
        awaitText("accountName", "Payroll account");
        awaitCrumbs("Account list > Account details: Payroll account");
    }

    @Test
    public void n5JoinsTheAccountSearchAndReturnsTheChosenAccount() throws Exception {
        start();
        openAccount(1, "Payroll account");
        JDialog search = searchAccount("reserve");
        click("Select");
        await("the search popup to close", () -> !search.isShowing());
        // The details now show the account picked in the search, not the one the search was opened
        // from.
        awaitText("accountName", "Tax reserve");
    }

    @Test
    public void n6NotifyActionReadsTheAccountAgainOnTheSpot() throws Exception {
        StandInServer server = server();
        start();
        // The list's Refresh puts the page read again in place of the rows shown.
        awaitText("pageInfo", "Page 1 of 3");
        settled();
        JTable list = waitFor("accountList", JTable.class);
        // A cell is overwritten by hand so the test can tell when Update has put the page read
        // again in its place: the old name coming back shows that the rows were replaced.
        Object name = onEdt(() -> list.getValueAt(0, 1));
        onEdt(() -> {
            list.setValueAt("stale", 0, 1);
            return null;
        });
        click("Update");
        await("the page read again", () -> name.equals(list.getValueAt(0, 1)));

        openAccount(2, "Tax reserve");
        int before = server.getReceived().size();
        click("Refresh");
        awaitText("messages", "Account Tax reserve has been refreshed.");
        // Refresh must cost exactly one getAccount request; the count taken just before it leaves
        // out the reads made while opening the account.
        assertEquals(1, received(server, before, "getAccount").size());
        // The trail is unchanged, so Refresh stays on the same screen.
        awaitCrumbs("Account list > Account details: Tax reserve");
    }

    @Test
    public void n7PrintHandsTheReportToTheRenderer() throws Exception {
        start();
        awaitText("pageInfo", "Page 1 of 3");
        click("Print");
        JFrame report = waitFor("reportView", JFrame.class);
        String shown = onEdt(() -> texts(report));
        // Each assert passes the whole text as its message, so a failure shows what the report
        // view held.
        assertTrue(shown.contains("Report: reports/accounts.jrxml"), shown);
        assertTrue(shown.contains("Secondary report: reports/accountsSummary.jrxml"), shown);
        assertTrue(shown.contains("AccountReportTO"), shown);
        // The test disposes of the report frame, and the screen's message is expected after that.
        onEdt(() -> {
            report.dispose();
            return null;
        });
        awaitText("messages", "The account report has been produced.");
    }

    @Test
    public void n8DownloadRunsInTheBackgroundWithTheStatusBarIndicator() throws Exception {
        MainFrame frame = start();
        awaitText("pageInfo", "Page 1 of 3");
        // createTempFile is only used for a unique path. Deleting the file lets the test see the
        // download create it, since length is 0 for a missing file.
        File file = File.createTempFile("accounts", ".dat");
        file.delete();
        type("exportFile", file.getPath());
        click("Download");
        awaitText("messages", "The accounts are being downloaded to " + file.getPath());
        StatusBar statusBar = all(frame, StatusBar.class).get(0);
        // Any label in the status bar with an icon counts as the indicator.
        await("the download indicator", () -> all(statusBar, JLabel.class).stream().anyMatch(l -> l.getIcon() != null));
        await("the file", () -> file.length() > 0);
        // A disabled label with an icon is how the indicator shows it is no longer active.
        await("the indicator to go inactive",
                () -> all(statusBar, JLabel.class).stream().anyMatch(l -> l.getIcon() != null && !l.isEnabled()));
        file.delete();
    }

    static String cell(String table, int row, int column) throws Exception {
        JTable found = waitFor(table, JTable.class);
        // String.valueOf turns an empty cell into the text null rather than throwing.
        return onEdt(() -> String.valueOf(found.getValueAt(row, column)));
    }

    @Test
    public void n9PagesThroughTheServersListAndLoadsTheStatementAsynchronously() throws Exception {
        start();
        // Page 2 starts at 10-0006, so page 1 holds five rows. Page 3 starts at 10-0011 and holds
        // only the last two of the 12.
        awaitText("pageInfo", "Page 1 of 3 (12 accounts)");
        click("nextPage");
        awaitText("pageInfo", "Page 2 of 3");
        assertEquals("10-0006", cell("accountList", 0, 0));
        click("lastPage");
        awaitText("pageInfo", "Page 3 of 3");
        assertEquals("10-0011", cell("accountList", 0, 0));
        click("previousPage");
        awaitText("pageInfo", "Page 2 of 3");
        type("pageNumber", "1");
        // pageX jumps to the page typed into pageNumber.
        click("pageX");
        awaitText("pageInfo", "Page 1 of 3");
        assertEquals("10-0001", cell("accountList", 0, 0));

        tab("Statements");
        awaitText("summary", "Account 10-0001: opening balance");
        JComboBox<?> account = waitFor("account", JComboBox.class);
        onEdt(() -> {
            // Index 3 is the fourth account, which the summary below reports as 10-0004.
            account.setSelectedIndex(3);
            return null;
        });
        click("show");
        awaitText("summary", "Account 10-0004: opening balance");

        // With the server out of reach the screen hears that the call failed.
        String port = System.getProperty(JNLPValues.SERVER_PORT.toString());
        // Opening and closing a ServerSocket on port 0 gives a port that was free a moment ago and
        // now has no listener, so the next call to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(JNLPValues.SERVER_PORT.toString(), String.valueOf(closed.getLocalPort()));
        }
        try {
            click("show");
            awaitText("messages", "The statement could not be loaded.");
        } finally {
            // The port is put back even if the message never shows, because the server is shared
            // with later tests.
            System.setProperty(JNLPValues.SERVER_PORT.toString(), port);
        }
    }

    /** Saves the account open in the edit popup under another name. */
    static void rename(String from, String to) throws Exception {
        JDialog edit = editAccount(from);
        type("name", to);
        click("Save");
        await("the edit popup to close", () -> !edit.isShowing());
        awaitText("messages", "Account " + to + " has been saved.");
        awaitCrumbs("Account list > Account details: " + to);
    }

    @Test
    public void n10BreadcrumbTrailFollowsTheScreensAndIsReTitled() throws Exception {
        start();
        awaitText("pageInfo", "Page 1 of 3");
        awaitCrumbs("Account list");
        click("lastPage");
        awaitText("pageInfo", "Page 3 of 3");
        selectRow("accountList", 0);
        click("Details");
        awaitText("accountName", "Petty cash");
        awaitCrumbs("Account list > Account details: Petty cash");
        // The rename back runs in finally, so the account on the shared server keeps its name for
        // other tests even if a check fails.
        try {
            rename("Petty cash", "Petty cash tin");
        } finally {
            rename("Petty cash tin", "Petty cash");
        }
        clickCrumb("INIaccountList");
        // Back at the list, the last page is still shown rather than page 1.
        awaitText("pageInfo", "Page 3 of 3");
        awaitCrumbs("Account list");
    }

    @Test
    public void n11ActionAndMenuItemWithoutTheirFapAreTakenAway() throws Exception {
        MainFrame frame = start();
        awaitText("pageInfo", "Page 1 of 3");
        JButton admin = waitFor("Admin", JButton.class);
        // The Admin button stays on screen but disabled, while Print, checked next, is enabled.
        await("the admin action disabled", () -> !admin.isEnabled());
        JButton print = waitFor("Print", JButton.class);
        assertTrue(onEdt(print::isEnabled));
        List<String> tabs = new ArrayList<String>();
        // Gathers the tab titles of every showing pane. The admin screen's tab must be absent
        // altogether, not just disabled.
        for (JTabbedPane pane : onEdt(() -> all(frame, JTabbedPane.class))) {
            for (int i = 0; i < pane.getTabCount(); i++) {
                tabs.add(pane.getTitleAt(i));
            }
        }
        assertTrue(tabs.contains("Account list") && tabs.contains("Accounts dashboard"), tabs.toString());
        assertFalse(tabs.contains("Accounts admin"), tabs.toString());
    }

    static void doubleClickRow(String table, int row) throws Exception {
        JTable found = waitFor(table, JTable.class);
        selectRow(table, row);
        // Selects the row first, then sends a MOUSE_CLICKED with a click count of 2 at a point
        // just inside the row's first cell, the way a double-click is delivered.
        SwingUtilities.invokeLater(() -> {
            Rectangle cell = found.getCellRect(row, 0, true);
            found.dispatchEvent(new MouseEvent(found, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 1, cell.y + 1, 2, false));
        });
    }

    @Test
    public void n12CustomerContextIsChosenInTheLookupAndRefreshedFromTheServer() throws Exception {
        StandInServer server = server();
        // Starts with no customer context so that the Context tab opens the lookup. The context is
        // cleared again in finally, so later tests start the same way.
        ContextManager.getInstance().setCustomerContext(null);
        try {
            start();
            awaitText("pageInfo", "Page 1 of 3");
            tab("Context");
            JDialog lookup = popup("Select customer");
            JTable entries = waitFor("entries", JTable.class);
            // Five customers are listed; row 1, the second, is Baobab Farms.
            await("the customers", () -> entries.getRowCount() == 5);
            doubleClickRow("entries", 1);
            await("the lookup to close", () -> !lookup.isShowing());
            awaitText("contextInformation", "Baobab Farms, C5002, Botswana");
            JTable accounts = waitFor("contextAccounts", JTable.class);
            await("the customer's accounts", () -> accounts.getRowCount() == 2);
            assertEquals("20-0001", cell("contextAccounts", 0, 0));
            int before = server.getReceived().size();
            click("refreshContext");
            // One findCustomerById since the count shows that refreshContext read the context from
            // the server once.
            await("the context read again", () -> received(server, before, "findCustomerById").size() == 1);
            awaitText("contextInformation", "Baobab Farms, C5002, Botswana");

            // Another screen puts Acme Trading on the bar: the customer screen starts again with it.
            onEdt(() -> {
                CustomerContext acme = new CustomerContext();
                acme.setCustomerId(5001L);
                controller().setCustomerContext(acme);
                return null;
            });
            // The test leaves the tab and comes back after the list has settled, and expects the
            // customer screen to start again with the new context.
            tab("Overview");
            awaitText("pageInfo", "Page 1 of 3");
            settled();
            tab("Context");
            JTable restarted = waitFor("contextAccounts", JTable.class);
            // 12 rows here, against 2 for the first customer, shows that the screen now lists the
            // other customer's accounts.
            await("the bar customer's accounts", () -> restarted.getRowCount() == 12);
        } finally {
            ContextManager.getInstance().setCustomerContext(null);
        }
    }

    @Test
    public void n13DashboardItemOfTheContainerOpensTheAccount() throws Exception {
        start();
        awaitText("pageInfo", "Page 1 of 3");
        tab("Accounts dashboard");
        click("balance1003");
        awaitText("accountName", "Tax reserve");
        awaitCrumbs("Accounts dashboard > Account details");
        // Back returns to the dashboard: its item shows again and the dashboard is the only crumb.
        click("Back");
        waitFor("balance1003");
        awaitCrumbs("Accounts dashboard");
    }

    /** The colour of the message line on the current screen that holds the text. */
    static Color messageColour(String text) throws Exception {
        await("a message " + text, () -> find("messages") != null && texts(find("messages")).contains(text));
        // Takes the foreground of the first label holding the text. get throws if no label does,
        // though the await above has just found one.
        return onEdt(() -> all(find("messages"), JLabel.class).stream().filter(l -> l.getText().contains(text))
                .findFirst().get().getForeground());
    }

    @Test
    public void n14MessagesAndServerIssuesAreShownByTheirSeverity() throws Exception {
        start();
        awaitText("pageInfo", "Page 1 of 3");
        // Details with no row selected produces the warning, and its colour is kept for
        // comparison.
        click("Details");
        Color warning = messageColour("Please select an account first.");
        openAccount(3, "Corporate card");
        // The overdraft message must share the warning colour.
        assertEquals(warning, messageColour("Account 10-0004 is overdrawn: the balance is ZAR -2350.75."));
        click("Back");
        awaitCrumbs("Account list");
        openAccount(4, "Old savings");
        Color information = messageColour("Account 10-0005 is closed.");
        JDialog edit = editAccount("Old savings");
        // An empty name makes the server answer with an error, which shows inside the edit popup.
        type("name", "");
        click("Save");
        await("the server's error", () -> texts(edit).contains("The account name is required."));
        Color error = onEdt(() -> all(edit, JLabel.class).stream().filter(l -> l.getText().contains("name is required"))
                .findFirst().get().getForeground());
        // A set of size 3 means that warning, information and error each have a different colour.
        assertEquals(3, new HashSet<Color>(Arrays.asList(warning, information, error)).size());
        // The popup is closed without a second save.
        closeWindow(edit);
    }

    @Test
    public void n15UserMetadataSessionRefreshAndInitDataMetricsReachTheServer() throws Exception {
        StandInServer server = server();
        String endpoint = JNLPValues.AWS_CALL_METRICS_ENDPOINT.toString();
        // Points the client's call metrics at the shared server. The property is cleared in
        // finally, so no other test posts there.
        System.setProperty(endpoint, "http://127.0.0.1:" + server.getPort() + "/metrics/calls");
        try {
            // Counted before login and skipped past below, so only metrics from this test are
            // matched.
            int metrics = server.getMetrics().size();
            start();
            openAccount(0, "Operating account");
            // The metric posted for the details screen names AccountDetailView in its JSON body.
            await("the init-data metrics", () -> server.getMetrics().stream().skip(metrics)
                    .anyMatch(m -> m.startsWith("/metrics/calls ") && m.contains("\"screen\":\"AccountDetailView\"")));

            tab("Accounts dashboard");
            waitFor("balance1001");
            int calls = server.getReceived().size();
            // Setting the last server call six minutes in the past is the condition under which
            // the click is expected to reach the server as a refreshSession request.
            NavigationControllerImpl.setLastServerCallTime(LocalDateTime.now().minusMinutes(6));
            click("refreshSession");
            await("the session refresh", () -> server.getReceived().stream().skip(calls)
                    .anyMatch(r -> "refreshSession".equals(r.moduleData.getFunction())));

            // Log off starts with the logout hook, which makes the sender send its queue at once.
            controller().logoutHook();
            // Flattens every createUserMetadataRecords request after the count into its records
            // and looks for View account on 10-0001, the account opened from row 0 above.
            await("the metadata batch", () -> received(server, calls, "createUserMetadataRecords").stream()
                    .flatMap(r -> ((UserMetadataListTO) r.transferObject).getList().stream())
                    .anyMatch(record -> "View account".equals(record.getAction())
                            && "10-0001".equals(record.getDataPoint1())));
        } finally {
            System.clearProperty(endpoint);
        }
    }
}
