/* Part of the stand-in business module "accounts": the balance item of its dashboard. */
package za.co.sb.accounts.view;

import java.awt.GridLayout;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import za.co.sb.accounts.to.AccountTO;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * A dashboard item listing the balance of each account. Clicking one puts its id in the
 * container's getter map as AccountId and fires the item's action "BalanceItem".
 */
public class BalanceDashboardItem extends JPanel implements DashboardItemProvider {

    public BalanceDashboardItem() {
        super(new GridLayout(0, 1, 4, 4));
        setName("balanceItem");
        setBorder(BorderFactory.createTitledBorder(Internationalizer.getInstance().retrieveValue("INIbalances")));
    }

    public void showAccounts(List<AccountTO> accounts, Map<String, Object> getterMap) {
        removeAll();
        for (AccountTO account : accounts) {
            JButton balance = new JButton(account.getName() + ": " + account.getCurrency() + " " + account.getBalance());
            balance.setName("balance" + account.getId());
            balance.addActionListener(event -> {
                getterMap.put("AccountId", account.getId());
                FlowFactory.getInstance().getFlowController().fireAction("BalanceItem");
            });
            add(balance);
        }
        revalidate();
        repaint();
    }
}
