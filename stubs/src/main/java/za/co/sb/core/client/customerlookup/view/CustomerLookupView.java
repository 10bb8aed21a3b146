/* Stand-in for the maker's customer-lookup library class of the same name (loaded by name by the ContextManager). */
package za.co.sb.core.client.customerlookup.view;

import za.co.sb.core.client.banklookup.view.AbstractLookupView;
import za.co.sb.core.navigation.to.CustomerLookupQueryTO;
import za.co.sb.core.navigation.to.CustomerLookupTO;
import za.co.sb.core.to.TransferObject;

/**
 * The customer lookup popup of the customer context bar (input SearchString and CustomerId,
 * output CustomerId).
 */
public class CustomerLookupView extends AbstractLookupView {

    public void setCustomerId(Long customerId) {
        setChosenId(customerId);
    }

    public Long getCustomerId() {
        return getChosenId();
    }

    @Override
    protected TransferObject query(String searchString) {
        CustomerLookupQueryTO query = new CustomerLookupQueryTO();
        query.setSearchString(searchString);
        return query;
    }

    @Override
    protected Long idOf(Object entry) {
        return ((CustomerLookupTO) entry).getId();
    }

    @Override
    protected Object[] rowOf(Object entry) {
        CustomerLookupTO customer = (CustomerLookupTO) entry;
        return new Object[] { customer.getName(), customer.getDisplayId(), customer.getCountryCode(), customer.getStatus() };
    }

    @Override
    protected String modelId() {
        return "CustomerLookupModel";
    }
}
