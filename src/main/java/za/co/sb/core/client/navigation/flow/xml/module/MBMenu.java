/*
 * Represents one menu node in a tree whose children may be nested MBMenu, MBMenuItem or
 * MBMenuModules entries. The inherited MBMenuUtilityClass constructor supplies name and
 * shortcutKey. The full constructor passes the child list through CopyUtils.deepCopy instead of
 * keeping the caller's reference. clone reuses that constructor, so copying a menu recurses
 * through its children.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.Copiable;
import za.co.sb.core.client.common.utils.CopyUtils;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MBMenu", propOrder = {
    "mbMenuOrMBMenuItemOrMBMenuModules"
})
public class MBMenu extends MBMenuUtilityClass implements Serializable, Copiable{

    private static final long serialVersionUID = 1L;
    // On writing, JAXB picks the element name from each entry's runtime class; on reading, it
    // picks the class from the element name. Mixed children therefore keep their order and type in
    // one list.
    @XmlElements({
        @XmlElement(name = "MBMenu", type = MBMenu.class),
        @XmlElement(name = "MBMenuItem", type = MBMenuItem.class),
        @XmlElement(name = "MBMenuModules", type = MBMenuModules.class)
    })
    protected List<MBMenuUtilityClass> mbMenuOrMBMenuItemOrMBMenuModules;
    
    public MBMenu()
    {
    }
    
    // The name and shortcut key are set through the superclass constructor. The child list is not
    // stored directly.
    public MBMenu( List<MBMenuUtilityClass> mbMenuOrMBMenuItemOrMBMenuModules, String name, String shortcutKey )
	{
    	super( name, shortcutKey );
    	this.mbMenuOrMBMenuItemOrMBMenuModules = CopyUtils.deepCopy( mbMenuOrMBMenuItemOrMBMenuModules );
	}

    @Override
    public MBMenu clone()
    {
    	// Feeds the node's own children, name and shortcutKey back through the copying
    	// constructor.
    	return new MBMenu( mbMenuOrMBMenuItemOrMBMenuModules, name, shortcutKey );
    }
    
	@Override
	public MBMenu copy() {
		return clone();
	}

	// Only the child list takes part in hashCode and equals here. Two menus with the same children
	// but different names or shortcut keys therefore compare equal.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((mbMenuOrMBMenuItemOrMBMenuModules == null) ? 0
						: mbMenuOrMBMenuItemOrMBMenuModules.hashCode());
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
		MBMenu other = (MBMenu) obj;
		if (mbMenuOrMBMenuItemOrMBMenuModules == null) {
			if (other.mbMenuOrMBMenuItemOrMBMenuModules != null)
				return false;
		} else if (!mbMenuOrMBMenuItemOrMBMenuModules
				.equals(other.mbMenuOrMBMenuItemOrMBMenuModules))
			return false;
		return true;
	}

	// Creates the list on first access so JAXB-free callers can add children in place.
	public List<MBMenuUtilityClass> getMBMenuOrMBMenuItemOrMBMenuModules() {
        if (mbMenuOrMBMenuItemOrMBMenuModules == null) {
        	mbMenuOrMBMenuItemOrMBMenuModules = new ArrayList<MBMenuUtilityClass>();
        }
        return this.mbMenuOrMBMenuItemOrMBMenuModules;
    }
	
	// Stores the caller's list by reference, without the copying the constructor performs.
	public void setMBMenuOrMBMenuItemOrMBMenuModules(
			List<MBMenuUtilityClass> mbMenuOrMBMenuItemOrMBMenuModules) {
		this.mbMenuOrMBMenuItemOrMBMenuModules = mbMenuOrMBMenuItemOrMBMenuModules;
	}
}
