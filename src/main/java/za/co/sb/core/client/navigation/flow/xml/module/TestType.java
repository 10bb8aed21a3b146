/*
 * The three comparisons a Test can make, bound to XML by their constant names.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * How a CRUD success-message Test compares the invoked value with valueToTest.
 */
@XmlType(name = "TestType")
@XmlEnum
public enum TestType {

    NULL,
    EQUALS,
    NOT_EQUALS;

}
