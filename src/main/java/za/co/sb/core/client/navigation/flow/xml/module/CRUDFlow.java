/*
 * Binds the root element CRUDFlow and its nested SuccessMessage, Tests and Parameter types as read
 * from the flow XML. List getters create their list on first call, so they never return null. The
 * single child elements (FlowAction, Test, Tests) stay null when absent. clone produces a new
 * CRUDFlow that owns its follow-up action, while the nested message types have no copy method of
 * their own.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.CopyUtils;

/**
 * A CRUD call through the model referencedCRUDModel (a Model id), guarded by its FAPs. On success
 * the first SuccessMessage whose tests pass is shown (one without a Test or Tests is the default), then the
 * optional follow-up FlowAction runs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "fap",
    "successMessage",
    "flowAction"
})
@XmlRootElement(name = "CRUDFlow")
public class CRUDFlow implements Serializable {

    private static final long serialVersionUID = 1L;
    // The FAP names that guard this flow, in document order. The field is null until the XML
    // supplies one or getFAP is called.
    @XmlElement(name = "FAP")
    protected List<String> fap;
    // JAXB fills this in document order, and the list getter returns it in that same order.
    @XmlElement(name = "SuccessMessage")
    protected List<CRUDFlow.SuccessMessage> successMessage;
    @XmlElement(name = "FlowAction")
    protected FlowAction flowAction;
    // Declared required, so a valid document always names the model. This flow's own id is
    // optional and may be null.
    @XmlAttribute(name = "referencedCRUDModel", required = true)
    protected String referencedCRUDModel;
    @XmlAttribute(name = "id")
    protected String id;

    // Returns the live, lazily created list; changes made through it alter this flow directly.
    public List<String> getFAP() {
        if (fap == null) {
            fap = new ArrayList<String>();
        }
        return this.fap;
    }

    public List<CRUDFlow.SuccessMessage> getSuccessMessage() {
        if (successMessage == null) {
            successMessage = new ArrayList<CRUDFlow.SuccessMessage>();
        }
        return this.successMessage;
    }

    public FlowAction getFlowAction() {
        return flowAction;
    }

    public String getReferencedCRUDModel() {
        return referencedCRUDModel;
    }

    public String getId() {
        return id;
    }

    // The follow-up action is cloned; FAPs and success messages are read-only settings and are
    // shared by a new list.
    @Override
    public CRUDFlow clone() {
        CRUDFlow result = new CRUDFlow();
        result.fap = CopyUtils.copy(fap);
        result.successMessage = CopyUtils.copy(successMessage);
        // A null follow-up action stays null rather than failing on clone.
        result.flowAction = flowAction != null ? flowAction.clone() : null;
        // Strings are immutable, so sharing them between the original and the clone is enough.
        result.referencedCRUDModel = referencedCRUDModel;
        result.id = id;
        return result;
    }

    // One candidate message: an optional single Test, an optional Tests group, an ordered list of
    // Parameter entries and the required key of the text to show.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "test",
        "tests",
        "parameter"
    })
    public static class SuccessMessage implements Serializable {

        private static final long serialVersionUID = 1L;
        // The binding holds whichever of test and tests the document gives and leaves the other
        // null; both may be present, or neither.
        @XmlElement(name = "Test")
        protected Test test;
        @XmlElement(name = "Tests")
        protected CRUDFlow.SuccessMessage.Tests tests;
        @XmlElement(name = "Parameter")
        protected List<CRUDFlow.SuccessMessage.Parameter> parameter;
        @XmlAttribute(name = "messageKey", required = true)
        protected String messageKey;

        public Test getTest() {
            return test;
        }

        public CRUDFlow.SuccessMessage.Tests getTests() {
            return tests;
        }

        public List<CRUDFlow.SuccessMessage.Parameter> getParameter() {
            if (parameter == null) {
                parameter = new ArrayList<CRUDFlow.SuccessMessage.Parameter>();
            }
            return this.parameter;
        }

        public String getMessageKey() {
            return messageKey;
        }

        // A group of Test elements with a required type attribute of TestsType. The list keeps
        // document order and is created empty on first get.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "test"
        })
        public static class Tests implements Serializable {

            private static final long serialVersionUID = 1L;
            @XmlElement(name = "Test")
            protected List<Test> test;
            @XmlAttribute(name = "type", required = true)
            protected TestsType type;

            public List<Test> getTest() {
                if (test == null) {
                    test = new ArrayList<Test>();
                }
                return this.test;
            }

            public TestsType getType() {
                return type;
            }
        }

        // Names a method to invoke. isInvokeOnScreen returns the raw Boolean, so an absent
        // attribute comes back as null, and unboxing it into a boolean throws
        // NullPointerException.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Parameter implements Serializable {

            private static final long serialVersionUID = 1L;
            @XmlAttribute(name = "methodToInvokeName", required = true)
            protected String methodToInvokeName;
            @XmlAttribute(name = "invokeOnScreen")
            protected Boolean invokeOnScreen;

            public String getMethodToInvokeName() {
                return methodToInvokeName;
            }

            public Boolean isInvokeOnScreen() {
                return invokeOnScreen;
            }
        }
    }
}
