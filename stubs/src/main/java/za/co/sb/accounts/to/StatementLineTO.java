/* Part of the stand-in business module "accounts": one line of an account statement. */
package za.co.sb.accounts.to;

import java.math.BigDecimal;

import za.co.sb.core.to.TransferObject;

/** A transaction with the balance after it. */
public class StatementLineTO implements TransferObject {

    private static final long serialVersionUID = 1L;
    private String date;
    private String description;
    private BigDecimal amount;
    private BigDecimal balance;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }
}
