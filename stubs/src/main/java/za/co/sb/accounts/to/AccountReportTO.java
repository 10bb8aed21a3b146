/* Part of the stand-in business module "accounts": the data of the account report. */
package za.co.sb.accounts.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/** The accounts of the report with the total balance per currency (e.g. "ZAR 1200.00"). */
public class AccountReportTO implements TransferObject {

    private static final long serialVersionUID = 1L;
    private String generatedAt;
    private List<AccountTO> accounts = new ArrayList<AccountTO>();
    private List<String> totals = new ArrayList<String>();

    public String getGeneratedAt() {
        return generatedAt;
    }

    public void setGeneratedAt(String generatedAt) {
        this.generatedAt = generatedAt;
    }

    public List<AccountTO> getAccounts() {
        return accounts;
    }

    public List<String> getTotals() {
        return totals;
    }
}
