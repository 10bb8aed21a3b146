/* Part of the stand-in business module "accounts": the base its screens share. */
package za.co.sb.accounts.view;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.containers.SBDashboardPanelContainer;
import za.co.sb.core.client.components.navigation.FlowController;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

/**
 * A screen of the module: helpers for its buttons, tables and messages, and the steps a screen
 * with nothing to do there leaves empty.
 */
public abstract class AccountsScreen extends SBDashboardPanelContainer {

    protected static FlowController flow() {
        return FlowFactory.getInstance().getFlowController();
    }

    protected static String text(String key, Object... params) {
        return Internationalizer.getInstance().retrieveValue(key, params.length == 0 ? null : params);
    }

    /** Shows a message of the given type (0 error, 1 information, 2 warning) on the current screen. */
    protected static void message(int type, String key, String... params) {
        flow().addMessage(new SBMessage(type, key, params.length == 0 ? null : params));
    }

    /** A button named after the action key it fires. */
    protected static JButton button(String actionKey, String textKey) {
        JButton button = new SBI18NButton(textKey);
        button.setName(actionKey);
        button.addActionListener(event -> flow().fireAction(actionKey));
        return button;
    }

    /** An action button the framework disables when the user lacks a FAP of the action's target. */
    protected static JButton fapButton(String actionKey, String textKey) {
        JButton button = button(actionKey, textKey);
        flow().hasObjectGotFAP(actionKey, button::setEnabled);
        return button;
    }

    /** A button that runs the given code instead of firing an action. */
    protected static JButton button(String name, String textKey, Runnable onClick) {
        JButton button = new SBI18NButton(textKey);
        button.setName(name);
        button.addActionListener(event -> onClick.run());
        return button;
    }

    /** Rows that cannot be edited, under the texts of the column keys. */
    protected static DefaultTableModel rows(String... columnKeys) {
        Object[] columns = new Object[columnKeys.length];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = text(columnKeys[i]);
        }
        return new DefaultTableModel(columns, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
    }

    protected static JTable table(String name, DefaultTableModel rows) {
        JTable table = new JTable(rows);
        table.setName(name);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        return table;
    }

    protected static JPanel line(Component... components) {
        JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (Component component : components) {
            line.add(component);
        }
        return line;
    }

    @Override
    public void initializeScreen() {
    }

    @Override
    public Object fetchInitializationData() {
        return null;
    }

    @Override
    public void setInitializationDataOnScreen(Object initializationData) {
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
