/* Part of the stand-ins for the maker's context-lookup views: the base both lookup popups share. */
package za.co.sb.core.client.banklookup.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.containers.SBDashboardPanelContainer;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.TransferObject;

/**
 * The lookup popup of a context bar: a search text, the matching entries and Close. A double
 * click chooses an entry and fires "DoubleClickAction"; Close fires "Close". Both hand the chosen
 * id back to the context screen.
 */
public abstract class AbstractLookupView extends SBDashboardPanelContainer {

    private final JTextField searchField = new JTextField(20);
    private final DefaultTableModel rows = new DefaultTableModel(headers("INIname", "INIcode", "INIcountry", "INIstatus"), 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private List<?> entries;
    private Long chosenId;

    private static Object[] headers(String... keys) {
        Object[] headers = new Object[keys.length];
        for (int i = 0; i < keys.length; i++) {
            headers[i] = Internationalizer.getInstance().retrieveValue(keys[i]);
        }
        return headers;
    }

    /** The query for the entries that match the search text. */
    protected abstract TransferObject query(String searchString);

    protected abstract Long idOf(Object entry);

    /** The name, code, country and status shown for an entry. */
    protected abstract Object[] rowOf(Object entry);

    protected abstract String modelId();

    protected void setChosenId(Long chosenId) {
        this.chosenId = chosenId;
    }

    protected Long getChosenId() {
        return chosenId;
    }

    public void setSearchString(String searchString) {
        searchField.setText(searchString);
    }

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        searchField.setName("searchString");
        SBI18NButton search = new SBI18NButton("INIlookup");
        search.setName("search");
        search.addActionListener(e -> setInitializationDataOnScreen(fetchInitializationData()));
        SBI18NButton close = new SBI18NButton("INIcancel");
        close.setName("close");
        close.addActionListener(e -> FlowFactory.getInstance().getFlowController().fireAction("Close"));
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(searchField);
        top.add(search);
        JTable table = new JTable(rows);
        table.setName("entries");
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && table.getSelectedRow() >= 0) {
                    chosenId = idOf(entries.get(table.getSelectedRow()));
                    FlowFactory.getInstance().getFlowController().fireAction("DoubleClickAction");
                }
            }
        });
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(close);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
    }

    @Override
    public void initializeScreen() {
    }

    @Override
    public Object fetchInitializationData() {
        return FlowFactory.getInstance().getFlowController().getTO(modelId(), query(searchField.getText()));
    }

    @Override
    public void setInitializationDataOnScreen(Object initializationData) {
        entries = ((ListTransferObject) initializationData).getList();
        rows.setRowCount(0);
        for (Object entry : entries) {
            rows.addRow(rowOf(entry));
        }
    }

    @Override
    public void notifyAction(String actionKey) {
    }

    @Override
    public void notifyReturn(String actionKey) {
    }

    @Override
    public AbstractCRUDTO getCRUDTO() {
        return null;
    }

    @Override
    public void setCRUDTO(TransferObject crudTO) {
    }
}
