/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.reference.to;

import za.co.sb.core.to.ListTransferObject;

/**
 * The names of the feature toggles switched on.
 */
public class FeatureToggleEnhancedListTO extends ListTransferObject {

    private static final long serialVersionUID = 1L;
}
