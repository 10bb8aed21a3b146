/* Part of the stand-in business module "accounts": the screen of the single sign-on and web-page modules. */
package za.co.sb.accounts.view;

import java.awt.BorderLayout;

import za.co.sb.core.client.components.containers.SSOPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

/** Shown in the main window for a module whose pages open in the web browser. */
public class PortalView extends SSOPanel {

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        add(new SBI18NLabel("INIopensInBrowser"), BorderLayout.NORTH);
    }

    @Override
    public void initializeScreen() {
    }

    @Override
    public Object fetchInitializationData() {
        return null;
    }

    @Override
    public void setInitializationDataOnScreen(Object initializationData) {
    }

    @Override
    public void notifyAction(String actionKey) {
    }

    @Override
    public void notifyReturn(String actionKey) {
    }

    @Override
    public AbstractCRUDTO getCRUDTO() {
        return null;
    }

    @Override
    public void setCRUDTO(TransferObject crudTO) {
    }
}
