/* Stand-in for the maker's table library interface of the same name. */
package za.co.sb.core.client.components.table;

import java.util.Collection;

import za.co.sb.core.client.components.table3.xml.Action;
import za.co.sb.core.datamodel.Data;

/**
 * Receives the action of an action cell the user clicked, with the selected rows.
 */
public interface NavigationActionController {

    void actionTriggeredOnTable(Action action, Collection<Data> selectedRows, SBAbstractTable3 source);
}
