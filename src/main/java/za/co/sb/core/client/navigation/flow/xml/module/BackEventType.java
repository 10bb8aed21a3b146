package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for BackEventType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BackEventType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="screenFlowId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="isDefaultWindowCloseAction" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BackEventType")
public class BackEventType implements Serializable {

  /**
   * Changing this value stops previously serialized instances from deserializing into this class.
   */
  private final static long serialVersionUID = 1L;
  @XmlAttribute(name = "screenFlowId")
  protected String screenFlowId;
  @XmlAttribute(name = "isDefaultWindowCloseAction")
  protected Boolean isDefaultWindowCloseAction;

  /**
   * Gets the value of the screenFlowId property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getScreenFlowId() {
    return screenFlowId;
  }

  /**
   * Sets the value of the screenFlowId property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setScreenFlowId(String value) {
    this.screenFlowId = value;
  }

  /**
   * Gets the value of the isDefaultWindowCloseAction property, defaulting to false when unset.
   * 
   * @return the flag value, or false if not set
   * 
   */
  public boolean isIsDefaultWindowCloseAction() {
    if (isDefaultWindowCloseAction == null) {
      return false;
    } else {
      return isDefaultWindowCloseAction;
    }
  }

  /**
   * Gets the raw value of the isDefaultWindowCloseAction property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean getIsDefaultWindowCloseAction() {
    return isDefaultWindowCloseAction;
  }

  /**
   * Sets the value of the isDefaultWindowCloseAction property.
   * 
   * @param value
   *          allowed object is {@link Boolean }
   * 
   */
  public void setIsDefaultWindowCloseAction(Boolean value) {
    this.isDefaultWindowCloseAction = value;
  }

  /**
   * Creates a copy of the target object
   */
  public BackEventType clone() {
    BackEventType result = new BackEventType();
    result.setIsDefaultWindowCloseAction(isDefaultWindowCloseAction);
    result.setScreenFlowId(screenFlowId);
    return result;
  }

  /**
   * Hashes the raw fields, so unset and explicit false hash differently, which matches equals.
   * With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961. With the flag TRUE (hash
   * 1231) and no id it is 31 * 1262 = 39122.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((isDefaultWindowCloseAction == null) ? 0 : isDefaultWindowCloseAction.hashCode());
    result = prime * result + ((screenFlowId == null) ? 0 : screenFlowId.hashCode());
    return result;
  }

  /**
   * Compares the raw Boolean, so a null flag does not equal false even though
   * isIsDefaultWindowCloseAction returns false for both.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    BackEventType other = (BackEventType) obj;
    if (isDefaultWindowCloseAction == null) {
      if (other.isDefaultWindowCloseAction != null)
        return false;
    } else if (!isDefaultWindowCloseAction.equals(other.isDefaultWindowCloseAction))
      return false;
    if (screenFlowId == null) {
      if (other.screenFlowId != null)
        return false;
    } else if (!screenFlowId.equals(other.screenFlowId))
      return false;
    return true;
  }

}
