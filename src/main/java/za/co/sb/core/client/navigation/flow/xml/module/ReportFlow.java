package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.CopyUtils;

/**
 * Fields are bound directly, not through the accessors, so the lazy list creation in the getters
 * never runs during marshalling. propOrder fixes the element order and must name each element
 * field exactly. The attributes are not listed there.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReportFlow", propOrder = {"inputFlowParams", "report"})
public class ReportFlow implements Serializable {

    private static final long serialVersionUID = 1L;

    @XmlElement(name = "InputFlowParams")
    protected List<InputFlowParameters> inputFlowParams;

    @XmlElement(name = "Report")
    protected List<Report> report;

    @XmlAttribute(name = "id", required = true)
    protected String id;

    @XmlAttribute(name = "referencedReport", required = true)
    protected String referencedReport;

    /**
     * Gets the value of the inputFlowParams property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInputFlowParams().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InputFlowParameters }
     *
     *
     */
    public List<InputFlowParameters> getInputFlowParams() {
        // A null field becomes an empty list here. equals and hashCode read the raw field, so
        // after this call the object no longer equals one whose list is still null.
        if (inputFlowParams == null) {
            inputFlowParams = new ArrayList<InputFlowParameters>();
        }
        return inputFlowParams;
    }

    public void setInputFlowParams(List<InputFlowParameters> inputFlowParams) {
        this.inputFlowParams = inputFlowParams;
    }

    /**
     * Use this method to set the list of Reports
     * @param report
     */
    public void setReport(List<Report> report){
    	// The list is stored by reference, not copied. Passing null makes getReport create a fresh
    	// empty list on its next call.
    	this.report = report;
    }

    /**
     * Gets the value of the report property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getReport().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Report }
     *
     *
     */
    public List<Report> getReport() {
        if (report == null) {
            report = new ArrayList<Report>();
        }
        return report;
    }

    /**
     * Gets the value of the id property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the referencedReport property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getReferencedReport() {
        return referencedReport;
    }

    /**
     * Sets the value of the referencedReport property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setReferencedReport(String value) {
        this.referencedReport = value;
    }

	@Override
	public ReportFlow clone() {
		// Builds a new instance instead of calling super.clone(), so the class need not implement
		// Cloneable. Each list goes through CopyUtils.deepCopy rather than being assigned
		// directly. The Strings are immutable and are shared.
		final ReportFlow reportFlow = new ReportFlow();

		reportFlow.setId(this.id);
		reportFlow.setInputFlowParams(CopyUtils.deepCopy(this.inputFlowParams));
		reportFlow.setReferencedReport(this.referencedReport);
		reportFlow.setReport(CopyUtils.deepCopy(this.report));

		return reportFlow;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// With every field null the result is 31^4 = 923521 (1, 31, 961, 29791, 923521). Keep the
		// fields here the same as those compared in equals.
		int result = 1;
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		result = prime * result
				+ ((this.inputFlowParams == null) ? 0 : this.inputFlowParams.hashCode());
		result = prime * result
				+ ((this.referencedReport == null) ? 0 : this.referencedReport.hashCode());
		result = prime * result + ((this.report == null) ? 0 : this.report.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
      return true;
    }
		if (obj == null) {
      return false;
    }
		// Because classes are compared, a subclass instance never equals a ReportFlow.
		if (this.getClass() != obj.getClass()) {
      return false;
    }
		final ReportFlow other = (ReportFlow) obj;
		if (this.id == null) {
      if (other.id != null) {
        return false;
      }
    } else if (!this.id.equals(other.id)) {
      return false;
    }
		if (this.inputFlowParams == null) {
      if (other.inputFlowParams != null) {
        return false;
      }
    } else if (!this.inputFlowParams.equals(other.inputFlowParams)) {
      return false;
    }
		if (this.referencedReport == null) {
      if (other.referencedReport != null) {
        return false;
      }
    } else if (!this.referencedReport.equals(other.referencedReport)) {
      return false;
    }
		if (this.report == null) {
      if (other.report != null) {
        return false;
      }
    } else if (!this.report.equals(other.report)) {
      return false;
    }
		return true;
	}
}
