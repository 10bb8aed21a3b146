/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.authentication.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * A user profile the logged-in person may act as.
 * canSwitch and cannotSwitchReasonPresent read as "true"/"false" in the user-selection table.
 */
public class UserIdentityTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private Long userKey;
    private String userName;
    private String lastLoginTimeInMillis;
    private Long personKey;
    private Long bankKey;
    private Long customerKey;
    private String bankName;
    private String customerName;
    private String customerUserName;
    private String departmentName;
    private boolean bankUser;
    private boolean canSwitch;
    private boolean cannotSwitchReasonPresent;
    private List<ReasonTO> reasonList = new ArrayList<>();

    public UserIdentityTO() {
    }

    public UserIdentityTO(Long userKey, String userName, String lastLoginTimeInMillis) {
        this.userKey = userKey;
        this.userName = userName;
        this.lastLoginTimeInMillis = lastLoginTimeInMillis;
    }

    public Long getUserKey() {
        return userKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getLastLoginTimeInMillis() {
        return lastLoginTimeInMillis;
    }

    public Long getPersonKey() {
        return personKey;
    }

    public void setPersonKey(Long personKey) {
        this.personKey = personKey;
    }

    public Long getBankKey() {
        return bankKey;
    }

    public void setBankKey(Long bankKey) {
        this.bankKey = bankKey;
    }

    public Long getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(Long customerKey) {
        this.customerKey = customerKey;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerUserName() {
        return customerUserName;
    }

    public void setCustomerUserName(String customerUserName) {
        this.customerUserName = customerUserName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public boolean isBankUser() {
        return bankUser;
    }

    public void setBankUser(boolean bankUser) {
        this.bankUser = bankUser;
    }

    public boolean isCanSwitch() {
        return canSwitch;
    }

    public void setCanSwitch(boolean canSwitch) {
        this.canSwitch = canSwitch;
    }

    public boolean isCannotSwitchReasonPresent() {
        return cannotSwitchReasonPresent;
    }

    public void setCannotSwitchReasonPresent(boolean cannotSwitchReasonPresent) {
        this.cannotSwitchReasonPresent = cannotSwitchReasonPresent;
    }

    public List<ReasonTO> getReasonList() {
        return reasonList;
    }
}
