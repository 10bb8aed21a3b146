/* Plain stand-in for the maker's UI library class of the same name: it opens no browser, only a window naming the address. */
package za.co.sb.core.client.components.containers;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import za.co.sb.core.client.components.navigation.NavigationKey;

/**
 * Stands for the system browser: instead of starting one, it shows a small window naming what the
 * browser was asked to open.
 */
public class SBDefaultSystemBrowser {

    /** Opens a web address. */
    public void startUpBrowser(String address) {
        show("Browser: " + address, "<html>Opening address:<br>" + address + "</html>");
    }

    /** Opens the single sign-on page of a module, given its SSO key and navigation key. */
    public void startUpBrowser(String ssoKey, NavigationKey navigationKey) {
        show("Browser: " + ssoKey, "<html>Opening single sign-on page<br>SSO key: " + ssoKey
                + "<br>Navigation key: " + navigationKey.getKey() + "</html>");
    }

    private void show(String title, String text) {
        JFrame window = new JFrame(title);
        window.setName("systemBrowser");
        JLabel label = new JLabel(text);
        label.setName("systemBrowserAddress");
        label.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        window.add(label, BorderLayout.CENTER);
        window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        window.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        window.pack();
        window.setLocationRelativeTo(null);
        window.setVisible(true);
    }
}
