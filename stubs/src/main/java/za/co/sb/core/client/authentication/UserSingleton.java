/* Stand-in for the maker's authentication library class of the same name. */
package za.co.sb.core.client.authentication;

import java.util.Locale;

import za.co.sb.core.authentication.to.UserIdentityTO;

/**
 * The user profile the client runs as, set once a profile is chosen.
 */
public class UserSingleton {

    private static final UserSingleton INSTANCE = new UserSingleton();
    private UserIdentityTO user = new UserIdentityTO();
    private String ipAddress;

    public static UserSingleton getInstance() {
        return INSTANCE;
    }

    public static void setUser(UserIdentityTO user) {
        INSTANCE.user = user;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static String getUserKey() {
        return String.valueOf(INSTANCE.user.getUserKey());
    }

    public static String getPersonKey() {
        return String.valueOf(INSTANCE.user.getPersonKey());
    }

    public static long getCustomerKey() {
        return INSTANCE.user.getCustomerKey() == null ? 0L : INSTANCE.user.getCustomerKey();
    }

    public static boolean isBankUser() {
        return INSTANCE.user.isBankUser();
    }

    public static String getUserName() {
        return INSTANCE.user.getUserName();
    }

    public static String getBankName() {
        return INSTANCE.user.getBankName();
    }

    public static String getCustomerName() {
        return INSTANCE.user.getCustomerName();
    }

    public static String getCustomerUserName() {
        return INSTANCE.user.getCustomerUserName();
    }

    public static String getDepartmentName() {
        return INSTANCE.user.getDepartmentName();
    }

    public static Long getLastLoginTime() {
        String millis = INSTANCE.user.getLastLoginTimeInMillis();
        return millis == null ? null : Long.valueOf(millis);
    }
}
