/* Stand-in for the maker's banklookup library class of the same name (loaded by name by the ContextManager). */
package za.co.sb.core.client.banklookup.model;

import za.co.sb.core.client.model.GenericModel;

/**
 * Asks the server for one bank by key, to refresh the bank context.
 */
public class BankContextRefreshModel extends GenericModel {

    public BankContextRefreshModel(String module, String function, String method, boolean remote) {
        super(module, function, method, 0L, false, remote);
    }
}
