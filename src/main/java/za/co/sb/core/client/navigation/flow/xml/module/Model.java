/*
 * Binds a module's Model element: a required id and class, optional server module, function and
 * method names, and three optional values for remote calls and caching. The Boolean and Long
 * attributes are held as wrapper types, so an absent attribute is null. The getters map that null
 * to false or 0.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A data model of a module: the model class to build and the server module, function and method
 * it calls, with its caching settings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Model")
public class Model implements Serializable {

    private static final long serialVersionUID = 1L;
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "class", required = true)
    protected String clazz;
    @XmlAttribute(name = "module")
    protected String module;
    @XmlAttribute(name = "function")
    protected String function;
    @XmlAttribute(name = "method")
    protected String method;
    /**
     * remote, cacheable and refreshRate stay null until the XML or a setter supplies a value.
     */
    @XmlAttribute(name = "remote")
    protected Boolean remote;
    @XmlAttribute(name = "cacheable")
    protected Boolean cacheable;
    @XmlAttribute(name = "refreshRate")
    protected Long refreshRate;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String value) {
        this.clazz = value;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String value) {
        this.module = value;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String value) {
        this.function = value;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String value) {
        this.method = value;
    }

    public boolean isRemote() {
        return remote != null && remote;
    }

    /**
     * Setters take primitives, so once one is called the field can never return to null. Absent
     * and explicit false look the same through the getter in any case.
     */
    public void setRemote(boolean value) {
        this.remote = value;
    }

    public boolean isCacheable() {
        return cacheable != null && cacheable;
    }

    public void setCacheable(boolean value) {
        this.cacheable = value;
    }

    public long getRefreshRate() {
        // Returns 0 when no refreshRate was given, so callers cannot tell an absent rate from an
        // explicit 0.
        return refreshRate == null ? 0L : refreshRate;
    }

    /**
     * The value is autoboxed and stored as given; a negative rate is not rejected.
     */
    public void setRefreshRate(long value) {
        this.refreshRate = value;
    }
}
