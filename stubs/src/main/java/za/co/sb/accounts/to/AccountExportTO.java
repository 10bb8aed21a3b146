/* Part of the stand-in business module "accounts": the exported accounts file. */
package za.co.sb.accounts.to;

import za.co.sb.core.to.TransferObject;

/** The accounts written as semicolon-separated lines, one per account after a header line. */
public class AccountExportTO implements TransferObject {

    private static final long serialVersionUID = 1L;
    private int rowCount;
    private String content;

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
