/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.field;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import za.co.sb.core.client.components.containers.SBPanel;

/** A panel whose fields, anywhere inside it, are found by name. */
public class FieldContainer extends SBPanel {

    /** The fields inside this panel (also inside nested panels), in layout order. */
    public List<Field> getFields() {
        List<Field> fields = new ArrayList<>();
        collectFields(this, fields);
        return fields;
    }

    private static void collectFields(Container container, List<Field> fields) {
        for (Component child : container.getComponents()) {
            if (child instanceof Field) {
                fields.add((Field) child);
            } else if (child instanceof Container) {
                collectFields((Container) child, fields);
            }
        }
    }

    /** The field with this name, or null. */
    public Field findField(String name) {
        for (Field field : getFields()) {
            if (name.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    /** The component of the field with this name, or null. */
    public JComponent findComponent(String name) {
        Field field = findField(name);
        return field == null ? null : field.getComponent();
    }
}
