/* Part of the stand-in business module "accounts": the reference data it keeps, named in Configuration.xml. */
package za.co.sb.accounts.model;

import java.util.Collections;
import java.util.List;

import za.co.sb.core.client.utils.configure.Configurable;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.reference.to.ReferenceDataTO;

/** Receives the reference data preloaded at start and hands out its countries. */
public class AccountsReferenceData implements Configurable {

    private static final AccountsReferenceData INSTANCE = new AccountsReferenceData();
    private volatile ReferenceDataTO referenceData;

    public static AccountsReferenceData getInstance() {
        return INSTANCE;
    }

    @Override
    public void setConfiguredData(Object data) {
        referenceData = (ReferenceDataTO) data;
    }

    /** The countries of the reference data; none before it was loaded. */
    public List<CountryTO> getCountries() {
        return referenceData == null ? Collections.<CountryTO>emptyList() : referenceData.getCountryList().getCountries();
    }
}
