/*
 * Orders credential panels by the position of their class in the configured credential priority
 * list, so that a sort puts the panels into the configured sequence.
 */
package za.co.sb.core.client.navigation.login.credentialpanels;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import za.co.sb.core.client.navigation.flow.xml.login.CredentialOrder;
import za.co.sb.core.client.navigation.flow.xml.login.CredentialPrioty;

public class CredentialPanelComparator implements Comparator<AbstractCredentialPanel> {

    protected CredentialPrioty credentialPrioty;
    //key is the panel class name and the value tells the position of the panel in the list
    private Map<String, Integer> credentialValueMap;

    /**
     * Each configured class name maps to its index in the order list; if a name appears twice, the
     * later index wins because put overwrites the earlier one.
     */
    public CredentialPanelComparator(CredentialPrioty credentialPrioty) {
        this.credentialPrioty = credentialPrioty;

        //build credentialValueMap
        credentialValueMap = new HashMap<String, Integer>();
        for (int count = 0; count != credentialPrioty.getCredentialOrder().size(); count++) {
            CredentialOrder credentialOrder = credentialPrioty.getCredentialOrder().get(count);
            credentialValueMap.put(credentialOrder.getCredentialPanelClass(), count);
        }
    }

    @Override
    public int compare(AbstractCredentialPanel abstractCredentialPanel1, AbstractCredentialPanel abstractCredentialPanel2) {

        // The keys are fully qualified names from getClass().getName(). A panel whose class is not
        // listed gives null, and unboxing that null throws NullPointerException. For example, the
        // order [A, B, C] gives A=0 and C=2, so compare(C, A) returns 1 and A sorts first.
        int credential1Value = credentialValueMap.get(abstractCredentialPanel1.getClass().getName());
        int credential2Value = credentialValueMap.get(abstractCredentialPanel2.getClass().getName());

        if (credential1Value == credential2Value) {
            return 0;
        }
        if (credential1Value > credential2Value) {
            return 1;
        } else {
            return -1;
        }
    }
}
