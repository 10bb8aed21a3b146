/*
 * Binds a LinkOutEventType element: an id plus three strings naming a module and up to two menu
 * items, each with a getter and a setter. clone returns an independent instance with the same four
 * values. The class is Serializable but not Copiable.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Leaves the flow for another menu item: module / menuItem1 / menuItem2 name its path.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinkOutEventType")
public class LinkOutEventType implements Serializable {

    private static final long serialVersionUID = 1L;
    @XmlAttribute(name = "id")
    protected String id;
    @XmlAttribute(name = "module")
    protected String module;
    /**
     * menuItem1 and menuItem2 are both optional, so either may be null. Nothing here checks that
     * menuItem2 is set only together with menuItem1.
     */
    @XmlAttribute(name = "menuItem1")
    protected String menuItem1;
    @XmlAttribute(name = "menuItem2")
    protected String menuItem2;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String value) {
        this.module = value;
    }

    public String getMenuItem1() {
        return menuItem1;
    }

    public void setMenuItem1(String value) {
        this.menuItem1 = value;
    }

    public String getMenuItem2() {
        return menuItem2;
    }

    public void setMenuItem2(String value) {
        this.menuItem2 = value;
    }

    @Override
    public LinkOutEventType clone() {
        // Copies all four fields through the setters, nulls included.
        LinkOutEventType result = new LinkOutEventType();
        result.setId(id);
        result.setModule(module);
        result.setMenuItem1(menuItem1);
        result.setMenuItem2(menuItem2);
        return result;
    }
}
