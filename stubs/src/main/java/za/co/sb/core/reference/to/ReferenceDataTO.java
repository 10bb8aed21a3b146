/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.reference.to;

import za.co.sb.core.to.TransferObject;

/**
 * The reference data cached before the main window opens.
 */
public class ReferenceDataTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private CurrencyListTO currencyList;
    private CurrencyListTO indicativeCurrencyList;
    private CountryListTO countryList;
    private CountryCodeListTO countryCodeList;
    private FeatureToggleEnhancedListTO featureToggleListEnhancedTO;

    public void setCurrencyList(CurrencyListTO currencyList) {
        this.currencyList = currencyList;
    }

    public void setIndicativeCurrencyList(CurrencyListTO indicativeCurrencyList) {
        this.indicativeCurrencyList = indicativeCurrencyList;
    }

    public CountryListTO getCountryList() {
        return countryList;
    }

    public void setCountryList(CountryListTO countryList) {
        this.countryList = countryList;
    }

    public void setCountryCodeList(CountryCodeListTO countryCodeList) {
        this.countryCodeList = countryCodeList;
    }

    public void setFeatureToggleListEnhancedTO(FeatureToggleEnhancedListTO featureToggleListEnhancedTO) {
        this.featureToggleListEnhancedTO = featureToggleListEnhancedTO;
    }
}
