/* Part of the stand-in business module "accounts": the exported accounts file. */
package za.co.sb.accounts.to;

import za.co.sb.core.to.TransferObject;

/** The number of accounts exported. */
public class AccountExportTO implements TransferObject {

    private static final long serialVersionUID = 1L;
    private int rowCount;

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
