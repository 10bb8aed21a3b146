/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * Shows messages one per line, each with the icon and colour of its type (-1 success, 0 error,
 * 1 information, 2 warning, 3 question).
 */
public class SBMessagePanel extends JPanel {

    private final Component parent;

    /** @param parent the owner of the popup listing all messages */
    public SBMessagePanel(Component parent) {
        this.parent = parent;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    /** Removes all messages. */
    public void reset() {
        removeAll();
        revalidate();
        repaint();
    }

    public void addMessage(SBMessage message) {
        addLine(message.getMessageType(), text(message));
    }

    public void addMessages(List<SBMessage> messages) {
        for (SBMessage message : messages) {
            addMessage(message);
        }
    }

    /**
     * Shows a single message as it is; several as one line with the text of defaultKey, whose
     * parameter at linkParam is a link that opens a popup listing them all. The line is an error
     * if any message is one.
     */
    public void addMessages(List<SBMessage> messages, String defaultKey, String[] defaultParams, int linkParam) {
        if (messages.size() == 1) {
            addMessage(messages.get(0));
            return;
        }
        int type = messages.get(0).getMessageType();
        for (SBMessage message : messages) {
            if (message.getMessageType() == 0) {
                type = 0;
            }
        }
        String[] params = defaultParams.clone();
        params[linkParam] = "<a href=\"\">" + params[linkParam] + "</a>";
        JLabel line = addLine(type, Internationalizer.getInstance().retrieveValue(defaultKey, params));
        line.setName("viewAllMessages");
        line.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        final int popupType = type;
        final List<SBMessage> all = new ArrayList<>(messages);
        line.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                JOptionPane.showMessageDialog(parent, new JLabel(createPopupMessage(popupType, all)), null,
                        JOptionPane.PLAIN_MESSAGE);
            }
        });
    }

    /** Renders the messages as an HTML list in the colour of the given type. */
    public String createPopupMessage(int type, List<SBMessage> messages) {
        StringBuilder html = new StringBuilder("<html><body style=\"width:380px\"><ul style=\"color:#");
        html.append(String.format("%06x", colour(type).getRGB() & 0xffffff)).append("\">");
        for (SBMessage message : messages) {
            html.append("<li>").append(text(message)).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    private JLabel addLine(int type, String text) {
        JLabel line = new JLabel("<html>" + text + "</html>", icon(type), JLabel.LEADING);
        line.setForeground(colour(type));
        line.setAlignmentX(LEFT_ALIGNMENT);
        add(line);
        revalidate();
        repaint();
        return line;
    }

    private static String text(SBMessage message) {
        return Internationalizer.getInstance().retrieveValue(message.getMessageCode(), message.getParams());
    }

    private static Icon icon(int type) {
        switch (type) {
            case 0:
                return UIManager.getIcon("OptionPane.errorIcon");
            case 2:
                return UIManager.getIcon("OptionPane.warningIcon");
            case 3:
                return UIManager.getIcon("OptionPane.questionIcon");
            default:
                return UIManager.getIcon("OptionPane.informationIcon");
        }
    }

    private static Color colour(int type) {
        switch (type) {
            case -1:
                return new Color(0, 128, 0);
            case 0:
                return new Color(204, 0, 0);
            case 2:
                return new Color(204, 102, 0);
            default:
                return new Color(31, 78, 154);
        }
    }
}
