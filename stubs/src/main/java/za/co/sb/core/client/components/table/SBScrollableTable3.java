/* Stand-in for the maker's table library class of the same name. */
package za.co.sb.core.client.components.table;

import javax.swing.JScrollPane;

/**
 * A scroll pane around an SBTable3.
 */
public class SBScrollableTable3 extends JScrollPane {

    private final SBTable3 table;

    public SBScrollableTable3(SBTable3 table) {
        super(table);
        this.table = table;
    }

    public SBTable3 getSBTable3() {
        return table;
    }

    public SBAbstractTable3 getSBAbstractTable3() {
        return table;
    }
}
