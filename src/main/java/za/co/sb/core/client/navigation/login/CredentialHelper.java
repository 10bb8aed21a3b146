package za.co.sb.core.client.navigation.login;

import java.util.List;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.CredentialTO;
import za.co.sb.core.authentication.to.PasswordCredentailTO;
import za.co.sb.core.authentication.to.ResyncListTO;
import za.co.sb.core.authentication.to.ResyncTO;
import za.co.sb.core.authentication.to.ResyncVascoGo3TO;
import za.co.sb.core.authentication.to.SetFirstAccessListTO;
import za.co.sb.core.authentication.to.SetFirstAccessPasswordTO;
import za.co.sb.core.authentication.to.SetFirstAccessTO;
import za.co.sb.core.authentication.to.SetFirstAccessVascoGo3TO;
import za.co.sb.core.authentication.to.VascoGo3CredentialTO;
import za.co.sb.core.client.navigation.login.credentialpanels.BackupReissueTOWrapper;
import za.co.sb.core.client.navigation.login.submitter.CredentialDataWrapper;

/**
 * Methods in here should be used to determine if the {@link CredentialListTO} and/or the
 * {@link CredentialTO} is in the correct state.
 * 
 * Helper methods which asses state should be grouped together
 * 
 *
 */
public class CredentialHelper {

	/**
	 * Check if it's a Token only combination
	 * 
	 * @param credentialListTO
	 * @return true if it is a token only combination, otherwise false
	 */
	public final static boolean tokenOnlyCombination(CredentialListTO credentialListTO) {
		// An empty list gives false. Only the first token counts, so any other single credential
		// type is not token only.
		return credentialListTO.getCredentialTOList().size() == 1 && credentialListTO.getCredentialTOList().get(0) instanceof VascoGo3CredentialTO;
	}

	/**
	 * Check if it's a Password only combination of credentials
	 * 
	 * @param credentialListTO
	 * @return true if it is a password only combination, otherwise false
	 */
	public final static boolean passwordOnlyCombination(CredentialListTO credentialListTO) {
		return credentialListTO.getCredentialTOList().size() == 1 && credentialListTO.getCredentialTOList().get(0) instanceof PasswordCredentailTO;
	}

	/**
	 * Multiple combination is a combination of 2 credentials (only password and vaco go3 types are
	 * supported)
	 * 
	 * @param credentialListTO
	 * @return true if it is not a single credential combination, otherwise false
	 */
	public final static boolean multipleCombination(CredentialListTO credentialListTO) {
		// This is true for anything that is not exactly one password or one token, including an
		// empty list or a single credential of another type.
		return !passwordOnlyCombination(credentialListTO) && !tokenOnlyCombination(credentialListTO);
	}

	/**
	 * Check if strong authentication is required for the supplied credential
	 * 
	 * @param vascoTO - Token to check if strong authentication is required
	 * @return true if strong authentication is required, otherwise false
	 */
	public final static boolean requiresStrongAuth(VascoGo3CredentialTO vascoTO) {

		// A token needs both strongAuth > 0 and a registered device. Option 2 without a device is
		// false here; see requiresStrongAuthOTP.
		if (vascoTO == null) {
			return false;
		}

		// 1. Check for the tokensecurityoption 1 or 2
		// 2. Check if the user has a device registered
		// 3. If all of the above is true, strong auth is required
		return (vascoTO.getStrongAuth() > 0) && vascoTO.isDeviceRegistered();
	}

	/**
	 * Check if strong authentication is required for the {@link CredentialTO}
	 * 
	 * @param credentialTO - Credential to check if strong authentication is required
	 * @return true if strong authentication is required, otherwise false
	 */
	public final static boolean requiresStrongAuth(CredentialTO credentialTO) {
		if (credentialTO instanceof VascoGo3CredentialTO) {
			return requiresStrongAuth((VascoGo3CredentialTO) credentialTO);
		}
		return false;
	}

	/**
	 * Check if strong authentication is required for the {@link CredentialListTO}
	 * 
	 * @param credentialTOList - Credential list to check if strong authentication is required
	 * @return true if strong authentication is required, otherwise false
	 */
	public final static boolean requiresStrongAuth(CredentialListTO credentialTOList) {
		// getTokenTO returns VascoGo3CredentialTO, so the null-checking overload is chosen. A list
		// with no token gives false.
		return requiresStrongAuth(getTokenTO(credentialTOList));
	}

