/* Stand-in for the maker's model library class of the same name. */
package za.co.sb.core.client.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import za.co.sb.core.client.cache.CacheMap;
import za.co.sb.core.client.comms.ServerLinkFactory;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.datamodel.ModuleReturnData;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.SerializationUtil;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;

/**
 * The base of the data models: a model asks the server (module / function / method) through
 * ServerLink. A reply that is a ResultTO is kept, so that its issues can be shown, and its
 * transfer object handed on. A cacheable model keeps its replies in the CacheMap for refreshRate
 * seconds.
 */
public abstract class Model {

    /** A model together with the request it is to send. */
    public static class ModelWithTO {

        private final Model model;
        private final TransferObject transferObject;

        public ModelWithTO(Model model, TransferObject transferObject) {
            this.model = model;
            this.transferObject = transferObject;
        }

        public Model getModel() {
            return model;
        }

        public TransferObject getTransferObject() {
            return transferObject;
        }
    }

    /** Counts the server round trips of each screen of a session, and logs them when flushed. */
    public static class RoundTripDataCollector {

        private static final RoundTripDataCollector INSTANCE = new RoundTripDataCollector();
        private final Map<String, Integer> roundTrips = new LinkedHashMap<String, Integer>();
        private UUID sessionId;

        public static RoundTripDataCollector getInstance() {
            return INSTANCE;
        }

        public synchronized boolean getInitialized() {
            return sessionId != null;
        }

        public synchronized void initialize(UUID sessionId) {
            this.sessionId = sessionId;
            roundTrips.clear();
        }

        public synchronized void collect(String screenName) {
            roundTrips.merge(screenName, 1, Integer::sum);
        }

        public synchronized void flush() {
            log.info("Round trips of session " + sessionId + ": " + roundTrips);
            roundTrips.clear();
        }
    }

    private static final Logger log = Logger.getLogger(Model.class.getName());

    private final String module;
    private final String function;
    private final String method;
    private final long refreshRate;
    private final boolean cacheable;
    private final boolean remote;
    private ResultTO resultTO;

    public Model(String module, String function) {
        this(module, function, null, 0L, false, false);
    }

    public Model(String module, String function, String method, long refreshRate, boolean cacheable, boolean remote) {
        this.module = module;
        this.function = function;
        this.method = method;
        this.refreshRate = refreshRate;
        this.cacheable = cacheable;
        this.remote = remote;
    }

    public abstract TransferObject getTransferObject();

    public abstract TransferObject getTransferObject(TransferObject parameters);

    public abstract ResultTO doCRUD(AbstractCRUDTO crudTO);

    public abstract Data getTableData();

    public abstract Data getTableData(TransferObject parameters);

    public ResultTO getResultTO() {
        return resultTO;
    }

    public boolean hasIssues() {
        return resultTO != null && resultTO.hasIssues();
    }

    protected TransferObject getTransferObjectFromServer() {
        return getTransferObjectFromServer(null);
    }

    protected TransferObject getTransferObjectFromServer(TransferObject parameters) {
        String key = module + "/" + function + "/" + method + "/" + parameters;
        if (cacheable && parameters == null) {
            TransferObject cached = (TransferObject) CacheMap.getInstance().get(key);
            if (cached != null) {
                return cached;
            }
        }
        TransferObject reply = callServer(parameters);
        if (reply instanceof ResultTO) {
            resultTO = (ResultTO) reply;
            reply = resultTO.getTransferObject();
        }
        if (cacheable && parameters == null && !hasIssues()) {
            CacheMap.getInstance().put(key, reply, refreshRate * 1000L);
        }
        return reply;
    }

    /** Sends a create/update/delete; the reply is always given as a ResultTO. */
    protected ResultTO doCRUDOnServer(AbstractCRUDTO crudTO) {
        TransferObject reply = callServer(crudTO);
        resultTO = reply instanceof ResultTO ? (ResultTO) reply : new ResultTO(reply);
        return resultTO;
    }

    /** Asks for table data; the Data stands for the ResultTO of the reply. */
    protected Data getTableDataFromServer(TransferObject parameters) {
        TransferObject reply = callServer(parameters);
        resultTO = reply instanceof ResultTO ? (ResultTO) reply : new ResultTO(reply);
        return TransferObjectUtil.returnAsData(resultTO);
    }

    /** Asks the server for each model's reply, keeping each model's issues with it. */
    public static Map<String, TransferObject> getTransferObjectsFromServer(Map<String, ModelWithTO> requests) {
        Map<String, TransferObject> replies = new LinkedHashMap<String, TransferObject>();
        for (Map.Entry<String, ModelWithTO> request : requests.entrySet()) {
            ModelWithTO modelWithTO = request.getValue();
            replies.put(request.getKey(), modelWithTO.getModel().getTransferObjectFromServer(modelWithTO.getTransferObject()));
        }
        return replies;
    }

    private TransferObject callServer(TransferObject parameters) {
        try {
            ModuleData request = new ModuleData(module, function, method,
                    parameters == null ? null : SerializationUtil.serialize(parameters));
            ModuleReturnData reply = ServerLinkFactory.getInstance().getServerLink().process(request);
            if (reply.isInError()) {
                throw reply.getError();
            }
            return reply.getTransferObject();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new RuntimeException(module + "/" + function + " failed", e);
        }
    }
}
