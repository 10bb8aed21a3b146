/*
 * Checks the rules the navigation controller and configuration loader follow, using the real
 * classes against the shipped menu and flow configuration. Static helpers set the user's FAPs and
 * build a loader, pick a flow action by id and turn parameter lists into comparable names. The GUI
 * tests go through the static helpers imported from StandInSupport and NavigationJobsTest, which
 * launch the application, click components and wait on the event thread. Permissions live in the
 * AccessPermissionsSingleton and the customer context in the ContextManager, and both are shared
 * across tests, so each test sets what it needs and NavigationJobsTest's cleanup runs after every
 * one.
 */
package za.co.sb.core.client.navigation.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.core.client.navigation.StandInSupport.*;
import static za.co.sb.core.client.navigation.controller.NavigationJobsTest.*;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import za.co.sb.accounts.to.AccountListQueryTO;
import za.co.sb.accounts.to.AccountTO;
import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.comms.PostException;
import za.co.sb.core.client.components.navigation.PaginationWrapper;
import za.co.sb.core.client.navigation.controller.contextmanager.ContextManager;
import za.co.sb.core.client.navigation.data.NavigationData;
import za.co.sb.core.client.navigation.flow.NavigationConfigurationLoader;
import za.co.sb.core.client.navigation.flow.xml.module.FlowAction;
import za.co.sb.core.client.navigation.flow.xml.module.InputFlowParameters;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItem;
import za.co.sb.core.client.navigation.flow.xml.module.OutputFlowParameters;
import za.co.sb.core.client.navigation.flow.xml.module.Parameters;
import za.co.sb.core.client.navigation.flow.xml.module.Screen;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenFlow;
import za.co.sb.core.to.ListQueryTransferObject;
import za.co.sb.standin.server.StandInServer;

/**
 * The rules the navigation jobs rest on, driven through the real classes with the shipped
 * configuration (MainMenuItems.xml and the stand-in module's flow file).
 */
public class NavigationRulesTest {

    @AfterEach
    public void quiet() throws Exception {
        // Reuses NavigationJobsTest's after-each cleanup, so both classes tidy up the same way
        // between tests.
        new NavigationJobsTest().quiet();
    }

    static NavigationConfigurationLoader loader(String... faps) {
        // The permissions are set before the loader is constructed so the loader and any checker
        // built on it see them; the singleton is shared, so this also affects whatever runs next.
        AccessPermissionsSingleton.getInstance().setPermissions(Arrays.asList(faps));
        return new NavigationConfigurationLoader("MainMenuItems.xml");
    }

    /**
     * Linear search of the flow's actions by id. A missing id fails the test with an
     * AssertionError naming the flow, rather than returning null.
     */
    static FlowAction action(ScreenFlow flow, String id) {
        for (FlowAction action : flow.getFlowAction()) {
            if (id.equals(action.getId())) {
                return action;
            }
        }
        throw new AssertionError("no flow action " + id + " in " + flow.getId());
    }

    /** The names of the parameters; an input flow parameter as "flow.name" of the data it reads. */
    static List<String> names(List<?> parameters) {
        List<String> names = new ArrayList<String>();
        for (Object parameter : parameters) {
            // Input flow parameters are prefixed with the flow they reference, e.g.
            // "CustomerOverviewFlow.CustomerId", so a test can tell which flow's data a popup
            // reads.
            if (parameter instanceof InputFlowParameters) {
                InputFlowParameters input = (InputFlowParameters) parameter;
                names.add(input.getReferencedScreenFlow() + "." + input.getName());
            } else {
                // Anything that is not a Parameters is cast to OutputFlowParameters, so a list
                // holding some other type throws ClassCastException.
                names.add(parameter instanceof Parameters ? ((Parameters) parameter).getName()
                        : ((OutputFlowParameters) parameter).getName());
            }
        }
        return names;
    }

