package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DownloadEventType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DownloadEventType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="referencedModel" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="inBackground" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="redirectToDownloadScreen" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="priority" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DownloadEventType")
public class DownloadEventType implements Serializable {
  
  private final static long serialVersionUID = 1L;
  /**
   * Marked required for JAXB, but the setter still accepts null and the getter returns whatever is
   * stored.
   */
  @XmlAttribute(name = "referencedModel", required = true)
  protected String referencedModel;
  @XmlAttribute(name = "inBackground")
  protected Boolean inBackground;
  @XmlAttribute(name = "redirectToDownloadScreen")
  protected Boolean redirectToDownloadScreen;
  @XmlAttribute(name = "priority")
  protected String priority;
  
  /**
   * Gets the value of the referencedModel property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getReferencedModel() {
    return referencedModel;
  }
  
  /**
   * Sets the value of the referencedModel property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setReferencedModel(String value) {
    this.referencedModel = value;
  }
  
  /**
   * Gets the value of the inBackground property, defaulting to true when unset.
   * 
   * @return the flag value, or true if not set
   * 
   */
  public boolean isInBackground() {
    if (inBackground == null) {
      return true;
    } else {
      return inBackground;
    }
  }
  
  /**
   * Sets the value of the inBackground property.
   * 
   * @param value
   *          allowed object is {@link Boolean }
   * 
   */
  public void setInBackground(Boolean value) {
    this.inBackground = value;
  }
  
  /**
   * Gets the value of the redirectToDownloadScreen property, defaulting to false when unset.
   * 
   * @return the flag value, or false if not set
   * 
   */
  public boolean isRedirectToDownloadScreen() {
    if (redirectToDownloadScreen == null) {
      return false;
    } else {
      return redirectToDownloadScreen;
    }
  }
  
  /**
   * Sets the value of the redirectToDownloadScreen property.
   * 
   * @param value
   *          allowed object is {@link Boolean }
   * 
   */
  public void setRedirectToDownloadScreen(Boolean value) {
    this.redirectToDownloadScreen = value;
  }
  
  /**
   * Gets the value of the priority property, defaulting to "1" when unset.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getPriority() {
    if (priority == null) {
      return "1";
    } else {
      return priority;
    }
  }
  
  /**
   * Sets the value of the priority property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setPriority(String value) {
    this.priority = value;
  }
  /**
   * Raw accessor that returns null when unset, unlike isInBackground, which returns true.
   */
  public Boolean getInBackground() {
    return inBackground;
  }
  
  public Boolean getRedirectToDownloadScreen() {
    return redirectToDownloadScreen;
  }
  
  /**
   * Copies the raw fields, not the defaulted getter values, so unset attributes stay unset in the
   * copy. All fields are immutable, so sharing them is enough.
   */
  public DownloadEventType clone() {
    DownloadEventType result = new DownloadEventType();
    result.setInBackground(inBackground);
    result.setPriority(priority);
    result.setRedirectToDownloadScreen(redirectToDownloadScreen);
    result.setReferencedModel(referencedModel);
    return result;
  }
  
  /**
   * Built from raw fields, not the defaulted getters. An unset priority and "1" therefore hash
   * differently, which stays consistent with equals.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((inBackground == null) ? 0 : inBackground.hashCode());
    result = prime * result + ((priority == null) ? 0 : priority.hashCode());
    result = prime * result + ((redirectToDownloadScreen == null) ? 0 : redirectToDownloadScreen.hashCode());
    result = prime * result + ((referencedModel == null) ? 0 : referencedModel.hashCode());
    return result;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    DownloadEventType other = (DownloadEventType) obj;
    if (inBackground == null) {
      if (other.inBackground != null)
        return false;
    } else if (!inBackground.equals(other.inBackground))
      return false;
    if (priority == null) {
      if (other.priority != null)
        return false;
    } else if (!priority.equals(other.priority))
      return false;
    if (redirectToDownloadScreen == null) {
      if (other.redirectToDownloadScreen != null)
        return false;
    } else if (!redirectToDownloadScreen.equals(other.redirectToDownloadScreen))
      return false;
    if (referencedModel == null) {
      if (other.referencedModel != null)
        return false;
    } else if (!referencedModel.equals(other.referencedModel))
      return false;
    return true;
  }
  
}
