/*
 * Binds a BackParameters element, two string attributes with setters, and a clone that builds a
 * new instance field by field.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Names a ${placeholder} Back of a generic flow and the flow whose stored data it returns to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BackParameters")
public class BackParameters implements Serializable {

    private static final long serialVersionUID = 1L;
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "screenFlowId")
    protected String screenFlowId;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getScreenFlowId() {
        return screenFlowId;
    }

    public void setScreenFlowId(String value) {
        this.screenFlowId = value;
    }

    @Override
    public BackParameters clone() {
        // The clone has no link to the original: both fields are strings, so setting either one on
        // one side never shows in the other. This class is not Copiable, so it offers clone only.
        BackParameters result = new BackParameters();
        result.setName(name);
        result.setScreenFlowId(screenFlowId);
        return result;
    }
}
