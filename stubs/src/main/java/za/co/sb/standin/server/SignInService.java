/* Stand-in for the bank's sign-in service: answers the client's sign-in conversation from the users file. */
package za.co.sb.standin.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import za.co.sb.core.authentication.to.BackupReissueAccessListTO;
import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.CredentialTO;
import za.co.sb.core.authentication.to.ForgotPasswordTO;
import za.co.sb.core.authentication.to.LoginUserTO;
import za.co.sb.core.authentication.to.PasswordCredentailTO;
import za.co.sb.core.authentication.to.PasswordResetTO;
import za.co.sb.core.authentication.to.ReasonTO;
import za.co.sb.core.authentication.to.RequestOTPTO;
import za.co.sb.core.authentication.to.ResendAuthCodeTO;
import za.co.sb.core.authentication.to.ResyncListTO;
import za.co.sb.core.authentication.to.ResyncTO;
import za.co.sb.core.authentication.to.ResyncVascoGo3TO;
import za.co.sb.core.authentication.to.SetFirstAccessListTO;
import za.co.sb.core.authentication.to.SetFirstAccessPasswordTO;
import za.co.sb.core.authentication.to.SetFirstAccessTO;
import za.co.sb.core.authentication.to.SetFirstAccessVascoGo3TO;
import za.co.sb.core.authentication.to.UserIdentityTO;
import za.co.sb.core.authentication.to.VascoGo3CredentialTO;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.comms.LoginException.LoginExceptionType;
import za.co.sb.core.client.comms.LoginFailedException;
import za.co.sb.core.common.to.IssueException;
import za.co.sb.core.common.to.IssueLogTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.disclaimer.to.DisclaimerStatusQueryTO;
import za.co.sb.core.disclaimer.to.DisclaimerStatusTO;
import za.co.sb.core.owndetails.to.ChangePasswordCRUDTO;
import za.co.sb.core.strongauth.to.StartOobAuthResponseTO;
import za.co.sb.core.strongauth.to.StatusOobAuthResponseTO;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.TransferObject;
import za.co.sb.standin.server.StandInServer.CallContext;
import za.co.sb.standin.server.StandInServer.Session;

/**
 * The users, their credentials and profiles come from standin/users.json, whose "rules" tell how
 * token codes and sent codes work. Every answer is computed from the request and the users' state,
 * which changes as they sign in: passwords set, credentials activated or locked, codes used.
 */
public class SignInService {

    private static final int QR_SCANNED_POLL = 3;
    private final SecureRandom random = new SecureRandom();
    private final JSONObject profiles;
    private final long qrLifetimeMillis;
    private final int authCodeResendDelay;
    private final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();
    /** Codes sent by SMS, strong-auth pin or e-mail, by username. */
    private final Map<String, String> sentCodes = new ConcurrentHashMap<String, String>();
    private final Map<String, OobRequest> oobRequests = new ConcurrentHashMap<String, OobRequest>();

    /** A QR code or push request awaiting the person's approval. */
    private static class OobRequest {
        final String username;
        final long started = System.currentTimeMillis();
        final String sessionKey = UUID.randomUUID().toString();
        int polls;

        OobRequest(String username) {
            this.username = username;
        }
    }