    @Test
    public void fapCheckLooksAtWhatTheEventTypeOfTheActionLeadsTo() {
        // Only AccountsView is granted, so each check below passes or fails by whether the screen
        // the event leads to needs more than that.
        NavigationConfigurationLoader loader = loader("AccountsView");
        FapChecker checker = new FapChecker(loader);
        ScreenFlow list = loader.getMenuItem(new String[] { "accounts", "overview", "list" }).getScreenFlow();
        ScreenFlow detail = action(list, "details").getScreenFlow();
        ScreenFlow edit = action(detail, "edit").getScreenFlow();

        assertTrue(checker.checkFap(detail, "Back", "accounts"), "back needs no FAP");
        assertTrue(checker.checkFap(list, "Details", "accounts"), "next: the FAPs of the next screen");
        assertFalse(checker.checkFap(list, "Admin", "accounts"), "next: the admin screen needs AccountsAdmin");
        assertTrue(checker.checkFap(detail, "Edit", "accounts"), "popup: the popup screen lists no FAP");
        assertFalse(checker.checkFap(list, "Print", "accounts"), "print: the report needs AccountsPrint");
        assertFalse(checker.checkFap(edit, "Save", "accounts"), "CRUD: the CRUD flow needs AccountsMaintain");
        assertTrue(checker.checkFap(detail, "Statements", "accounts"), "link-out: the FAPs of the target menu item's screen");
        assertTrue(checker.checkFap(detail, "Search", "accounts"), "join: the screen the generic flow opens first");
        assertTrue(checker.checkFap(detail, "Refresh", "accounts"), "notify needs no FAP");

        // The permissions are swapped after the checker was built, and its answers change. Print
        // and Save now pass, while Details and Statements fail because AccountsView is gone, so
        // the checker reads the current permissions at each call.
        AccessPermissionsSingleton.getInstance().setPermissions(Arrays.asList("AccountsPrint", "AccountsMaintain"));
        assertTrue(checker.checkFap(list, "Print", "accounts"));
        assertTrue(checker.checkFap(edit, "Save", "accounts"));
        assertFalse(checker.checkFap(list, "Details", "accounts"));
        assertFalse(checker.checkFap(detail, "Statements", "accounts"));
    }

    @Test
    public void joinOpensTheFirstNonBackActionAndBackPassesWhatTheJoinsFilterLetsThrough() throws Exception {
        start();
        openAccount(1, "Payroll account");
        JDialog search = searchAccount("reserve");
        // Close lists no output, but the joined flow's filter for "${found}" lets AccountId through.
        click("Close");
        // Close passes no output of its own. The detail screen still shows the found account, so
        // the value reached it through the join's filter.
        await("the search popup to close", () -> !search.isShowing());
        awaitText("accountName", "Tax reserve");

        // A single Back returns to the account list on its first page, not to the search screen.
        click("Back");
        awaitText("pageInfo", "Page 1 of 3");
        assertEquals("AccountListFlow", onEdt(() -> controller().getCurrentScreenId()));
    }

    /** A screen that takes its account by id or by number. */
    public static class AccountScreen {
        /**
         * Holds whatever the last setter overload stored, so the test can see which overload
         * NavigationData picked.
         */
        Object account;

        public void setAccount(Long id) {
            account = id;
        }

        public void setAccount(String number) {
            account = number;
        }
    }

    @Test
    public void flowDataGoesToTheOverloadOfTheSetterThatTakesIt() {
        AccountScreen screen = new AccountScreen();
        // A Long value must reach setAccount(Long) and leave a Long in the field. If the String
        // overload were picked, the field would hold a String and the assertion would fail.
        NavigationData.setProperty("account", screen, 1003L);
        assertEquals(1003L, screen.account);
    }

    @Test
    public void screenTitleParameterReadsTheDataItsInputParameterReferences() throws Exception {
        start();
        openAccount(3, "Corporate card");
        // The breadcrumb's last part ends with the opened account's name, which the screen title
        // reads from the data its input parameter references.
        awaitCrumbs("Account list > Account details: Corporate card");
    }

    @Test
    public void dashboardItemBringsTheModelItsDataModelReferences() {
        // getModel finds BalancesModel in the accounts module, and the model it returns names
        // getAccounts as its method.
        za.co.sb.core.client.navigation.flow.xml.module.Model balances = loader("AccountsView").getModel("accounts",
                "BalancesModel");
        assertEquals("getAccounts", balances.getMethod());
    }

