/*
 * Binds the two XML method names to enum constants, and each constant keeps its exact XML string
 * for conversion in both directions.
 */
package za.co.sb.core.client.navigation.flow.xml.configuration;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "MethodTypes")
@XmlEnum
public enum MethodTypes implements Serializable {

    @XmlEnumValue("getTransferObject")
    GET_TRANSFER_OBJECT("getTransferObject"),
    @XmlEnumValue("getTableData")
    GET_TABLE_DATA("getTableData");

    private final String value;

    private MethodTypes(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants for an exact, case-sensitive match; any other string, including null,
     * throws IllegalArgumentException.
     */
    public static MethodTypes fromValue(String v) {
        for (MethodTypes c: MethodTypes.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
