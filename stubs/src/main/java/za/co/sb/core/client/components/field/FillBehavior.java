/* Stand-in for the maker's UI component library enum of the same name. */
package za.co.sb.core.client.components.field;

/** How a field's component uses the width of the field: its own width, or all of it. */
public enum FillBehavior {
    NONE, HORIZONTAL
}
