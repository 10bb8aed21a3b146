/*
 * Root JAXB element holding the list of Module entries and the required menu bar. The constructor
 * passes the modules through CopyUtils.deepCopy and clones the menu bar, and clone delegates to
 * it. A cloned framework therefore copies the menu tree down through menus and items. equals and
 * hashCode cover both fields.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import za.co.sb.core.client.common.utils.CopyUtils;

/**
 * The empty type name makes the type anonymous, bound only through its MainFramework root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "module",
    "mbMenuBar"
})
@XmlRootElement(name = "MainFramework")
public class MainFramework implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    @XmlElement(name = "Module")
    protected List<Module> module;

    @XmlElement(name = "MBMenuBar", required = true)
    protected MBMenuBar mbMenuBar;
    
    public MainFramework(){
    }
    
    public MainFramework( List<Module> module, MBMenuBar mbMenuBar )
    {
    	this.module = CopyUtils.deepCopy( module );
    	// A null menu bar stays null rather than being cloned, which would throw.
    	this.mbMenuBar = mbMenuBar != null ? mbMenuBar.clone() : null;
    }

    @Override
    public MainFramework clone()
    {
    	return new MainFramework( module, mbMenuBar );
    }
    
    // Creates the module list on first access, so callers can add modules in place.
    public List<Module> getModule() 
    {
        if (module == null) 
        {
            module = new ArrayList<Module>();
        }
        
        return this.module;
    }
    
    public void setModule(List<Module> module) 
	{
		this.module = module;
	}

    public MBMenuBar getMBMenuBar() 
    {
        return mbMenuBar;
    }

    // Stores the given bar by reference; only the constructor clones it.
    public void setMBMenuBar(MBMenuBar value) 
    {
        this.mbMenuBar = value;
    }
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mbMenuBar == null) ? 0 : mbMenuBar.hashCode());
		result = prime * result + ((module == null) ? 0 : module.hashCode());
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
		MainFramework other = (MainFramework) obj;
		if (mbMenuBar == null) {
			if (other.mbMenuBar != null)
				return false;
		} else if (!mbMenuBar.equals(other.mbMenuBar))
			return false;
		if (module == null) {
			if (other.module != null)
				return false;
		} else if (!module.equals(other.module))
			return false;
		return true;
	}
	
}
