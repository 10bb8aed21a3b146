/*
 * Holds the two cache attributes of a configuration Model element as bound from XML; the getters
 * turn absent attributes into defaults, so callers never see null.
 */
package za.co.sb.core.client.navigation.flow.xml.configuration;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Whether a model's data is cached, and how often (in seconds) it is fetched again.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Cache")
public class Cache implements Serializable {
    private static final long serialVersionUID = 1L;

    @XmlAttribute(name = "useCache")
    protected Boolean useCache;
    @XmlAttribute(name = "refreshRate")
    protected Long refreshRate;

    public boolean isUseCache() {
        // An absent useCache attribute (null) reads as false, the same as an explicit false.
        return useCache != null && useCache;
    }

    public long getRefreshRate() {
        // An absent refreshRate reads as 0.
        return refreshRate == null ? 0L : refreshRate;
    }
}
