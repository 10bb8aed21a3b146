/* Stand-in for the maker's table library interface of the same name. */
package za.co.sb.core.client.components.table;

import za.co.sb.core.datamodel.Data;

/**
 * Decides, cell by cell, whether a table cell is shown enabled and whether it can be edited
 * (for an action column: clicked). The row index is the model row.
 */
public interface EditableCellController {

    boolean shouldCellBeEnabled(int rowIndex, String columnName, Object newValue, Data rowData, SBAbstractTable3 table);

    boolean shouldCellBeEditable(int rowIndex, String columnName, Object newValue, Data rowData, SBAbstractTable3 table);
}