    @Test
    public void crudWithoutFollowUpOnTheCustomerScreenStaysThereWithItsMessage() throws Exception {
        // The context is cleared before and after the test. The Context tab therefore starts
        // without a customer and opens its lookup, and later tests don't inherit the customer
        // chosen here.
        ContextManager.getInstance().setCustomerContext(null);
        try {
            start();
            tab("Context");
            JDialog lookup = popup("Select customer");
            JTable entries = waitFor("entries", JTable.class);
            await("the customers", () -> entries.getRowCount() == 5);
            // Double-clicking the first customer closes the lookup and loads that customer's
            // accounts into the context screen.
            doubleClickRow("entries", 0);
            await("the lookup to close", () -> !lookup.isShowing());
            JTable accounts = waitFor("contextAccounts", JTable.class);
            await("the customer's accounts", () -> accounts.getRowCount() == 12);
            selectRow("contextAccounts", 4);
            // CloseAccount is a CRUD action with no follow-up screen, so the flow stays on
            // CustomerOverviewFlow and only the server's message changes.
            click("CloseAccount");
            awaitText("messages", "Account Old savings has been closed.");
            assertEquals("CustomerOverviewFlow", onEdt(() -> controller().getCurrentScreenId()));
        } finally {
            ContextManager.getInstance().setCustomerContext(null);
        }
    }

    @Test
    public void notifyActionIsEnabledWhateverTheFapsOfTheActionBeforeIt() throws Exception {
        // Without AccountsAdmin and AccountsMaintain, the two FAPs of the admin screen.
        launch("bart", "secret17");
        // Waiting for the page info ensures the list screen and its actions are built before their
        // enabled state is read.
        awaitText("pageInfo", "Page 1 of 4");
        JButton admin = waitFor("Admin", JButton.class);
        await("the admin action disabled", () -> !admin.isEnabled());
        // Update, the notify action, stays enabled although the Admin action before it is
        // disabled. isEnabled is read on the event thread.
        assertTrue(onEdt(waitFor("Update", JButton.class)::isEnabled));
    }

