/*
 * Binds the Models element, a list of configuration models. The list is created lazily, and clone,
 * equals and hashCode all treat a null list as a distinct state. An instance whose list was never
 * touched therefore differs from one whose list was requested and left empty: equals returns
 * false, and the hashes are 0 versus 1.
 */
package za.co.sb.core.client.navigation.flow.xml.configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The models whose reference data is fetched before the main window opens.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Models", propOrder = {
    "model"
})
public class Models implements Serializable {
    private static final long serialVersionUID = 1L;

    @XmlElement(name = "Model")
    protected List<Model> model;

    public List<Model> getModel() {
        if (model == null) {
            model = new ArrayList<Model>();
        }
        return this.model;
    }

    @Override
    public Models clone() {
        Models models = new Models();
        // The clone gets its own list holding the same Model objects. Adding or removing entries
        // does not affect the original, but editing one of the Models does. A null list stays
        // null.
        models.model = model != null ? new ArrayList<Model>(model) : null;
        return models;
    }

    @Override
    public int hashCode() {
        return (model == null) ? 0 : model.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        Models other = (Models) obj;
        return model == null ? other.model == null : model.equals(other.model);
    }
}
