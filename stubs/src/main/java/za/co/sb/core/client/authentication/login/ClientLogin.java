/* Stand-in for the maker's authentication library class of the same name. */
package za.co.sb.core.client.authentication.login;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.authentication.to.BackupReissueAccessListTO;
import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.ForgotPasswordTO;
import za.co.sb.core.authentication.to.LoginResponseTO;
import za.co.sb.core.authentication.to.LoginUserTO;
import za.co.sb.core.authentication.to.PasswordResetTO;
import za.co.sb.core.authentication.to.RequestOTPTO;
import za.co.sb.core.authentication.to.ResendAuthCodeTO;
import za.co.sb.core.authentication.to.ResyncListTO;
import za.co.sb.core.authentication.to.SetFirstAccessListTO;
import za.co.sb.core.authentication.to.UserIdentityTO;
import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.comms.PostException;
import za.co.sb.core.client.comms.ServerLinkFactory;
import za.co.sb.core.client.comms.SingleSuspendedCustomerException;
import za.co.sb.core.client.comms.SingleSuspendedUserAccountException;
import za.co.sb.core.client.comms.SingleSuspendedUserException;
import za.co.sb.core.common.to.IssueException;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.datamodel.ModuleReturnData;
import za.co.sb.core.owndetails.to.ChangePasswordCRUDTO;
import za.co.sb.core.strongauth.to.StartOobAuthResponseTO;
import za.co.sb.core.strongauth.to.StatusOobAuthResponseTO;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.SerializationUtil;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.translator.FunctionActionException;

/**
 * The client side of the sign-in conversation with the server (function "AuthenticationBean" of
 * module "core"). After login it knows the person's user profiles; choosing one fills the
 * UserSingleton and the AccessPermissionsSingleton. The server's errors are thrown as they came.
 */
public class ClientLogin {

    static final String MODULE = "core";
    static final String FUNCTION = "AuthenticationBean";

    private List<UserIdentityTO> userList = new ArrayList<UserIdentityTO>();
    private boolean userSelected;
    private boolean tokenRequired;
    private Integer numOfDaysLeft;
    private Long disclaimerStatusEntityID;

    public CredentialListTO retrieveCredentials(LoginUserTO loginUserTO) throws LoginException, IssueException {
        return (CredentialListTO) call("retrieveCredentials", loginUserTO);
    }

    /**
     * Signs in; with a single profile that profile is chosen at once. The answer also tells whether
     * a token is required and the days left to activate it.
     */
    public void login(CredentialListTO credentialListTO) throws LoginException, IssueException,
            SingleSuspendedUserException, SingleSuspendedCustomerException, SingleSuspendedUserAccountException {
        LoginResponseTO response = (LoginResponseTO) call("login", credentialListTO);
        userList = new ArrayList<UserIdentityTO>(response.getUserList());
        tokenRequired = response.isTokenRequired();
        numOfDaysLeft = response.getNumOfDaysLeft();
        userSelected = false;
        if (userList.size() == 1) {
            chooseUser(userList.get(0));
        }
    }

    public TransferObject getOTP(BackupReissueAccessListTO backupReissueAccessListTO, boolean requiresStrongAuth)
            throws LoginException, IssueException {
        return call(requiresStrongAuth ? "getStrongAuthOTP" : "getOTP", backupReissueAccessListTO);
    }

    public void doRequestStrongAuthOtp(RequestOTPTO requestOTPTO) throws LoginException, IssueException {
        call("requestStrongAuthOTP", requestOTPTO);
    }

    public SetFirstAccessListTO setFirstAccess(SetFirstAccessListTO setFirstAccessListTO, boolean requiresStrongAuth)
            throws LoginException, IssueException {
        return (SetFirstAccessListTO) call(requiresStrongAuth ? "setStrongAuthFirstAccess" : "setFirstAccess",
                setFirstAccessListTO);
    }

    public CredentialListTO doResync(ResyncListTO resyncListTO) throws LoginException, IssueException {
        return (CredentialListTO) call("resync", resyncListTO);
    }

    public StartOobAuthResponseTO retrieveQrCode(String username, boolean qrCodeOnly) throws LoginException, IssueException {
        LoginUserTO loginUserTO = new LoginUserTO();
        loginUserTO.setUsername(username);
        return (StartOobAuthResponseTO) call(qrCodeOnly ? "startOobAuthQrCodeOnly" : "startOobAuth", loginUserTO);
    }

