package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for EventType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="EventType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice>
 *           &lt;element name="Back" type="{}BackEventType"/>
 *           &lt;element name="Next" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *           &lt;element name="Popup" type="{}PopupEventType"/>
 *           &lt;element name="Print" type="{}PrintEventType"/>
 *           &lt;element name="PopupAdd" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *           &lt;element name="CRUD" type="{}CRUDEventType"/>
 *           &lt;element name="LinkOut" type="{}LinkOutEventType"/>
 *           &lt;element name="Notify" type="{}NotifyEventType"/>
 *           &lt;element name="Download" type="{}DownloadEventType"/>
 *           &lt;element name="Join" type="{}JoinEventType"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventType", propOrder = {
    "back",
    "next",
    "popup",
    "print",
    "popupAdd",
    "crud",
    "linkOut",
    "notify",
    "download",
    "join"
})
public class EventType implements Serializable {

  // The schema allows only one of the following elements at a time. This class does not check
  // that, and clone, equals and hashCode handle every field independently, so several can be set
  // at once.
  private final static long serialVersionUID = 1L;
  @XmlElement(name = "Back")
  protected BackEventType back;
  // Next and PopupAdd carry only a string, whereas the other alternatives carry their own event
  // objects.
  @XmlElement(name = "Next")
  protected String next;
  @XmlElement(name = "Popup")
  protected PopupEventType popup;
  @XmlElement(name = "Print")
  protected PrintEventType print;
  @XmlElement(name = "PopupAdd")
  protected String popupAdd;
  @XmlElement(name = "CRUD")
  protected CRUDEventType crud;
  @XmlElement(name = "LinkOut")
  protected LinkOutEventType linkOut;
  @XmlElement(name = "Notify")
  protected NotifyEventType notify;
  @XmlElement(name = "Download")
  protected DownloadEventType download;
  @XmlElement(name = "Join")
  protected JoinEventType join;

  /**
   * Gets the value of the back property.
   * 
   * @return possible object is {@link BackEventType }
   * 
   */
  public BackEventType getBack() {
    return back;
  }

  /**
   * Sets the value of the back property.
   * 
   * @param value
   *          allowed object is {@link BackEventType }
   * 
   */
  public void setBack(BackEventType value) {
    this.back = value;
  }

  /**
   * Gets the value of the next property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getNext() {
    return next;
  }

  /**
   * Sets the value of the next property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setNext(String value) {
    this.next = value;
  }

  /**
   * Gets the value of the popup property.
   * 
   * @return possible object is {@link PopupEventType }
   * 
   */
  public PopupEventType getPopup() {
    return popup;
  }

  /**
   * Sets the value of the popup property.
   * 
   * @param value
   *          allowed object is {@link PopupEventType }
   * 
   */
  public void setPopup(PopupEventType value) {
    this.popup = value;
  }

  /**
   * Gets the value of the print property.
   * 
   * @return possible object is {@link PrintEventType }
   * 
   */
  public PrintEventType getPrint() {
    return print;
  }

  /**
   * Sets the value of the print property.
   * 
   * @param value
   *          allowed object is {@link PrintEventType }
   * 
   */
  public void setPrint(PrintEventType value) {
    this.print = value;
  }

  /**
   * Gets the value of the popupAdd property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getPopupAdd() {
    return popupAdd;
  }

  /**
   * Sets the value of the popupAdd property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setPopupAdd(String value) {
    this.popupAdd = value;
  }

  /**
   * Gets the value of the crud property.
   * 
   * @return possible object is {@link CRUDEventType }
   * 
   */
  public CRUDEventType getCRUD() {
    return crud;
  }

  /**
   * Sets the value of the crud property.
   * 
   * @param value
   *          allowed object is {@link CRUDEventType }
   * 
   */
  public void setCRUD(CRUDEventType value) {
    this.crud = value;
  }

  /**
   * Gets the value of the linkOut property.
   * 
   * @return possible object is {@link LinkOutEventType }
   * 
   */
  public LinkOutEventType getLinkOut() {
    return linkOut;
  }

  /**
   * Sets the value of the linkOut property.
   * 
   * @param value
   *          allowed object is {@link LinkOutEventType }
   * 
   */
  public void setLinkOut(LinkOutEventType value) {
    this.linkOut = value;
  }

