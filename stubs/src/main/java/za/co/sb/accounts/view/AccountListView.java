/* Part of the stand-in business module "accounts": the account list screen. */
package za.co.sb.accounts.view;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import za.co.sb.accounts.to.AccountListQueryTO;
import za.co.sb.accounts.to.AccountTO;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.PaginationWrapper;
import za.co.sb.core.to.TransferObject;

/**
 * The accounts of the signed-in customer (all accounts for a bank user), paged by the server five
 * at a time. Details opens the selected account (output AccountId, AccountName), Print renders
 * the account report, Download exports the accounts to a file in the background, Admin opens
 * the administration screen and Update (a notify action) reads the page shown again.
 */
public class AccountListView extends AccountsScreen {

    private static final int PAGE_SIZE = 5;
    private static final String MODEL = "Accounts";

    private final AccountListQueryTO query = new AccountListQueryTO();
    private final DefaultTableModel rows = rows("INIaccountNumber", "INIaccountName", "INIaccountCurrency", "INIaccountBalance", "INIaccountStatus");
    private final JTable table = table("accountList", rows);
    private final JLabel pageInfo = new JLabel();
    private final JTextField pageNumber = new JTextField(3);
    private final JTextField exportFile = new JTextField(new File(System.getProperty("java.io.tmpdir"), "accounts-export.dat").getPath(), 22);
    private List<AccountTO> accounts = new ArrayList<AccountTO>();
    private JButton previousPage;
    private JButton nextPage;

    public AccountListView() {
        query.setDisplayPageSize(PAGE_SIZE);
        query.setCustomerId(UserSingleton.isBankUser() ? null : UserSingleton.getCustomerKey());
    }

    public Long getAccountId() {
        return selected() == null ? null : selected().getId();
    }

    public String getAccountName() {
        return selected() == null ? null : selected().getName();
    }

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        pageInfo.setName("pageInfo");
        pageNumber.setName("pageNumber");
        exportFile.setName("exportFile");
        previousPage = pageButton("previousPage", "INIpreviousPage", () -> flow().getPreviousPage(query, MODEL));
        nextPage = pageButton("nextPage", "INInextPage", () -> flow().getNextPage(query, MODEL));
        JPanel paging = line(pageButton("firstPage", "INIfirstPage", () -> flow().getFirstPage(query, MODEL)), previousPage,
                nextPage, pageButton("lastPage", "INIlastPage", () -> flow().getLastPage(query, MODEL)), pageNumber,
                button("pageX", "INIgoToPage", this::goToPage), pageInfo);
        JPanel actions = line(fapButton("Details", "INIdetails"), fapButton("Print", "INIprint"),
                button("Download", "INIdownload", this::download), new SBI18NLabel("INIexportFile"), exportFile,
                fapButton("Admin", "INIaccountsAdmin"), fapButton("Update", "INIrefresh"));
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2 && selected() != null) {
                    flow().fireAction("Details");
                }
            }
        });
        add(paging, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(actions, BorderLayout.SOUTH);
    }

    @Override
    public Object fetchInitializationData() {
        return flow().getFirstPage(query, MODEL);
    }

    @Override
    public void setInitializationDataOnScreen(Object initializationData) {
        show((PaginationWrapper) initializationData);
    }

    @Override
    public void notifyAction(String actionKey) {
        if ("Update".equals(actionKey)) {
            show((PaginationWrapper) fetchNotifyReturnData(actionKey));
        }
    }

    /** Coming back from an account or on Update, the page is read again, as an account may have been changed. */
    @Override
    public Object fetchNotifyReturnData(String actionKey) {
        return flow().getPageX(query, MODEL, currentPage());
    }

    @Override
    public void setNotifyReturnDataOnScreen(String actionKey, Object notifyReturnData) {
        show((PaginationWrapper) notifyReturnData);
    }

    /** Details needs a selected account. */
    @Override
    public boolean validateScreen(String actionKey) {
        if ("Details".equals(actionKey) && selected() == null) {
            message(2, "gWRNselectAccount");
            return false;
        }
        return true;
    }

    @Override
    public Object setupForFetchReportTO(String actionKey) {
        AccountListQueryTO reportQuery = new AccountListQueryTO();
        reportQuery.setCustomerId(query.getCustomerId());
        return reportQuery;
    }

    @Override
    public TransferObject fetchReportTO(Object setupObject, String actionKey) {
        return flow().getTO("AccountReport", (TransferObject) setupObject);
    }

    @Override
    public void reportRendered(String actionKey) {
        message(1, "gMSGreportRendered");
    }

    private JButton pageButton(String name, String textKey, Supplier<PaginationWrapper> page) {
        return button(name, textKey, () -> show(page.get()));
    }

    private void goToPage() {
        try {
            show(flow().getPageX(query, MODEL, Integer.parseInt(pageNumber.getText().trim())));
        } catch (NumberFormatException e) {
            message(2, "gWRNinvalidPage", pageNumber.getText());
        }
    }

    private void download() {
        flow().download("Download", query, exportFile.getText());
        message(1, "gMSGdownloadStarted", exportFile.getText());
    }

    /** The query's position is the start of the next page, so the page shown ends just before it. */
    private int currentPage() {
        return Math.max(1, query.getPosition() / PAGE_SIZE);
    }

    @SuppressWarnings("unchecked")
    private void show(PaginationWrapper page) {
        accounts = page.getResult().getList();
        rows.setRowCount(0);
        for (AccountTO account : accounts) {
            rows.addRow(new Object[] { account.getNumber(), account.getName(), account.getCurrency(), account.getBalance(),
                    account.getStatus() });
        }
        int pages = (query.getRowCount() + PAGE_SIZE - 1) / PAGE_SIZE;
        pageInfo.setText(text("INIpageOf", currentPage(), Math.max(pages, 1), query.getRowCount()));
        previousPage.setEnabled(currentPage() > 1);
        nextPage.setEnabled(query.getPosition() < query.getRowCount());
    }

    private AccountTO selected() {
        int row = table.getSelectedRow();
        return row < 0 ? null : accounts.get(row);
    }
}
