/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.hyperlink;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JButton;

import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * A clickable link showing the underlined text of an i18n key. A click fires an ActionEvent whose
 * source is the link.
 */
public class SBI18NHyperLink extends JButton {

    public SBI18NHyperLink(String key) {
        super("<html><u>" + Internationalizer.getInstance().retrieveValue(key) + "</u></html>");
        setForeground(Color.BLUE);
        setBorder(BorderFactory.createEmptyBorder());
        setContentAreaFilled(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
