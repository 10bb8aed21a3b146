/* Part of the stand-in business module "accounts": the base of its bank and customer context screens. */
package za.co.sb.accounts.view;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import za.co.sb.accounts.to.AccountListQueryTO;
import za.co.sb.accounts.to.AccountTO;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.ContextException;
import za.co.sb.core.to.ListTransferObject;

/**
 * The accounts of the bank or customer chosen on the context bar. The framework keeps the
 * screen's context id in step with the bar; the lookup popup is opened with the search text typed
 * here, and the id it returns becomes the context of the bar, read from the server. "Refresh from
 * server" reads the context and the accounts again.
 */
public abstract class ContextOverviewView extends AccountsScreen {

    private final JTextField searchString = new JTextField(15);
    private final DefaultTableModel rows = rows("INIaccountNumber", "INIaccountName", "INIaccountCurrency", "INIaccountBalance",
            "INIaccountStatus");
    private final JTable table = table("contextAccounts", rows);
    private List<AccountTO> accounts;
    private Long contextId = -1L;

    /** The query for the accounts of the context with that id. */
    protected abstract AccountListQueryTO query(long contextId);

    /** Makes the entity with that id the context of the bar. */
    protected abstract void setBarContext(long contextId);

    protected abstract void refreshBarContextFromServer();

    /** The context id of the bar (-1 when none is chosen). */
    protected abstract Long getBarContextId();

    public String getSearchString() {
        return searchString.getText();
    }

    public Long getContextId() {
        return contextId;
    }

    public void setContextId(Long contextId) {
        this.contextId = contextId;
    }

    /** An id returned by the lookup popup: a new one becomes the context of the bar. */
    protected void chosen(Long id) {
        if (id != null && id != -1L && !id.equals(getBarContextId())) {
            setBarContext(id);
            refreshBarContextFromServer();
            flow().refreshContextBar();
        }
    }

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        searchString.setName("searchString");
        add(line(new SBI18NLabel("INIsearchText"), searchString, button("refreshContext", "INIrefreshFromServer", this::refreshFromServer)),
                BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** Without a context there is nothing to show; the framework then opens the lookup. */
    @Override
    public Object fetchInitializationData() {
        if (contextId == -1L) {
            throw new ContextException();
        }
        return flow().getTO("Accounts", query(contextId));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setInitializationDataOnScreen(Object initializationData) {
        rows.setRowCount(0);
        accounts = ((ListTransferObject) initializationData).getList();
        for (AccountTO account : accounts) {
            rows.addRow(new Object[] { account.getNumber(), account.getName(), account.getCurrency(), account.getBalance(),
                    account.getStatus() });
        }
    }

    /** The account chosen in the table, or null. */
    protected AccountTO selected() {
        return table.getSelectedRow() < 0 ? null : accounts.get(table.getSelectedRow());
    }

    private void refreshFromServer() {
        refreshBarContextFromServer();
        flow().refreshContextBar();
        setInitializationDataOnScreen(fetchInitializationData());
    }
}