	/**
	 * Check if strong authentication is required for supplied credential
	 * 
	 * @param credentialListTO - Credential list to check if strong authentication is required
	 * @return true if strong authentication is required, otherwise false
	 */
	public final static boolean requiresStrongAuthOTP(CredentialListTO credentialListTO) {

		VascoGo3CredentialTO vascoTO = getTokenTO(credentialListTO);

		if (vascoTO == null) {
			return false;
		}

		// 1. Check if the tokensecurityoption is 2 - in that case
		// strong authentication is always required
		// 2. Check if the tokensecurityoption is 1 - in that case
		// strong authentication is only required if the user has a device
		// already registered
		return (vascoTO.getStrongAuth() == 2) || (vascoTO.getStrongAuth() == 1 && vascoTO.isDeviceRegistered());
	}

	/**
	 * Check if strong authentication is required for provided login credentials and if username is
	 * needed along with otp
	 * 
	 * @param credentialListTO - Credential list to check if strong authentication is required
	 * @return true if strong authentication is required and the username is needed, otherwise false
	 */
	public final static boolean requiresOTPwithUsername(CredentialListTO credentialListTO) {

		VascoGo3CredentialTO vascoTO = getTokenTO(credentialListTO);

		if (vascoTO == null) {
			return false;
		}

		// With a password alongside the token, this is false even when the token is in M or B.
		if (tokenOnlyCombination(credentialListTO)) {
			return vascoTokenRequiresOTP(vascoTO);
		} else { // multipleCombination
			return false;
		}
	}

	/**
	 * Check if {@link VascoGo3CredentialTO} requires OTP
	 * 
	 * @param vascoTO
	 * @return true if {@link CredentialTO} requires OTP, otherwise false
	 */
	public final static boolean vascoTokenRequiresOTP(VascoGo3CredentialTO vascoTO) {
		// vascoTO must not be null. A null state gives false because the literals are the
		// receivers of equals.
		String vascoState = vascoTO.getState();
		return ("M".equals(vascoState) || "B".equals(vascoState));
	}

	/**
	 * This is the null-safe form. A list without a token gives false instead of throwing.
	 */
	public final static boolean vascoTokenRequiresOTP(CredentialListTO credentialListTO) {
		VascoGo3CredentialTO vascoTO = getTokenTO(credentialListTO);
		if (vascoTO != null) {
			return vascoTokenRequiresOTP(vascoTO);
		} else {
			return false;
		}
	}

	/**
	 * Check if the supplied list contains any {@link CredentialTO} in resynch state
	 * 
	 * @param credentialListTO
	 * @return true if {@link CredentialTO} is in resynch, otherwise false
	 */
	public final static boolean areThereAnyCredentialsInRESYNCH(CredentialListTO credentialListTO) {
		boolean areThereAnyCredentialsInRESYNCH = false;
		for (CredentialTO credential : credentialListTO.getCredentialTOList()) {
			// Every credential type is checked; the first match ends the scan.
			if ("R".equals(credential.getState())) {
				areThereAnyCredentialsInRESYNCH = true;
				break;
			}
		}
		return areThereAnyCredentialsInRESYNCH;
	}

	/**
	 * Check if the supplied list contains any {@link CredentialTO} requiring OTP
	 * 
	 * @param credentialListTO
	 * @return true if at least on {@link CredentialTO} requires OTP, otherwise false
	 */
	public final static boolean areThereAnyCredentialsInOTP(CredentialListTO credentialListTO) {
		boolean areThereAnyCredentialsInOTP = false;
		for (CredentialTO credential : credentialListTO.getCredentialTOList()) {
			// These are the same M/B states as vascoTokenRequiresOTP, but any credential type
			// qualifies.
			if ("B".equals(credential.getState()) || "M".equals(credential.getState())) {
				areThereAnyCredentialsInOTP = true;
				break;
			}
		}
		return areThereAnyCredentialsInOTP;
	}

