/* Stand-in for the maker's table library class of the same name. */
package za.co.sb.core.client.components.table;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import za.co.sb.core.client.components.table3.xml.Action;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.datamodel.Data;

/**
 * A table of Data rows: each column shows the row value of its name. The EditableCellController
 * decides which cells are enabled and editable; clicking an editable action cell hands its
 * Action and the selected rows to the NavigationActionController.
 */
public abstract class SBAbstractTable3 extends JTable {

    private static final String ACTION = "action";

    private EditableCellController editableCellController;
    private NavigationActionController navigationActionController;

    /** A column of the layout. */
    protected static class Column {
        private final String name;
        private final String headerKey;
        private final String type;
        private final boolean hidden;

        protected Column(String name, String headerKey, String type, boolean hidden) {
            this.name = name;
            this.headerKey = headerKey;
            this.type = type;
            this.hidden = hidden;
        }
    }

    protected SBAbstractTable3(List<Column> columns) {
        super(new DataTableModel(columns));
        for (int i = columns.size() - 1; i >= 0; i--) {
            TableColumn tableColumn = getColumnModel().getColumn(i);
            if (columns.get(i).hidden) {
                removeColumn(tableColumn);
            } else if (ACTION.equals(columns.get(i).type)) {
                ActionCell cell = new ActionCell(new Action());
                tableColumn.setCellRenderer(cell);
                tableColumn.setCellEditor(cell);
            }
        }
    }

    public DataTableModel getTableModel() {
        return (DataTableModel) getModel();
    }

    public void setData(List<Data> data) {
        getTableModel().setData(data);
    }

    /** The text of the named value in the given view row. */
    public Object getValueAt(int row, String columnName) {
        return getTableModel().getValueAt(convertRowIndexToModel(row), columnName);
    }

    /** The model index of the selected row, or -1. */
    public int getSelectRowOnModel() {
        int row = getSelectedRow();
        return row < 0 ? -1 : convertRowIndexToModel(row);
    }

    public void setEditableCellController(EditableCellController editableCellController) {
        this.editableCellController = editableCellController;
    }

    public void setNavigationActionController(NavigationActionController navigationActionController) {
        this.navigationActionController = navigationActionController;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return editableCellController != null && askController(row, column, true);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        component.setEnabled(editableCellController == null || askController(row, column, false));
        return component;
    }

    private boolean askController(int row, int column, boolean editable) {
        int modelRow = convertRowIndexToModel(row);
        int modelColumn = convertColumnIndexToModel(column);
        String name = getTableModel().columns.get(modelColumn).name;
        Object value = getTableModel().getValueAt(modelRow, modelColumn);
        Data rowData = getTableModel().getData().get(modelRow);
        return editable ? editableCellController.shouldCellBeEditable(modelRow, name, value, rowData, this)
                : editableCellController.shouldCellBeEnabled(modelRow, name, value, rowData, this);
    }

    private void triggerAction(Action action) {
        if (navigationActionController == null) {
            return;
        }
        List<Data> selectedRows = new ArrayList<Data>();
        for (int row : getSelectedRows()) {
            selectedRows.add(getTableModel().getData().get(convertRowIndexToModel(row)));
        }
        navigationActionController.actionTriggeredOnTable(action, selectedRows, this);
    }

    /** Model of the rows; values are read by column name. */
    public static class DataTableModel extends AbstractTableModel {

        private final List<Column> columns;
        private List<Data> data = new ArrayList<Data>();

        private DataTableModel(List<Column> columns) {
            this.columns = columns;
        }

        public List<Data> getData() {
            return data;
        }

        private void setData(List<Data> data) {
            this.data = data;
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return columns.size();
        }

        @Override
        public String getColumnName(int column) {
            return Internationalizer.getInstance().retrieveValue(columns.get(column).headerKey);
        }

        @Override
        public Object getValueAt(int row, int column) {
            return getValueAt(row, columns.get(column).name);
        }

        /** The text of the named value in the given model row. */
        public Object getValueAt(int row, String columnName) {
            return data.get(row).getValue(columnName);
        }

        /** The named value converted to its column's type: a Long for "long", a Date for "date" (epoch milliseconds). */
        public Object getAbsoluteValueAt(int row, String columnName) {
            String value = data.get(row).getValue(columnName);
            String type = columns.stream().filter(column -> column.name.equals(columnName))
                    .map(column -> column.type).findFirst().orElse("");
            if (value != null && type.equals("long")) {
                return Long.valueOf(value);
            }
            if (value != null && type.equals("date")) {
                return new Date(Long.parseLong(value));
            }
            return value;
        }
    }

    /** Shows an action cell as a button; a click on an editable one triggers the action. */
    private class ActionCell extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

        private final JButton renderButton = new JButton();
        private final JButton editButton = new JButton();

        ActionCell(Action action) {
            editButton.addActionListener(event -> {
                fireEditingStopped();
                triggerAction(action);
            });
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            if (value == null || value.toString().isEmpty()) {
                return table.getDefaultRenderer(Object.class)
                        .getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
            }
            renderButton.setText(value.toString());
            return renderButton;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            editButton.setText(value == null ? "" : value.toString());
            return editButton;
        }

        @Override
        public Object getCellEditorValue() {
            return editButton.getText();
        }
    }
}
