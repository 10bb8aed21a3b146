/*
 * An empty JAXB-bound type: a NotifyEventType element carries no attributes or children, so an
 * instance only records that the element was present.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Marks a notify action. It has no content of its own.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NotifyEventType")
public class NotifyEventType implements Serializable {

    private static final long serialVersionUID = 1L;
}
