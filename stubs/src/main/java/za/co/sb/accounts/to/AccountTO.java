/* Part of the stand-in business module "accounts": the account transfer object, also sent to be saved. */
package za.co.sb.accounts.to;

import java.math.BigDecimal;

import za.co.sb.core.to.AbstractCRUDTO;

/** An account as the server holds it; the edit screen sends it back to be saved. */
public class AccountTO extends AbstractCRUDTO {

    private static final long serialVersionUID = 1L;
    private Long id;
    private String number;
    private String name;
    private String type;
    private String currency;
    private BigDecimal balance;
    private String status;
    private String country;
    private Long customerId;
    private Long bankId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    /** OPEN or CLOSED. */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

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

    /** One report line: number, name, currency, balance and status. */
    @Override
    public String toString() {
        return number + " " + name + " " + currency + " " + balance + " " + status;
    }
}
