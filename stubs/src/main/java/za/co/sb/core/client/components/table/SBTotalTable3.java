/* Stand-in for the maker's table library class of the same name. */
package za.co.sb.core.client.components.table;

import java.io.InputStream;

/**
 * A table with a totals row in the maker's library. Here only the table type the navigation
 * controller recognises (such tables handle their permissions themselves); it shows no totals.
 */
public class SBTotalTable3 extends SBTable3 {

    public SBTotalTable3(InputStream layout) {
        super(layout);
    }
}
