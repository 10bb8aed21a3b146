/* Stand-in for the maker's UI component library enum of the same name. */
package za.co.sb.core.client.components.field;

/** Whether a state-aware field lets the user edit its value or only shows it. */
public enum FieldState {
    EDIT, VIEW
}
