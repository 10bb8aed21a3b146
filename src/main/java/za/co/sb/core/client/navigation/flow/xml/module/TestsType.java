/*
 * The two ways a group of Test results combine, written in the XML by constant name.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * How the results of a group of Tests are joined.
 */
@XmlType(name = "TestsType")
@XmlEnum
public enum TestsType {

    AND,
    OR;

}
