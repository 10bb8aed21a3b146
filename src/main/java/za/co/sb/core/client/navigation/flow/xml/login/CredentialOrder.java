/*
 * Maps one CredentialOrder entry, which carries a credential panel class name as an XML attribute.
 * Cloning, hashing and equality all work on that single string, so two entries match exactly when
 * their class names are equal or both missing.
 */
package za.co.sb.core.client.navigation.flow.xml.login;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CredentialOrder")
public class CredentialOrder implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@XmlAttribute
    protected String credentialPanelClass;

    /**
     * Gets the value of the credentialPanelClass property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCredentialPanelClass() {
        return credentialPanelClass;
    }

    /**
     * Sets the value of the credentialPanelClass property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCredentialPanelClass(String value) {
        this.credentialPanelClass = value;
    }

    /* (non-Javadoc)
    * @see java.lang.Object#clone()
    */
    @Override
    public CredentialOrder clone() {
        CredentialOrder credentialOrder = new CredentialOrder();
        // The copy shares the same string, which is enough because Java strings are immutable.
        credentialOrder.setCredentialPanelClass(credentialPanelClass);

        return credentialOrder;
    }
    
    /* (non-Javadoc)
    * @see java.lang.Object#hashCode()
    */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A missing name hashes to 31 * 1 + 0 = 31; otherwise the result is 31 plus the string's
        // hash, wrapping on int overflow.
        result = prime * result + ((credentialPanelClass == null) ? 0 : credentialPanelClass.hashCode());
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
        // Uses exact runtime classes, so a subclass instance is never equal to a CredentialOrder.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        CredentialOrder other = (CredentialOrder) obj;
        // A null on one side only makes the entries unequal; a null on both sides counts as equal.
        if (credentialPanelClass == null) {
            if (other.credentialPanelClass != null) {
                return false;
            }
        } else if (!credentialPanelClass.equals(other.credentialPanelClass)) {
            return false;
        }
        return true;
    }
}
