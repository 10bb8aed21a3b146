/*
 * An XML-bound tile with no fields, so clone and copy both return a new empty instance. copy meets
 * the Copiable contract by delegating to clone.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.Copiable;

/**
 * A tile placed on a screen. It has no content that the client reads.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tile")
public class Tile implements Serializable, Copiable {

    private static final long serialVersionUID = 1L;

    @Override
    public Tile clone() {
        return new Tile();
    }

    @Override
    public Tile copy() {
        return clone();
    }
}
