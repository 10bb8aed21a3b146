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
 * Fields are bound directly, so JAXB reads and writes them without the accessors. propOrder sets
 * the order of the seven element lists in the XML and must match their field names. The attribute
 * fields are not part of it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Screen", propOrder = { "fap", "action", "inputParams", "outputParams", "subFAPComponent", "dashboardItemLocations", "tile" })
public class Screen implements Serializable, Copiable{

	// Keeping this fixed lets earlier serialized Screens still load after compatible field
	// changes. Changing it makes them unreadable.
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "FAP", required = true)
	protected List<String> fap;

	@XmlElement(name = "Action")
	protected List<Action> action;

	@XmlElement(name = "InputParams")
	protected List<Parameters> inputParams;

	@XmlElement(name = "OutputParams")
	protected List<Parameters> outputParams;

	@XmlElement(name = "SubFAPComponent")
	protected List<SubFAPComponent> subFAPComponent;

	@XmlElement(name = "DashboardItemLocations")
	protected List<DashboardItemLocation> dashboardItemLocations;

	@XmlElement(name = "Tile")
	protected List<Tile> tile;

	// id can still be null, and equals, hashCode and clone all handle that case.
	@XmlAttribute(name = "id", required = true)
	protected String id;

	// The XML attribute is named class, which is a Java keyword, so the field is called clazz,
	// with getClazz and setClazz as its accessors.
	@XmlAttribute(name = "class", required = true)
	protected String clazz;

	@XmlAttribute(name = "validationXML")
	protected String validationXML;

	@XmlAttribute(name = "screenType")
	protected String screenType;

	@XmlAttribute(name = "showSearchBar")
	protected Boolean showSearchBar;

	// The attribute name is matched literally in the XML, so its spelling must stay exactly as
	// written even if the field is renamed.
	@XmlAttribute(name = "mandatoryfFelds")
	protected Boolean mandatoryfFelds;

	@XmlAttribute(name = "dashboardItemContainer")
	protected Boolean dashboardItemContainer;

	@XmlAttribute(name = "FXML")
	protected String fxml;

	/**
	 * Gets the value of the fap property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getFAP().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link String }
	 * 
	 * 
	 */
	public List<String> getFAP() {
		// Every list getter in this class turns a null field into an empty list and returns that
		// live list. equals and hashCode read the raw fields, so calling a getter can make a
		// Screen unequal to an otherwise identical one that was not touched.
		if (this.fap == null) {
			this.fap = new ArrayList<String>();
		}
		return this.fap;
	}

	/**
	 * Gets the value of the action property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getAction().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Action }
	 * 
	 * 
	 */
	public List<Action> getAction() {
		if (this.action == null) {
			this.action = new ArrayList<Action>();
		}
		return this.action;
	}

	/**
	 * Gets the value of the inputParams property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getInputParams().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Parameters }
	 * 
	 * 
	 */
	public List<Parameters> getInputParams() {
		if (this.inputParams == null) {
			this.inputParams = new ArrayList<Parameters>();
		}
		return this.inputParams;
	}

	/**
	 * Gets the value of the outputParams property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getOutputParams().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Parameters }
	 * 
	 * 
	 */
	public List<Parameters> getOutputParams() {
		if (this.outputParams == null) {
			this.outputParams = new ArrayList<Parameters>();
		}
		return this.outputParams;
	}

	/**
	 * Gets the value of the subFAPComponent property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getSubFAPComponent().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link SubFAPComponent }
	 * 
	 * 
	 */
	public List<SubFAPComponent> getSubFAPComponent() {
		if (this.subFAPComponent == null) {
			this.subFAPComponent = new ArrayList<SubFAPComponent>();
		}
		return this.subFAPComponent;
	}

	/**
	 * Gets the value of the dashboardItemLocations property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getDashboardItemLocations().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link DashboardItemLocation }
	 * 
	 * 
	 */
	public List<DashboardItemLocation> getDashboardItemLocations() {
		if (this.dashboardItemLocations == null) {
			this.dashboardItemLocations = new ArrayList<DashboardItemLocation>();
		}
		return this.dashboardItemLocations;
	}

	public void setFAP(final List<String> fap){
		// Like the other list setters, this stores the caller's list by reference. Passing null
		// makes getFAP create a new empty list on its next call.
		this.fap = fap;
	}

	public void setAction(final List<Action> action){
		this.action = action;
	}

	public void setInputParams(final List<Parameters> inputParams){
		this.inputParams = inputParams;
	}

	public void setOutputParams(final List<Parameters> outputParams){
		this.outputParams = outputParams;
	}

	public void setSubFAPComponent(final List<SubFAPComponent> subFAPComponent){
		this.subFAPComponent = subFAPComponent;
	}

	public void setDashboardItemLocations(final List<DashboardItemLocation> dashboardItemLocations){
		this.dashboardItemLocations = dashboardItemLocations;
	}

    /**
     * Use this method to set the list of Tiles
     * @param tile
     */
    public void setTile(List<Tile> tile){
    	this.tile = tile;
    }
    
	/**
	 * Gets the value of the tile property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getTile().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Tile }
	 * 
	 * 
	 */
	public List<Tile> getTile() {
		if (this.tile == null) {
			this.tile = new ArrayList<Tile>();
		}
		return this.tile;
	}
	
	/**
	 * Gets the value of the id property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setId(final String value) {
		this.id = value;
	}

	/**
	 * Gets the value of the clazz property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getClazz() {
		return this.clazz;
	}

	/**
	 * Sets the value of the clazz property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setClazz(final String value) {
		this.clazz = value;
	}

	/**
	 * Gets the value of the validationXML property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getValidationXML() {
		return this.validationXML;
	}

	/**
	 * Sets the value of the validationXML property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setValidationXML(final String value) {
		this.validationXML = value;
	}

	/**
	 * Gets the value of the screenType property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getScreenType() {
		return this.screenType;
	}

	/**
	 * Sets the value of the screenType property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setScreenType(final String value) {
		this.screenType = value;
	}

	/**
	 * Gets the value of the showSearchBar property.
	 * 
	 * @return
	 *     the value, or {@code false} when not set
	 *     
	 */
	public boolean isShowSearchBar() {
		// The field itself stays null. Use getShowSearchBar when an unset value must be told apart
		// from an explicit false.
		if (this.showSearchBar == null) {
			return false;
		} else {
			return this.showSearchBar;
		}
	}

	/**
	 * Sets the value of the showSearchBar property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setShowSearchBar(final Boolean value) {
		this.showSearchBar = value;
	}

	/**
	 * Gets the value of the mandatoryfFelds property.
	 * 
	 * @return
	 *     the value, or {@code false} when not set
	 *     
	 */
	public boolean isMandatoryfFelds() {
		if (this.mandatoryfFelds == null) {
			return false;
		} else {
			return this.mandatoryfFelds;
		}
	}

	/**
	 * Sets the value of the mandatoryfFelds property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setMandatoryfFelds(final Boolean value) {
		this.mandatoryfFelds = value;
	}

	/**
	 * Gets the value of the dashboardItemContainer property.
	 * 
	 * @return
	 *     the value, or {@code false} when not set
	 *     
	 */
	public boolean isDashboardItemContainer() {
		if (this.dashboardItemContainer == null) {
			return false;
		} else {
			return this.dashboardItemContainer;
		}
	}

	/**
	 * Sets the value of the dashboardItemContainer property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setDashboardItemContainer(final Boolean value) {
		this.dashboardItemContainer = value;
	}

	/**
	 * Gets the value of the fxml property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getFXML() {
		return this.fxml;
	}

	/**
	 * Sets the value of the fxml property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setFXML(final String value) {
		this.fxml = value;
	}

	
	// These Boolean getters return null for an unset attribute, unlike the is forms. equals,
	// hashCode and clone work on this raw value as well.
	public Boolean getShowSearchBar() {
		return showSearchBar;
	}

	
	public Boolean getMandatoryfFelds() {
		return mandatoryfFelds;
	}

	
	public Boolean getDashboardItemContainer() {
		return dashboardItemContainer;
	}

	@Override
	public Screen clone() {
		// Each nested list of objects goes through CopyUtils.deepCopy rather than being assigned
		// directly. fap, a list of Strings, is the one list passed to CopyUtils.copy instead.
		final Screen instance = new Screen();
		instance.setAction(CopyUtils.deepCopy(this.action));
		instance.setClazz(this.clazz);
		// The Boolean fields are copied as wrappers, so an unset attribute stays null in the clone
		// instead of becoming false.
		instance.setDashboardItemContainer(this.dashboardItemContainer);
		instance.setDashboardItemLocations(CopyUtils.deepCopy(this.dashboardItemLocations));
		instance.setFAP(CopyUtils.copy(this.fap));
		instance.setFXML(this.fxml);
		instance.setId(this.id);
		instance.setInputParams(CopyUtils.deepCopy(this.inputParams));
		instance.setMandatoryfFelds(this.mandatoryfFelds);
		instance.setOutputParams(CopyUtils.deepCopy(this.outputParams));
		instance.setScreenType(this.screenType);
		instance.setShowSearchBar(this.showSearchBar);
		instance.setSubFAPComponent(CopyUtils.deepCopy(this.subFAPComponent));
		instance.setTile(CopyUtils.deepCopy(this.tile));
		instance.setValidationXML(this.validationXML);
		return instance;
	}

	@Override
	public Screen copy() {
		// Returns the same result as clone.
		return this.clone();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// Fifteen fields are folded in, so the result passes the int range and wraps. Equal
		// Screens still get equal values as long as this covers the same fields as equals. The
		// order changes the value but not correctness.
		int result = 1;
		result = prime
				* result
				+ ((this.action == null) ? 0 : this.action.hashCode());
		result = prime * result
				+ ((this.clazz == null) ? 0 : this.clazz.hashCode());
		result = prime
				* result
				+ ((this.dashboardItemContainer == null) ? 0
						: this.dashboardItemContainer.hashCode());
		result = prime
				* result
				+ ((this.dashboardItemLocations == null) ? 0
						: this.dashboardItemLocations.hashCode());
		result = prime * result
				+ ((this.fap == null) ? 0 : this.fap.hashCode());
		result = prime * result
				+ ((this.fxml == null) ? 0 : this.fxml.hashCode());
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		result = prime
				* result
				+ ((this.inputParams == null) ? 0 : this.inputParams.hashCode());
		result = prime
				* result
				+ ((this.mandatoryfFelds == null) ? 0 : this.mandatoryfFelds
						.hashCode());
		result = prime
				* result
				+ ((this.outputParams == null) ? 0 : this.outputParams
						.hashCode());
		result = prime
				* result
				+ ((this.screenType == null) ? 0 : this.screenType.hashCode());
		result = prime
				* result
				+ ((this.showSearchBar == null) ? 0 : this.showSearchBar
						.hashCode());
		result = prime
				* result
				+ ((this.subFAPComponent == null) ? 0 : this.subFAPComponent
						.hashCode());
		result = prime * result
				+ ((this.tile == null) ? 0 : this.tile.hashCode());
		result = prime
				* result
				+ ((this.validationXML == null) ? 0 : this.validationXML
						.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Because classes are compared, a subclass instance never equals a Screen.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final Screen other = (Screen) obj;
		if (this.action == null) {
			if (other.action != null) {
				return false;
			}
		} else if (!this.action.equals(other.action)) {
			return false;
		}
		if (this.clazz == null) {
			if (other.clazz != null) {
				return false;
			}
		} else if (!this.clazz.equals(other.clazz)) {
			return false;
		}
		// The Boolean fields are compared as wrappers. An unset value therefore differs from an
		// explicit false, even though isDashboardItemContainer returns false for both.
		if (this.dashboardItemContainer == null) {
			if (other.dashboardItemContainer != null) {
				return false;
			}
		} else if (!this.dashboardItemContainer
				.equals(other.dashboardItemContainer)) {
			return false;
		}
		if (this.dashboardItemLocations == null) {
			if (other.dashboardItemLocations != null) {
				return false;
			}
		} else if (!this.dashboardItemLocations
				.equals(other.dashboardItemLocations)) {
			return false;
		}
		if (this.fap == null) {
			if (other.fap != null) {
				return false;
			}
		} else if (!this.fap.equals(other.fap)) {
			return false;
		}
		if (this.fxml == null) {
			if (other.fxml != null) {
				return false;
			}
		} else if (!this.fxml.equals(other.fxml)) {
			return false;
		}
		if (this.id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!this.id.equals(other.id)) {
			return false;
		}
		if (this.inputParams == null) {
			if (other.inputParams != null) {
				return false;
			}
		} else if (!this.inputParams.equals(other.inputParams)) {
			return false;
		}
		if (this.mandatoryfFelds == null) {
			if (other.mandatoryfFelds != null) {
				return false;
			}
		} else if (!this.mandatoryfFelds.equals(other.mandatoryfFelds)) {
			return false;
		}
		if (this.outputParams == null) {
			if (other.outputParams != null) {
				return false;
			}
		} else if (!this.outputParams.equals(other.outputParams)) {
			return false;
		}
		if (this.screenType == null) {
			if (other.screenType != null) {
				return false;
			}
		} else if (!this.screenType.equals(other.screenType)) {
			return false;
		}
		if (this.showSearchBar == null) {
			if (other.showSearchBar != null) {
				return false;
			}
		} else if (!this.showSearchBar.equals(other.showSearchBar)) {
			return false;
		}
		if (this.subFAPComponent == null) {
			if (other.subFAPComponent != null) {
				return false;
			}
		} else if (!this.subFAPComponent.equals(other.subFAPComponent)) {
			return false;
		}
		if (this.tile == null) {
			if (other.tile != null) {
				return false;
			}
		} else if (!this.tile.equals(other.tile)) {
			return false;
		}
		if (this.validationXML == null) {
			if (other.validationXML != null) {
				return false;
			}
		} else if (!this.validationXML.equals(other.validationXML)) {
			return false;
		}
		return true;
	}
}