    @Test
    public void forbiddenCallOffersTheContactAddressTheLauncherSet() throws Exception {
        launch("bart", "secret17");
        awaitText("pageInfo", "Page 1 of 4");
        // A 403 thrown on the event thread reaches the controller's handler through the window's event queue.
        SwingUtilities.invokeLater(() -> {
            // The PostException sits inside an IllegalStateException, so the permission dialog
            // only appears if the handler looks through the cause to find the 403 message key.
            throw new IllegalStateException(new PostException("HTTP 403", null, "gERR403NoPermissions", null));
        });
        JLabel link = waitFor("contactLink", JLabel.class);
        // A synthetic single click on the contact link, dispatched on the event thread, opens the
        // contact address in a browser window.
        SwingUtilities.invokeLater(() -> link.dispatchEvent(
                new MouseEvent(link, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
        // The launcher put the address in the system property named by CONTACT_DETAILS_LOCATION,
        // and the browser window found must show exactly that address.
        String address = System.getProperty(JNLPValues.CONTACT_DETAILS_LOCATION.toString());
        assertTrue(address.startsWith("https://"), address);
        Window browser = windowWith(address, JFrame.class);
        JDialog dialog = dialogWith("permission");
        // Both windows are disposed on the event thread so they don't linger for later window
        // searches.
        onEdt(() -> {
            browser.dispose();
            dialog.dispose();
            return null;
        });
    }

    /** Saves the account in that row of the page shown unchanged and waits for the message. */
    static void saveUnchanged(int row, String name, String message) throws Exception {
        selectRow("accountList", row);
        click("Details");
        awaitText("accountName", name);
        // Saving without changes closes the edit popup, and the message names the account
        // according to the first configured test that passes.
        JDialog edit = editAccount(name);
        click("Save");
        await("the edit popup to close", () -> !edit.isShowing());
        awaitText("messages", message);
        // Back must return to page 2, the page the save started from.
        click("Back");
        awaitText("pageInfo", "Page 2 of 3");
        settled();
    }

    @Test
    public void saveShowsTheFirstSuccessMessageWhoseTestsPass() throws Exception {
        start();
        awaitText("pageInfo", "Page 1 of 3");
        // Both accounts saved below are on the second page, so the list is moved there first.
        click("nextPage");
        awaitText("pageInfo", "Page 2 of 3");
        settled();
        // USD or EUR: named by the id the edit screen holds.
        saveUnchanged(0, "Export proceeds", "Account 1006 has been saved.");
        // Abroad and open: named by its number.
        saveUnchanged(2, "Windhoek branch", "Account 10-0008 has been saved.");
    }

    /** Runs the page call as a screen does and returns the position the server was asked for. */
    static int positionAsked(StandInServer server, Callable<PaginationWrapper> page, String firstNumber)
            throws Exception {
        // The request count is taken before the call, so only the requests this page step caused
        // are examined.
        int before = server.getReceived().size();
        PaginationWrapper shown = onEdt(page);
        // The first account number shown proves which page came back.
        assertEquals(firstNumber, ((AccountTO) shown.getResult().getList().get(0)).getNumber());
        List<StandInServer.Received> asked = received(server, before, "getAccounts");
        // The last getAccounts request is the one this step sent. Its position is the zero-based
        // first row it asked for.
        return ((ListQueryTransferObject) asked.get(asked.size() - 1).transferObject).getPosition();
    }

    @Test
    public void pagePositionsStayWithinTheRowsTheServerReturns() throws Exception {
        StandInServer server = server();
        start();
        awaitText("pageInfo", "Page 1 of 3");
        NavigationControllerImpl pages = controller();
        // The query pages the customer's accounts four at a time, called straight on the
        // controller rather than through a screen.
        AccountListQueryTO query = new AccountListQueryTO();
        query.setCustomerId(5001L);
        query.setDisplayPageSize(4);

        assertEquals(0, positionAsked(server, () -> pages.getFirstPage(query, "Accounts"), "10-0001"));
        // Previous from the first page asks for position 0 again, not -4.
        assertEquals(0, positionAsked(server, () -> pages.getPreviousPage(query, "Accounts"), "10-0001"), "never below 0");
        // Last asks for position 8. With four rows a page, the last page then starts at the ninth
        // row, account 10-0009.
        assertEquals(8, positionAsked(server, () -> pages.getLastPage(query, "Accounts"), "10-0009"), "one full page from the end");
    }

    @Test
    public void contextScreensGetTheirIdParametersTheLookupPopupAndTheContextFaps() {
        NavigationConfigurationLoader loader = loader("AccountsView", "ContextCustomerView", "ContextBankView");
        // applyFAPs injects the context FAPs into the context screens. The checks below show they
        // reach CustomerOverview and BankOverview but not AccountList.
        loader.applyFAPs();
        Screen customer = loader.getScreen("accounts", "CustomerOverview");
        assertTrue(customer.getFAP().contains("ContextCustomerView"));
        assertEquals(Arrays.asList("CustomerId"), names(customer.getInputParams()));
        assertEquals(Arrays.asList("CustomerId", "SearchString"), names(customer.getOutputParams()));
        assertTrue(loader.getScreen("accounts", "BankOverview").getFAP().contains("ContextBankView"));
        assertFalse(loader.getScreen("accounts", "AccountList").getFAP().contains("ContextCustomerView"));

        ScreenFlow customerFlow = loader.getMenuItem(new String[] { "accounts", "context", "customer" }).getScreenFlow();
        FlowAction lookup = action(customerFlow, "lookup");
        // The lookup opens as a popup whose title is the INIselectCustomer resource key.
        assertEquals("INIselectCustomer", lookup.getEventType().getPopup().getTitle());
        ScreenFlow popup = lookup.getScreenFlow();
        assertEquals("CustomerLookupScreen", popup.getReferencedScreen());
        // The popup reads the search string and the id from CustomerOverviewFlow, in that order.
        assertEquals(Arrays.asList("CustomerOverviewFlow.SearchString", "CustomerOverviewFlow.CustomerId"),
                names(popup.getInputFlowParams()));
        // Closing the window and double-clicking a row both count as the default window-close
        // Back, and both hand back only CustomerId.
        for (String close : new String[] { "Close", "DoubleClickAction" }) {
            assertTrue(action(popup, close).getEventType().getBack().isIsDefaultWindowCloseAction());
            assertEquals(Arrays.asList("CustomerId"), names(action(popup, close).getOutputFlowParams()));
        }
        ScreenFlow bankFlow = loader.getMenuItem(new String[] { "accounts", "context", "bank" }).getScreenFlow();
        assertEquals("BankLookupScreen", action(bankFlow, "lookup").getScreenFlow().getReferencedScreen());

        // This user has ContextCustomerView but not ContextBankView, so the FAP injected into
        // BankOverview fails and its menu item is removed.
        NavigationConfigurationLoader customerOnly = loader("AccountsView", "ContextCustomerView");
        customerOnly.applyFAPs();
        List<MenuItem> contextItems = customerOnly.getMenuItemsForModule("accounts").get("context").getMenuItem();
        assertEquals(1, contextItems.size(), "the bank screen's injected FAP prunes its menu item");
        assertEquals("customer", contextItems.get(0).getId());
    }
}
