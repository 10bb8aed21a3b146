/* Stand-in for the bank's data services: reference data, context lookups, user metadata and the stand-in module's data. */
package za.co.sb.standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;

import za.co.sb.core.navigation.to.BankLookupQueryTO;
import za.co.sb.core.navigation.to.BankLookupTO;
import za.co.sb.core.navigation.to.CustomerLookupQueryTO;
import za.co.sb.core.navigation.to.CustomerLookupTO;
import za.co.sb.core.reference.to.CountryCodeListTO;
import za.co.sb.core.reference.to.CountryListTO;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.reference.to.CurrencyListTO;
import za.co.sb.core.reference.to.FeatureToggleEnhancedListTO;
import za.co.sb.core.reference.to.ReferenceDataTO;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.TransferObject;
import za.co.sb.standin.server.StandInServer.Session;

/**
 * Answers from standin/data.json: the reference data, banks and customers for the context
 * lookups.
 */
class DataService {

    /** Returned for a function this service does not offer. */
    static final TransferObject UNKNOWN = new ListTransferObject();

    private final JSONObject data;
    private final AccountsService accounts = new AccountsService();

    DataService() {
        try (InputStream in = DataService.class.getResourceAsStream("/standin/data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read standin/data.json", e);
        }
    }

    TransferObject handle(String module, String function, String method, TransferObject request, Session session) {
        if ("accounts".equals(module)) {
            return accounts.handle(function, method, request, session);
        }
        switch (function + "." + method) {
        case "Reference.getListOfCurrencies":
            return list(new CurrencyListTO(), "currencies");
        case "Reference.getListOfIndicativeCurrencies":
            return list(new CurrencyListTO(), "indicativeCurrencies");
        case "Reference.getListOfCountries":
            return countries();
        case "Reference.getListOfCountryCodes":
            return list(new CountryCodeListTO(), "countryCodes");
        case "Reference.getFeatureTogglesEnhanced":
            return list(new FeatureToggleEnhancedListTO(), "featureToggles");
        case "Reference.getReferenceData":
            ReferenceDataTO reference = new ReferenceDataTO();
            reference.setCurrencyList(list(new CurrencyListTO(), "currencies"));
            reference.setIndicativeCurrencyList(list(new CurrencyListTO(), "indicativeCurrencies"));
            reference.setCountryList(countries());
            reference.setCountryCodeList(list(new CountryCodeListTO(), "countryCodes"));
            reference.setFeatureToggleListEnhancedTO(list(new FeatureToggleEnhancedListTO(), "featureToggles"));
            return reference;
        case "ContextServiceBean.findBankById":
            return bank(find("banks", ((BankLookupQueryTO) request).getEntityKey()));
        case "ContextServiceBean.findCustomerById":
        case "NavigationBean.fetchCustomerContextInfo":
            return customer(find("customers", ((CustomerLookupQueryTO) request).getEntityKey()));
        case "ContextServiceBean.fetchBanks":
            return search("banks", ((BankLookupQueryTO) request).getSearchString());
        case "ContextServiceBean.fetchCustomers":
            return search("customers", ((CustomerLookupQueryTO) request).getSearchString());
        case "UserMetadataBean.createUserMetadataRecords":
            return request;
        default:
            return UNKNOWN;
        }
    }

    /** The list holding the entries of the data.json array of that name. */
    private <T extends ListTransferObject> T list(T list, String name) {
        list.getList().addAll(data.getJSONArray(name).toList());
        return list;
    }

    private CountryListTO countries() {
        CountryListTO list = new CountryListTO();
        JSONArray countries = data.getJSONArray("countries");
        for (int i = 0; i < countries.length(); i++) {
            CountryTO country = new CountryTO();
            country.setCountryCode(countries.getJSONObject(i).getString("code"));
            country.setCountryName(countries.getJSONObject(i).getString("name"));
            list.getCountries().add(country);
        }
        return list;
    }

    private JSONObject find(String kind, long id) {
        JSONArray entries = data.getJSONArray(kind);
        for (int i = 0; i < entries.length(); i++) {
            if (entries.getJSONObject(i).getLong("id") == id) {
                return entries.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException("No " + kind + " entry " + id);
    }

    /** The entries whose name or code holds the search text (all of them for an empty text). */
    private ListTransferObject search(String kind, String text) {
        ListTransferObject list = new ListTransferObject();
        JSONArray entries = data.getJSONArray(kind);
        String wanted = text == null ? "" : text.trim().toLowerCase();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            String code = entry.optString("bic", entry.optString("displayId"));
            if ((entry.getString("name") + " " + code).toLowerCase().contains(wanted)) {
                list.getList().add("banks".equals(kind) ? bank(entry) : customer(entry));
            }
        }
        list.setRowCount(list.getList().size());
        return list;
    }

    private static BankLookupTO bank(JSONObject entry) {
        BankLookupTO bank = new BankLookupTO();
        bank.setId(entry.getLong("id"));
        bank.setName(entry.getString("name"));
        bank.setBic(entry.getString("bic"));
        bank.setCountry(entry.getString("country"));
        bank.setStatus(entry.getString("status"));
        bank.setAuthoriseStatus(entry.getString("authoriseStatus"));
        return bank;
    }

    private static CustomerLookupTO customer(JSONObject entry) {
        CustomerLookupTO customer = new CustomerLookupTO();
        customer.setId(entry.getLong("id"));
        customer.setDisplayId(entry.getString("displayId"));
        customer.setName(entry.getString("name"));
        customer.setCountryCode(entry.getString("countryCode"));
        customer.setSuspended(entry.getBoolean("suspended"));
        customer.setStatus(entry.getString("status"));
        customer.setAuthoriseStatus(entry.getString("authoriseStatus"));
        return customer;
    }
}
