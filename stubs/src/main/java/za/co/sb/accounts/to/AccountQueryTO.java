/* Part of the stand-in business module "accounts": the request for one account or its statement. */
package za.co.sb.accounts.to;

import za.co.sb.core.to.TransferObject;

/** Names the account a single-account request is about. */
public class AccountQueryTO implements TransferObject {

    private static final long serialVersionUID = 1L;
    private Long accountId;

    public AccountQueryTO(Long accountId) {
        this.accountId = accountId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }
}
