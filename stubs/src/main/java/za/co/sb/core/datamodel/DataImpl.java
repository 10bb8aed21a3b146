/* Stand-in for the maker's data-model library class of the same name. */
package za.co.sb.core.datamodel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Data row kept in insertion order, optionally made from an object it stands for.
 */
public class DataImpl implements Data {

    private static final long serialVersionUID = 1L;
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private final Object source;

    public DataImpl() {
        this(null);
    }

    /** A row that shows the given object, which DataTranslator can hand back. */
    public DataImpl(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }

    @Override
    public String getValue(String name) {
        return values.get(name);
    }

    @Override
    public void addValue(String name, String value) {
        values.put(name, value);
    }

    @Override
    public List<String> getValueKeyList() {
        return new ArrayList<String>(values.keySet());
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
