/* Stand-in for the maker's reference library class of the same name (loaded by name by the DefaultDataCacher and the ContextManager). */
package za.co.sb.core.client.reference.model;

import za.co.sb.core.client.model.GenericModel;
import za.co.sb.core.reference.to.ReferenceDataTO;
import za.co.sb.core.to.TransferObject;

/**
 * The reference data (currencies, countries, country codes, feature toggles). The data preloaded
 * at start is handed out; without it the server is asked.
 */
public class ReferenceModel extends GenericModel {

    private static volatile ReferenceDataTO transferObjectInstance;

    public ReferenceModel(String module, String function, String method, long refreshRate, boolean cacheable,
            boolean remote) {
        super(module, function, method, refreshRate, cacheable, remote);
    }

    public static void setTransferObjectInstance(ReferenceDataTO referenceDataTO) {
        transferObjectInstance = referenceDataTO;
    }

    @Override
    public TransferObject getTransferObject() {
        return transferObjectInstance != null ? transferObjectInstance : super.getTransferObject();
    }
}
