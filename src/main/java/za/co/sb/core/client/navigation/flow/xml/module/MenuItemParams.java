/*
 * Binds a MenuItemParams element as a name and value pair of strings with setters. Copies are made
 * through clone, which copy delegates to.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.Copiable;

/**
 * A name and value handed to a menu-bar action (moduleId, menuItemId, actionId).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MenuItemParams")
public class MenuItemParams implements Serializable, Copiable {

    private static final long serialVersionUID = 1L;
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "value")
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public MenuItemParams clone() {
        // Values are copied as given, including null. Nothing checks that the name is one of the
        // expected keys.
        MenuItemParams result = new MenuItemParams();
        result.setName(name);
        result.setValue(value);
        return result;
    }

    @Override
    public MenuItemParams copy() {
        return clone();
    }
}
