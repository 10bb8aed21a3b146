/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

import java.util.List;

/**
 * A node of the module / menu item / sub-item tree. A root key has depth 0.
 */
public interface NavigationKey {

    int getKeyDepth();

    String getKeyHierarchy();

    List<NavigationKey> getChildrenKeys();

    String getKey();

    NavigationKey getParentKey();

    void setChildrenKeys(List<NavigationKey> childrenKeys);

    void setKey(String key);

    void setParentKey(NavigationKey parentKey);

    NavigationKey getRootKey();
}
