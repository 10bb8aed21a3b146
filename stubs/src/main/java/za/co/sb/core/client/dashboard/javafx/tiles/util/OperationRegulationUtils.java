/* Stand-in for the maker's dashboard library class of the same name. */
package za.co.sb.core.client.dashboard.javafx.tiles.util;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * Shows the operation regulations.
 */
public final class OperationRegulationUtils {

    private OperationRegulationUtils() {
    }

    /** Opens a window with the text of i18n key gMSGoperationRegulations; callable from any thread. */
    public static void openOperationRegulations() {
        SwingUtilities.invokeLater(() -> {
            Internationalizer i18n = Internationalizer.getInstance();
            JTextArea text = new JTextArea(i18n.retrieveValue("gMSGoperationRegulations"), 20, 60);
            text.setEditable(false);
            text.setLineWrap(true);
            text.setWrapStyleWord(true);
            JFrame frame = new JFrame(i18n.retrieveValue("gINIoperationRegulations"));
            frame.setName("operationRegulations");
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.add(new JScrollPane(text));
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
