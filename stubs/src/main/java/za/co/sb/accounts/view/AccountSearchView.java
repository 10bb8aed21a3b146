/* Part of the stand-in business module "accounts": the account search popup of the generic search flow. */
package za.co.sb.accounts.view;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import za.co.sb.accounts.to.AccountListQueryTO;
import za.co.sb.accounts.to.AccountTO;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.to.ListTransferObject;

/**
 * Finds the user's accounts whose number or name holds the search text. Select (or a double
 * click) returns the chosen account (output AccountId) to the screen that joined the search.
 */
public class AccountSearchView extends AccountsScreen {

    private final JTextField searchText = new JTextField(15);
    private final DefaultTableModel rows = rows("INIaccountNumber", "INIaccountName", "INIaccountCurrency");
    private final JTable table = table("results", rows);
    private List<AccountTO> found = new ArrayList<AccountTO>();

    public Long getAccountId() {
        int row = table.getSelectedRow();
        return row < 0 ? null : found.get(row).getId();
    }

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        searchText.setName("searchText");
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2 && getAccountId() != null) {
                    flow().fireAction("Select");
                }
            }
        });
        add(line(new SBI18NLabel("INIsearchText"), searchText,
                button("search", "INIsearch", () -> setInitializationDataOnScreen(fetchInitializationData()))), BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(line(button("Select", "INIselect"), button("Close", "INIclose")), BorderLayout.SOUTH);
    }

    @Override
    public Object fetchInitializationData() {
        AccountListQueryTO query = new AccountListQueryTO();
        query.setCustomerId(UserSingleton.isBankUser() ? null : UserSingleton.getCustomerKey());
        query.setSearchText(searchText.getText());
        query.setDisplayPageSize(100);
        return flow().getTO("Accounts", query);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setInitializationDataOnScreen(Object initializationData) {
        found = ((ListTransferObject) initializationData).getList();
        rows.setRowCount(0);
        for (AccountTO account : found) {
            rows.addRow(new Object[] { account.getNumber(), account.getName(), account.getCurrency() });
        }
    }

    /** Select needs a chosen account. */
    @Override
    public boolean validateScreen(String actionKey) {
        if ("Select".equals(actionKey) && getAccountId() == null) {
            message(2, "gWRNselectAccount");
            return false;
        }
        return true;
    }
}
