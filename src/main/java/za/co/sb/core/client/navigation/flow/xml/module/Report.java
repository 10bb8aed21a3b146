package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.Copiable;

/**
 * Report definition: FAP values, input parameters, primary and secondary jrxml names with their
 * orientations, and an optional function class. It implements Copiable, and copy() returns
 * clone().
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Report", propOrder = { "fap", "inputParams" })
public class Report implements Serializable, Copiable {

  private static final long serialVersionUID = 1L;

  // FAP is a required, repeatable element, kept as a list of strings in document order.
  @XmlElement(name = "FAP", required = true)
  protected List<String> fap;
  @XmlElement(name = "InputParams")
  protected List<Parameters> inputParams;
  @XmlAttribute(name = "id", required = true)
  protected String id;
  // jrxml and secondaryJrxml are both marked required. The orientation attributes are optional and
  // stay null when absent.
  @XmlAttribute(name = "jrxml", required = true)
  protected String jrxml;
  @XmlAttribute(name = "jrxmlOrientation")
  protected String jrxmlOrientation;
  @XmlAttribute(name = "secondaryJrxml", required = true)
  protected String secondaryJrxml;
  @XmlAttribute(name = "secondaryJrxmlOrientation")
  protected String secondaryJrxmlOrientation;
  @XmlAttribute(name = "functionClass")
  protected String functionClass;

  /**
   * Gets the value of the fap property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getFAP().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link String }
   * 
   * 
   */
  public List<String> getFAP() {
    if (fap == null) {
      fap = new ArrayList<String>();
    }
    return this.fap;
  }

  // Stores the given list itself, so later changes to it show through this report.
  public void setFAP(final List<String> fap) {
    this.fap = fap;
  }

  // Stores the given list itself, not a copy.
  public void setInputParams(final List<Parameters> inputParams) {
    this.inputParams = inputParams;
  }

  /**
   * Gets the value of the inputParams property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getInputParams().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link Parameters }
   * 
   * 
   */
  public List<Parameters> getInputParams() {
    // Created on first read, like getFAP(). A list never read stays null, which matters to equals
    // and hashCode: null adds 0 to the hash and an empty list adds 1.
    if (inputParams == null) {
      inputParams = new ArrayList<Parameters>();
    }
    return this.inputParams;
  }

  /**
   * Gets the value of the id property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getId() {
    return id;
  }

  /**
   * Sets the value of the id property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setId(final String value) {
    this.id = value;
  }

  /**
   * Gets the value of the jrxml property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getJrxml() {
    return jrxml;
  }

  /**
   * Sets the value of the jrxml property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setJrxml(final String value) {
    this.jrxml = value;
  }

  /**
   * Gets the value of the jrxmlOrientation property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getJrxmlOrientation() {
    return jrxmlOrientation;
  }

  /**
   * Sets the value of the jrxmlOrientation property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setJrxmlOrientation(final String value) {
    this.jrxmlOrientation = value;
  }

  /**
   * Gets the value of the secondaryJrxml property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getSecondaryJrxml() {
    return secondaryJrxml;
  }

  /**
   * Sets the value of the secondaryJrxml property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setSecondaryJrxml(final String value) {
    this.secondaryJrxml = value;
  }

  /**
   * Gets the value of the secondaryJrxmlOrientation property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getSecondaryJrxmlOrientation() {
    return secondaryJrxmlOrientation;
  }

  /**
   * Sets the value of the secondaryJrxmlOrientation property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setSecondaryJrxmlOrientation(final String value) {
    this.secondaryJrxmlOrientation = value;
  }

  /**
   * Gets the value of the functionClass property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getFunctionClass() {
    return functionClass;
  }

  /**
   * Sets the value of the functionClass property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setFunctionClass(final String value) {
    this.functionClass = value;
  }

  @Override
  public Report clone() {
    final Report report = new Report();

    // Strings are immutable, so a new list holding the same elements keeps the copy independent. A
    // null list stays null.
    report.setFAP(fap != null ? new ArrayList<String>(fap) : null);
    report.setFunctionClass(functionClass);
    report.setId(id);
    // Each Parameters entry is cloned so edits to the copy's parameters do not reach this report.
    // When inputParams is null the copy's field is never set and stays null.
    if (inputParams != null) {
      // Sized to the source so the copy does not grow while it is filled.
      final List<Parameters> inputParamsCopy = new ArrayList<Parameters>(inputParams.size());
      for (final Parameters parametersItem : inputParams) {
        inputParamsCopy.add(parametersItem.clone());
      }
      report.setInputParams(inputParamsCopy);
    }
    report.setJrxml(jrxml);
    report.setJrxmlOrientation(jrxmlOrientation);
    report.setSecondaryJrxml(secondaryJrxml);
    report.setSecondaryJrxmlOrientation(secondaryJrxmlOrientation);

    return report;
  }

  @Override
  public Report copy() {
    return clone();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Field order here must match nothing else, but every field compared in equals has to be
    // hashed too.
    result = prime * result + (fap == null ? 0 : fap.hashCode());
    result = prime * result + (functionClass == null ? 0 : functionClass.hashCode());
    result = prime * result + (id == null ? 0 : id.hashCode());
    result = prime * result + (inputParams == null ? 0 : inputParams.hashCode());
    result = prime * result + (jrxml == null ? 0 : jrxml.hashCode());
    result = prime * result + (jrxmlOrientation == null ? 0 : jrxmlOrientation.hashCode());
    result = prime * result + (secondaryJrxml == null ? 0 : secondaryJrxml.hashCode());
    result = prime * result + (secondaryJrxmlOrientation == null ? 0 : secondaryJrxmlOrientation.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) { return true; }
    if (obj == null) { return false; }
    // Exact class match, so a subclass instance is never equal to a Report.
    if (getClass() != obj.getClass()) { return false; }
    final Report other = (Report) obj;
    if (fap == null) {
      if (other.fap != null) { return false; }
    } else if (!fap.equals(other.fap)) { return false; }
    if (functionClass == null) {
      if (other.functionClass != null) { return false; }
    } else if (!functionClass.equals(other.functionClass)) { return false; }
    if (id == null) {
      if (other.id != null) { return false; }
    } else if (!id.equals(other.id)) { return false; }
    // Lists compare element by element in order, so the same parameters in a different order are
    // unequal.
    if (inputParams == null) {
      if (other.inputParams != null) { return false; }
    } else if (!inputParams.equals(other.inputParams)) { return false; }
    if (jrxml == null) {
      if (other.jrxml != null) { return false; }
    } else if (!jrxml.equals(other.jrxml)) { return false; }
    if (jrxmlOrientation == null) {
      if (other.jrxmlOrientation != null) { return false; }
    } else if (!jrxmlOrientation.equals(other.jrxmlOrientation)) { return false; }
    if (secondaryJrxml == null) {
      if (other.secondaryJrxml != null) { return false; }
    } else if (!secondaryJrxml.equals(other.secondaryJrxml)) { return false; }
    if (secondaryJrxmlOrientation == null) {
      if (other.secondaryJrxmlOrientation != null) { return false; }
    } else if (!secondaryJrxmlOrientation.equals(other.secondaryJrxmlOrientation)) { return false; }
    return true;
  }

}
