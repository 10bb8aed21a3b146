/*
 * Binds a PopupParameters element whose single name attribute is read and set through accessors.
 * clone and copy both return a new instance with the same name.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.Copiable;

/**
 * A getter name on the current screen whose value fills the popup title.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PopupParameters")
public class PopupParameters implements Serializable, Copiable {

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
    public PopupParameters clone() {
        // There is only one field, so this copy is complete. Strings are immutable, so the two
        // instances never affect each other afterwards.
        PopupParameters result = new PopupParameters();
        result.setName(name);
        return result;
    }

    @Override
    public PopupParameters copy() {
        return clone();
    }
}
