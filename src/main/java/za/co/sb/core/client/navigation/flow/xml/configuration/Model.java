/*
 * Binds one Model element of the start-up configuration: the model class, its server module and
 * function, an optional Cache child and the names of classes that receive the fetched data. Models
 * holds a list of these. The getters hand back the bound values unchanged, except that the
 * class-name list is created on demand.
 */
package za.co.sb.core.client.navigation.flow.xml.configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A model to initialize at start: the model class and its server module and function, its cache
 * settings, and the Configurable classes (each with a static getInstance) that receive the data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Model", propOrder = {
    "configurableClassToPassDataTo",
    "cache"
})
public class Model implements Serializable {
    private static final long serialVersionUID = 1L;

    @XmlElement(name = "ConfigurableClassToPassDataTo")
    protected List<String> configurableClassToPassDataTo;
    @XmlElement(name = "Cache")
    protected Cache cache;
    @XmlAttribute(name = "class", required = true)
    protected String clazz;
    @XmlAttribute(name = "module")
    protected String module;
    @XmlAttribute(name = "function")
    protected String function;
    @XmlAttribute(name = "method")
    protected MethodTypes method;

    // Creates an empty list on first call when the XML had no ConfigurableClassToPassDataTo
    // elements, so the result is never null. The live list is returned, so adding to it changes
    // this model.
    public List<String> getConfigurableClassToPassDataTo() {
        if (configurableClassToPassDataTo == null) {
            configurableClassToPassDataTo = new ArrayList<String>();
        }
        return this.configurableClassToPassDataTo;
    }

    // Null when the element has no Cache child; callers must check before reading isUseCache or
    // getRefreshRate.
    public Cache getCache() {
        return cache;
    }

    public String getClazz() {
        return clazz;
    }

    public String getModule() {
        return module;
    }

    public String getFunction() {
        return function;
    }
}
