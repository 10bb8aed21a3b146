/*
 * Binds an OutputFlowParameters element of two strings, name and referencedName, with setters. It
 * has a field-by-field clone that copy delegates to, and equals and hashCode that compare by value
 * over the same two fields.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.Copiable;

/**
 * A value an action hands on: name is the key given to the value, referencedName the getter it
 * is read from.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutputFlowParameters")
public class OutputFlowParameters implements Serializable, Copiable {

    private static final long serialVersionUID = 1L;
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "referencedName")
    protected String referencedName;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getReferencedName() {
        return referencedName;
    }

    public void setReferencedName(String value) {
        this.referencedName = value;
    }

    @Override
    public OutputFlowParameters clone() {
        OutputFlowParameters result = new OutputFlowParameters();
        result.setName(name);
        result.setReferencedName(referencedName);
        return result;
    }

    @Override
    public OutputFlowParameters copy() {
        return clone();
    }

    // Compared by value: parameter lists are searched with contains().
    @Override
    public int hashCode() {
        // Objects.hash accepts nulls, so an instance with no attributes still hashes. Changing
        // either field through a setter changes the hash, so an instance stored in a hash set and
        // then edited can no longer be found.
        return java.util.Objects.hash(name, referencedName);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Comparing with getClass rather than instanceof means an instance never equals one of a
        // subclass, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass())
            return false;
        OutputFlowParameters other = (OutputFlowParameters) obj;
        // Objects.equals treats two nulls as equal, so two instances that both lack a name still
        // match on that field.
        return java.util.Objects.equals(name, other.name)
            && java.util.Objects.equals(referencedName, other.referencedName);
    }
}
