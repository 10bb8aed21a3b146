/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Lays components out in rows on a container with a GridBagLayout, setting the constraints by
 * chained calls. Settings stay for the following cells of the row; newRow starts a row with
 * default settings.
 */
public class FluentGridBagHelper {

    private final Container container;
    private GridBagConstraints constraints = new GridBagConstraints();

    /** Puts a new GridBagLayout on the container. */
    public FluentGridBagHelper(Container container) {
        this.container = container;
        container.setLayout(new GridBagLayout());
        constraints.gridx = 0;
        constraints.gridy = 0;
    }

    /** Adds the component in the next cell of the current row (the layout keeps a copy of the constraints). */
    public FluentGridBagHelper add(Component component) {
        container.add(component, constraints);
        constraints.gridx++;
        return this;
    }

    public FluentGridBagHelper newRow() {
        int row = constraints.gridy + 1;
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = row;
        return this;
    }

    public FluentGridBagHelper weightX(double weight) {
        constraints.weightx = weight;
        return this;
    }

    public FluentGridBagHelper weightY(double weight) {
        constraints.weighty = weight;
        return this;
    }

    public FluentGridBagHelper fillHoriz() {
        constraints.fill = GridBagConstraints.HORIZONTAL;
        return this;
    }

    public FluentGridBagHelper anchorNW() {
        return anchor(GridBagConstraints.NORTHWEST);
    }

    public FluentGridBagHelper anchorNE() {
        return anchor(GridBagConstraints.NORTHEAST);
    }

    public FluentGridBagHelper anchorN() {
        return anchor(GridBagConstraints.NORTH);
    }

    public FluentGridBagHelper anchorC() {
        return anchor(GridBagConstraints.CENTER);
    }

    public FluentGridBagHelper anchorS() {
        return anchor(GridBagConstraints.SOUTH);
    }

    public FluentGridBagHelper insets(int top, int left, int bottom, int right) {
        constraints.insets = new Insets(top, left, bottom, right);
        return this;
    }

    private FluentGridBagHelper anchor(int anchor) {
        constraints.anchor = anchor;
        return this;
    }
}
