/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.field;

/** A field container that can clear its fields' errors and switch its state-aware fields. */
public class SimpleFieldContainer extends FieldContainer {

    public void resetFieldsInError() {
        for (Field field : getFields()) {
            field.resetError();
        }
    }

    /** Puts every state-aware field inside this container in the given state. */
    public void setFieldState(FieldState state) {
        for (Field field : getFields()) {
            if (field instanceof StateAwareField) {
                ((StateAwareField) field).setFieldState(state);
            }
        }
    }
}
