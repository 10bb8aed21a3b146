/*
 * Maps an XML flow-action element to a JAXB-bound bean, with event type, output parameters and
 * screen flow as child elements and id and referencedAction as attributes. Callers read and fill
 * it through the getters and setters, and clone builds an independent copy. That copy clones the
 * event type and screen flow, passes the parameter list through CopyUtils.deepCopy and shares the
 * immutable strings. equals and hashCode compare all five data fields, so a clone compares equal
 * to its source as long as the field clones preserve equality.
 */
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
 * Field access makes JAXB read and write the fields directly, not the accessors. propOrder fixes
 * the order of the child elements only; id and referencedAction are attributes, so they are not
 * listed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowAction", propOrder = {
    "eventType",
    "outputFlowParams",
    "screenFlow"
})
public class FlowAction implements Serializable, Copiable{

    private static final long serialVersionUID = 1L;
    @XmlElement(name = "EventType", required = true)
    protected EventType eventType;
    @XmlElement(name = "OutputFlowParams")
    protected List<OutputFlowParameters> outputFlowParams;
    @XmlElement(name = "ScreenFlow")
    protected ScreenFlow screenFlow;
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "referencedAction", required = true)
    protected String referencedAction;

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType value) {
        this.eventType = value;
    }

    // The list is created lazily so callers can add to it in place. A null list and an empty list
    // are not equal in equals, and they hash as 0 and 1 respectively, so merely calling this
    // getter can change both results.
    public List<OutputFlowParameters> getOutputFlowParams() {
        if (outputFlowParams == null) {
            outputFlowParams = new ArrayList<OutputFlowParameters>();
        }
        return this.outputFlowParams;
    }
    // The caller's list is stored by reference, so later changes to it show through this object.
    public void setOutputFlowParams(List<OutputFlowParameters> outputFlowParams) {
        this.outputFlowParams = outputFlowParams;
    }

    public ScreenFlow getScreenFlow() {
        return screenFlow;
    }

    public void setScreenFlow(ScreenFlow value) {
        this.screenFlow = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getReferencedAction() {
        return referencedAction;
    }

    public void setReferencedAction(String value) {
        this.referencedAction = value;
    }

	@Override
	public FlowAction clone() {
		FlowAction flowAction = new FlowAction();
	    
		// Null checks keep an absent event type or screen flow null in the copy instead of
		// throwing NullPointerException.
		flowAction.setEventType(this.eventType != null ? this.eventType.clone() : null);
	    flowAction.setId(this.id);
	    flowAction.setOutputFlowParams(CopyUtils.deepCopy(this.outputFlowParams));
	    flowAction.setReferencedAction(this.referencedAction);
	    flowAction.setScreenFlow(this.screenFlow != null ? this.screenFlow.clone() : null);
	    return flowAction;
	}

	@Override
	public FlowAction copy() {
		// Satisfies Copiable by delegating to clone, so both methods return the same kind of copy.
		return clone();
	}

	@Override
	public int hashCode() {
		// The standard 31-multiplier combination is used, with null fields adding 0. If every
		// field is null, for example, the result is 31^5 = 28629151.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((eventType == null) ? 0 : eventType.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime
				* result
				+ ((outputFlowParams == null) ? 0 : outputFlowParams.hashCode());
		result = prime * result
				+ ((referencedAction == null) ? 0 : referencedAction.hashCode());
		result = prime * result
				+ ((screenFlow == null) ? 0 : screenFlow.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact runtime classes are compared, so an instance of a subclass never equals a
		// plain FlowAction.
		if (getClass() != obj.getClass())
			return false;
		FlowAction other = (FlowAction) obj;
		if (eventType == null) {
			if (other.eventType != null)
				return false;
		} else if (!eventType.equals(other.eventType)) {
			return false;
		}
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (outputFlowParams == null) {
			if (other.outputFlowParams != null)
				return false;
		} else if (!outputFlowParams.equals(other.outputFlowParams))
			return false;
		if (referencedAction == null) {
			if (other.referencedAction != null)
				return false;
		} else if (!referencedAction.equals(other.referencedAction))
			return false;
		if (screenFlow == null) {
			if (other.screenFlow != null)
				return false;
		} else if (!screenFlow.equals(other.screenFlow))
			return false;
		return true;
	}
}
