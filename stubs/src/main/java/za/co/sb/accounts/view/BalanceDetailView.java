/* Part of the stand-in business module "accounts": the account screen opened from the dashboard's balance item. */
package za.co.sb.accounts.view;

import java.util.Collections;
import java.util.List;

import javax.swing.JButton;

/** The account detail screen as the dashboard opens it: its flow offers only Back. */
public class BalanceDetailView extends AccountDetailView {

    @Override
    protected List<JButton> actionButtons() {
        return Collections.singletonList(button("Back", "INIback"));
    }
}
