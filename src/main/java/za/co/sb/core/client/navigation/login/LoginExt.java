package za.co.sb.core.client.navigation.login;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.Box;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBCustomUILoginPanel;
import za.co.sb.core.client.components.dialog.SBDialog;
import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.navigation.main.InstanceController;

/**
 * The dialog for login.
 */
public class LoginExt extends SBDialog {
    /**
     * Vertical strut size for displaying the logo image.
     */
    private static final int VERTICAL_STRUT_SIZE = 130;

    /** Default size of the dialog. */
    public static final Dimension DEFAULT_LOGIN_DIMENSION = new Dimension(550, 350);

    /** Client side login mechanism. */
    protected ClientLogin clientLogin;

    private SimpleFieldContainer loginBackgroundPanel;

    private LoginContentPanel loginContentPanel;

    private CredentialListTO credentialListTO;
    private LoginButtonPanel loginButtonPanel;
    private LoginController controller;

    /** Common message panel for the main panel and all content panels. */
    private LoginMessagePanelFascade messagePanel;

    /**
     * Constructs a LoginExt.
     *
     * @param owner Window owner
     * @param title Title of the dialog
     * @param modalityType Modality type of the constructor
     * @param clientLogin Client side login mechanism
     */
    public LoginExt(Window owner, String title, Dialog.ModalityType modalityType, ClientLogin clientLogin) {
        super(owner, title, modalityType);
        setName("loginDialog");
        this.clientLogin = clientLogin;
        // The dialog is registered before the controller and the panels are created.
        InstanceController.getInstance().setListeningWindow(this);
        // The getters create the panels lazily. credentialListTO is still null here, so the
        // content panel starts with only the username panel.
        controller = new LoginController(getLoginButtonPanel(), getLoginContentPanel(), null, clientLogin, this, getMessagePanelFascade());

        initializeScreen();
    }

    /**
     * Sets up the window properties and adds the background panel.
     */
    private void initializeScreen() {
        setUndecorated(true);
        setResizable(false);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // Retrieve user's ScreenSize.
        Toolkit.getDefaultToolkit().getScreenSize();

        setPreferredSize(DEFAULT_LOGIN_DIMENSION);

        // Hiding the title bar and resizing leaves the background panel's own layout as the whole
        // look.
        add(getLoginBackgroundPanel());
        pack();

        // The dialog is centred on screen and then raised by 50 px, never above 0. For example, a
        // centred y of 200 becomes 150, and 30 becomes 0.
        setLocationRelativeTo(null);
        setLocation(getLocation().x, Math.max(0, getLocation().y - 50));
    }

    /** Retrieves the background panel (contains the message, content, button panel, etc.). */
    private SimpleFieldContainer getLoginBackgroundPanel() {
        if (loginBackgroundPanel == null) {
            loginBackgroundPanel = new SBCustomUILoginPanel();
            FluentGridBagHelper helper = new FluentGridBagHelper(loginBackgroundPanel);

            // The header receives the strut size because of the background logo.
            helper.add(Box.createVerticalStrut(VERTICAL_STRUT_SIZE));
            // 20px margin on either side for a 510px message panel
            helper.newRow().weightX(1).fillHoriz().anchorC().insets(10, 20, 0, 20).add(getMessagePanelFascade().getMessagePanel());

            // 100px margin on LEFT and RIGHT sides for everything below the SBMessagePanel (button panel etc.)
            helper.newRow().insets(0, 100, 0, 100).add(getLoginContentPanel());
            // Uses the same 100 px side insets as the content panel so both line up. With the 550
            // px width that leaves 350 px.
            helper.newRow().insets(0, 100, 0, 100).fillHoriz().anchorS().add(getLoginButtonPanel());

            // Glue to expand the bottom portion of the dialog
            helper.newRow().weightY(1).fillHoriz().add(Box.createGlue());
        }
        return loginBackgroundPanel;
    }

    /** Returns the LoginMessagePanel instance. */
    private LoginMessagePanelFascade getMessagePanelFascade() {
        if (messagePanel == null) {
            messagePanel = new LoginMessagePanelFascade(this);
        }
        return messagePanel;
    }

    /** Returns the LoginButton instance. */
    private LoginButtonPanel getLoginButtonPanel() {
        if (loginButtonPanel == null) {
            loginButtonPanel = new LoginButtonPanel(null);
            loginButtonPanel.layoutButtonPanel(LoginButtonPanel.ButtonPanelState.Continue_Cancel);
        }
        return loginButtonPanel;
    }

    /** Retrieves the LoginContentPanel instance. */
    private LoginContentPanel getLoginContentPanel() {
        if (loginContentPanel == null) {
            loginContentPanel = new LoginContentPanel();
            loginContentPanel.layoutConentPanel(credentialListTO);
        }
        return loginContentPanel;
    }

    /** Packs the LoginExt dialog, also determines whether to resize to DEFAULT min size or not. */
    public void checkDialogSize() {
        // Works only once the dialog is visible. The first pack gives the components their real
        // heights before they are read.
        if (isVisible()) {
            pack();
            int messageHeight = 0;
            if (getMessagePanelFascade().getMessagePanel().isVisible()) {
                messageHeight = getMessagePanelFascade().getMessagePanel().getHeight();
            }

            final int contentPanelHeight = getLoginContentPanel().getHeight();
            final int buttonPanelHeight = getLoginButtonPanel().getHeight();
            final int extraPadding = 80;

            // The height is the sum of the parts plus padding, with 350 as the minimum. For
            // example, 130 + 0 + 150 + 40 + 80 = 400 gives a height of 400, and any smaller total
            // stays at 350. The width is kept.
            final int actualHeight = VERTICAL_STRUT_SIZE + messageHeight + contentPanelHeight + buttonPanelHeight + extraPadding;
            final int newWidth = getWidth();
            final int newHeight = Math.max(DEFAULT_LOGIN_DIMENSION.height, actualHeight);

            final Dimension dimension = new Dimension(newWidth, newHeight);
            setPreferredSize(dimension);
            pack();
        }
    }

    /** Retrieves the login controller. */
    public LoginController getController() {
        return controller;
    }
}
