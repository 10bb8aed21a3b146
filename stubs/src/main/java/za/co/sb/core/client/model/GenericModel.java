/* Stand-in for the maker's model library class of the same name. */
package za.co.sb.core.client.model;

import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

/**
 * A model with no logic of its own: every call goes to the server function it names.
 */
public class GenericModel extends Model {

    /** A model of the core module's function of that name, e.g. "refreshSession". */
    public GenericModel(String function) {
        super("core", function);
    }

    public GenericModel(String module, String function, String method, long refreshRate, boolean cacheable,
            boolean remote) {
        super(module, function, method, refreshRate, cacheable, remote);
    }

    /** Keeps the server session alive. */
    public void refreshSession() {
        getTransferObjectFromServer();
    }

    @Override
    public TransferObject getTransferObject() {
        return getTransferObjectFromServer();
    }

    @Override
    public TransferObject getTransferObject(TransferObject parameters) {
        return getTransferObjectFromServer(parameters);
    }

    @Override
    public ResultTO doCRUD(AbstractCRUDTO crudTO) {
        return doCRUDOnServer(crudTO);
    }

    @Override
    public Data getTableData() {
        return getTableDataFromServer(null);
    }

    @Override
    public Data getTableData(TransferObject parameters) {
        return getTableDataFromServer(parameters);
    }
}
