/* Part of the stand-in business module "accounts": the customer context screen. */
package za.co.sb.accounts.view;

import za.co.sb.accounts.to.AccountListQueryTO;
import za.co.sb.core.client.components.navigation.CustomerContext;
import za.co.sb.core.client.components.navigation.NavigationalCustomerContextPanel;

/** The accounts of the customer chosen on the customer context bar (input and output CustomerId). */
public class CustomerOverviewView extends ContextOverviewView implements NavigationalCustomerContextPanel {

    public Long getCustomerId() {
        return getContextId();
    }

    public void setCustomerId(Long customerId) {
        chosen(customerId);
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
