/* Part of the stand-in business module "accounts": the paged query for accounts. */
package za.co.sb.accounts.to;

import za.co.sb.core.to.ListQueryTransferObject;

/**
 * One page of the accounts that match: of a customer, of a bank and holding a search text in
 * their number or name (each left out when null).
 */
public class AccountListQueryTO extends ListQueryTransferObject {

    private static final long serialVersionUID = 1L;
    private Long customerId;
    private Long bankId;
    private String searchText;

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Long getBankId() {
        return bankId;
    }

    public void setBankId(Long bankId) {
        this.bankId = bankId;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
