/*
 * Binds an Action element with two string attributes, id and actionKey. It meets Copiable by
 * returning a fresh Action with the same values; copy simply delegates to clone.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.Copiable;

/**
 * An action of a screen: id is referenced by flow actions, actionKey is what the screen fires.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Action")
public class Action implements Serializable, Copiable {

    private static final long serialVersionUID = 1L;
    @XmlAttribute(name = "id")
    protected String id;
    @XmlAttribute(name = "actionKey")
    protected String actionKey;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getActionKey() {
        return actionKey;
    }

    public void setActionKey(String value) {
        this.actionKey = value;
    }

    @Override
    public Action clone() {
        // Built with new and the setters rather than super.clone, so the class need not implement
        // Cloneable. Both fields are immutable strings, so the copy shares nothing that can
        // change.
        Action result = new Action();
        result.setId(id);
        result.setActionKey(actionKey);
        return result;
    }

    @Override
    public Action copy() {
        return clone();
    }
}
