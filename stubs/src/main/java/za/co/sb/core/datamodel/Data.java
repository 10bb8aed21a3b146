/* Stand-in for the maker's data-model library interface of the same name. */
package za.co.sb.core.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * A row of named text values, e.g. the properties of a transfer object or a table row.
 */
public interface Data extends Serializable {

    String getValue(String name);

    void addValue(String name, String value);

    /** The names of the values, in the order they were added. */
    List<String> getValueKeyList();
}
