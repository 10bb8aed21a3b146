/* Stand-in for the maker's customerlookup library class of the same name (loaded by name by the ContextManager). */
package za.co.sb.core.client.customerlookup.model;

import za.co.sb.core.client.model.GenericModel;

/**
 * Asks the server for the customers that match a search text.
 */
public class CustomerLookupModel extends GenericModel {

    public CustomerLookupModel(String module, String function, String method, boolean remote) {
        super(module, function, method, 0L, false, remote);
    }
}
