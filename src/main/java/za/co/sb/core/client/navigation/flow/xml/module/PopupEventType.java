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
 * Popup dialog settings: title, size and window flags, plus an ordered list of title parameters.
 * Unlike MenuItem it does not implement Copiable, so duplication goes through clone().
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PopupEventType", propOrder = { "popupTitleParams" })
public class PopupEventType implements Serializable {

  private static final long serialVersionUID = 1L;

  @XmlElement(name = "PopupTitleParams")
  protected List<PopupParameters> popupTitleParams;
  @XmlAttribute(name = "title", required = true)
  protected String title;
  // title, dialogWidth and dialogHeight are marked required. The sizes are primitive ints, so an
  // instance built in code and never set reports 0 for both rather than null.
  @XmlAttribute(name = "dialogWidth", required = true)
  protected int dialogWidth;
  @XmlAttribute(name = "dialogHeight", required = true)
  protected int dialogHeight;
  // notDecorated and resizable are Boolean so that absence from the XML is kept as null.
  @XmlAttribute(name = "notDecorated")
  protected Boolean notDecorated;
  @XmlAttribute(name = "resizable")
  protected Boolean resizable;

  /**
   * Gets the value of the popupTitleParams property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getPopupTitleParams().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link PopupParameters }
   * 
   * 
   */
  public List<PopupParameters> getPopupTitleParams() {
    if (popupTitleParams == null) {
      popupTitleParams = new ArrayList<PopupParameters>();
    }
    return this.popupTitleParams;
  }

  // Stores the given list itself, not a copy.
  public void setPopupTitleParams(final List<PopupParameters> popupTitleParams) {
    this.popupTitleParams = popupTitleParams;
  }

  /**
   * Gets the value of the title property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getTitle() {
    return title;
  }

  /**
   * Sets the value of the title property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setTitle(final String value) {
    this.title = value;
  }

  /**
   * Gets the value of the dialogWidth property.
   * 
   */
  public int getDialogWidth() {
    return dialogWidth;
  }

  /**
   * Sets the value of the dialogWidth property.
   * 
   */
  public void setDialogWidth(final int value) {
    this.dialogWidth = value;
  }

  /**
   * Gets the value of the dialogHeight property.
   * 
   */
  public int getDialogHeight() {
    return dialogHeight;
  }

  /**
   * Sets the value of the dialogHeight property.
   * 
   */
  public void setDialogHeight(final int value) {
    this.dialogHeight = value;
  }

  /**
   * Gets the value of the notDecorated property.
   * 
   */
  public boolean isNotDecorated() {
    // An absent attribute reads as false here, while getNotDecorated() still returns the raw null.
    if (notDecorated == null) {
      return false;
    } else {
      return notDecorated;
    }
  }

  public Boolean getNotDecorated() {
    return notDecorated;
  }

  /**
   * Sets the value of the notDecorated property.
   * 
   * @param value allowed object is {@link Boolean }
   * 
   */
  public void setNotDecorated(final Boolean value) {
    this.notDecorated = value;
  }

  /**
   * Gets the value of the resizable property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean isResizable() {
    // Same null-to-false default as isNotDecorated(), though the return type is boxed.
    if (resizable == null) {
      return false;
    } else {
      return resizable;
    }
  }

  public Boolean getResizable() {
    return resizable;
  }

  /**
   * Sets the value of the resizable property.
   * 
   * @param value allowed object is {@link Boolean }
   * 
   */
  public void setResizable(final Boolean resizable) {
    this.resizable = resizable;
  }

  @Override
  public PopupEventType clone() {
    // Sets every field, so a field added later must be copied here too or clones will lose it.
    // Only the title parameter list goes through CopyUtils. The rest are primitives or immutable
    // values.
    final PopupEventType popupEventType = new PopupEventType();
    popupEventType.setDialogHeight(dialogHeight);
    popupEventType.setDialogWidth(dialogWidth);
    popupEventType.setNotDecorated(notDecorated);
    popupEventType.setPopupTitleParams(CopyUtils.deepCopy(popupTitleParams));
    popupEventType.setResizable(resizable);
    popupEventType.setTitle(title);

    return popupEventType;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Sizes are added directly. Example: height 300 then width 400 give 31 + 300 = 331, then 331 *
    // 31 + 400 = 10661, before the remaining fields are folded in.
    result = prime * result + dialogHeight;
    result = prime * result + dialogWidth;
    result = prime * result + (notDecorated == null ? 0 : notDecorated.hashCode());
    result = prime * result + (popupTitleParams == null ? 0 : popupTitleParams.hashCode());
    result = prime * result + (resizable == null ? 0 : resizable.hashCode());
    result = prime * result + (title == null ? 0 : title.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) { return true; }
    if (obj == null) { return false; }
    if (getClass() != obj.getClass()) { return false; }
    final PopupEventType other = (PopupEventType) obj;
    if (dialogHeight != other.dialogHeight) { return false; }
    if (dialogWidth != other.dialogWidth) { return false; }
    // null and FALSE compare unequal here, even though isNotDecorated() returns false for both.
    if (notDecorated == null) {
      if (other.notDecorated != null) { return false; }
    } else if (!notDecorated.equals(other.notDecorated)) { return false; }
    if (popupTitleParams == null) {
      if (other.popupTitleParams != null) { return false; }
    } else if (!popupTitleParams.equals(other.popupTitleParams)) { return false; }
    if (resizable == null) {
      if (other.resizable != null) { return false; }
    } else if (!resizable.equals(other.resizable)) { return false; }
    if (title == null) {
      if (other.title != null) { return false; }
    } else if (!title.equals(other.title)) { return false; }
    return true;
  }

}
