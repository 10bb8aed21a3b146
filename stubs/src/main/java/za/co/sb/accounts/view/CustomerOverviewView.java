/* Part of the stand-in business module "accounts": the customer context screen. */
package za.co.sb.accounts.view;

import java.awt.BorderLayout;

import za.co.sb.accounts.to.AccountListQueryTO;
import za.co.sb.accounts.to.AccountTO;
import za.co.sb.core.client.components.navigation.CustomerContext;
import za.co.sb.core.client.components.navigation.NavigationalCustomerContextPanel;
import za.co.sb.core.to.AbstractCRUDTO;

/**
 * The accounts of the customer chosen on the customer context bar (input and output CustomerId).
 * Close account (a CRUD action that stays on this screen) sends the selected account to be saved
 * as closed.
 */
public class CustomerOverviewView extends ContextOverviewView implements NavigationalCustomerContextPanel {

    public Long getCustomerId() {
        return getContextId();
    }

    public void setCustomerId(Long customerId) {
        chosen(customerId);
    }

    @Override
    public void initializeAndLayoutComponents() {
        super.initializeAndLayoutComponents();
        add(line(fapButton("CloseAccount", "INIclose")), BorderLayout.SOUTH);
    }

    @Override
    public boolean validateScreen(String actionKey) {
        if ("CloseAccount".equals(actionKey) && selected() == null) {
            message(2, "gWRNselectAccount");
            return false;
        }
        return true;
    }

    @Override
    public AbstractCRUDTO getCRUDTO() {
        AccountTO account = selected();
        account.setStatus("CLOSED");
        return account;
    }

    @Override
    protected AccountListQueryTO query(long contextId) {
        AccountListQueryTO query = new AccountListQueryTO();
        query.setCustomerId(contextId);
        query.setDisplayPageSize(100);
        return query;
    }

    @Override
    protected void setBarContext(long contextId) {
        CustomerContext context = new CustomerContext();
        context.setCustomerId(contextId);
        flow().setCustomerContext(context);
    }

    @Override
    protected void refreshBarContextFromServer() {
        flow().refreshCustomerContextFromServer();
    }

    @Override
    protected Long getBarContextId() {
        return flow().getCustomerContext().getContextId();
    }
}
