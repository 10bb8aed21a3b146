/* Stand-in for the maker's authentication library class of the same name. */
package za.co.sb.core.client.authentication;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The function access permissions (FAPs) of the chosen user profile, as the server sent them.
 */
public class AccessPermissionsSingleton {

    private static final AccessPermissionsSingleton INSTANCE = new AccessPermissionsSingleton();
    private final Set<String> permissions = new HashSet<String>();

    public static AccessPermissionsSingleton getInstance() {
        return INSTANCE;
    }

    public synchronized void setPermissions(Collection<String> faps) {
        permissions.clear();
        permissions.addAll(faps);
    }

    public synchronized boolean hasPermission(String fap) {
        return permissions.contains(fap);
    }
}
