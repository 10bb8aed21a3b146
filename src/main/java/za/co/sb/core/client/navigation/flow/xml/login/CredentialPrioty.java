/*
 * Maps the CredentialPrioty element, an ordered list of CredentialOrder entries marked required in
 * the schema. The getter creates the list on first use and returns the live list, and clone builds
 * a new list of cloned entries in the same order. Hashing and equality use the stored field, so a
 * null list and an empty list are treated differently.
 */
package za.co.sb.core.client.navigation.flow.xml.login;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CredentialPrioty", propOrder = {
    "credentialOrder"
})
public class CredentialPrioty implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@XmlElement(required = true)
    protected List<CredentialOrder> credentialOrder;

    /**
     * Gets the value of the credentialOrder property.
	 * 
	 */
    public List<CredentialOrder> getCredentialOrder() {
        if (credentialOrder == null) {
            credentialOrder = new ArrayList<CredentialOrder>();
        }
        return this.credentialOrder;
    }

    public void setCredentialOrder(List<CredentialOrder> credentialOrder) {
        this.credentialOrder = credentialOrder;
    }
    
    /* (non-Javadoc)
    * @see java.lang.Object#clone()
    */
    @Override
    public CredentialPrioty clone() {
        CredentialPrioty credentialPrioty = new CredentialPrioty();
        // Reads the list through its getter, so a missing list copies as an empty one. Each entry is
        // cloned, and list order is kept.
        List<CredentialOrder> credentialOrderCopy = new ArrayList<CredentialOrder>();
        for (CredentialOrder credentialOrderItem : getCredentialOrder()) {
            credentialOrderCopy.add(credentialOrderItem.clone());
        }
        // The copy always holds a list, so cloning an instance whose list is still null yields an
        // object that equals reports as different from the original.
        credentialPrioty.setCredentialOrder(credentialOrderCopy);

        return credentialPrioty;
    }
    
    /* (non-Javadoc)
    * @see java.lang.Object#hashCode()
    */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null list gives 31, while an empty list gives 31 * 1 + 1 = 32, since an empty List
        // hashes to 1.
        result = prime * result + ((credentialOrder == null) ? 0 : credentialOrder.hashCode());
        return result;
    }

    /* (non-Javadoc)
    * @see java.lang.Object#equals(java.lang.Object)
    */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        CredentialPrioty other = (CredentialPrioty) obj;
        // List equality compares entries pairwise in order, so the same entries in a different
        // order are unequal.
        if (credentialOrder == null) {
            if (other.credentialOrder != null) {
                return false;
            }
        } else if (!credentialOrder.equals(other.credentialOrder)) {
            return false;
        }
        return true;
    }

}
