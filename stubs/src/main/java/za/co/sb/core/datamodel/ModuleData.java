/* Stand-in for the maker's data-model library class of the same name. */
package za.co.sb.core.datamodel;

import java.io.Serializable;

/**
 * A request to the server: the module, function and method to run, and the serialized transfer
 * object they take (null when they take none).
 */
public class ModuleData implements Serializable {

    private static final long serialVersionUID = 1L;
    private final String module;
    private final String function;
    private final String method;
    private byte[] serializedTransferObject;

    public ModuleData(String module, String function, String method) {
        this.module = module;
        this.function = function;
        this.method = method;
    }

    public ModuleData(String module, String function, String method, byte[] serializedTransferObject) {
        this(module, function, method);
        this.serializedTransferObject = serializedTransferObject;
    }

    public String getModule() {
        return module;
    }

    public String getFunction() {
        return function;
    }

    public String getMethod() {
        return method;
    }

    public byte[] getSerializedTransferObject() {
        return serializedTransferObject;
    }

    @Override
    public String toString() {
        return module + "/" + function + (method == null ? "" : "." + method);
    }
}
