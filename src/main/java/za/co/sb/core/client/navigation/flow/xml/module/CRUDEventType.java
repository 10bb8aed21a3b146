package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CRUDEventType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CRUDEventType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}CRUDFlow"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CRUDEventType", propOrder = {
    "crudFlow"
})
public class CRUDEventType implements Serializable {

  private final static long serialVersionUID = 1L;
  @XmlElement(name = "CRUDFlow")
  protected CRUDFlow crudFlow;

  /**
   * Gets the value of the crudFlow property.
   * 
   * @return possible object is {@link CRUDFlow }
   * 
   */
  public CRUDFlow getCRUDFlow() {
    return crudFlow;
  }

  /**
   * Sets the value of the crudFlow property.
   * 
   * @param value
   *          allowed object is {@link CRUDFlow }
   * 
   */
  public void setCRUDFlow(CRUDFlow value) {
    this.crudFlow = value;
  }

  // The nested CRUDFlow is copied through its own clone, so changes to the copy's flow do not
  // reach this instance. A null flow stays null.
  public CRUDEventType clone() {
    CRUDEventType result = new CRUDEventType();
    result.setCRUDFlow(crudFlow != null ? crudFlow.clone() : null);
    return result;
  }

  // With no flow the result is 31 * 1 + 0 = 31. It must stay consistent with equals, which also
  // compares only crudFlow.
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((crudFlow == null) ? 0 : crudFlow.hashCode());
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
    CRUDEventType other = (CRUDEventType) obj;
    if (crudFlow == null) {
      if (other.crudFlow != null)
        return false;
    } else if (!crudFlow.equals(other.crudFlow))
      return false;
    return true;
  }

}