	/**
	 * Check if the supplied list contains any {@link CredentialTO} in first access or requiring
	 * first access
	 * 
	 * @param credentialDataList
	 * @return true if at least on {@link CredentialTO} is in or requires first access, otherwise false
	 */
	public final static boolean areThereAnyCredentialsInFirstAccessOrRequireFirstAccess(List<CredentialDataWrapper> credentialDataList) {
		// Two passes keep a password in F authoritative wherever it sits in the list. The second
		// pass returns on the first token in B, so a token in F that comes after that token
		// is never seen.
		for (CredentialDataWrapper credentialData : credentialDataList) {
			CredentialTO credentialTO = credentialData.getCredentialTO();
			if (credentialTO instanceof PasswordCredentailTO) {
				if ("F".equals(credentialTO.getState())) {
					// If password is in state F - Current Password
					// first Access
					return true;
				}
			}
		}

		for (CredentialDataWrapper credentialData : credentialDataList) {
			CredentialTO credentialTO = credentialData.getCredentialTO();
			if (credentialTO instanceof VascoGo3CredentialTO) {
				if ("F".equals(credentialTO.getState())) {
					return true;
				}
			}

			if (credentialTO instanceof VascoGo3CredentialTO) {
				if ("B".equals(credentialTO.getState())) {
					// If the token is in B state
					// check to see if the reissue transfer object
					// has only the SMS one-time password captured
					BackupReissueTOWrapper backupReissueTOWrapper = (BackupReissueTOWrapper) credentialData.getTransferObject();

					// With no reissue wrapper, a token in B does not count as first access.
					if (backupReissueTOWrapper != null) {
						return !backupReissueTOWrapper.onlyPasswordCaptured();
					}
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Check if the {@link CredentialTO} is considered active
	 * 
	 * @param credentialTO
	 * @return true if the {@link CredentialTO} is active
	 */
	public final static boolean credentialConsideredActive(CredentialTO credentialTO) {
		// Status A is Active
		// Status L is Locked
		// Status P is Pre-Active
		String state = credentialTO.getState();

		// A locked credential still counts as active.
		return ("A".equals(state) || "L".equals(state) || "P".equals(state));
	}

	/**
	 * Find the {@link PasswordCredentailTO} in the {@link CredentialListTO}
	 * 
	 * @param credentialListTO
	 * @return the {@link PasswordCredentailTO} in the supplied list otherwise null
	 */
	public final static PasswordCredentailTO getPasswordTO(CredentialListTO credentialListTO) {

		// Only the first password is returned; later ones are ignored.
		for (CredentialTO credentialTO : credentialListTO.getCredentialTOList()) {
			if (credentialTO instanceof PasswordCredentailTO) {
				return (PasswordCredentailTO) credentialTO;
			}
		}
		return null;
	}

	/**
	 * Find the {@link VascoGo3CredentialTO} in the {@link CredentialListTO}
	 * 
	 * @param credentialListTO
	 * @return the {@link VascoGo3CredentialTO} in the supplied list otherwise null
	 */
	public final static VascoGo3CredentialTO getTokenTO(CredentialListTO credentialListTO) {

		// Only the first token is returned; every token-based check here uses that one.
		for (CredentialTO credentialTO : credentialListTO.getCredentialTOList()) {
			if (credentialTO instanceof VascoGo3CredentialTO) {
				return (VascoGo3CredentialTO) credentialTO;
			}
		}
		return null;
	}

	/**
	 * Find the {@link PasswordCredentailTO} in the {@link SetFirstAccessListTO}
	 * 
	 * @param userTO
	 * @return the {@link PasswordCredentailTO} in the supplied list otherwise null
	 */
	public final static PasswordCredentailTO getPasswordTO(SetFirstAccessListTO userTO) {

		for (CredentialTO credentialTO : userTO.getActiveLoginCredentials()) {
			if (credentialTO instanceof PasswordCredentailTO) {
				return (PasswordCredentailTO) credentialTO;
			}
		}
		return null;
	}

	/**
	 * Find the {@link VascoGo3CredentialTO} in the {@link SetFirstAccessListTO}
	 * 
	 * @param userTO
	 * @return the {@link VascoGo3CredentialTO} in the supplied list otherwise null
	 */
	public final static VascoGo3CredentialTO getTokenTO(SetFirstAccessListTO userTO) {

		for (CredentialTO credentialTO : userTO.getActiveLoginCredentials()) {
			if (credentialTO instanceof VascoGo3CredentialTO) {
				return (VascoGo3CredentialTO) credentialTO;
			}
		}
		return null;
	}

	/**
	 * Find the {@link SetFirstAccessPasswordTO} in the {@link SetFirstAccessListTO}
	 * 
	 * @param userTO
	 * @return the {@link SetFirstAccessPasswordTO} in the supplied list otherwise null
	 */
	public final static SetFirstAccessPasswordTO getFirstAccessPasswordTO(SetFirstAccessListTO userTO) {

		for (SetFirstAccessTO setFirstAccessTO : userTO.getFirstAccessTOList()) {
			if (setFirstAccessTO instanceof SetFirstAccessPasswordTO) {
				return (SetFirstAccessPasswordTO) setFirstAccessTO;
			}
		}
		return null;
	}

	/**
	 * Find the {@link SetFirstAccessVascoGo3TO} in the {@link SetFirstAccessListTO}
	 * 
	 * @param userTO
	 * @return the {@link SetFirstAccessVascoGo3TO} in the supplied list otherwise null
	 */
	public final static SetFirstAccessVascoGo3TO getFirstAccessTokenTO(SetFirstAccessListTO userTO) {

		for (SetFirstAccessTO setFirstAccessTO : userTO.getFirstAccessTOList()) {
			if (setFirstAccessTO instanceof SetFirstAccessVascoGo3TO) {
				return (SetFirstAccessVascoGo3TO) setFirstAccessTO;
			}
		}
		return null;
	}

	/**
	 * Find the {@link PasswordCredentailTO} in the {@link ResyncListTO}
	 * 
	 * @param resyncListTO
	 * @return the {@link PasswordCredentailTO} in the supplied list otherwise null
	 */
	public final static PasswordCredentailTO getPasswordTO(ResyncListTO resyncListTO) {

		for (CredentialTO credentialTO : resyncListTO.getActiveLoginCredentials()) {
			if (credentialTO instanceof PasswordCredentailTO) {
				return (PasswordCredentailTO) credentialTO;
			}
		}
		return null;
	}

	/**
	 * Find the {@link VascoGo3CredentialTO} in the {@link ResyncListTO}
	 * 
	 * @param resyncListTO
	 * @return the {@link VascoGo3CredentialTO} in the supplied list otherwise null
	 */
	public final static VascoGo3CredentialTO getTokenTO(ResyncListTO resyncListTO) {

		for (CredentialTO credentialTO : resyncListTO.getActiveLoginCredentials()) {
			if (credentialTO instanceof VascoGo3CredentialTO) {
				return (VascoGo3CredentialTO) credentialTO;
			}
		}
		return null;

	}

	/**
	 * Get the {@link ResyncVascoGo3TO} from the {@link ResyncListTO}
	 * 
	 * @param resyncListTO
	 * @return the {@link ResyncVascoGo3TO} in the supplied list otherwise null
	 */
	public final static ResyncVascoGo3TO getResynchTokenTO(ResyncListTO resyncListTO) {
		for (ResyncTO resyncTO : resyncListTO.getResyncTOList()) {
			if (resyncTO instanceof ResyncVascoGo3TO) {
				return (ResyncVascoGo3TO) resyncTO;
			}
		}

		return null;
	}

	/**
	 * Check if the password and token combination requires strong authentication during First Access
	 * 
	 * @param credentialListTO
	 * @return true if the password combination requires strong authentication, otherwise false
	 */
	public final static boolean requiresStrongAuthFirstAccess(CredentialListTO credentialListTO) {

		PasswordCredentailTO passwordTO = getPasswordTO(credentialListTO);
		VascoGo3CredentialTO vascoTO = getTokenTO(credentialListTO);

		if (vascoTO == null || passwordTO == null) {
			return false;
		}

		// contains() is a substring match, so "F" and "T" pass, but so would "|" or "F|". A null
		// password state throws NullPointerException.
		String validStates = "F|T"; // First Access/Temporary Password
		return (vascoTO.getStrongAuth() > 0) && validStates.contains(passwordTO.getState());
	}

	/**
	 * Check if the password and token combination requires strong authentication during First Access.
	 * Password needs to be pre-activated
	 * 
	 * @param credentialListTO
	 * @return true if the password combination requires strong authentication, otherwise false
	 */
	public final static boolean requiresStrongAuthPreActivation(CredentialListTO credentialListTO) {

		PasswordCredentailTO passwordTO = getPasswordTO(credentialListTO);
		VascoGo3CredentialTO vascoTO = getTokenTO(credentialListTO);

		if (vascoTO == null || passwordTO == null) {
			return false;
		}

		String validStates = "P"; // Pre-Activation
		// Only option 2 qualifies; option 1 with a pre-active password gives false.
		return (vascoTO.getStrongAuth() == 2) && validStates.contains(passwordTO.getState());
	}

	/**
	 * Check if the password is in preactivation
	 * 
	 * @param credentialListTO
	 * @return true if the password is in pre-activation, otherwise false
	 */
	public final static boolean requiresPasswordPreActivation(CredentialListTO credentialListTO) {

		PasswordCredentailTO passwordTO = getPasswordTO(credentialListTO);

		if (passwordTO == null) {
			return false;
		}

		String validStates = "P"; // Pre-Activation
		// A null password state throws NullPointerException.
		return validStates.contains(passwordTO.getState());
	}

	/**
	 * Check if the credential combination requires the user to visit the app store after
	 * activation
	 * 
	 * @param credentialListTO
	 * @return true if the combination requires the user to visit the app store after activation,
	 *         otherwise false
	 */
	public final static boolean requiresVisitToAppStore(CredentialListTO credentialListTO) {

		VascoGo3CredentialTO vascoTO = getTokenTO(credentialListTO);

		if (vascoTO == null) {
			return false;
		}

		// strongAuth > 0, but no device is registered yet and the token is not in M.
		return ((vascoTO.getStrongAuth() > 0) && (!vascoTO.isDeviceRegistered() && !"M".equals(vascoTO.getState())));

	}

	public final static boolean isStrongAuthHybridUser(CredentialListTO credentialListTO) {

		VascoGo3CredentialTO vascoTO = getTokenTO(credentialListTO);

		if (vascoTO == null) {
			return false;
		}

		// Option 1 requires strong authentication only once a device is registered; see
		// requiresStrongAuthOTP.
		return (vascoTO.getStrongAuth() == 1);

	}

}
