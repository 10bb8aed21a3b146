/*
 * Binds an InputFlowParameters element of three string attributes: the local name, the referenced
 * screen flow and the referenced name. Each has a getter and a setter, and copy and clone both
 * yield a new instance with the same three values.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.Copiable;

/**
 * A value a screen flow takes in: name is the local name, referencedScreenFlow the flow holding
 * the data (or ${container}) and referencedName the key of the value there.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InputFlowParameters")
public class InputFlowParameters implements Serializable, Copiable {

    private static final long serialVersionUID = 1L;
    @XmlAttribute(name = "name")
    protected String name;
    /**
     * This may hold the literal ${container} instead of a flow id. The binding stores it unchanged
     * and does no substitution of its own.
     */
    @XmlAttribute(name = "referencedScreenFlow")
    protected String referencedScreenFlow;
    @XmlAttribute(name = "referencedName")
    protected String referencedName;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getReferencedScreenFlow() {
        return referencedScreenFlow;
    }

    public void setReferencedScreenFlow(String value) {
        this.referencedScreenFlow = value;
    }

    public String getReferencedName() {
        return referencedName;
    }

    public void setReferencedName(String value) {
        this.referencedName = value;
    }

    @Override
    public InputFlowParameters clone() {
        // Copies field by field through the setters. Any null attribute stays null, and the two
        // objects share only immutable strings.
        InputFlowParameters result = new InputFlowParameters();
        result.setName(name);
        result.setReferencedScreenFlow(referencedScreenFlow);
        result.setReferencedName(referencedName);
        return result;
    }

    @Override
    public InputFlowParameters copy() {
        return clone();
    }
}
