/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.reference.to;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * The countries of the reference data.
 */
public class CountryListTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private List<CountryTO> countries = new ArrayList<>();

    public List<CountryTO> getCountries() {
        return countries;
    }
}
