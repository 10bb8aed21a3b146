package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.Copiable;
import za.co.sb.core.client.common.utils.CopyUtils;

/**
 * Dashboard items are widgets that perform specific predefined tasks such as viewing statistics (e.g Bar Charts....) or simply calling other flow actions (e.g. Buttons, as well application flow actions)
 * in one place (e.g. dashboard). Dashboard items are stereotypes consisting of a set of references to flow actions (1:1 or 1:N) and a set of datamodels to remain in context.
 * 
 * 
 * <p>
 * Java class for DashboardItem complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DashboardItem">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="FlowActions" type="{}FlowAction" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="DataModels" type="{}DataModel" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="dashboardItemId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dashboardItemClass" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DashboardItem", propOrder = {
    "flowActions",
    "dataModels"
})
public class DashboardItem implements Serializable, Copiable {
  
  private final static long serialVersionUID = 1L;
  
  // Holds the same list reference that the getter returns and the setter assigns.
  @XmlElement(name = "FlowActions")
  protected List<FlowAction> flowActions;
  @XmlElement(name = "DataModels")
  protected List<DataModel> dataModels;
  @XmlAttribute(name = "dashboardItemId")
  protected String dashboardItemId;
  @XmlAttribute(name = "dashboardItemClass")
  protected String dashboardItemClass;
  
  /**
   * Gets the value of the flowActions property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getFlowActions().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link FlowAction }
   * 
   * 
   */
  public List<FlowAction> getFlowActions() {
    if (flowActions == null) {
      flowActions = new ArrayList<FlowAction>();
    }
    return this.flowActions;
  }
  
  /**
   * Sets the value of the flowActions property.
   * 
   * @param flowActions
   *          allowed object is {@link List<FlowAction> }
   * 
   */
  public void setFlowActions(List<FlowAction> flowActions) {
    this.flowActions = flowActions;
  }
  
  /**
   * Sets the value of the dataModels property.
   * 
   * @param dataModels
   *          allowed object is {@link List<DataModel> }
   * 
   */
  public void setDataModels(List<DataModel> dataModels) {
    this.dataModels = dataModels;
  }
  
  /**
   * Gets the value of the dataModels property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getDataModels().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link DataModel }
   * 
   * 
   */
  public List<DataModel> getDataModels() {
    if (dataModels == null) {
      dataModels = new ArrayList<DataModel>();
    }
    return this.dataModels;
  }
  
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
   * Gets the value of the dashboardItemClass property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getDashboardItemClass() {
    return dashboardItemClass;
  }
  
  /**
   * Sets the value of the dashboardItemClass property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setDashboardItemClass(String value) {
    this.dashboardItemClass = value;
  }
  
  // Reads the list fields directly rather than through the getters, so cloning does not create
  // empty lists on this instance. Both lists go through CopyUtils.deepCopy, and the two strings
  // are shared because they are immutable.
  public DashboardItem clone() {
    DashboardItem result = new DashboardItem();
    result.setDashboardItemClass(dashboardItemClass);
    result.setDashboardItemId(dashboardItemId);
    result.setDataModels(CopyUtils.deepCopy(dataModels));
    result.setFlowActions(CopyUtils.deepCopy(flowActions));
    return result;
  }

  // Fulfils Copiable by delegating to clone, so both paths produce the same copy.
  @Override
  public DashboardItem copy() {
    return this.clone();
  }
  
  // Uses the raw list fields, and List.hashCode depends on element order, so the same items in a
  // different order hash differently.
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((dashboardItemClass == null) ? 0 : dashboardItemClass.hashCode());
    result = prime * result + ((dashboardItemId == null) ? 0 : dashboardItemId.hashCode());
    result = prime * result + ((dataModels == null) ? 0 : dataModels.hashCode());
    result = prime * result + ((flowActions == null) ? 0 : flowActions.hashCode());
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
    DashboardItem other = (DashboardItem) obj;
    if (dashboardItemClass == null) {
      if (other.dashboardItemClass != null)
        return false;
    } else if (!dashboardItemClass.equals(other.dashboardItemClass))
      return false;
    if (dashboardItemId == null) {
      if (other.dashboardItemId != null)
        return false;
    } else if (!dashboardItemId.equals(other.dashboardItemId))
      return false;
    if (dataModels == null) {
      if (other.dataModels != null)
        return false;
    } else if (!dataModels.equals(other.dataModels))
      return false;
    if (flowActions == null) {
      if (other.flowActions != null)
        return false;
    } else if (!flowActions.equals(other.flowActions))
      return false;
    return true;
  }
  
}
