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
 * Fields are bound directly, not through the accessors. The empty-string default of
 * getReferencedName and the lazy lists therefore play no part in marshalling. propOrder puts
 * ScreenTitle first and must match the element field names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScreenFlow", propOrder = {"screenTitle", "inputFlowParams", "flowAction", "dataModels" })
public class ScreenFlow implements Serializable, Copiable {

	private static final long serialVersionUID = 1L;

	// This is a single optional element, not a list. It stays null when absent, and clone, equals
	// and hashCode all check for that.
	@XmlElement(name = "ScreenTitle")
	protected ScreenTitle screenTitle;

	@XmlElement(name = "InputFlowParams")
	protected List<InputFlowParameters> inputFlowParams;

	@XmlElement(name = "FlowAction")
	protected List<FlowAction> flowAction;

	@XmlElement(name = "DataModels")
	protected List<DataModel> dataModels;

	@XmlAttribute(name = "id", required = true)
	protected String id;

	@XmlAttribute(name = "referencedScreen", required = true)
	protected String referencedScreen;

	@XmlAttribute(name = "referencedName")
	protected String referencedName;

	@XmlAttribute(name = "joinPointKey")
	protected String joinPointKey;

	/**
	 * Gets the value of the screenTitle property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ScreenTitle }
	 *     
	 */
	public ScreenTitle getScreenTitle() {
		return this.screenTitle;
	}

	/**
	 * Sets the value of the screenTitle property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ScreenTitle }
	 *     
	 */
	public void setScreenTitle(final ScreenTitle value) {
		this.screenTitle = value;
	}

	/**
	 * Gets the value of the inputFlowParams property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getInputFlowParams().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link InputFlowParameters }
	 * 
	 * 
	 */
	public List<InputFlowParameters> getInputFlowParams() {
		// Calling this turns a null field into an empty list. equals and hashCode read the raw
		// field, so the call alone can change whether two flows compare equal.
		if (this.inputFlowParams == null) {
			this.inputFlowParams = new ArrayList<InputFlowParameters>();
		}
		return this.inputFlowParams;
	}

	/**
	 * Gets the value of the flowAction property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getFlowAction().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link FlowAction }
	 * 
	 * 
	 */
	public List<FlowAction> getFlowAction() {
		if (this.flowAction == null) {
			this.flowAction = new ArrayList<FlowAction>();
		}
		return this.flowAction;
	}

	/**
	 * Gets the value of the dataModels property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getDataModels().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link DataModel  }
	 * 
	 * 
	 */
	public List<DataModel> getDataModels() {
		if (this.dataModels == null) {
			this.dataModels = new ArrayList<DataModel>();
		}
		return this.dataModels;
	}

	public void setInputFlowParams(final List<InputFlowParameters> inputFlowParams){
		// Each list setter stores the caller's list by reference, not a copy. Passing null makes
		// the matching getter create a fresh list on its next call.
		this.inputFlowParams = inputFlowParams;
	}

	public void setFlowAction(final List<FlowAction> flowAction){
		this.flowAction = flowAction;
	}

	public void setDataModels(final List<DataModel> dataModels){
		this.dataModels = dataModels;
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
	 * Gets the value of the referencedScreen property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getReferencedScreen() {
		return this.referencedScreen;
	}

	/**
	 * Sets the value of the referencedScreen property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setReferencedScreen(final String value) {
		this.referencedScreen = value;
	}

	/**
	 * Gets the value of the referencedName property.
	 * 
	 * @return
	 *     the value, or an empty {@link String } when not set
	 *     
	 */
	public String getReferencedName() {
		// An unset name reads as "" here. equals, hashCode and clone use the raw field, so null
		// and "" stay distinct there even though this getter returns the same value for both.
		if (this.referencedName == null) {
			return "";
		} else {
			return this.referencedName;
		}
	}

	/**
	 * Sets the value of the referencedName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setReferencedName(final String value) {
		this.referencedName = value;
	}

	/**
	 * Gets the value of the joinPointKey property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getJoinPointKey() {
		return this.joinPointKey;
	}

	/**
	 * Sets the value of the joinPointKey property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setJoinPointKey(final String value) {
		this.joinPointKey = value;
	}

	@Override
	public ScreenFlow clone() {
		final ScreenFlow instance = new ScreenFlow();
		// Each list goes through CopyUtils.deepCopy rather than being assigned directly to the new
		// instance.
		instance.setDataModels(CopyUtils.deepCopy(this.dataModels));
		instance.setFlowAction(CopyUtils.deepCopy(this.flowAction));
		instance.setId(this.id);
		instance.setInputFlowParams(CopyUtils.deepCopy(this.inputFlowParams));
		instance.setJoinPointKey(this.joinPointKey);
		// The raw field is passed, not getReferencedName(), so an unset name stays null in the
		// clone rather than becoming "".
		instance.setReferencedName(this.referencedName);
		instance.setReferencedScreen(this.referencedScreen);
		// The title is optional, so it is cloned only when present. Calling clone on null would
		// throw NullPointerException.
		instance.setScreenTitle(this.screenTitle != null ? this.screenTitle.clone() : null);
		return instance;
	}

	@Override
	public ScreenFlow copy() {
		return this.clone();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// With all eight fields null the result is 31^8, which lies past the int range and wraps.
		// Equal flows still hash alike only while these fields match the ones compared in equals.
		int result = 1;
		result = prime * result
				+ ((this.dataModels == null) ? 0 : this.dataModels.hashCode());
		result = prime * result
				+ ((this.flowAction == null) ? 0 : this.flowAction.hashCode());
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		result = prime
				* result
				+ ((this.inputFlowParams == null) ? 0 : this.inputFlowParams
						.hashCode());
		result = prime
				* result
				+ ((this.joinPointKey == null) ? 0 : this.joinPointKey
						.hashCode());
		result = prime
				* result
				+ ((this.referencedName == null) ? 0 : this.referencedName
						.hashCode());
		result = prime
				* result
				+ ((this.referencedScreen == null) ? 0 : this.referencedScreen
						.hashCode());
		result = prime
				* result
				+ ((this.screenTitle == null) ? 0 : this.screenTitle.hashCode());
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
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final ScreenFlow other = (ScreenFlow) obj;
		if (this.dataModels == null) {
			if (other.dataModels != null) {
				return false;
			}
		} else if (!this.dataModels.equals(other.dataModels)) {
			return false;
		}
		if (this.flowAction == null) {
			if (other.flowAction != null) {
				return false;
			}
		} else if (!this.flowAction.equals(other.flowAction)) {
			return false;
		}
		if (this.id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!this.id.equals(other.id)) {
			return false;
		}
		if (this.inputFlowParams == null) {
			if (other.inputFlowParams != null) {
				return false;
			}
		} else if (!this.inputFlowParams.equals(other.inputFlowParams)) {
			return false;
		}
		if (this.joinPointKey == null) {
			if (other.joinPointKey != null) {
				return false;
			}
		} else if (!this.joinPointKey.equals(other.joinPointKey)) {
			return false;
		}
		if (this.referencedName == null) {
			if (other.referencedName != null) {
				return false;
			}
		} else if (!this.referencedName.equals(other.referencedName)) {
			return false;
		}
		if (this.referencedScreen == null) {
			if (other.referencedScreen != null) {
				return false;
			}
		} else if (!this.referencedScreen.equals(other.referencedScreen)) {
			return false;
		}
		if (this.screenTitle == null) {
			if (other.screenTitle != null) {
				return false;
			}
		} else if (!this.screenTitle.equals(other.screenTitle)) {
			return false;
		}
		return true;
	}
}
