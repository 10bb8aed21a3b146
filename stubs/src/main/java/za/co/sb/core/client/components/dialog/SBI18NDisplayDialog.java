/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

import za.co.sb.core.client.internationalizer.Internationalizer;

/** Option-pane dialogs whose message, title and option texts are given as i18n keys. */
public final class SBI18NDisplayDialog {

    private SBI18NDisplayDialog() {
    }

    public static void showI18NInformationDialog(Component parent, String messageKey, String titleKey) {
        JOptionPane.showMessageDialog(parent, text(messageKey), text(titleKey), JOptionPane.INFORMATION_MESSAGE);
    }

    /** Asks a question with the option type's buttons; returns the JOptionPane answer, e.g. YES_OPTION. */
    public static int showI18NWarningDialog(Component parent, String messageKey, String titleKey, int optionType) {
        return JOptionPane.showConfirmDialog(parent, text(messageKey), text(titleKey), optionType,
                JOptionPane.WARNING_MESSAGE);
    }

    /** Offers the translated options; returns the index of the chosen one, or -1 when closed. */
    public static int showI18NOptionsDialog(String messageKey, String titleKey, int optionType, int messageType,
            String[] optionKeys) {
        String[] options = new String[optionKeys.length];
        for (int i = 0; i < optionKeys.length; i++) {
            options[i] = text(optionKeys[i]);
        }
        return JOptionPane.showOptionDialog(null, text(messageKey), text(titleKey), optionType, messageType, null,
                options, options[0]);
    }

    private static String text(String key) {
        return Internationalizer.getInstance().retrieveValue(key);
    }
}
