/*
 * Holds a menu-bar node's name and shortcutKey, bound from XML attributes or passed to the
 * two-argument constructor. The no-argument constructor is what JAXB uses to build instances
 * before filling the fields.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.Copiable;

/**
 * The common part of the menu-bar nodes: the i18n name and the mnemonic. copy() goes through
 * clone(), which each subclass overrides to copy its own kind.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MBMenuUtilityClass")
public class MBMenuUtilityClass implements Serializable, Copiable {

    private static final long serialVersionUID = 1L;
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "shortcutKey")
    protected String shortcutKey;

    public MBMenuUtilityClass() {
    }

    public MBMenuUtilityClass(String name, String shortcutKey) {
        this.name = name;
        this.shortcutKey = shortcutKey;
    }

    public String getName() {
        return name;
    }

    public String getShortcutKey() {
        return shortcutKey;
    }

    @Override
    public MBMenuUtilityClass clone() {
        // Builds a plain MBMenuUtilityClass. A subclass that does not override clone would
        // therefore lose its own type and fields here, while copy picks up whatever clone a
        // subclass does define.
        return new MBMenuUtilityClass(name, shortcutKey);
    }

    @Override
    public MBMenuUtilityClass copy() {
        return clone();
    }
}
