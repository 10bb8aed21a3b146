/*
 * Binds a Parameters element holding one string, name, with a setter. Copies are made through
 * clone, which copy delegates to.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.Copiable;

/**
 * An input or output parameter of a screen, named after its getter or setter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Parameters")
public class Parameters implements Serializable, Copiable {

    private static final long serialVersionUID = 1L;
    @XmlAttribute(name = "name")
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    @Override
    public Parameters clone() {
        // The new instance carries only the name, and a null name is copied as null.
        Parameters result = new Parameters();
        result.setName(name);
        return result;
    }

    @Override
    public Parameters copy() {
        return clone();
    }
}
