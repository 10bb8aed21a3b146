/*
 * Represents a menu child type with no data of its own beyond the inherited name and shortcutKey.
 * The separate class gives it its own element name inside MBMenu's mixed child list.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MBMenuModules")
public class MBMenuModules extends MBMenuUtilityClass implements Serializable{

    private static final long serialVersionUID = 1L;
    
    public MBMenuModules()
    {
    }
    
    public MBMenuModules( String name, String shortcutKey )
    {
    	super( name, shortcutKey );
    }
    
    /**
     * Copies by constructing a new instance from the inherited name and shortcutKey.
     */
    @Override
    public MBMenuModules clone()
    {
    	return new MBMenuModules( name, shortcutKey );
    }

}
