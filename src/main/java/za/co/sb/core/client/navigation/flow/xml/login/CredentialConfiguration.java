/*
 * Maps the credentialConfiguration root element: a list of credential lookups followed by one
 * credential priority, both marked required in the schema. The list getter creates an empty list
 * on first use and returns the live list, so callers add entries through it. Cloning copies each
 * lookup and the priority through their own clone methods, and equality and hashing cover both
 * fields.
 */
package za.co.sb.core.client.navigation.flow.xml.login;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "credentialLookups",
    "credentialPrioty"
})
@XmlRootElement(name = "credentialConfiguration")
public class CredentialConfiguration implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@XmlElement(required = true)
    protected List<CredentialLookup> credentialLookups;
    @XmlElement(required = true)
    protected CredentialPrioty credentialPrioty;

    public List<CredentialLookup> getCredentialLookups() {
        // Calling this on an instance whose list is null replaces null with an empty list. That
        // changes its hash and makes it unequal to an otherwise identical instance that still
        // holds null.
        if (credentialLookups == null) {
            credentialLookups = new ArrayList<CredentialLookup>();
        }
        return this.credentialLookups;
    }

    public void setCredentialLookups(List<CredentialLookup> credentialLookups) {
        this.credentialLookups = credentialLookups;
    }

    public CredentialPrioty getCredentialPrioty() {
        return credentialPrioty;
    }

    public void setCredentialPrioty(CredentialPrioty value) {
        this.credentialPrioty = value;
    }
    
    /* (non-Javadoc)
    * @see java.lang.Object#clone()
    */
    @Override
    public CredentialConfiguration clone() {
        CredentialConfiguration credentialConfiguration = new CredentialConfiguration();
        
        // Reads the fields directly, so cloning needs both the lookup list and the priority to be
        // set; a null in either throws NullPointerException.
        List<CredentialLookup> credentialLookupsCopy = new ArrayList<CredentialLookup>(credentialLookups.size());
        for (CredentialLookup credentialLookup : credentialLookups) {
            credentialLookupsCopy.add(credentialLookup.clone());
        }
        credentialConfiguration.setCredentialLookups(credentialLookupsCopy);
        
        credentialConfiguration.setCredentialPrioty(credentialPrioty.clone());

        return credentialConfiguration;
    }
    
    /* (non-Javadoc)
    * @see java.lang.Object#hashCode()
    */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + ((credentialLookups == null) ? 0 : credentialLookups.hashCode());
        result = prime * result + ((credentialPrioty == null) ? 0 : credentialPrioty.hashCode());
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
        // An exact class match is required, so subclass instances never compare equal.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        CredentialConfiguration other = (CredentialConfiguration) obj;
        if (credentialLookups == null) {
            if (other.credentialLookups != null) {
                return false;
            }
        } else if (!credentialLookups.equals(other.credentialLookups)) {
            return false;
        }
        if (credentialPrioty == null) {
            if (other.credentialPrioty != null) {
                return false;
            }
        } else if (!credentialPrioty.equals(other.credentialPrioty)) {
            return false;
        }
        return true;
    }

}
