/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * A modal dialog listing several messages (given as HTML, see SBMessagePanel.createPopupMessage)
 * above a link to a contact address.
 */
public class SBI18NMultilineDialog {

    private static final int LINE_HEIGHT = 22;
    private static final int MAX_LINES = 10;

    private final String titleKey;
    private final String html;
    private final String linkKey;
    private final String address;
    private final Component owner;

    public SBI18NMultilineDialog(String titleKey, String html, String linkKey, String address, Component owner) {
        this.titleKey = titleKey;
        this.html = html;
        this.linkKey = linkKey;
        this.address = address;
        this.owner = owner;
    }

    /** Shows the messages, the list's height fitted to their count (scrolling beyond ten). */
    public void showDialog(int messageCount) {
        JLabel messages = new JLabel(html);
        messages.setName("messages");
        JScrollPane scroll = new JScrollPane(messages);
        int lines = Math.max(1, Math.min(messageCount, MAX_LINES));
        scroll.setPreferredSize(new Dimension(messages.getPreferredSize().width + 30, lines * LINE_HEIGHT + 20));
        JPanel content = new JPanel(new BorderLayout());
        content.add(scroll, BorderLayout.CENTER);
        content.add(SBI18NHyperlinkDialog.createLink(linkKey, address), BorderLayout.SOUTH);
        JOptionPane.showMessageDialog(owner, content, Internationalizer.getInstance().retrieveValue(titleKey),
                JOptionPane.PLAIN_MESSAGE);
    }
}
