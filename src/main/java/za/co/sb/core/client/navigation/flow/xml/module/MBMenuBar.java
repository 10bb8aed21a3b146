/*
 * Holds the top-level list of menus. The list constructor passes the menus through
 * CopyUtils.deepCopy, and clone is built on that constructor. The public covariant clone override
 * never calls super.clone, so no Cloneable check or CloneNotSupportedException is involved. equals
 * and hashCode depend only on the menu list.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.CopyUtils;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MBMenuBar", propOrder = {
    "mbMenu"
})
public class MBMenuBar implements Serializable {

	private static final long serialVersionUID = 1L;
	// Marked required, so the schema expects at least the MBMenu element to be present.
	@XmlElement(name = "MBMenu", required = true)
    protected List<MBMenu> mbMenu;

    public MBMenuBar() {

    }
    
    public MBMenuBar( List<MBMenu> mbMenu )
    {
    	this.mbMenu = CopyUtils.deepCopy( mbMenu );
    }
    
    @Override
    public MBMenuBar clone() 
    {
    	return new MBMenuBar( mbMenu );
    }


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mbMenu == null) ? 0 : mbMenu.hashCode());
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
		MBMenuBar other = (MBMenuBar) obj;
		if (mbMenu == null) {
			if (other.mbMenu != null)
				return false;
		} else if (!mbMenu.equals(other.mbMenu))
			return false;
		return true;
	}

	// The list is created lazily; a null list becomes empty here, which changes equals and
	// hashCode results.
	public List<MBMenu> getMBMenu() {
        if (mbMenu == null) {
            mbMenu = new ArrayList<MBMenu>();
        }
        return this.mbMenu;
    }
	
	// Assigns the given list directly, without copying.
	public void setMBMenu(List<MBMenu> mbmenu) 
	{
		mbMenu = mbmenu;
	}
}
