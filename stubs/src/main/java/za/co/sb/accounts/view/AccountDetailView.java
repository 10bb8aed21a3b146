/* Part of the stand-in business module "accounts": the account detail screen. */
package za.co.sb.accounts.view;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import za.co.sb.accounts.to.AccountQueryTO;
import za.co.sb.accounts.to.AccountTO;
import za.co.sb.accounts.to.StatementLineTO;
import za.co.sb.accounts.to.StatementTO;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.usermetadata.utils.UserMetadataEvent;
import za.co.sb.core.to.TransferObject;

/**
 * One account (input AccountId, AccountName) with its latest transactions and the notes added in
 * the Add note popup. The account and its statement come in one getTOs call. Coming back from a
 * popup or the account search the account is read again, and a changed name re-titles the
 * breadcrumb. Refresh (a notify action) reads it again on the spot. Each account shown is logged
 * as a user metadata event.
 */
public class AccountDetailView extends AccountsScreen implements PopupAddParentPanel {

    private static final int RECENT_LINES = 3;

    private final Map<String, JLabel> values = new LinkedHashMap<String, JLabel>();
    private final DefaultTableModel recent = rows("INIdate", "INIdescription", "INIamount", "INIbalance");
    private final DefaultListModel<String> notes = new DefaultListModel<String>();
    private Long accountId;
    private String accountName;
    private String note;

    public Long getAccountId() {
        return accountId;
    }

    /** A null id (no account chosen in the search) keeps the account shown; another account starts without notes. */
    public void setAccountId(Long accountId) {
        if (accountId != null) {
            if (!accountId.equals(this.accountId)) {
                notes.clear();
            }
            this.accountId = accountId;
        }
    }

    /** Declared here, as the popup title parameter is read from this class. */
    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /** The note handed over by the Add note popup. */
    public void setNote(String note) {
        this.note = note;
    }

    /** The actions this screen offers in its flow. */
    protected List<JButton> actionButtons() {
        return Arrays.asList(button("Back", "INIback"), fapButton("Edit", "INIedit"), button("AddNote", "INIaddNote"),
                fapButton("Statements", "INIstatements"), fapButton("Search", "INIsearch"), button("Refresh", "INIrefresh"));
    }

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        JPanel fields = new JPanel(new GridLayout(0, 2, 20, 2));
        for (String field : new String[] { "Number", "Name", "Type", "Currency", "Balance", "Status", "Country" }) {
            JLabel value = new JLabel();
            value.setName("account" + field);
            values.put(field, value);
            fields.add(new SBI18NLabel("INIaccount" + field));
            fields.add(value);
        }
        JList<String> noteList = new JList<String>(notes);
        noteList.setName("notes");
        JPanel lists = new JPanel(new GridLayout(1, 2));
        lists.add(titled("INIrecentTransactions", new JScrollPane(table("recentTransactions", recent))));
        lists.add(titled("INInotes", new JScrollPane(noteList)));
        add(line(fields), BorderLayout.NORTH);
        add(lists, BorderLayout.CENTER);
        add(line(actionButtons().toArray(new JButton[0])), BorderLayout.SOUTH);
    }

    @Override
    public Object fetchInitializationData() {
        return load();
    }

    @Override
    public void setInitializationDataOnScreen(Object initializationData) {
        show(initializationData);
    }

    @Override
    public void notifyAction(String actionKey) {
        if ("Refresh".equals(actionKey)) {
            flow().resetMessage();
            show(load());
            message(1, "gMSGaccountRefreshed", accountName);
        }
    }

    @Override
    public Object fetchNotifyReturnData(String actionKey) {
        return load();
    }

    @Override
    public void setNotifyReturnDataOnScreen(String actionKey, Object notifyReturnData) {
        String shownName = accountName;
        show(notifyReturnData);
        if (!Objects.equals(shownName, accountName)) {
            flow().refreshBreadCrumbTitle(accountName);
        }
    }

    /** Adds the popup's note; the popup is told how many notes there are now. */
    @Override
    public Object processPopupAdd() {
        if (note != null && !note.trim().isEmpty()) {
            notes.addElement(note.trim());
        }
        note = null;
        return notes.size();
    }

    private Map<String, TransferObject> load() {
        Map<String, TransferObject> request = new LinkedHashMap<String, TransferObject>();
        request.put("Account", new AccountQueryTO(accountId));
        request.put("Statements", new AccountQueryTO(accountId));
        return flow().getTOs(request);
    }

    @SuppressWarnings("unchecked")
    private void show(Object data) {
        Map<String, TransferObject> replies = (Map<String, TransferObject>) data;
        AccountTO account = (AccountTO) replies.get("Account");
        StatementTO statement = (StatementTO) replies.get("Statements");
        recent.setRowCount(0);
        if (account == null) {
            values.values().forEach(value -> value.setText(""));
            return;
        }
        accountName = account.getName();
        Object[] shown = { account.getNumber(), account.getName(), account.getType(), account.getCurrency(),
                account.getBalance(), account.getStatus(), account.getCountry() };
        int i = 0;
        for (JLabel value : values.values()) {
            value.setText(String.valueOf(shown[i++]));
        }
        List<StatementLineTO> lines = statement.getLines();
        for (StatementLineTO line : lines.subList(Math.max(0, lines.size() - RECENT_LINES), lines.size())) {
            recent.addRow(new Object[] { line.getDate(), line.getDescription(), line.getAmount(), line.getBalance() });
        }
        UserMetadataEvent event = new UserMetadataEvent();
        event.setAction("View account");
        event.setDataType("Accounts");
        event.setEventTimestamp(new Date());
        event.setDataPoint1(account.getNumber());
        flow().logUserMetadataEvent(event);
    }

    private static JScrollPane titled(String titleKey, JScrollPane pane) {
        pane.setBorder(BorderFactory.createTitledBorder(text(titleKey)));
        return pane;
    }
}
