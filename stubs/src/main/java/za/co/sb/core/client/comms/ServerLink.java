/* Stand-in for the maker's comms library class of the same name. */
package za.co.sb.core.client.comms;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import za.co.sb.core.common.to.IssueException;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.datamodel.ModuleReturnData;
import za.co.sb.core.to.SerializationUtil;

/**
 * Posts a serialized ModuleData to http://SERVER_LOCATION:SERVER_PORT/SERVER_FILE and reads back a
 * serialized ModuleReturnData. The session the server opens at sign-in travels in the
 * "Session-Id" header. Errors, sign-in refusals and server issues are thrown; other failures come
 * back in the ModuleReturnData.
 */
public class ServerLink {

    static final String SESSION_HEADER = "Session-Id";
    private static volatile String sessionId;

    public ModuleReturnData process(ModuleData moduleData) throws LoginException, IssueException {
        ModuleReturnData returnData;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://"
                    + System.getProperty(JNLPValues.SERVER_LOCATION.toString()) + ":"
                    + System.getProperty(JNLPValues.SERVER_PORT.toString())
                    + System.getProperty(JNLPValues.SERVER_FILE.toString())).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", System.getProperty(JNLPValues.DEFAULT_CONTENT_TYPE.toString()));
            if (sessionId != null) {
                connection.setRequestProperty(SESSION_HEADER, sessionId);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(SerializationUtil.serialize(moduleData));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new PostException("HTTP " + status + " for " + moduleData, null, iniKeyFor(status),
                        moduleData.getSerializedTransferObject());
            }
            if (connection.getHeaderField(SESSION_HEADER) != null) {
                sessionId = connection.getHeaderField(SESSION_HEADER);
            }
            try (InputStream in = connection.getInputStream()) {
                returnData = (ModuleReturnData) SerializationUtil.deserialize(in.readAllBytes());
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new PostException("Error posting data: " + moduleData, e, moduleData.getSerializedTransferObject());
        }
        Throwable error = returnData.getError();
        if (error instanceof Error) {
            throw (Error) error;
        } else if (error instanceof LoginException) {
            throw (LoginException) error;
        } else if (error instanceof IssueException) {
            throw (IssueException) error;
        }
        return returnData;
    }

    /** Forgets the server session, e.g. after signing off. */
    public static void endSession() {
        sessionId = null;
    }

    private static String iniKeyFor(int status) {
        switch (status) {
        case 403:
            return "gERR403NoPermissions";
        case 409:
            return "gERR409InvalidVersion";
        case 412:
            return "gERR412CallCenter";
        default:
            return "gERRInvalidHTTPResponseCode";
        }
    }
}
