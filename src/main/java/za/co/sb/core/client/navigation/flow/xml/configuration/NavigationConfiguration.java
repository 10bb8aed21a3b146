/*
 * Holds the JAXB-bound navigation configuration, whose only content is an optional
 * InitializeModels element. Copying, hashing and equality all work on that single field, so two
 * instances compare equal exactly when their models are equal or both absent.
 */
package za.co.sb.core.client.navigation.flow.xml.configuration;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NavigationConfiguration", propOrder = {
    "initializeModels"
})
public class NavigationConfiguration implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@XmlElement(name = "InitializeModels")
    protected Models initializeModels;

    public Models getInitializeModels() {
        return initializeModels;
    }

    public void setInitializeModels(Models value) {
        this.initializeModels = value;
    }
    
    /* (non-Javadoc)
    * @see java.lang.Object#clone()
    */
   @Override
   public NavigationConfiguration clone() {
       NavigationConfiguration navigationConfiguration = new NavigationConfiguration();
       // Deep-copies through Models.clone when models are present; a missing element stays null in
       // the copy.
       navigationConfiguration.setInitializeModels(initializeModels != null ? initializeModels.clone() : null);

       return navigationConfiguration;
   }
   
   /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
   @Override
   public int hashCode() {
       final int prime = 31;
       int result = 1;
       // With no models the result is 31 * 1 + 0 = 31.
       result = prime * result + ((initializeModels == null) ? 0 : initializeModels.hashCode());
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
       // Compares exact runtime classes, so an instance of a subclass is never equal to a plain
       // NavigationConfiguration.
       if (this.getClass() != obj.getClass()) {
           return false;
       }
       NavigationConfiguration other = (NavigationConfiguration) obj;
       if (initializeModels == null) {
           if (other.initializeModels != null) {
               return false;
           }
       } else if (!initializeModels.equals(other.initializeModels)) {
           return false;
       }
       return true;
   }

}
