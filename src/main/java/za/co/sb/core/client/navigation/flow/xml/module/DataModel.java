/*
 * Binds a DataModel element that pairs an id with the referencedModel it points to. It meets
 * Copiable by returning a fresh instance with both strings set.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.Copiable;

/**
 * A flow's alias (id) for a model of the module (referencedModel).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataModel")
public class DataModel implements Serializable, Copiable {

    private static final long serialVersionUID = 1L;
    @XmlAttribute(name = "id")
    protected String id;
    @XmlAttribute(name = "referencedModel")
    protected String referencedModel;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getReferencedModel() {
        return referencedModel;
    }

    public void setReferencedModel(String value) {
        this.referencedModel = value;
    }

    @Override
    public DataModel clone() {
        // Neither field is checked, so nulls are copied as nulls. Both are strings, so the copy
        // can be changed without touching the original.
        DataModel result = new DataModel();
        result.setId(id);
        result.setReferencedModel(referencedModel);
        return result;
    }

    @Override
    public DataModel copy() {
        return clone();
    }
}
