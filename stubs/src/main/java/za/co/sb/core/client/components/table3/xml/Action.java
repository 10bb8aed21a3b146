/* Stand-in for the maker's table-layout class of the same name. */
package za.co.sb.core.client.components.table3.xml;

/**
 * An action of a table layout, reported when the user clicks a cell of its action column.
 */
public class Action {
}
