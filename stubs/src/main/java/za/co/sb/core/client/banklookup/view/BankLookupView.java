/* Stand-in for the maker's bank-lookup library class of the same name (loaded by name by the ContextManager). */
package za.co.sb.core.client.banklookup.view;

import za.co.sb.core.navigation.to.BankLookupQueryTO;
import za.co.sb.core.navigation.to.BankLookupTO;
import za.co.sb.core.to.TransferObject;

/**
 * The bank lookup popup of the bank context bar (input SearchString and BankId, output BankId).
 */
public class BankLookupView extends AbstractLookupView {

    public void setBankId(Long bankId) {
        setChosenId(bankId);
    }

    public Long getBankId() {
        return getChosenId();
    }

    @Override
    protected TransferObject query(String searchString) {
        BankLookupQueryTO query = new BankLookupQueryTO();
        query.setSearchString(searchString);
        return query;
    }

    @Override
    protected Long idOf(Object entry) {
        return ((BankLookupTO) entry).getId();
    }

    @Override
    protected Object[] rowOf(Object entry) {
        BankLookupTO bank = (BankLookupTO) entry;
        return new Object[] { bank.getName(), bank.getBic(), bank.getCountry(), bank.getStatus() };
    }

    @Override
    protected String modelId() {
        return "BankLookupModel";
    }
}
