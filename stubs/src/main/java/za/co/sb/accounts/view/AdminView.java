/* Part of the stand-in business module "accounts": the administration screen (FAP AccountsAdmin). */
package za.co.sb.accounts.view;

import java.awt.BorderLayout;

import za.co.sb.core.client.components.label.SBI18NLabel;

/** Reached only by users holding AccountsAdmin; for the others its menu item and actions are taken away. */
public class AdminView extends AccountsScreen {

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        add(new SBI18NLabel("INIaccountsAdminInfo"), BorderLayout.NORTH);
    }
}
