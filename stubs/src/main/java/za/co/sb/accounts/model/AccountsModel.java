/* Part of the stand-in business module "accounts": the model of its server calls, named in its flow file. */
package za.co.sb.accounts.model;

import za.co.sb.core.client.model.GenericModel;

/**
 * Calls the accounts service (module "accounts", function "AccountsBean") with the method the
 * flow file's Model names. Built by the navigation controller through this constructor, the one
 * it uses for models that are not cached and name a method.
 */
public class AccountsModel extends GenericModel {

    public AccountsModel(String module, String function, String method, boolean remote) {
        super(module, function, method, 0L, false, remote);
    }
}
