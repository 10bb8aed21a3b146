package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.Copiable;

/**
 * <p>
 * Java class for DashboardItemLocation complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DashboardItemLocation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="dashboardItemId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DashboardItemLocation")
public class DashboardItemLocation implements Serializable, Copiable {
  
  /**
   * Changing this value stops previously serialized instances from deserializing into this class.
   */
  private final static long serialVersionUID = 1L;
  @XmlAttribute(name = "dashboardItemId")
  protected String dashboardItemId;
  
  /**
   * Gets the value of the dashboardItemId property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getDashboardItemId() {
    return dashboardItemId;
  }
  
  /**
   * Sets the value of the dashboardItemId property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setDashboardItemId(String value) {
    this.dashboardItemId = value;
  }
  
  /**
   * The only field is an immutable String, so a plain field copy yields an independent instance.
   */
  public DashboardItemLocation clone() {
    DashboardItemLocation result = new DashboardItemLocation();
    result.setDashboardItemId(dashboardItemId);
    return result;
  }
  /**
   * Fulfils Copiable by delegating to clone.
   */
  @Override
  public DashboardItemLocation copy() {
    return this.clone();
  }
  
  /**
   * Keyed only on dashboardItemId. A null id gives 31 * 1 + 0 = 31, and every location with the
   * same id is equal.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((dashboardItemId == null) ? 0 : dashboardItemId.hashCode());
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
    DashboardItemLocation other = (DashboardItemLocation) obj;
    if (dashboardItemId == null) {
      if (other.dashboardItemId != null)
        return false;
    } else if (!dashboardItemId.equals(other.dashboardItemId))
      return false;
    return true;
  }
  
}
