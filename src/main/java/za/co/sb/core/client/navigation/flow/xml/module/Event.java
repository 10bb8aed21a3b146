package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Event complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Event">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}ScreenFlow"/>
 *         &lt;element ref="{}EventType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Event", propOrder = {
    "screenFlow",
    "eventType"
})
public class Event implements Serializable {

  private final static long serialVersionUID = 1L;
  // Not marked required, unlike eventType, so it can be null after unmarshalling or construction.
  @XmlElement(name = "ScreenFlow")
  protected ScreenFlow screenFlow;
  @XmlElement(name = "EventType", required = true)
  protected EventType eventType;

  /**
   * Gets the value of the screenFlow property.
   * 
   * @return possible object is {@link ScreenFlow }
   * 
   */
  public ScreenFlow getScreenFlow() {
    return screenFlow;
  }

  /**
   * Sets the value of the screenFlow property.
   * 
   * @param value
   *          allowed object is {@link ScreenFlow }
   * 
   */
  public void setScreenFlow(ScreenFlow value) {
    this.screenFlow = value;
  }

  /**
   * Gets the value of the eventType property.
   * 
   * @return possible object is {@link EventType }
   * 
   */
  public EventType getEventType() {
    return eventType;
  }

  /**
   * Sets the value of the eventType property.
   * 
   * @param value
   *          allowed object is {@link EventType }
   * 
   */
  public void setEventType(EventType value) {
    this.eventType = value;
  }

  // Each nested object is copied through its own clone when present, so the copy shares no mutable
  // children. Null children stay null.
  public Event clone() {
    Event result = new Event();
    result.setEventType(eventType != null ? eventType.clone() : null);
    result.setScreenFlow(screenFlow != null ? screenFlow.clone() : null);
    return result;
  }

  // Consistent with equals: both compare only eventType and screenFlow. With both null the result
  // is 31 * 31 = 961.
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((eventType == null) ? 0 : eventType.hashCode());
    result = prime * result + ((screenFlow == null) ? 0 : screenFlow.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Event other = (Event) obj;
    if (eventType == null) {
      if (other.eventType != null)
        return false;
    } else if (!eventType.equals(other.eventType))
      return false;
    if (screenFlow == null) {
      if (other.screenFlow != null)
        return false;
    } else if (!screenFlow.equals(other.screenFlow))
      return false;
    return true;
  }

}
