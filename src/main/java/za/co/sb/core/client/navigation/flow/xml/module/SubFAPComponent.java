/*
 * Marks a FAP-guarded component in the XML and has no fields of its own, so clone and copy both
 * return a new empty instance. copy meets the Copiable contract by delegating to clone.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.Copiable;

/**
 * A component of a screen guarded by its own FAP. It has no content that the client reads.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubFAPComponent")
public class SubFAPComponent implements Serializable, Copiable {

    private static final long serialVersionUID = 1L;

    @Override
    public SubFAPComponent clone() {
        return new SubFAPComponent();
    }

    @Override
    public SubFAPComponent copy() {
        return clone();
    }
}
