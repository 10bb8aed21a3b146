/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.to;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;

/**
 * Presents a transfer object as Data: one text value per bean property, named after its getter
 * without the get/is prefix (getBankName gives "BankName"). The Data keeps the object it shows.
 */
public class TransferObjectUtil {

    public static Data returnAsData(Object transferObject) {
        if (transferObject == null) {
            return null;
        }
        DataImpl data = new DataImpl(transferObject);
        try {
            for (PropertyDescriptor property : Introspector.getBeanInfo(transferObject.getClass(), Object.class)
                    .getPropertyDescriptors()) {
                if (property.getReadMethod() != null) {
                    Object value = property.getReadMethod().invoke(transferObject);
                    String name = property.getName();
                    data.addValue(Character.toUpperCase(name.charAt(0)) + name.substring(1),
                            value == null ? null : String.valueOf(value));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + transferObject.getClass().getName(), e);
        }
        return data;
    }
}
