/* Part of the stand-in business module "accounts": the popup that edits an account. */
package za.co.sb.accounts.view;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import za.co.sb.accounts.model.AccountsReferenceData;
import za.co.sb.accounts.to.AccountQueryTO;
import za.co.sb.accounts.to.AccountTO;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

/**
 * Edits the name, country and status of an account (input and output AccountId). The account is
 * read as table data; the countries to choose from are those of the reference data. Save sends
 * the account to be saved (a CRUD action); the server checks it.
 */
public class AccountEditView extends AccountsScreen {

    private final JLabel number = new JLabel();
    private final JTextField name = new JTextField(25);
    private final JComboBox<String> country = new JComboBox<String>();
    private final JComboBox<String> status = new JComboBox<String>(new String[] { "OPEN", "CLOSED" });
    private final List<String> countryCodes = new ArrayList<String>();
    private Long accountId;

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        number.setName("number");
        name.setName("name");
        country.setName("country");
        status.setName("status");
        JPanel form = new JPanel(new GridLayout(0, 2, 5, 5));
        form.add(new SBI18NLabel("INIaccountNumber"));
        form.add(number);
        form.add(new SBI18NLabel("INIaccountNameMandatory"));
        form.add(name);
        form.add(new SBI18NLabel("INIaccountCountry"));
        form.add(country);
        form.add(new SBI18NLabel("INIaccountStatus"));
        form.add(status);
        add(form, BorderLayout.NORTH);
        add(line(fapButton("Save", "INIsave"), button("Close", "INIclose")), BorderLayout.SOUTH);
    }

    @Override
    public Object fetchInitializationData() {
        return flow().getTableData("Account", new AccountQueryTO(accountId));
    }

    /** An account country missing from the reference data is offered as its code. */
    @Override
    public void setInitializationDataOnScreen(Object initializationData) {
        Data account = (Data) initializationData;
        countryCodes.clear();
        country.removeAllItems();
        for (CountryTO reference : AccountsReferenceData.getInstance().getCountries()) {
            countryCodes.add(reference.getCountryCode());
            country.addItem(reference.getCountryName());
        }
        if (account == null) {
            return;
        }
        if (!countryCodes.contains(account.getValue("Country"))) {
            countryCodes.add(account.getValue("Country"));
            country.addItem(account.getValue("Country"));
        }
        number.setText(account.getValue("Number"));
        name.setText(account.getValue("Name"));
        country.setSelectedIndex(countryCodes.indexOf(account.getValue("Country")));
        status.setSelectedItem(account.getValue("Status"));
    }

    @Override
    public AbstractCRUDTO getCRUDTO() {
        AccountTO account = new AccountTO();
        account.setId(accountId);
        account.setName(name.getText());
        account.setCountry(country.getSelectedIndex() < 0 ? null : countryCodes.get(country.getSelectedIndex()));
        account.setStatus((String) status.getSelectedItem());
        return account;
    }

    /** The account as the server saved it (or as sent, when it was refused). */
    @Override
    public void setCRUDTO(TransferObject crudTO) {
        name.setText(((AccountTO) crudTO).getName());
    }
}
