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
import za.co.sb.core.client.common.utils.CopyUtils;

/**
 * Menu entry bound to the MenuItem schema type. Entries nest through menuItem, so one instance can
 * be the root of a whole tree. It implements Copiable so callers can duplicate it through copy().
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MenuItem", propOrder = { "screenFlow", "menuItem" })
public class MenuItem implements Serializable, Copiable {

  // Kept at 1. Changing it makes previously serialized instances fail to deserialize.
  private static final long serialVersionUID = 1L;

  @XmlElement(name = "ScreenFlow")
  protected ScreenFlow screenFlow;
  @XmlElement(name = "MenuItem")
  protected List<MenuItem> menuItem;
  // id is the only attribute marked required. The others stay null when absent from the XML.
  @XmlAttribute(name = "id", required = true)
  protected String id;
  @XmlAttribute(name = "displayNameKey")
  protected String displayNameKey;
  @XmlAttribute(name = "shortcutKey")
  protected String shortcutKey;
  @XmlAttribute(name = "groupingKey")
  protected String groupingKey;
  // Boolean rather than boolean, so an absent attribute stays null and can be told apart from
  // false.
  @XmlAttribute(name = "groupingTab")
  protected Boolean groupingTab;
  @XmlAttribute(name = "joinPointKey")
  protected String joinPointKey;

  public MenuItem() {
  }

  // Copying constructor used by clone(). screenFlow and the child list are copied rather than
  // shared. The String and Boolean values are shared, as they are immutable.
  public MenuItem(final ScreenFlow screenFlow, final List<MenuItem> menuItem, final String id, final String displayNameKey, final String shortcutKey, final String groupingKey, final Boolean groupingTab,
      final String joinPointKey) {
    // A null screenFlow stays null instead of being cloned.
    this.screenFlow = screenFlow != null ? screenFlow.clone() : null;
    this.menuItem = CopyUtils.deepCopy(menuItem);
    this.id = id;
    this.displayNameKey = displayNameKey;
    this.shortcutKey = shortcutKey;
    this.groupingKey = groupingKey;
    this.groupingTab = groupingTab;
    this.joinPointKey = joinPointKey;
  }

  @Override
  public MenuItem clone() {
    // Goes through the copying constructor, so the clone's screenFlow and children are copies and
    // editing them leaves this item untouched.
    return new MenuItem(screenFlow, menuItem, id, displayNameKey, shortcutKey, groupingKey, groupingTab, joinPointKey);
  }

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
   * @param value allowed object is {@link ScreenFlow }
   * 
   */
  public void setScreenFlow(final ScreenFlow value) {
    this.screenFlow = value;
  }

  /**
   * Gets the value of the menuItem property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getMenuItem().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link MenuItem }
   * 
   * 
   */
  public List<MenuItem> getMenuItem() {
    // Created on first read so callers can add without a null check. This shifts equals and
    // hashCode: a null list adds 0 to the hash and an empty ArrayList adds 1, so reading it can
    // make this item unequal to an untouched twin.
    if (menuItem == null) {
      menuItem = new ArrayList<MenuItem>();
    }
    return this.menuItem;
  }

  // Stores the given list itself, not a copy, so later changes to that list show through this
  // item.
  public void setMenuItem(final List<MenuItem> menuItem) {
    this.menuItem = menuItem;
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
   * Gets the value of the displayNameKey property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getDisplayNameKey() {
    return displayNameKey;
  }

  /**
   * Sets the value of the displayNameKey property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setDisplayNameKey(final String value) {
    this.displayNameKey = value;
  }

  /**
   * Gets the value of the shortcutKey property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getShortcutKey() {
    return shortcutKey;
  }

  /**
   * Sets the value of the shortcutKey property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setShortcutKey(final String value) {
    this.shortcutKey = value;
  }

  /**
   * Gets the value of the groupingKey property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getGroupingKey() {
    return groupingKey;
  }

  /**
   * Sets the value of the groupingKey property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setGroupingKey(final String value) {
    this.groupingKey = value;
  }

  /**
   * Gets the value of the groupingTab property.
   * 
   * @return possible object is {@link Boolean }
   * 
   */
  public Boolean isGroupingTab() {
    // Returns the raw Boolean, null when the attribute was absent. Unboxing it without a check
    // throws on null.
    return groupingTab;
  }

  // Same value as isGroupingTab(), including null.
  public Boolean getGroupingTab() {
    return groupingTab;
  }

  /**
   * Sets the value of the groupingTab property.
   * 
   * @param value allowed object is {@link Boolean }
   * 
   */
  public void setGroupingTab(final Boolean value) {
    this.groupingTab = value;
  }

  /**
   * Gets the value of the joinPointKey property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getJoinPointKey() {
    return joinPointKey;
  }

  /**
   * Sets the value of the joinPointKey property.
   * 
   * @param value allowed object is {@link String }
   * 
   */
  public void setJoinPointKey(final String value) {
    this.joinPointKey = value;
  }

  @Override
  public MenuItem copy() {
    // copy() and clone() give identical results.
    return clone();
  }

  @Override
  public int hashCode() {
    // Folds in every field, children and screenFlow included, so hashing a tree walks all of it.
    // It must stay in step with equals. Int overflow just wraps.
    final int prime = 31;
    int result = 1;
    result = prime * result + (displayNameKey == null ? 0 : displayNameKey.hashCode());
    result = prime * result + (groupingKey == null ? 0 : groupingKey.hashCode());
    result = prime * result + (groupingTab == null ? 0 : groupingTab.hashCode());
    result = prime * result + (id == null ? 0 : id.hashCode());
    result = prime * result + (joinPointKey == null ? 0 : joinPointKey.hashCode());
    result = prime * result + (menuItem == null ? 0 : menuItem.hashCode());
    result = prime * result + (screenFlow == null ? 0 : screenFlow.hashCode());
    result = prime * result + (shortcutKey == null ? 0 : shortcutKey.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) { return true; }
    if (obj == null) { return false; }
    // Exact class match, so a subclass instance is never equal to a MenuItem.
    if (getClass() != obj.getClass()) { return false; }
    final MenuItem other = (MenuItem) obj;
    if (displayNameKey == null) {
      if (other.displayNameKey != null) { return false; }
    } else if (!displayNameKey.equals(other.displayNameKey)) { return false; }
    if (groupingKey == null) {
      if (other.groupingKey != null) { return false; }
    } else if (!groupingKey.equals(other.groupingKey)) { return false; }
    if (groupingTab == null) {
      if (other.groupingTab != null) { return false; }
    } else if (!groupingTab.equals(other.groupingTab)) { return false; }
    if (id == null) {
      if (other.id != null) { return false; }
    } else if (!id.equals(other.id)) { return false; }
    if (joinPointKey == null) {
      if (other.joinPointKey != null) { return false; }
    } else if (!joinPointKey.equals(other.joinPointKey)) { return false; }
    // List equality compares children in order, recursing through their equals.
    if (menuItem == null) {
      if (other.menuItem != null) { return false; }
    } else if (!menuItem.equals(other.menuItem)) { return false; }
    if (screenFlow == null) {
      if (other.screenFlow != null) { return false; }
    } else if (!screenFlow.equals(other.screenFlow)) { return false; }
    if (shortcutKey == null) {
      if (other.shortcutKey != null) { return false; }
    } else if (!shortcutKey.equals(other.shortcutKey)) { return false; }
    return true;
  }

}
