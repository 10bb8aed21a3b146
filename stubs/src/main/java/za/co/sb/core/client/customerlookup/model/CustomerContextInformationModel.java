/* Stand-in for the maker's customerlookup library class of the same name (loaded by name by the ContextManager). */
package za.co.sb.core.client.customerlookup.model;

import za.co.sb.core.client.model.GenericModel;

/**
 * Asks the server for the context information of one customer.
 */
public class CustomerContextInformationModel extends GenericModel {

    public CustomerContextInformationModel(String module, String function, String method, boolean remote) {
        super(module, function, method, 0L, false, remote);
    }
}