  /**
   * Gets the value of the notify property.
   * 
   * @return possible object is {@link NotifyEventType }
   * 
   */
  public NotifyEventType getNotify() {
    return notify;
  }

  /**
   * Sets the value of the notify property.
   * 
   * @param value
   *          allowed object is {@link NotifyEventType }
   * 
   */
  public void setNotify(NotifyEventType value) {
    this.notify = value;
  }

  /**
   * Gets the value of the download property.
   * 
   * @return possible object is {@link DownloadEventType }
   * 
   */
  public DownloadEventType getDownload() {
    return download;
  }

  /**
   * Sets the value of the download property.
   * 
   * @param value
   *          allowed object is {@link DownloadEventType }
   * 
   */
  public void setDownload(DownloadEventType value) {
    this.download = value;
  }

  /**
   * Gets the value of the join property.
   * 
   * @return possible object is {@link JoinEventType }
   * 
   */
  public JoinEventType getJoin() {
    return join;
  }

  /**
   * Sets the value of the join property.
   * 
   * @param value
   *          allowed object is {@link JoinEventType }
   * 
   */
  public void setJoin(JoinEventType value) {
    this.join = value;
  }

  // The nested event objects are copied through their own clone when present, and null stays null.
  // next and popupAdd are Strings and are shared because they are immutable.
  public EventType clone() {
    EventType result = new EventType();
    result.setBack(back != null ? back.clone() : null);
    result.setCRUD(crud != null ? crud.clone() : null);
    result.setDownload(download != null ? download.clone() : null);
    result.setJoin(join != null ? join.clone() : null);
    result.setLinkOut(linkOut != null ? linkOut.clone() : null);
    result.setNext(next);
    result.setNotify(notify);
    result.setPopup(popup != null ? popup.clone() : null);
    result.setPopupAdd(popupAdd);
    result.setPrint(print != null ? print.clone() : null);
    return result;
  }

  // Every field contributes, whether or not the schema choice would allow it. The fields are
  // combined alphabetically rather than in propOrder, which only affects the resulting number, not
  // consistency with equals. With all fields null the result is 31^10, taken modulo 2^32 as int
  // arithmetic.
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((back == null) ? 0 : back.hashCode());
    result = prime * result + ((crud == null) ? 0 : crud.hashCode());
    result = prime * result + ((download == null) ? 0 : download.hashCode());
    result = prime * result + ((join == null) ? 0 : join.hashCode());
    result = prime * result + ((linkOut == null) ? 0 : linkOut.hashCode());
    result = prime * result + ((next == null) ? 0 : next.hashCode());
    result = prime * result + ((notify == null) ? 0 : notify.hashCode());
    result = prime * result + ((popup == null) ? 0 : popup.hashCode());
    result = prime * result + ((popupAdd == null) ? 0 : popupAdd.hashCode());
    result = prime * result + ((print == null) ? 0 : print.hashCode());
    return result;
  }

  // Two instances are equal only when every alternative matches, including the ones that are null.
  // An instance with only back set therefore never equals one with only next set.
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    EventType other = (EventType) obj;
    if (back == null) {
      if (other.back != null)
        return false;
    } else if (!back.equals(other.back))
      return false;
    if (crud == null) {
      if (other.crud != null)
        return false;
    } else if (!crud.equals(other.crud))
      return false;
    if (download == null) {
      if (other.download != null)
        return false;
    } else if (!download.equals(other.download))
      return false;
    if (join == null) {
      if (other.join != null)
        return false;
    } else if (!join.equals(other.join))
      return false;
    if (linkOut == null) {
      if (other.linkOut != null)
        return false;
    } else if (!linkOut.equals(other.linkOut))
      return false;
    if (next == null) {
      if (other.next != null)
        return false;
    } else if (!next.equals(other.next))
      return false;
    if (notify == null) {
      if (other.notify != null)
        return false;
    } else if (!notify.equals(other.notify)) {
      return false;
    }
    if (popup == null) {
      if (other.popup != null)
        return false;
    } else if (!popup.equals(other.popup))
      return false;
    if (popupAdd == null) {
      if (other.popupAdd != null)
        return false;
    } else if (!popupAdd.equals(other.popupAdd))
      return false;
    if (print == null) {
      if (other.print != null)
        return false;
    } else if (!print.equals(other.print))
      return false;
    return true;
  }

}
