/* Part of the stand-in business module "accounts": the statement screen. */
package za.co.sb.accounts.view;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import za.co.sb.accounts.to.AccountListQueryTO;
import za.co.sb.accounts.to.AccountQueryTO;
import za.co.sb.accounts.to.AccountTO;
import za.co.sb.accounts.to.StatementLineTO;
import za.co.sb.accounts.to.StatementTO;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.AsyncScreenComponent;
import za.co.sb.core.client.components.navigation.AsyncTOResult;
import za.co.sb.core.client.components.navigation.AsyncTOsResult;
import za.co.sb.core.client.components.navigation.Refreshable;
import za.co.sb.core.to.ListTransferObject;

/**
 * The statement of an account: the one linked in (input AccountId) or chosen from the user's
 * accounts. The statement is fetched asynchronously each time the screen has been initialised
 * and when Show is clicked, so the screen stays usable while it loads.
 */
public class StatementView extends AccountsScreen implements AsyncScreenComponent, Refreshable {

    private final JComboBox<String> account = new JComboBox<String>();
    private final DefaultTableModel lines = rows("INIdate", "INIdescription", "INIamount", "INIbalance");
    private final JLabel summary = new JLabel(" ");
    private List<AccountTO> accounts = new ArrayList<AccountTO>();
    private Long accountId;
    private UUID pendingCall;

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        account.setName("account");
        summary.setName("summary");
        add(line(new SBI18NLabel("INIaccount"), account, button("show", "INIshow", this::showChosen)), BorderLayout.NORTH);
        add(new JScrollPane(table("statementLines", lines)), BorderLayout.CENTER);
        add(line(summary), BorderLayout.SOUTH);
    }

    @Override
    public Object fetchInitializationData() {
        AccountListQueryTO query = new AccountListQueryTO();
        query.setCustomerId(UserSingleton.isBankUser() ? null : UserSingleton.getCustomerKey());
        query.setDisplayPageSize(100);
        return flow().getTO("Accounts", query);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setInitializationDataOnScreen(Object initializationData) {
        accounts = ((ListTransferObject) initializationData).getList();
        account.removeAllItems();
        for (AccountTO each : accounts) {
            account.addItem(each.getNumber() + " " + each.getName());
            if (each.getId().equals(accountId)) {
                account.setSelectedIndex(account.getItemCount() - 1);
            }
        }
    }

    @Override
    public void refresh() {
        showChosen();
    }

    @Override
    public void getTOCompleted(AsyncTOResult result) {
        if (!result.getCallId().equals(pendingCall)) {
            return;
        }
        StatementTO statement = (StatementTO) result.getResult();
        lines.setRowCount(0);
        for (StatementLineTO line : statement.getLines()) {
            lines.addRow(new Object[] { line.getDate(), line.getDescription(), line.getAmount(), line.getBalance() });
        }
        summary.setText(statement.getAccountNumber() == null ? " " : text("INIstatementSummary", statement.getAccountNumber(),
                statement.getCurrency(), statement.getOpeningBalance().toPlainString(), statement.getClosingBalance().toPlainString()));
    }

    @Override
    public void getTOsCompleted(AsyncTOsResult result) {
    }

    @Override
    public void getTOFailure(UUID callId, Throwable cause) {
        summary.setText(" ");
        message(0, "gERRstatementNotLoaded");
    }

    private void showChosen() {
        int chosen = account.getSelectedIndex();
        accountId = chosen < 0 ? null : accounts.get(chosen).getId();
        flow().resetMessage();
        summary.setText(text("INIloading"));
        pendingCall = flow().getTOAsync(this, "Statements", new AccountQueryTO(accountId));
    }
}
