/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.reference.to;

import za.co.sb.core.to.ListTransferObject;

/**
 * The currency codes of the reference data.
 */
public class CurrencyListTO extends ListTransferObject {

    private static final long serialVersionUID = 1L;
}
