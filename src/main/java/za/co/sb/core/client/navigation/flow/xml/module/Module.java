/*
 * Binds a Module element of the main window: a required id, display and icon strings, a link,
 * flags for visibility, web page and SSO, and four child lists of menu items, screens, models and
 * reports. List getters create an empty list on first call and return the live list, so callers
 * add to it in place. The Boolean attributes are held as wrappers and read back with different
 * defaults: visible defaults to true, ssoStatus to false, and webpage is returned raw. copy builds
 * a new Module whose menu items are copied deeply and whose other lists are copied shallowly.
 */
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
 * A module of the main window: its button (name, icons, link, SSO settings) and its menu items.
 * The screens, models and reports are filled in by the loader from the screen-flow files.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Module", propOrder = {
    "menuItem",
    "screen",
    "model",
    "report"
})
public class Module implements Serializable, Copiable {

    private static final long serialVersionUID = 1L;
    @XmlElement(name = "MenuItem")
    protected List<MenuItem> menuItem;
    // The Screen, Model and Report lists share their element objects with every copy, so editing
    // an element through one Module changes it for all of them.
    @XmlElement(name = "Screen")
    protected List<Screen> screen;
    @XmlElement(name = "Model")
    protected List<Model> model;
    @XmlElement(name = "Report")
    protected List<Report> report;
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "displayNameKey")
    protected String displayNameKey;
    @XmlAttribute(name = "shortcutKey")
    protected String shortcutKey;
    @XmlAttribute(name = "iconNormal")
    protected String iconNormal;
    @XmlAttribute(name = "iconPressed")
    protected String iconPressed;
    @XmlAttribute(name = "iconMouseOver")
    protected String iconMouseOver;
    @XmlAttribute(name = "iconDepressed")
    protected String iconDepressed;
    @XmlAttribute(name = "iconDisabled")
    protected String iconDisabled;
    @XmlAttribute(name = "link")
    protected String link;
    @XmlAttribute(name = "visible")
    protected Boolean visible;
    @XmlAttribute(name = "webpage")
    protected Boolean webpage;
    @XmlAttribute(name = "ssoStatus")
    protected Boolean ssoStatus;
    @XmlAttribute(name = "ssoType")
    protected String ssoType;
    @XmlAttribute(name = "ssoKey")
    protected String ssoKey;

    // Lazily creates the list when the document had no MenuItem children, so the result is never
    // null. It is returned by reference, so additions change this module.
    public List<MenuItem> getMenuItem() {
        if (menuItem == null) {
            menuItem = new ArrayList<MenuItem>();
        }
        return this.menuItem;
    }

    // Uses the same lazy, by-reference list as getMenuItem; the model and report getters below
    // work the same way.
    public List<Screen> getScreen() {
        if (screen == null) {
            screen = new ArrayList<Screen>();
        }
        return this.screen;
    }

    public List<Model> getModel() {
        if (model == null) {
            model = new ArrayList<Model>();
        }
        return this.model;
    }

    public List<Report> getReport() {
        if (report == null) {
            report = new ArrayList<Report>();
        }
        return this.report;
    }

    public String getId() {
        return id;
    }

    public String getDisplayNameKey() {
        return displayNameKey;
    }

    public String getShortcutKey() {
        return shortcutKey;
    }

    public String getIconNormal() {
        return iconNormal;
    }

    public String getIconPressed() {
        return iconPressed;
    }

    public String getIconMouseOver() {
        return iconMouseOver;
    }

    public String getIconDepressed() {
        return iconDepressed;
    }

    public String getIconDisabled() {
        return iconDisabled;
    }

    public String getLink() {
        return link;
    }

    // A module is shown unless the XML says visible="false".
    public boolean isVisible() {
        return visible == null || visible;
    }

    // Returns the raw wrapper, so an absent webpage attribute gives null, and unboxing that in a
    // boolean context throws NullPointerException.
    public Boolean isWebpage() {
        return webpage;
    }

    // An absent ssoStatus reads as false, unlike visible, which defaults to true.
    public boolean isSsoStatus() {
        return ssoStatus != null && ssoStatus;
    }

    public String getSsoType() {
        return ssoType;
    }

    public String getSsoKey() {
        return ssoKey;
    }

    // The menu items are copied through their own copy(); the lists the loader fills are copied
    // shallowly.
    @Override
    public Module copy() {
        Module result = new Module();
        result.menuItem = CopyUtils.deepCopy(menuItem);
        result.screen = CopyUtils.copy(screen);
        result.model = CopyUtils.copy(model);
        result.report = CopyUtils.copy(report);
        // Strings are immutable, so plain assignment gives an independent copy.
        result.id = id;
        result.displayNameKey = displayNameKey;
        result.shortcutKey = shortcutKey;
        result.iconNormal = iconNormal;
        result.iconPressed = iconPressed;
        result.iconMouseOver = iconMouseOver;
        result.iconDepressed = iconDepressed;
        result.iconDisabled = iconDisabled;
        result.link = link;
        // The wrapper flags are copied as they are, nulls included, so the copy keeps the
        // original's defaults: a null visible still reads as true.
        result.visible = visible;
        result.webpage = webpage;
        result.ssoStatus = ssoStatus;
        result.ssoType = ssoType;
        result.ssoKey = ssoKey;
        return result;
    }
}
