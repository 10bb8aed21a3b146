/* Stand-in for the maker's messages library class of the same name. */
package za.co.sb.core.client.messages;

import za.co.sb.core.datamodel.ModuleData;

/**
 * A named server operation: the module, function and method a request goes to.
 */
public abstract class AbstractMessage {

    private final String module;
    private final String function;
    private final String method;

    protected AbstractMessage(String module, String function, String method) {
        this.module = module;
        this.function = function;
        this.method = method;
    }

    /** A request to this operation, still without its transfer object. */
    public ModuleData getModuleData() {
        return new ModuleData(module, function, method);
    }
}