    public StatusOobAuthResponseTO retrieveQrCodeStatus(String username, String oobHandle) throws LoginException, IssueException {
        StartOobAuthResponseTO started = new StartOobAuthResponseTO();
        started.setOobHandle(oobHandle);
        return (StatusOobAuthResponseTO) call("statusOobAuth", started);
    }

    public void doForgotPassword(ForgotPasswordTO forgotPasswordTO, boolean requiresStrongAuth) throws LoginException, IssueException {
        call(requiresStrongAuth ? "strongAuthForgotPassword" : "forgotPassword", forgotPasswordTO);
    }

    public void doResendAuthCode(ResendAuthCodeTO resendAuthCodeTO, boolean requiresStrongAuth) throws LoginException, IssueException {
        call(requiresStrongAuth ? "strongAuthResendAuthCode" : "resendAuthCode", resendAuthCodeTO);
    }

    public PasswordResetTO doPasswordReset(PasswordResetTO passwordResetTO, boolean requiresStrongAuth)
            throws LoginException, IssueException {
        return (PasswordResetTO) call(requiresStrongAuth ? "strongAuthResetPassword" : "resetPassword", passwordResetTO);
    }

    /**
     * Renews an expired password, which completes the sign-in that was refused for it. Returns
     * "success", or the i18n key of the reason the change was refused.
     */
    public String setChangePassword(ChangePasswordCRUDTO changePasswordCRUDTO) throws LoginException, IssueException {
        ResultTO result = (ResultTO) call("changePassword", changePasswordCRUDTO);
        if (result.hasIssues()) {
            return result.getIssueLog().getIssues().get(0).getMessageCode();
        }
        userList = new ArrayList<UserIdentityTO>(((ListTransferObject) call("getUserList", null)).getList());
        if (userList.size() == 1) {
            chooseUser(userList.get(0));
        }
        return "success";
    }

    /**
     * Asks the server again for the profiles of the signed-in person (of the given user type), to
     * choose one anew: until one is chosen, no user counts as selected.
     */
    public void refreshUserList(String userType) throws FunctionActionException, LoginException,
            SingleSuspendedUserException, IssueException, SingleSuspendedCustomerException {
        userList = new ArrayList<UserIdentityTO>(((ListTransferObject) call("getUserList", null)).getList());
        userSelected = false;
    }

    /** Chooses the profile with the given user key out of the user list. */
    public void setApplicationUser(UserIdentityTO userIdentityTO) throws FunctionActionException, LoginException, IssueException {
        for (UserIdentityTO user : userList) {
            if (user.getUserKey().equals(userIdentityTO.getUserKey())) {
                chooseUser(user);
                return;
            }
        }
        throw new FunctionActionException("gERRunknownUser", null, 0, null);
    }

    private void chooseUser(UserIdentityTO user) throws LoginException, IssueException {
        ListTransferObject faps = (ListTransferObject) call("setApplicationUser", user);
        UserSingleton.setUser(user);
        AccessPermissionsSingleton.getInstance().setPermissions(faps.getList());
        userSelected = true;
    }

    public List<UserIdentityTO> getUserList() {
        return userList;
    }

    public boolean isUserSelected() {
        return userSelected;
    }

    public boolean hasMultipleRoles() {
        return userList.size() > 1;
    }

    public boolean isTokenRquired() {
        return tokenRequired;
    }

    public Integer getNumOfDaysLeft() {
        return numOfDaysLeft;
    }

    public Long getDisclaimerStatusEntityID() {
        return disclaimerStatusEntityID;
    }

    public void setDisclaimerStatusEntityID(Long disclaimerStatusEntityID) {
        this.disclaimerStatusEntityID = disclaimerStatusEntityID;
    }

    /** Sends one request of the conversation; a server error is thrown as it came. */
    static TransferObject call(String method, TransferObject request) throws LoginException, IssueException {
        ModuleData moduleData;
        try {
            moduleData = new ModuleData(MODULE, FUNCTION, method, request == null ? null : SerializationUtil.serialize(request));
        } catch (IOException e) {
            throw new PostException("Cannot serialize " + request, e, null);
        }
        ModuleReturnData reply = ServerLinkFactory.getInstance().getServerLink().process(moduleData);
        if (reply.isInError()) {
            throw ClientLogin.<RuntimeException>rethrow(reply.getError());
        }
        return reply.getTransferObject();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable error) throws T {
        throw (T) error;
    }
}
