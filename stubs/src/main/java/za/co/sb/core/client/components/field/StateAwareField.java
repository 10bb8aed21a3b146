/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.field;

import javax.swing.text.JTextComponent;

/** A text field that follows its container's FieldState: editable in EDIT, read-only in VIEW. */
public class StateAwareField extends SimpleField {

    public StateAwareField(String name, JTextComponent component, boolean flag, FillBehavior fillBehavior, String titleKey) {
        super(name, component, flag, fillBehavior, titleKey);
    }

    public void setFieldState(FieldState state) {
        ((JTextComponent) getComponent()).setEditable(state == FieldState.EDIT);
    }
}
