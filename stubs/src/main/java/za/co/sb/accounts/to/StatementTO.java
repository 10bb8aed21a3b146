/* Part of the stand-in business module "accounts": an account statement. */
package za.co.sb.accounts.to;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/** The transactions of an account, oldest first, between its opening and closing balance. */
public class StatementTO implements TransferObject {

    private static final long serialVersionUID = 1L;
    private Long accountId;
    private String accountNumber;
    private String currency;
    private BigDecimal openingBalance;
    private BigDecimal closingBalance;
    private List<StatementLineTO> lines = new ArrayList<StatementLineTO>();

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public BigDecimal getOpeningBalance() {
        return openingBalance;
    }

    public void setOpeningBalance(BigDecimal openingBalance) {
        this.openingBalance = openingBalance;
    }

    public BigDecimal getClosingBalance() {
        return closingBalance;
    }

    public void setClosingBalance(BigDecimal closingBalance) {
        this.closingBalance = closingBalance;
    }

    public List<StatementLineTO> getLines() {
        return lines;
    }
}
