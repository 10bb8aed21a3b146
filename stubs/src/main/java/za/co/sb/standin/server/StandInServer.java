/* Stand-in for the bank's application server: a small HTTP server answering the client's requests. */
package za.co.sb.standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.datamodel.ModuleReturnData;
import za.co.sb.core.to.SerializationUtil;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.translator.FunctionActionException;

/**
 * Listens on 127.0.0.1 at the port given as the first argument. POSTs to /CoreRouter/core-router
 * carry a serialized ModuleData; the answer is a serialized ModuleReturnData. Requests are
 * dispatched on module/function/method to the sign-in service and the data service. A session
 * starts at login ("Session-Id" header) and ends at logout or after 20 idle minutes; a call that
 * needs a session and has none ends in a SessionExpiredError. The metrics endpoints the client can
 * be pointed at are answered on /metrics/ip, /metrics/speedtest, /metrics/latency and
 * /metrics/calls.
 */
public class StandInServer {

    /** The path the client posts to (its SERVER_FILE). */
    public static final String SERVER_FILE = "/CoreRouter/core-router";
    static final String SESSION_HEADER = "Session-Id";
    private static final long SESSION_IDLE_MILLIS = 20 * 60 * 1000L;

    /** What the server keeps of a signed-in person. */
    static class Session {
        final String username;
        Long userKey;
        Long bankKey;
        long lastCall = System.currentTimeMillis();

        Session(String username) {
            this.username = username;
        }
    }

    /** Thrown by a service to answer the call with HTTP 403 Forbidden. */
    static class Forbidden extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    /** A request as the server received it. */
    public static class Received {
        public final ModuleData moduleData;
        public final TransferObject transferObject;

        Received(ModuleData moduleData, TransferObject transferObject) {
            this.moduleData = moduleData;
            this.transferObject = transferObject;
        }
    }

    private final HttpServer httpServer;
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    private final List<String> metrics = Collections.synchronizedList(new ArrayList<String>());
    private final SignInService signIn = new SignInService();
    private final DataService data = new DataService();

    public StandInServer(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.setExecutor(Executors.newCachedThreadPool());
        httpServer.createContext(SERVER_FILE, this::handleCall);
        httpServer.createContext("/metrics/", this::handleMetrics);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("Stand-in server listening on 127.0.0.1:" + server.getPort());
    }

    public void start() {
        httpServer.start();
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    public SignInService getSignIn() {
        return signIn;
    }

    /** Every request received so far, oldest first. */
    public List<Received> getReceived() {
        return new ArrayList<Received>(received);
    }

    /** The bodies posted to the metrics endpoints, oldest first. */
    public List<String> getMetrics() {
        return new ArrayList<String>(metrics);
    }

    String startSession(String username) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, new Session(username));
        return id;
    }

    void endSession(String id) {
        if (id != null) {
            sessions.remove(id);
        }
    }

    private void handleCall(HttpExchange exchange) throws IOException {
        ModuleReturnData reply;
        String sessionId = exchange.getRequestHeaders().getFirst(SESSION_HEADER);
        CallContext call = new CallContext(sessionId);
        try (InputStream in = exchange.getRequestBody()) {
            ModuleData moduleData = (ModuleData) SerializationUtil.deserialize(in.readAllBytes());
            byte[] bytes = moduleData.getSerializedTransferObject();
            TransferObject request = bytes == null ? null : (TransferObject) SerializationUtil.deserialize(bytes);
            received.add(new Received(moduleData, request));
            reply = new ModuleReturnData(dispatch(moduleData, request, call), null);
        } catch (Forbidden e) {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        } catch (Throwable e) {
            reply = new ModuleReturnData(null, e);
        }
        if (call.newSessionId != null) {
            exchange.getResponseHeaders().set(SESSION_HEADER, call.newSessionId);
        }
        byte[] body = SerializationUtil.serialize(reply);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The session a request came with, and the one a login opens. */
    class CallContext {
        final String sessionId;
        String newSessionId;

        CallContext(String sessionId) {
            this.sessionId = sessionId;
        }

        /** The caller's session; throws the expiry error when it has none or it has ended. */
        Session session() {
            Session session = sessionId == null ? null : sessions.get(sessionId);
            if (session == null || System.currentTimeMillis() - session.lastCall > SESSION_IDLE_MILLIS) {
                if (session != null) {
                    StandInServer.this.endSession(sessionId);
                }
                throw new SessionExpiredError("ERRHTTPSessionExpired");
            }
            session.lastCall = System.currentTimeMillis();
            return session;
        }

        Session openSession(String username) {
            newSessionId = startSession(username);
            return sessions.get(newSessionId);
        }

        void endSession() {
            StandInServer.this.endSession(sessionId);
        }
    }

    private TransferObject dispatch(ModuleData moduleData, TransferObject request, CallContext call) throws Exception {
        String function = moduleData.getFunction();
        if ("AuthenticationBean".equals(function) || "DisclaimerBean".equals(function)) {
            return signIn.handle(function, moduleData.getMethod(), request, call);
        }
        Session session = call.session();
        if (session.userKey == null) {
            throw new SessionExpiredError("ERRHTTPSessionExpired");
        }
        if ("refreshSession".equals(function)) {
            return null;
        }
        TransferObject reply = data.handle(moduleData.getModule(), function, moduleData.getMethod(), request, session);
        if (reply == DataService.UNKNOWN) {
            throw new FunctionActionException("ERRserverException", "SystemErr", 999,
                    new String[] { moduleData.toString() });
        }
        return reply;
    }

    private void handleMetrics(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.endsWith("/ip")) {
            body = new JSONObject().put("ip", exchange.getRemoteAddress().getAddress().getHostAddress()).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/speedtest")) {
            body = new byte[20 * 1024 * 1024];
        } else {
            try (InputStream in = exchange.getRequestBody()) {
                metrics.add(path + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            body = new JSONObject().put("successful", "Successful").toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith("/speedtest") ? "application/octet-stream" : "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
