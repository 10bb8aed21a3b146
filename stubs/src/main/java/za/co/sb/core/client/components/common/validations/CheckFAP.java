/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.common.validations;

import java.util.List;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;

/** Checks function access permissions (FAPs) of the logged-in user. */
public final class CheckFAP {

    private CheckFAP() {
    }

    /** True when the user holds every FAP in the list. */
    public static boolean isFAPSValid(List<String> faps) {
        AccessPermissionsSingleton permissions = AccessPermissionsSingleton.getInstance();
        return faps.stream().allMatch(permissions::hasPermission);
    }
}
