/*
 * Carries one check as three XML attributes: the name of a method to invoke, the value to compare
 * against, and a TestType that chooses the comparison. It holds data only, with no logic of its
 * own, and unlike the other module classes it has no clone.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A check made on the CRUD result: the value of methodToInvokeName against valueToTest.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Test")
public class Test implements Serializable {

    private static final long serialVersionUID = 1L;
    @XmlAttribute(name = "methodToInvokeName")
    protected String methodToInvokeName;
    @XmlAttribute(name = "valueToTest")
    protected String valueToTest;
    /**
     * Null when the attribute is absent; no default is applied here.
     */
    @XmlAttribute(name = "type")
    protected TestType type;

    public String getMethodToInvokeName() {
        return methodToInvokeName;
    }

    public void setMethodToInvokeName(String value) {
        this.methodToInvokeName = value;
    }

    public String getValueToTest() {
        return valueToTest;
    }

    public void setValueToTest(String value) {
        this.valueToTest = value;
    }

    public TestType getType() {
        return type;
    }

    public void setType(TestType value) {
        this.type = value;
    }
}
