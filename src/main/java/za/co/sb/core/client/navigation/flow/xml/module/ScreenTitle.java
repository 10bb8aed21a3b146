/*
 * Binds a screen title's key and its parameter list to XML through JAXB field access, and makes
 * deep copies of it. clone gives the copy its own list of cloned parameters, so either list can
 * change without touching the other.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The i18n key of a screen's breadcrumb title, with the input flow parameters that fill it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScreenTitle", propOrder = {
    "parameter"
})
public class ScreenTitle implements Serializable {

    private static final long serialVersionUID = 1L;
    @XmlElement(name = "Parameter")
    protected List<ScreenTitleParameter> parameter;
    @XmlAttribute(name = "title")
    protected String title;

    // Creates the list on first call and returns the live list, so callers add to it directly.
    // JAXB fills the field itself, so it may be null until this is called.
    public List<ScreenTitleParameter> getParameter() {
        if (parameter == null) {
            parameter = new ArrayList<ScreenTitleParameter>();
        }
        return this.parameter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    @Override
    public ScreenTitle clone() {
        ScreenTitle result = new ScreenTitle();
        result.title = title;
        // A null list stays null in the copy, because getParameter is only called when there is an
        // item to add.
        if (parameter != null) {
            for (ScreenTitleParameter item : parameter) {
                result.getParameter().add(item.clone());
            }
        }
        return result;
    }
}
