/* Part of the stand-in business module "accounts": the dashboard container screen. */
package za.co.sb.accounts.view;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import za.co.sb.accounts.to.AccountListQueryTO;
import za.co.sb.accounts.to.AccountTO;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.components.navigation.GetterMapPanel;
import za.co.sb.core.client.navigation.flow.NavigationController;
import za.co.sb.core.to.ListTransferObject;

/**
 * Shows the dashboard items the navigation configuration places on this screen, fed with the
 * user's accounts (data model "Balances", brought in by the balance item). Its output values
 * (e.g. the AccountId an item chose) are kept in the getter map. "Keep session alive" asks the
 * framework to refresh the server session.
 */
public class AccountsDashboardView extends AccountsScreen implements GetterMapPanel {

    private final Map<String, Object> getterMap = new HashMap<String, Object>();
    private final List<BalanceDashboardItem> balanceItems = new ArrayList<BalanceDashboardItem>();

    @Override
    public Map<String, Object> getGetterMap() {
        return getterMap;
    }

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        JPanel items = new JPanel(new GridLayout(1, 0, 10, 10));
        items.setName("dashboardItems");
        for (DashboardItemProvider provider : ((NavigationController) flow()).getDashboardItemProvidersForCurrentScreen()) {
            BalanceDashboardItem item = (BalanceDashboardItem) provider;
            balanceItems.add(item);
            items.add(item);
        }
        add(items, BorderLayout.CENTER);
        add(line(button("refreshSession", "INIkeepSessionAlive", () -> flow().refreshSession())), BorderLayout.SOUTH);
    }

    @Override
    public Object fetchInitializationData() {
        AccountListQueryTO query = new AccountListQueryTO();
        query.setCustomerId(UserSingleton.isBankUser() ? null : UserSingleton.getCustomerKey());
        query.setDisplayPageSize(100);
        return flow().getTO("Balances", query);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setInitializationDataOnScreen(Object initializationData) {
        List<AccountTO> accounts = ((ListTransferObject) initializationData).getList();
        for (BalanceDashboardItem item : balanceItems) {
            item.showAccounts(accounts, getterMap);
        }
    }
}
