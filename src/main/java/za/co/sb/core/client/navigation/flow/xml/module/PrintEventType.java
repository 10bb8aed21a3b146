/*
 * JAXB-bound holder for one optional ReportFlow child element, which is read and written through
 * the field itself. clone builds a new instance and passes that child through ReportFlow.clone.
 * equals and hashCode compare and hash only that child, so two instances match when their flows
 * are equal or both absent.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrintEventType", propOrder = { "reportFlow" })
public class PrintEventType implements Serializable {

  private static final long serialVersionUID = 1L;

  @XmlElement(name = "ReportFlow")
  protected ReportFlow reportFlow;

  /**
   * Gets the value of the reportFlow property.
   * 
   * @return possible object is {@link ReportFlow }
   * 
   */
  public ReportFlow getReportFlow() {
    return reportFlow;
  }

  /**
   * Sets the value of the reportFlow property.
   * 
   * @param value allowed object is {@link ReportFlow }
   * 
   */
  public void setReportFlow(final ReportFlow value) {
    this.reportFlow = value;
  }

  @Override
  public PrintEventType clone() {
    final PrintEventType printEventType = new PrintEventType();

    // The copy gets the result of reportFlow.clone() rather than the same reference; a null flow
    // is carried over as null without any call.
    printEventType.setReportFlow(reportFlow != null ? reportFlow.clone() : null);
    return printEventType;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // With no flow the hash is 31 * 1 + 0 = 31, which agrees with equals treating two null flows
    // as equal.
    result = prime * result + (reportFlow == null ? 0 : reportFlow.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) { return true; }
    if (obj == null) { return false; }
    if (getClass() != obj.getClass()) { return false; }
    final PrintEventType other = (PrintEventType) obj;
    if (reportFlow == null) {
      if (other.reportFlow != null) { return false; }
    } else if (!reportFlow.equals(other.reportFlow)) { return false; }
    return true;
  }

}
