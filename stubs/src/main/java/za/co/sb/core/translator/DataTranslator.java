/* Stand-in for the maker's translator library class of the same name. */
package za.co.sb.core.translator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.messages.AbstractMessage;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.datamodel.ModuleReturnData;
import za.co.sb.core.to.SerializationUtil;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;

/**
 * Converts between transfer objects, Data rows and the ModuleData sent to the server.
 */
public class DataTranslator {

    /** One Data row per transfer object, in the same order. */
    public static List getListOfDataFromTOList(List transferObjects) {
        List<Data> rows = new ArrayList<Data>();
        for (Object transferObject : transferObjects) {
            rows.add(TransferObjectUtil.returnAsData(transferObject));
        }
        return rows;
    }

    /** The transfer object that a Data row was made from. */
    public static TransferObject populateTransferObjectWith(Data data) {
        return data == null ? null : (TransferObject) ((DataImpl) data).getSource();
    }

    public static ModuleData getModuleDataFromTransferObject(AbstractMessage message, TransferObject transferObject,
            SerializationUtil.SerializationType serializationType) throws InstantiationException {
        ModuleData template = message.getModuleData();
        try {
            return new ModuleData(template.getModule(), template.getFunction(), template.getMethod(),
                    SerializationUtil.serialize(transferObject));
        } catch (IOException e) {
            InstantiationException failure = new InstantiationException("Cannot serialize " + transferObject);
            failure.initCause(e);
            throw failure;
        }
    }

    public static TransferObject getTransferObjectFromModuleReturnData(ModuleReturnData returnData) {
        return returnData.getTransferObject();
    }
}
