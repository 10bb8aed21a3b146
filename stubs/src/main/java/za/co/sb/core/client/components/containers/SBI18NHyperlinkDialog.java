/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * A modal message dialog, texts given as i18n keys, with a link to a contact address that opens
 * in the system browser.
 */
public class SBI18NHyperlinkDialog {

    /** The icon shown beside the message. */
    public enum DisplayIcon {
        ERROR, INFORMATION
    }

    private final String titleKey;
    private final String messageKey;
    private final String linkKey;
    private final String address;
    private final Window owner;
    private final String param;
    private final DisplayIcon displayIcon;
    private final boolean showHyperlink;

    public SBI18NHyperlinkDialog(String titleKey, String messageKey, String linkKey, String address, Window owner) {
        this(titleKey, messageKey, linkKey, address, owner, null, DisplayIcon.ERROR);
    }

    /** @param param the message's parameter, or null */
    public SBI18NHyperlinkDialog(String titleKey, String messageKey, String linkKey, String address, Window owner,
            String param, DisplayIcon displayIcon) {
        this(titleKey, messageKey, linkKey, address, owner, param, displayIcon, true);
    }

    public SBI18NHyperlinkDialog(String titleKey, String messageKey, String linkKey, String address, Window owner,
            String param, DisplayIcon displayIcon, boolean showHyperlink) {
        this.titleKey = titleKey;
        this.messageKey = messageKey;
        this.linkKey = linkKey;
        this.address = address;
        this.owner = owner;
        this.param = param;
        this.displayIcon = displayIcon;
        this.showHyperlink = showHyperlink;
    }

    /** Shows the dialog and waits until it is closed. */
    public void showDialog() {
        Internationalizer i18n = Internationalizer.getInstance();
        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        String text = i18n.retrieveValue(messageKey, param == null ? null : new Object[] {param});
        JLabel message = new JLabel("<html>" + text + "</html>");
        message.setName("message");
        content.add(message);
        if (showHyperlink) {
            content.add(createLink(linkKey, address));
        }
        int type = displayIcon == DisplayIcon.INFORMATION ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE;
        JOptionPane.showMessageDialog(owner, content, i18n.retrieveValue(titleKey), type);
    }

    /** Shows the dialog as showDialog does. */
    public void showDialog2() {
        showDialog();
    }

    /** A label showing the caption as a link; a click opens the address in the system browser. */
    static JLabel createLink(String captionKey, String address) {
        JLabel link = new JLabel("<html><a href=\"\">" + Internationalizer.getInstance().retrieveValue(captionKey)
                + "</a></html>");
        link.setName("contactLink");
        link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        link.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                new SBDefaultSystemBrowser().startUpBrowser(address);
            }
        });
        return link;
    }
}
