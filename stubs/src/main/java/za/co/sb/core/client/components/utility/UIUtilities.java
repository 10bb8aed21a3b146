/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.utility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.Timer;
import javax.swing.border.Border;

import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.internationalizer.Internationalizer;

/** Helpers for building and sizing components and for showing fields in error. */
public final class UIUtilities {

    /** Put in front of the label of a required input. */
    private static final String REQUIRED_MARK = "* ";
    private static final String SAVED_LOOK = "UIUtilities.lookBeforeError";

    private UIUtilities() {
    }

    /** A label showing the text of an i18n key, at the given fixed size. */
    public static SBLabel newSBI18NLabel(String key, boolean bold, int width, int height) {
        return prepareLabel(new SBI18NLabel(key), bold, width, height);
    }

    /** A label with the given text, marked when it belongs to a required input, at a fixed size. */
    public static SBLabel newSBLabel(String text, boolean required, boolean bold, int width, int height) {
        return prepareLabel(new SBLabel(required ? REQUIRED_MARK + text : text), bold, width, height);
    }

    private static SBLabel prepareLabel(SBLabel label, boolean bold, int width, int height) {
        if (bold) {
            label.setFont(label.getFont().deriveFont(Font.BOLD));
        }
        setSize(label, width, height);
        return label;
    }

    /** Indents an unmarked label by the width of the required mark, so it lines up with marked ones. */
    public static void addRequiredPadding(JLabel label) {
        int width = label.getFontMetrics(label.getFont()).stringWidth(REQUIRED_MARK);
        label.setBorder(BorderFactory.createEmptyBorder(0, width, 0, 0));
    }

    /** Fixes the preferred, minimum and maximum size of the component. */
    public static void setSize(JComponent component, int width, int height) {
        Dimension size = new Dimension(width, height);
        component.setPreferredSize(size);
        component.setMinimumSize(size);
        component.setMaximumSize(size);
    }

    /**
     * Disables the button for the given number of seconds, showing the seconds left (formatted with
     * the MessageFormat template) after its caption, then restores the caption and enables it.
     */
    public static void setEnableDelay(JButton button, long delaySeconds, String template) {
        String caption = button.getText();
        long[] remaining = {delaySeconds};
        button.setEnabled(false);
        button.setText(caption + " (" + MessageFormat.format(template, remaining[0]) + ")");
        Timer timer = new Timer(1000, null);
        timer.addActionListener(e -> {
            remaining[0]--;
            if (remaining[0] > 0) {
                button.setText(caption + " (" + MessageFormat.format(template, remaining[0]) + ")");
            } else {
                timer.stop();
                button.setText(caption);
                button.setEnabled(true);
            }
        });
        timer.start();
    }

    /** Shows the component in error: a red border, and the error text as its tooltip. */
    public static void markError(JComponent component, String iniErrKey, Object[] params) {
        if (component.getClientProperty(SAVED_LOOK) == null) {
            component.putClientProperty(SAVED_LOOK, new Object[] {component.getBorder(), component.getToolTipText()});
        }
        component.setBorder(BorderFactory.createLineBorder(Color.RED));
        component.setToolTipText(Internationalizer.getInstance().retrieveValue(iniErrKey, params));
    }

    /** Gives a component marked in error its former border and tooltip back. */
    public static void clearError(JComponent component) {
        Object[] saved = (Object[]) component.getClientProperty(SAVED_LOOK);
        if (saved != null) {
            component.setBorder((Border) saved[0]);
            component.setToolTipText((String) saved[1]);
            component.putClientProperty(SAVED_LOOK, null);
        }
    }
}
