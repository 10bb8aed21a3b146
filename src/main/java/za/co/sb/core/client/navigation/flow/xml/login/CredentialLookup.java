package za.co.sb.core.client.navigation.flow.xml.login;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Both values are XML attributes that hold class names as text. Nothing here loads or checks those
 * classes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CredentialLookup")
public class CredentialLookup implements Serializable  {
	private static final long serialVersionUID = 1L;
	
	@XmlAttribute
    protected String credentialTOClass;
    @XmlAttribute
    protected String credentialPanelClass;

    /**
     * Gets the value of the credentialTOClass property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCredentialTOClass() {
        return credentialTOClass;
    }

    /**
     * Sets the value of the credentialTOClass property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCredentialTOClass(String value) {
        this.credentialTOClass = value;
    }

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
    public CredentialLookup clone() {
        // Strings are immutable, so copying the two references makes a complete copy.
        CredentialLookup credentialLookup = new CredentialLookup();
        credentialLookup.setCredentialPanelClass(credentialPanelClass);
        credentialLookup.setCredentialTOClass(credentialTOClass);

        return credentialLookup;
    }
    
    /* (non-Javadoc)
    * @see java.lang.Object#hashCode()
    */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash and equals both use exactly these two fields, so equal lookups always hash alike.
        result = prime * result + ((credentialPanelClass == null) ? 0 : credentialPanelClass.hashCode());
        result = prime * result + ((credentialTOClass == null) ? 0 : credentialTOClass.hashCode());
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
        // Requires the exact same class, so a subclass instance never equals a CredentialLookup.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        CredentialLookup other = (CredentialLookup) obj;
        if (credentialPanelClass == null) {
            if (other.credentialPanelClass != null) {
                return false;
            }
        } else if (!credentialPanelClass.equals(other.credentialPanelClass)) {
            return false;
        }
        if (credentialTOClass == null) {
            if (other.credentialTOClass != null) {
                return false;
            }
        } else if (!credentialTOClass.equals(other.credentialTOClass)) {
            return false;
        }
        return true;
    }
}
