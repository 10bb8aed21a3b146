package za.co.sb.core.client.navigation.login;

import za.co.sb.core.client.components.containers.SBPanel;

/**
 * The is the glasspane that overlays the LoginDialog.
 */
public class LoginGlasspane extends SBPanel {

    /**
     * Constructor.
     */
    public LoginGlasspane() {
        super();
        // Not opaque, so the dialog stays visible beneath the overlay.
        setOpaque(false);
    }
}
