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
import za.co.sb.core.authentication.to.LoginResponseTO;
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
import za.co.sb.core.client.comms.SingleSuspendedCustomerException;
import za.co.sb.core.client.comms.SingleSuspendedUserAccountException;
import za.co.sb.core.client.comms.SingleSuspendedUserException;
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
 * Each user's credentials, their states and the values accepted are listed in standin/users.json:
 * the password, the token codes ("codes"), and a user "state" (suspendedUser, suspendedCustomer,
 * suspendedUserAccount, credentialSuspended or passwordExpired) answered after the credentials.
 * SMS one-time passwords, strong-auth pins and reset auth codes are random six-digit numbers,
 * printed on the standard output when "sent"; the last one sent is accepted. A QR code is seen
 * scanned at its second status poll and approved at the third; a push request is approved in the
 * same way only where the token says "approvesPush". A password reset, which asks for the token,
 * is offered only to a user with one. A password and token registered at first access or by a
 * backup reissue, a renewed expired password, a reset password and a resynchronised token are
 * kept until the server stops.
 */
public class SignInService {

    private static final long QR_LIFETIME_MILLIS = 120000L;
    private final SecureRandom random = new SecureRandom();
    private final JSONObject profiles;
    private final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();
    private final Map<String, String> sentCodes = new ConcurrentHashMap<String, String>();
    private final Map<String, OobRequest> oobRequests = new ConcurrentHashMap<String, OobRequest>();

    /** A QR code or push request awaiting the person's approval. */
    private static class OobRequest {
        final String username;
        final boolean push;
        final long started = System.currentTimeMillis();
        final String sessionKey = UUID.randomUUID().toString();
        int polls;

        OobRequest(String username, boolean push) {
            this.username = username;
            this.push = push;
        }
    }