    SignInService() {
        try (InputStream in = SignInService.class.getResourceAsStream("/standin/users.json")) {
            JSONObject file = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            profiles = file.getJSONObject("profiles");
            qrLifetimeMillis = file.getLong("qrLifetimeSeconds") * 1000L;
            authCodeResendDelay = file.getInt("authCodeResendDelaySeconds");
            JSONArray list = file.getJSONArray("users");
            for (int i = 0; i < list.length(); i++) {
                users.put(list.getJSONObject(i).getString("username"), list.getJSONObject(i));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read standin/users.json", e);
        }
    }

    /** The code a token shows as its code number n. */
    public static String tokenCode(JSONObject token, long n) {
        return String.format("%06d", (token.getLong("seed") + n) % 1000000);
    }

    /** The user of that name, as the server now holds it. */
    public JSONObject user(String username) {
        return users.get(username);
    }

    /** The code last sent to the user by SMS, strong-auth pin or e-mail. */
    public String lastSentCode(String username) {
        return sentCodes.get(username);
    }

    TransferObject handle(String function, String method, TransferObject request, CallContext call) throws Exception {
        if ("DisclaimerBean".equals(function)) {
            return disclaimer(method, request, call.session());
        }
        switch (method) {
        case "retrieveCredentials":
            return credentials(known(((LoginUserTO) request).getUsername()));
        case "login":
            return login((CredentialListTO) request, call);
        case "getOTP":
        case "getStrongAuthOTP":
            send(known(((BackupReissueAccessListTO) request).getUsername()), "SMS one-time password");
            return null;
        case "requestStrongAuthOTP":
            send(known(((RequestOTPTO) request).getPersonId()), "strong-auth one-time pin");
            return null;
        case "setFirstAccess":
        case "setStrongAuthFirstAccess":
            return setFirstAccess((SetFirstAccessListTO) request, method.startsWith("setStrong"));
        case "resync":
            return resync((ResyncListTO) request);
        case "startOobAuth":
        case "startOobAuthQrCodeOnly":
            return startOobAuth(known(((LoginUserTO) request).getUsername()), method.endsWith("Only"));
        case "statusOobAuth":
            return statusOobAuth(((StartOobAuthResponseTO) request).getOobHandle());
        case "forgotPassword":
        case "strongAuthForgotPassword":
            send(known(((ForgotPasswordTO) request).getPersonId()), "password reset auth code");
            return null;
        case "resendAuthCode":
        case "strongAuthResendAuthCode":
            send(known(((ResendAuthCodeTO) request).getUsername()), "password reset auth code");
            return null;
        case "resetPassword":
        case "strongAuthResetPassword":
            return resetPassword((PasswordResetTO) request, method.startsWith("strong"));
        case "changePassword":
            return changePassword((ChangePasswordCRUDTO) request, call.session());
        case "getUserList":
            return userList(user(call.session().username));
        case "setApplicationUser":
            return setApplicationUser((UserIdentityTO) request, call.session());
        case "logout":
            call.endSession();
            return null;
        default:
            return null;
        }
    }

    private JSONObject known(String username) throws LoginFailedException {
        JSONObject user = username == null ? null : users.get(username.trim());
        if (user == null) {
            throw new LoginFailedException("gERRunknownPerson");
        }
        return user;
    }

    private void send(JSONObject user, String what) {
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(user.getString("username"), code);
        System.out.println("Sent " + what + " to " + user.getString("username") + ": " + code);
    }

    private boolean isSentCode(JSONObject user, String code) {
        return code != null && code.equals(sentCodes.remove(user.getString("username")));
    }

    private CredentialListTO credentials(JSONObject user) {
        CredentialListTO list = new CredentialListTO();
        list.setUsername(user.getString("username"));
        list.setPasswordResetAllowed(true);
        list.setAuthCodeResendDelay(authCodeResendDelay);
        CredentialTO password = new PasswordCredentailTO();
        password.setName("PASSWORD");
        password.setState(user.getString("passwordState"));
        list.getCredentialTOList().add(password);
        JSONObject token = user.optJSONObject("token");
        if (token != null) {
            VascoGo3CredentialTO tokenTO = new VascoGo3CredentialTO();
            tokenTO.setName("VASCOGO3");
            tokenTO.setState(token.getString("state"));
            tokenTO.setValue("");
            tokenTO.setStrongAuth(token.getInt("strongAuth"));
            tokenTO.setDeviceRegistered(token.optBoolean("deviceRegistered"));
            list.getCredentialTOList().add(tokenTO);
        }
        return list;
    }

    /** Accepts the next token code, moving the token's counter past it. */
    private boolean acceptTokenCode(JSONObject token, String code) {
        long n = tokenCodeNumber(token, code);
        if (n > 0) {
            token.put("counter", n);
        }
        return n > 0;
    }

    /** The number of the code among the next ten, or 0. */
    private static long tokenCodeNumber(JSONObject token, String code) {
        long counter = token.optLong("counter");
        for (long n = counter + 1; n <= counter + 10; n++) {
            if (tokenCode(token, n).equals(code)) {
                return n;
            }
        }
        return 0;
    }

    private boolean acceptOobSessionKey(JSONObject user, String sessionKey) {
        for (Map.Entry<String, OobRequest> entry : oobRequests.entrySet()) {
            OobRequest request = entry.getValue();
            if (request.username.equals(user.getString("username")) && request.sessionKey.equals(sessionKey)
                    && request.polls > QR_SCANNED_POLL) {
                oobRequests.remove(entry.getKey());
                return true;
            }
        }
        return false;
    }

    private TransferObject login(CredentialListTO request, CallContext call) throws Exception {
        JSONObject user = known(request.getUsername());
        checkCredentials(user, request.getCredentialTOList(), false);
        user.put("failedPasswords", 0);
        Session session = call.openSession(user.getString("username"));
        if (user.optBoolean("passwordExpired")) {
            session.passwordExpired = true;
            throw new LoginException(LoginExceptionType.passwordExpired, "gMSGpasswordExpired");
        }
        return userList(user);
    }

    /**
     * Checks the credentials presented; each active credential of the user must be among them (the
     * token need not be where a strong-auth pin was checked instead).
     */
    private void checkCredentials(JSONObject user, List<CredentialTO> presented, boolean token) throws LoginException {
        LoginException refused = new LoginException("Login refused for " + user.getString("username"));
        boolean password = false;
        for (CredentialTO credential : presented) {
            if (credential == null) {
                continue;
            } else if ("PASSWORD".equals(credential.getName())) {
                password = true;
                checkPassword(user, credential.getValue(), refused);
            } else {
                token = true;
                checkToken(user, credential.getValue(), refused);
            }
        }
        if ((!password && "A".equals(user.getString("passwordState")))
                || (!token && user.has("token") && "A".equals(user.getJSONObject("token").getString("state")))) {
            refused.getSpecificLoginExceptions().add(new LoginException.SpecificLoginException(
                    LoginExceptionType.incorrectCredential, "gERRunknownPerson"));
        }
        if (!refused.getSpecificLoginExceptions().isEmpty()) {
            throw refused;
        }
    }

    private void checkPassword(JSONObject user, String value, LoginException refused) {
        switch (user.getString("passwordState")) {
        case "L":
            refused.getSpecificLoginExceptions().add(new LoginException.SpecificLoginException(
                    LoginExceptionType.passwordLocked, "gERRlockedPassword"));
            return;
        case "P":
            refused.getSpecificLoginExceptions().add(new LoginException.SpecificLoginException(
                    LoginExceptionType.passwordPreActivation, "gMSGactivatePassword"));
            return;
        default:
            if (user.getString("password").equals(value)) {
                return;
            }
            int failed = user.optInt("failedPasswords") + 1;
            user.put("failedPasswords", failed);
            if (failed >= 3) {
                user.put("passwordState", "L");
                refused.getSpecificLoginExceptions().add(new LoginException.SpecificLoginException(
                        LoginExceptionType.credentialLocked, "gERRlockedPassword"));
            } else {
                refused.getSpecificLoginExceptions().add(new LoginException.SpecificLoginException(
                        LoginExceptionType.incorrectCredential, "gERRunknownPerson"));
            }
        }
    }

    private void checkToken(JSONObject user, String value, LoginException refused) {
        JSONObject token = user.getJSONObject("token");
        LoginExceptionType failure;
        switch (token.getString("state")) {
        case "A":
            failure = acceptTokenCode(token, value) || acceptOobSessionKey(user, value) ? null : LoginExceptionType.incorrectCredential;
            break;
        case "M":
        case "B":
            failure = isSentCode(user, value) ? null : LoginExceptionType.incorrectCredential;
            break;
        case "R":
            failure = LoginExceptionType.vascoTokenResynch;
            break;
        case "P":
            failure = LoginExceptionType.vascoPreActivation;
            break;
        default:
            failure = LoginExceptionType.credentialLocked;
        }
        if (failure != null) {
            refused.getSpecificLoginExceptions().add(new LoginException.SpecificLoginException(failure,
                    failure == LoginExceptionType.incorrectCredential ? "gERRunknownPerson" : "gERRlockedCredential"));
        }
    }

    private ListTransferObject userList(JSONObject user) {
        ListTransferObject list = new ListTransferObject();
        JSONArray keys = user.getJSONArray("profiles");
        for (int i = 0; i < keys.length(); i++) {
            JSONObject profile = profiles.getJSONObject(keys.getString(i));
            UserIdentityTO identity = new UserIdentityTO(profile.getLong("userKey"), profile.getString("userName"),
                    profile.optString("lastLoginTimeInMillis", "0"));
            identity.setPersonKey(user.getLong("personKey"));
            identity.setBankUser(profile.optBoolean("bankUser"));
            identity.setBankKey(profile.has("bankKey") ? profile.getLong("bankKey") : null);
            identity.setBankName(profile.optString("bankName", null));
            identity.setCustomerKey(profile.has("customerKey") ? profile.getLong("customerKey") : null);
            identity.setCustomerName(profile.optString("customerName", null));
            identity.setCustomerUserName(profile.optString("customerUserName", null));
            identity.setDepartmentName(profile.optString("departmentName", null));
            identity.setCanSwitch(profile.optBoolean("canSwitch", true));
            JSONArray reasons = profile.optJSONArray("reasons");
            identity.setCannotSwitchReasonPresent(reasons != null);
            for (int r = 0; reasons != null && r < reasons.length(); r++) {
                ReasonTO reason = new ReasonTO();
                reason.setReasonCode(reasons.getJSONObject(r).getString("code"));
                reason.setParam(reasons.getJSONObject(r).getJSONArray("params").toList().toArray(new String[0]));
                identity.getReasonList().add(reason);
            }
            list.getList().add(identity);
        }
        return list;
    }

    private ListTransferObject setApplicationUser(UserIdentityTO chosen, Session session) {
        for (String key : user(session.username).getJSONArray("profiles").toList().toArray(new String[0])) {
            JSONObject profile = profiles.getJSONObject(key);
            if (profile.getLong("userKey") == chosen.getUserKey() && profile.optBoolean("canSwitch", true)) {
                session.userKey = chosen.getUserKey();
                profile.put("lastLoginTimeInMillis", String.valueOf(System.currentTimeMillis()));
                ListTransferObject faps = new ListTransferObject();
                faps.getList().addAll(profile.getJSONArray("faps").toList());
                return faps;
            }
        }
        throw new IllegalArgumentException("gINIsameUserAccount");
    }

    private SetFirstAccessListTO setFirstAccess(SetFirstAccessListTO request, boolean strongAuth) throws Exception {
        JSONObject user = known(request.getUsername());
        if (strongAuth && !isSentCode(user, request.getOtp())) {
            throw issue("gERRunknownPerson");
        }
        checkCredentials(user, request.getActiveLoginCredentials(), strongAuth);
        JSONObject reissued = user.has("token") ? user.getJSONObject("token").optJSONObject("reissued") : null;
        for (SetFirstAccessTO firstAccess : request.getFirstAccessTOList()) {
            if (firstAccess instanceof SetFirstAccessPasswordTO) {
                user.put("password", ((SetFirstAccessPasswordTO) firstAccess).getNewPassword());
                user.put("passwordState", "A");
            } else {
                SetFirstAccessVascoGo3TO tokenAccess = (SetFirstAccessVascoGo3TO) firstAccess;
                JSONObject token = reissued != null ? reissued : user.getJSONObject("token");
                if (!token.getString("serial").equals(tokenAccess.getTokenSerialNumber())
                        || !acceptTokenCode(token, tokenAccess.getTokenOTP())) {
                    int failed = token.optInt("failedCodes") + 1;
                    token.put("failedCodes", failed);
                    if (failed < 3) {
                        throw issue("gERRunknownPerson");
                    }
                    token.put("state", "L");
                    request.setTokenLocked(true);
                    return request;
                }
                token.put("state", "A");
                user.put("token", token);
            }
        }
        return request;
    }

    private CredentialListTO resync(ResyncListTO request) throws Exception {
        JSONObject user = known(request.getUsername());
        LoginException refused = new LoginException("Resync refused");
        for (CredentialTO credential : request.getActiveLoginCredentials()) {
            if ("PASSWORD".equals(credential.getName())) {
                checkPassword(user, credential.getValue(), refused);
            }
        }
        if (!refused.getSpecificLoginExceptions().isEmpty()) {
            throw refused;
        }
        JSONObject token = user.getJSONObject("token");
        for (ResyncTO resync : request.getResyncTOList()) {
            ResyncVascoGo3TO codes = (ResyncVascoGo3TO) resync;
            long counter = token.optLong("counter");
            boolean found = false;
            for (long n = counter + 1; n <= counter + 1000 && !found; n++) {
                found = tokenCode(token, n).equals(codes.getTokenOTP1()) && tokenCode(token, n + 1).equals(codes.getTokenOTP2());
                if (found) {
                    token.put("counter", n + 1);
                    token.put("state", "A");
                }
            }
            if (!found) {
                throw new LoginException(LoginExceptionType.incorrectCredential, "gERRunknownPerson");
            }
        }
        return credentials(user);
    }

    private StartOobAuthResponseTO startOobAuth(JSONObject user, boolean qrCodeOnly) throws IOException {
        String handle = UUID.randomUUID().toString();
        oobRequests.put(handle, new OobRequest(user.getString("username")));
        JSONObject token = user.getJSONObject("token");
        StartOobAuthResponseTO started = new StartOobAuthResponseTO();
        started.setStatusCode(4000);
        started.setPushStatus(!qrCodeOnly && token.optBoolean("deviceRegistered") ? 4000 : 0);
        started.setOobHandle(handle);
        started.setQrImage(qrImage(handle));
        return started;
    }

    /** A picture standing for the QR code: it shows the request handle the phone would read. */
    private static String qrImage(String handle) throws IOException {
        BufferedImage image = new BufferedImage(180, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 180, 180);
        g.setColor(Color.BLACK);
        for (int i = 0; i < 64; i++) {
            if (((handle.hashCode() >> (i % 32)) & 1) == (i / 32)) {
                g.fillRect(20 + (i % 8) * 18, 20 + (i / 8) * 18, 18, 18);
            }
        }
        g.drawString(handle.substring(0, 8), 62, 176);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private StatusOobAuthResponseTO statusOobAuth(String handle) {
        OobRequest request = oobRequests.get(handle);
        StatusOobAuthResponseTO status = new StatusOobAuthResponseTO();
        long remaining = request == null ? 0 : qrLifetimeMillis - (System.currentTimeMillis() - request.started);
        status.setRemainingTime(Math.max(remaining, 0));
        int code;
        if (remaining <= 0) {
            code = 4401;
        } else {
            request.polls++;
            status.setScanned(request.polls >= QR_SCANNED_POLL);
            code = request.polls > QR_SCANNED_POLL ? 4000 : request.polls == QR_SCANNED_POLL ? 4004 : 4005;
            status.setSessionKey(code == 4000 ? request.sessionKey : null);
        }
        status.setStatusCode(code);
        status.setPushStatus(code);
        return status;
    }

    private PasswordResetTO resetPassword(PasswordResetTO request, boolean strongAuth) throws Exception {
        JSONObject user = known(request.getUsername());
        JSONObject token = user.optJSONObject("token");
        // The client signs in with the same token code right after the reset, so it is checked here
        // without being used up.
        boolean tokenOk = token == null || (strongAuth ? acceptOobSessionKey(user, request.getJwt())
                : tokenCodeNumber(token, request.getToken()) > 0);
        if (!isSentCode(user, request.getOtp()) || !tokenOk) {
            throw issue("gERRunknownPerson");
        }
        if (request.getNewPassword() == null || !request.getNewPassword().equals(request.getConfirmPassword())) {
            throw issue("ERRpasswordNotMatching");
        }
        user.put("password", request.getNewPassword());
        user.put("passwordState", "A");
        user.put("passwordExpired", false);
        user.put("failedPasswords", 0);
        return request;
    }

    private ResultTO changePassword(ChangePasswordCRUDTO request, Session session) {
        JSONObject user = user(session.username);
        ResultTO result = new ResultTO();
        if (!session.passwordExpired || !user.getString("password").equals(request.getOldPassword())) {
            IssueTO issue = new IssueTO();
            issue.setMessageCode("gERRincorrectOldPassword");
            result.setIssueLog(new IssueLogTO());
            result.getIssueLog().getIssues().add(issue);
            result.setStatusCode(1);
            return result;
        }
        user.put("password", request.getNewPassword());
        user.put("passwordExpired", false);
        session.passwordExpired = false;
        return result;
    }

    private TransferObject disclaimer(String method, TransferObject request, Session session) {
        JSONObject user = user(session.username);
        if ("checkDisclaimerStatus".equals(method)) {
            DisclaimerStatusTO status = new DisclaimerStatusTO();
            status.setDisclaimerStatus(user.optBoolean("disclaimerAccepted", true));
            status.setEntityKey(((DisclaimerStatusQueryTO) request).getPersonKey() * 10);
            return status;
        }
        user.put("disclaimerAccepted", true);
        return null;
    }

    private static IssueException issue(String code) {
        IssueTO issue = new IssueTO();
        issue.setMessageCode(code);
        issue.setIssueType("ERROR");
        IssueLogTO log = new IssueLogTO();
        log.getIssues().add(issue);
        return new IssueException(log);
    }
}
