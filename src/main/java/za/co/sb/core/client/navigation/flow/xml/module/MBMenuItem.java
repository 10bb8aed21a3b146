/*
 * Describes a leaf menu entry: a required clazz attribute and an optional list of MenuItemParams,
 * plus the inherited name and shortcutKey. The full constructor runs the parameter list through
 * CopyUtils.deepCopy, and clone delegates to it. That way a copied item does not share the
 * source's list object.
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

import za.co.sb.core.client.common.utils.CopyUtils;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MBMenuItem", propOrder = {
    "menuItemParams"
})
public class MBMenuItem extends MBMenuUtilityClass implements Serializable {

    private static final long serialVersionUID = 1L;
    @XmlElement(name = "MenuItemParams")
    protected List<MenuItemParams> menuItemParams;
    @XmlAttribute(name = "clazz", required = true)
    protected String clazz;

    public MBMenuItem() 
    {

    }

    // The name and shortcut key go to the superclass; the parameter list is copied and the clazz
    // string is shared.
    public MBMenuItem( List<MenuItemParams> menuItemParams, String clazz, String name, String shortcutKey )
    {
    	super( name, shortcutKey );
    	this.menuItemParams = CopyUtils.deepCopy( menuItemParams );
    	this.clazz = clazz; 
    }
    
    @Override
    public MBMenuItem clone() {
       return new MBMenuItem( menuItemParams, clazz, name, shortcutKey );
    }

	// Only clazz and menuItemParams are combined, matching equals. name and shortcutKey do not
	// affect either method.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((clazz == null) ? 0 : clazz.hashCode());
		result = prime * result
				+ ((menuItemParams == null) ? 0 : menuItemParams.hashCode());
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
		MBMenuItem other = (MBMenuItem) obj;
		if (clazz == null) {
			if (other.clazz != null)
				return false;
		} else if (!clazz.equals(other.clazz))
			return false;
		if (menuItemParams == null) {
			if (other.menuItemParams != null)
				return false;
		} else if (!menuItemParams.equals(other.menuItemParams))
			return false;
		return true;
	}

	// Lazily creates the list so callers can add parameters in place.
	public List<MenuItemParams> getMenuItemParams() {
        if (menuItemParams == null) {
        	menuItemParams = new ArrayList<MenuItemParams>();
        }
        
        return this.menuItemParams;
    }


	// Stores the caller's list by reference.
	public void setMenuItemParams(List<MenuItemParams> menuItemParams) {
		this.menuItemParams = menuItemParams;
	}

    public String getClazz() {
        return clazz;
    }
    
    public void setClazz(String value) {
        this.clazz = value;
    }


}
