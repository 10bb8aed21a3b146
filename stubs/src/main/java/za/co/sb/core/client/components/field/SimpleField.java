/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.field;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.utility.UIUtilities;

/**
 * A field: its component under an optional title (the text of an i18n key). The field and its
 * component both carry the field's name.
 */
public class SimpleField extends JPanel implements Field {

    private final JComponent component;

    /**
     * @param flag passed by the callers (true for inputs and cancel links); no effect here
     * @param titleKey i18n key of the title, or null for none
     */
    public SimpleField(String name, JComponent component, boolean flag, FillBehavior fillBehavior, String titleKey) {
        super(new BorderLayout());
        this.component = component;
        setName(name);
        setOpaque(false);
        component.setName(name);
        if (titleKey != null) {
            add(new SBI18NLabel(titleKey), BorderLayout.NORTH);
        }
        add(component, fillBehavior == FillBehavior.HORIZONTAL ? BorderLayout.CENTER : BorderLayout.WEST);
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    @Override
    public void setComponentDimensions(int width, int height) {
        UIUtilities.setSize(component, width, height);
    }

    @Override
    public void showError(String iniErrKey) {
        showError(iniErrKey, null);
    }

    @Override
    public void showError(String iniErrKey, String[] params) {
        UIUtilities.markError(component, iniErrKey, params);
    }

    @Override
    public void resetError() {
        UIUtilities.clearError(component);
    }
}
