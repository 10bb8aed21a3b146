/*
 * Names the input flow whose value fills one title parameter, bound as the referencedInputFlow XML
 * attribute. clone gives a new instance carrying the same name, and ScreenTitle.clone relies on
 * this for its deep copy.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A title parameter, taken from the input flow parameter of that name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScreenTitleParameter")
public class ScreenTitleParameter implements Serializable {

    private static final long serialVersionUID = 1L;
    @XmlAttribute(name = "referencedInputFlow")
    protected String referencedInputFlow;

    public String getReferencedInputFlow() {
        return referencedInputFlow;
    }

    public void setReferencedInputFlow(String value) {
        this.referencedInputFlow = value;
    }

    @Override
    public ScreenTitleParameter clone() {
        ScreenTitleParameter result = new ScreenTitleParameter();
        // Strings are immutable, so sharing the reference is enough to make the copy independent.
        result.setReferencedInputFlow(referencedInputFlow);
        return result;
    }
}
