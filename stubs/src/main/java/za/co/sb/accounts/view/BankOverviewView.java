/* Part of the stand-in business module "accounts": the bank context screen. */
package za.co.sb.accounts.view;

import za.co.sb.accounts.to.AccountListQueryTO;
import za.co.sb.core.client.components.navigation.BankContext;
import za.co.sb.core.client.components.navigation.NavigationalBankContextPanel;

/** The accounts held at the bank chosen on the bank context bar (input and output BankId). */
public class BankOverviewView extends ContextOverviewView implements NavigationalBankContextPanel {

    public Long getBankId() {
        return getContextId();
    }

    public void setBankId(Long bankId) {
        chosen(bankId);
    }

    @Override
    protected AccountListQueryTO query(long contextId) {
        AccountListQueryTO query = new AccountListQueryTO();
        query.setBankId(contextId);
        query.setDisplayPageSize(100);
        return query;
    }

    @Override
    protected void setBarContext(long contextId) {
        BankContext context = new BankContext();
        context.setBankId(contextId);
        flow().setBankContext(context);
    }

    @Override
    protected void refreshBarContextFromServer() {
        flow().refreshBankContextFromServer();
    }

    @Override
    protected Long getBarContextId() {
        return flow().getBankContext().getContextId();
    }
}