    SignInService() {
        try (InputStream in = SignInService.class.getResourceAsStream("/standin/users.json")) {
            JSONObject file = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            profiles = file.getJSONObject("profiles");
            JSONArray list = file.getJSONArray("users");
            for (int i = 0; i < list.length(); i++) {
                users.put(list.getJSONObject(i).getString("username"), list.getJSONObject(i));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read standin/users.json", e);
        }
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
            return statusOobAuth(oobRequests.get(((StartOobAuthResponseTO) request).getOobHandle()));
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
            return refreshedUserList(users.get(call.session().username));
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
        return code != null && code.equals(sentCodes.get(user.getString("username")));
    }

    private static boolean isTokenCode(JSONObject token, String code) {
        return token.getJSONArray("codes").toList().contains(code);
    }

    private CredentialListTO credentials(JSONObject user) {
        CredentialListTO list = new CredentialListTO();
        list.setUsername(user.getString("username"));
        list.setPasswordResetAllowed(user.has("token"));
        list.setAuthCodeResendDelay(3);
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

    private TransferObject login(CredentialListTO request, CallContext call) throws Exception {
        JSONObject user = known(request.getUsername());
        checkCredentials(user, request.getCredentialTOList());
        switch (user.optString("state")) {
        case "suspendedUser":
            throw new SingleSuspendedUserException("gERRsuspendedUser");
        case "suspendedCustomer":
            throw new SingleSuspendedCustomerException(
                    profiles.getJSONObject(user.getJSONArray("profiles").getString(0)).getString("customerName"));
        case "suspendedUserAccount":
            throw new SingleSuspendedUserAccountException("gERRsuspendedUserAccount");
        case "credentialSuspended":
            throw new LoginException(LoginExceptionType.credentialSuspended, "gERRsuspendedUser");
        default:
        }
        call.openSession(user.getString("username"));
        if ("passwordExpired".equals(user.optString("state"))) {
            throw new LoginException(LoginExceptionType.passwordExpired, "gMSGpasswordExpired");
        }
        LoginResponseTO response = new LoginResponseTO();
        response.setUserList(userList(user).getList());
        response.setTokenRequired(user.has("tokenDaysLeft"));
        response.setNumOfDaysLeft(user.has("tokenDaysLeft") ? user.getInt("tokenDaysLeft") : null);
        return response;
    }

    /** Compares each credential presented (a hidden panel presents none) with the user's; each refused adds a reason. */
    private void checkCredentials(JSONObject user, List<CredentialTO> presented) throws LoginException {
        LoginException refused = new LoginException("Login refused for " + user.getString("username"));
        for (CredentialTO credential : presented) {
            LoginExceptionType failure = credential == null ? null : "PASSWORD".equals(credential.getName())
                    ? checkPassword(user, credential.getValue()) : checkToken(user, credential.getValue());
            if (failure != null) {
                refused.getSpecificLoginExceptions().add(new LoginException.SpecificLoginException(failure,
                        failure == LoginExceptionType.incorrectCredential ? "gERRunknownPerson" : "gERRlockedCredential"));
            }
        }
        if (!refused.getSpecificLoginExceptions().isEmpty()) {
            throw refused;
        }
    }

    private static LoginExceptionType checkPassword(JSONObject user, String value) {
        switch (user.getString("passwordState")) {
        case "L":
            return LoginExceptionType.passwordLocked;
        case "P":
            return LoginExceptionType.passwordPreActivation;
        default:
            return user.getString("password").equals(value) ? null : LoginExceptionType.incorrectCredential;
        }
    }

    private LoginExceptionType checkToken(JSONObject user, String value) {
        JSONObject token = user.getJSONObject("token");
        switch (token.getString("state")) {
        case "A":
            return isTokenCode(token, value) || isApproved(user, value) ? null : LoginExceptionType.incorrectCredential;
        case "M":
        case "B":
            return isSentCode(user, value) ? null : LoginExceptionType.incorrectCredential;
        case "R":
            return LoginExceptionType.vascoTokenResynch;
        case "P":
            return LoginExceptionType.vascoPreActivation;
        default:
            return LoginExceptionType.credentialLocked;
        }
    }

    private boolean isApproved(JSONObject user, String sessionKey) {
        for (OobRequest request : oobRequests.values()) {
            if (request.username.equals(user.getString("username")) && request.sessionKey.equals(sessionKey) && request.polls >= 3) {
                return true;
            }
        }
        return false;
    }

    private ListTransferObject userList(JSONObject user) {
        ListTransferObject list = new ListTransferObject();
        JSONArray keys = user.getJSONArray("profiles");
        for (int i = 0; i < keys.length(); i++) {
            JSONObject profile = profiles.getJSONObject(keys.getString(i));
            UserIdentityTO identity = new UserIdentityTO(profile.getLong("userKey"), profile.getString("userName"),
                    profile.optString("lastLogin", null));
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

    /** The profiles asked for again after login; a user with refreshIssues is answered those issues instead. */
    private ListTransferObject refreshedUserList(JSONObject user) throws IssueException {
        JSONArray refused = user.optJSONArray("refreshIssues");
        if (refused == null) {
            return userList(user);
        }
        IssueLogTO log = new IssueLogTO();
        for (int i = 0; i < refused.length(); i++) {
            IssueTO issue = new IssueTO();
            issue.setMessageCode(refused.getJSONObject(i).getString("code"));
            issue.setMessageParams(refused.getJSONObject(i).getJSONArray("params").toList().toArray(new String[0]));
            issue.setIssueType("ERROR");
            log.getIssues().add(issue);
        }
        throw new IssueException(log);
    }

    private ListTransferObject setApplicationUser(UserIdentityTO chosen, Session session) {
        for (Object key : users.get(session.username).getJSONArray("profiles")) {
            JSONObject profile = profiles.getJSONObject((String) key);
            if (profile.getLong("userKey") == chosen.getUserKey() && profile.optBoolean("canSwitch", true)) {
                session.userKey = chosen.getUserKey();
                session.bankKey = profile.has("bankKey") ? profile.getLong("bankKey") : null;
                ListTransferObject faps = new ListTransferObject();
                faps.getList().addAll(profile.getJSONArray("faps").toList());
                return faps;
            }
        }
        throw new IllegalArgumentException("gINIsameUserAccount");
    }

    /** Accepts a registration; a token is registered with its serial and one of its codes. */
    private SetFirstAccessListTO setFirstAccess(SetFirstAccessListTO request, boolean strongAuth) throws Exception {
        JSONObject user = known(request.getUsername());
        if (strongAuth && !isSentCode(user, request.getOtp())) {
            throw issue("gERRunknownPerson");
        }
        checkCredentials(user, request.getActiveLoginCredentials());
        String newPassword = null;
        for (SetFirstAccessTO firstAccess : request.getFirstAccessTOList()) {
            if (firstAccess instanceof SetFirstAccessVascoGo3TO) {
                SetFirstAccessVascoGo3TO tokenAccess = (SetFirstAccessVascoGo3TO) firstAccess;
                JSONObject token = user.getJSONObject("token");
                token = token.has("reissued") ? token.getJSONObject("reissued") : token;
                if (!token.getString("serial").equals(tokenAccess.getTokenSerialNumber()) || !isTokenCode(token, tokenAccess.getTokenOTP())) {
                    throw issue("gERRunknownPerson");
                }
                user.getJSONObject("token").put("serial", token.getString("serial")).put("codes", token.get("codes")).put("state", "A").remove("reissued");
            } else if (firstAccess instanceof SetFirstAccessPasswordTO) {
                newPassword = ((SetFirstAccessPasswordTO) firstAccess).getNewPassword();
            }
        }
        // Set last, so a token refused above leaves the password as it was.
        if (newPassword != null) {
            user.put("password", newPassword).put("passwordState", "A");
        }
        return request;
    }

    /** Accepts two different codes of the token's list, and the token is active from then on. */
    private CredentialListTO resync(ResyncListTO request) throws Exception {
        JSONObject user = known(request.getUsername());
        checkCredentials(user, request.getActiveLoginCredentials());
        JSONObject token = user.getJSONObject("token");
        for (ResyncTO resync : request.getResyncTOList()) {
            ResyncVascoGo3TO codes = (ResyncVascoGo3TO) resync;
            if (!isTokenCode(token, codes.getTokenOTP1()) || !isTokenCode(token, codes.getTokenOTP2())) {
                throw new LoginException(LoginExceptionType.incorrectCredential, "gERRunknownPerson");
            }
        }
        token.put("state", "A");
        return credentials(user);
    }

    private StartOobAuthResponseTO startOobAuth(JSONObject user, boolean qrCodeOnly) throws IOException {
        String handle = UUID.randomUUID().toString();
        boolean push = !qrCodeOnly && user.getJSONObject("token").optBoolean("deviceRegistered");
        oobRequests.put(handle, new OobRequest(user.getString("username"), push));
        StartOobAuthResponseTO started = new StartOobAuthResponseTO();
        started.setStatusCode(4000);
        started.setPushStatus(push ? 4000 : 0);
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
        g.drawRect(20, 20, 140, 140);
        g.drawString(handle.substring(0, 8), 62, 94);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private StatusOobAuthResponseTO statusOobAuth(OobRequest request) {
        StatusOobAuthResponseTO status = new StatusOobAuthResponseTO();
        long remaining = request == null ? 0 : QR_LIFETIME_MILLIS - (System.currentTimeMillis() - request.started);
        status.setRemainingTime(Math.max(remaining, 0));
        int code = 4401;
        if (remaining > 0) {
            boolean answered = !request.push || users.get(request.username).getJSONObject("token").optBoolean("approvesPush");
            request.polls += answered ? 1 : 0;
            status.setScanned(request.polls >= 2);
            code = request.polls >= 3 ? 4000 : request.polls == 2 ? 4004 : 4005;
            status.setSessionKey(code == 4000 ? request.sessionKey : null);
        }
        status.setStatusCode(code);
        status.setPushStatus(code);
        return status;
    }

    /** Without strong auth the token code is checked; with it, the session key of an approved QR code. */
    private PasswordResetTO resetPassword(PasswordResetTO request, boolean strongAuth) throws Exception {
        JSONObject user = known(request.getUsername());
        JSONObject token = user.optJSONObject("token");
        boolean tokenOk = token == null || (strongAuth ? isApproved(user, request.getJwt()) : isTokenCode(token, request.getToken()));
        if (!isSentCode(user, request.getOtp()) || !tokenOk) {
            throw issue("gERRunknownPerson");
        }
        user.put("password", request.getNewPassword());
        return request;
    }

    private ResultTO changePassword(ChangePasswordCRUDTO request, Session session) {
        ResultTO result = new ResultTO();
        if (!users.get(session.username).getString("password").equals(request.getOldPassword())) {
            IssueTO issue = new IssueTO();
            issue.setMessageCode("gERRincorrectOldPassword");
            result.setIssueLog(new IssueLogTO());
            result.getIssueLog().getIssues().add(issue);
        } else {
            // A session is open only for a user whose state is none or passwordExpired; renewed, it is none.
            users.get(session.username).put("password", request.getNewPassword()).remove("state");
        }
        return result;
    }

    private TransferObject disclaimer(String method, TransferObject request, Session session) {
        JSONObject user = users.get(session.username);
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
