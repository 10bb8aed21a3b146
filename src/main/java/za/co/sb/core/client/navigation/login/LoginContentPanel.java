/*
 * Builds the login content area from a CredentialListTO: a username panel on top, one credential
 * panel per credential sorted by configured priority, then hidden app-store and security-upgrade
 * panels. Which panel class serves a credential comes from loginConfig.xml, which the constructor
 * unmarshals once; resolved classes are cached by credential class name. layoutConentPanel must
 * run before the QR, lookup and focus methods, because it sets the stored credential list and the
 * two panel maps they read. Later calls route QR display, countdown text and focus into the panels
 * built by the most recent layout.
 */
package za.co.sb.core.client.navigation.login;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.CredentialTO;
import za.co.sb.core.authentication.to.VascoGo3CredentialTO;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.field.Field;
import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.hyperlink.SBI18NHyperLink;
import za.co.sb.core.client.components.textfield.SBPasswordField;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.navigation.flow.xml.login.CredentialConfiguration;
import za.co.sb.core.client.navigation.flow.xml.login.CredentialLookup;
import za.co.sb.core.client.navigation.login.credentialpanels.AbstractCredentialPanel;
import za.co.sb.core.client.navigation.login.credentialpanels.CredentialPanelComparator;
import za.co.sb.core.client.navigation.login.credentialpanels.CredentialState;
import za.co.sb.core.client.navigation.login.credentialpanels.SecurityUpgradePanel;
import za.co.sb.core.client.navigation.login.credentialpanels.TokenCredentialPanel;
import za.co.sb.core.client.navigation.login.credentialpanels.UsernamePanel;
import za.co.sb.core.client.navigation.login.credentialpanels.VisitAppStorePanel;

/**
 * Main panel of the {@link LoginExt} dialog.
 */
public class LoginContentPanel extends SimpleFieldContainer {
    /**
     * Loaded once in the constructor; supplies the class lookups used to create panels and the
     * priority list used to sort them.
     */
    private CredentialConfiguration credentialConfiguration;
    private CredentialListTO credentialListTO;
    /**
     * This map and the name map below are replaced with new maps on each layout, so they only hold
     * panels of the latest layout.
     */
    private Map<CredentialTO, AbstractCredentialPanel> toPanelMap;
    private Map<String, AbstractCredentialPanel> credentialNamePanelMap;
    /**
     * Cache from credential TO class name to panel class; unlike the maps above it survives
     * relayouts.
     */
    private Map<String, Class> namePanelMap = new HashMap<>();

    private UsernamePanel usernamePanel;
    private VisitAppStorePanel visitAppStorePanel;
    private SecurityUpgradePanel securityUpgradePanel;
    private LoginController loginController;
    private List<AbstractCredentialPanel> panels;

    /** Constructs a LoginContentPanel. */
    public LoginContentPanel() {
        // Loading here means a missing or unparsable loginConfig.xml makes construction fail with
        // a RuntimeException.
        this.credentialConfiguration = loadConfiguration();
    }

    /**
     * In a token QR scan case, the qr code needs to be showed.
     *
     * @param credentialListTO The input to create the correct panel
     */
    public void showQrCode(final CredentialListTO credentialListTO) {
        // Panels are found by credential name in the map from the last layout, so every name in
        // this list must have been laid out before.
        for (CredentialTO credentialTO : credentialListTO.getCredentialTOList()) {
            final AbstractCredentialPanel credentialPanel = credentialNamePanelMap.get(credentialTO.getName());

            // The Go3 panel is laid out again in Active state with the new list and made visible;
            // every other credential panel is hidden.
            if (credentialTO instanceof VascoGo3CredentialTO) {
                credentialPanel.layoutScreen(credentialTO, CredentialState.Active, credentialListTO);
                credentialPanel.setVisible(true);
            } else {
                credentialPanel.setVisible(false);
            }
        }
    }

    /**
     *  In a token QR scan case, the remaining time must be shown.
     *
     * @param remainingTimeMillis the time
     */
    public void showQrCodeRemainingTime(final long remainingTimeMillis) {
        // Both values truncate: 125000 ms gives 125000 / 60000 = 2 minutes and 125000 / 1000 % 60
        // = 5 seconds.
        final int minutes = (int) (remainingTimeMillis / 60000);
        final int seconds = (int) (remainingTimeMillis / 1000 % 60);
        findTokenCredentialPanel().displayExpireInMin(minutes, seconds);
    }

    /**
     * When the token qr is showed, the help text display 'pending'.
     */
    public void addPendingQrCodeRemainingTime() {
        // Made visible here because layout may have hidden the token panel in the strong-auth,
        // first-access or pre-activation cases.
        final TokenCredentialPanel tcp = findTokenCredentialPanel();
        tcp.setVisible(true);
        tcp.addPendingQrCodeExpireInMin();
    }

    /**
     * Lazy search,
     *   might not work when to VascoGo3CredentialTOs are found.
     */
    private TokenCredentialPanel findTokenCredentialPanel() {
        // Searches the list stored by the last layout, not the list given to showQrCode; the first
        // Go3 credential found decides the panel.
        for (CredentialTO credentialTO : credentialListTO.getCredentialTOList()) {
            if (credentialTO instanceof VascoGo3CredentialTO) {
                return (TokenCredentialPanel) credentialNamePanelMap.get(credentialTO.getName());
            }
        }
        // Reached when the stored list holds no Go3 credential.
        throw new IllegalStateException();
    }

    /**
     * Layout the conent panel.
     *
     * @param credentialListTO The input
     */
    public void layoutConentPanel(final CredentialListTO credentialListTO) {
        // Stored for findTokenCredentialPanel; may be null, in which case only the fixed panels
        // are built.
        this.credentialListTO = credentialListTO;
        toPanelMap = new HashMap<>();
        credentialNamePanelMap = new HashMap<>();
        // Clears the previous layout so a relayout does not stack a second set of panels.
        removeAll();

        final FluentGridBagHelper gridBagHelper = new FluentGridBagHelper(this);
        gridBagHelper.weightX(1).fillHoriz();

        usernamePanel = new UsernamePanel();
        usernamePanel.setLoginController(loginController);
        usernamePanel = configureUsernamePanel(usernamePanel, credentialListTO);
        gridBagHelper.add(usernamePanel).newRow();

        panels = new ArrayList<>();

        // With a null list the panels list and both maps stay empty, so focus search does nothing
        // and lookups return null.
        if (credentialListTO != null) {
            final boolean requiresStrongAuth = CredentialHelper.requiresStrongAuth(credentialListTO);
            final boolean strongAuthFirstAccess = CredentialHelper.requiresStrongAuthFirstAccess(credentialListTO);
            final boolean strongAuthPreActivation = CredentialHelper.requiresStrongAuthPreActivation(credentialListTO);

            for (CredentialTO credentialTO : credentialListTO.getCredentialTOList()) {
                final AbstractCredentialPanel credentialPanel = createCredentialPanel(credentialTO);
                configureCredentialPanel(credentialPanel, credentialTO, credentialListTO);
                // Depends only on the list, so it has the same value on every iteration.
                final boolean hasQrCode = credentialListTO.getStartOobAuthResponseTO() != null;
                final boolean qrScanStartFlow = !hasQrCode && requiresStrongAuth;

                // Example: requiresStrongAuth true and no start-OOB response gives qrScanStartFlow
                // true, so the Go3 panel starts hidden until showQrCode or
                // addPendingQrCodeRemainingTime reveals it.
                if ((credentialTO instanceof VascoGo3CredentialTO)
                        && (qrScanStartFlow || strongAuthFirstAccess || strongAuthPreActivation)) {
                    credentialPanel.setVisible(false);
                }

                // Each panel is added to the list and both maps before sorting; only the list is
                // put in priority order.
                panels.add(credentialPanel);
                toPanelMap.put(credentialTO, credentialPanel);
                credentialNamePanelMap.put(credentialTO.getName(), credentialPanel);
            }

            // Sort panels in correct priority order
            Collections.sort(panels, new CredentialPanelComparator(credentialConfiguration.getCredentialPrioty()));

            // Rows are added in sorted order, which is also the order findCorrectFocusComponent
            // searches.
            for (AbstractCredentialPanel credentialPanel : panels) {
                gridBagHelper.add(credentialPanel).newRow();
            }
        }

        // This panel and the security-upgrade panel start hidden; callers reach them through the
        // getters to show them.
        visitAppStorePanel = new VisitAppStorePanel();
        visitAppStorePanel.setLoginController(loginController);
        visitAppStorePanel.setVisible(false);
        gridBagHelper.add(visitAppStorePanel);

        securityUpgradePanel = new SecurityUpgradePanel();
        securityUpgradePanel.setLoginController(loginController);
        securityUpgradePanel.setCredentialListTO(credentialListTO);
        securityUpgradePanel.setVisible(false);
        gridBagHelper.add(securityUpgradePanel);
        // Needed after removeAll and the adds so Swing lays out the new children.
        revalidate();
    }

    /** Configures the user name component. */
    private UsernamePanel configureUsernamePanel(final UsernamePanel usernamePanel, final CredentialListTO credentialList) {
        // Restore previous saved info
        if ((credentialListTO != null) && (credentialList.getUsername() != null)) {
            // The null check reads the field, which layoutConentPanel has already set to this same
            // list, so it guards the getUsername call on the parameter.
            usernamePanel.setValue(credentialList.getUsername());
        }
        return usernamePanel;
    }

    /**
     * Configure the credential panel.
     */
    private AbstractCredentialPanel configureCredentialPanel(
            final AbstractCredentialPanel credentialPanel,
            final CredentialTO credentialTO,
            final CredentialListTO credentialListTO) {
        // Maps the one-letter state code to a CredentialState; an unrecognised code passes a null
        // state to layoutScreen.
        final CredentialState credentialState = determineCredentialState(credentialTO);
        credentialPanel.setLoginController(loginController);
        // The controller is set before layoutScreen runs.
        credentialPanel.layoutScreen(credentialTO, credentialState, credentialListTO);

        return credentialPanel;
    }

    /**
     * Create the panel for the credential.
     */
    private AbstractCredentialPanel createCredentialPanel(final CredentialTO credentialTO) {
        AbstractCredentialPanel credentialPanel = null;

        try {
            // The runtime class name is matched, so a TO subclass needs its own lookup entry in
            // the configuration.
            final String credentialClassName = credentialTO.getClass().getName();
            Class panelClass = null;

            // A cached class is taken first, but the lookup scan still runs and replaces it when
            // an entry matches.
            if (namePanelMap.containsKey(credentialClassName)) {
                panelClass = namePanelMap.get(credentialClassName);
            }

            // Find the correct Panel
            for (CredentialLookup credentialLookup : credentialConfiguration.getCredentialLookups()) {
                if (credentialClassName.equals(credentialLookup.getCredentialTOClass())) {
                    // Resolved through Class.forName and cached, so later layouts reuse the class.
                    panelClass = Class.forName(credentialLookup.getCredentialPanelClass());
                    namePanelMap.put(credentialClassName, panelClass);
                    break;
                }
            }

            // Create the panel
            credentialPanel = (AbstractCredentialPanel) panelClass.newInstance();
        } catch (Exception e) {
            // Every failure, including instantiation and cast errors, is rethrown unchecked with
            // this single message.
            throw new RuntimeException("Class not found while creating credential panels", e);
        }

        return credentialPanel;
    }

    /**
     * Finds the right component to focus on after the UI has been rendered.
     */
    public void findCorrectFocusComponent() {
        // Looks through the visible panels in sorted priority order, and the first focusable field
        // wins.
        if ((panels != null) && !panels.isEmpty()) {
            for (AbstractCredentialPanel panel : panels) {
                for (Field field : panel.getFields()) {
                    final JComponent component = field.getComponent();

                    // The panel's visibility is checked per field, so no field of a hidden panel
                    // is focused.
                    if (panel.isVisible() && isFocusableTarget(field.getComponent())) {
                        // requestFocus(true) asks for temporary focus; the plain requestFocus call
                        // follows it.
                        component.requestFocus(true);
                        component.requestFocus();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Only an appropriate target for focus.
     */
    private boolean isFocusableTarget(JComponent component) {
        // isVisible reads only the component's own flag; the caller skips the fields of a hidden
        // panel.
        if ((component instanceof SBTextField || component instanceof SBPasswordField || component instanceof SBI18NHyperLink) && component.isEnabled() && component.isVisible()) {
            return true;
        }

        return false;
    }

    /**
     * Get function.
     *
     * @return Collection of AbstractCredentialPanels
     */
    public Collection<AbstractCredentialPanel> getCredentialPanels() {
        // Values of the TO map are in hash order, not priority order; the map exists only after
        // the first layout.
        return toPanelMap.values();
    }

    /**
     * Get function.
     *
     * @return Username panel
     */
    public UsernamePanel getUsernamePanel() {
        return usernamePanel;
    }

    /**
     * Get function.
     *
     * @return Security upgrade panel
     */
    public SecurityUpgradePanel getSecurityUpgradePanel() {
        return securityUpgradePanel;
    }

    /**
     * Get function.
     *
     * @return VisitAppStorePanel panel
     */
    public VisitAppStorePanel getVisitAppStorePanel() {
        return visitAppStorePanel;
    }

    /**
     * Get function.
     *
     * @return Login controller
     */
    public LoginController getLoginController() {
        return loginController;
    }

    /**
     * Set function.
     *
     * @param loginController The logincontroller
     */
    public void setLoginController(LoginController loginController) {
        this.loginController = loginController;
    }

    /** Loads the credential configuration, used for login. */
    private CredentialConfiguration loadConfiguration() {
        CredentialConfiguration configuration = null;

        try {
            // The context is built for the package that holds CredentialConfiguration, and the
            // file is found on the thread's context class loader.
            final JAXBContext jaxbContext = JAXBContext.newInstance("za.co.sb.core.client.navigation.flow.xml.login");
            final Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            configuration = (CredentialConfiguration) unmarshaller.unmarshal(Thread.currentThread().getContextClassLoader().getResource("loginConfig.xml"));
        } catch (JAXBException e) {
            throw new RuntimeException("unable to unmarshal configuration file 'loginConfig.xml'", e);
        }

        return configuration;
    }

    private CredentialState determineCredentialState(final CredentialTO credentialTO) {
        // Codes are compared one at a time in this order; any code outside the eight listed
        // returns null.
        if (credentialTO.getState().equals("A")) {
            return CredentialState.Active;
        } else if (credentialTO.getState().equals("F")) {
            return CredentialState.FirstAccess;
        } else if (credentialTO.getState().equals("L")) {
            return CredentialState.Locked;
        } else if (credentialTO.getState().equals("P")) {
            return CredentialState.PreActiviation;
        } else if (credentialTO.getState().equals("T")) {
            return CredentialState.ToBe;
        } else if (credentialTO.getState().equals("R")) {
            return CredentialState.Resynch;
        } else if (credentialTO.getState().equals("B")) {
            return CredentialState.BackupReIssue;
        } else if (credentialTO.getState().equals("M")) {
            return CredentialState.BackupTemp;
        }

        return null;
    }

    /**
     * Returns the correct panel.
     *
     * @param credentialTO The input
     * @return AbstractCredential
     */
    public AbstractCredentialPanel getCredentialPanelForTO(CredentialTO credentialTO) {
        // Returns null for a TO that was not part of the last layout.
        return toPanelMap.get(credentialTO);
    }

    /**
     * Returns the correct panel.
     *
     * @param name Name of the component
     * @return AbstractCredential
     */
    public AbstractCredentialPanel getCredentialPanelForName(String name) {
        // Returns null for a name not laid out; duplicate names keep only the last panel put in
        // the map.
        return credentialNamePanelMap.get(name);
    }

    /**
     * Pass through methods for the content pane, used for strong auth screen.
     *
     * @param panel JPanel
     */
    public void setMainContent(final JPanel panel) {
        // Replaces every child with the given panel; the fields and maps still refer to the
        // removed panels until the next layout.
        removeAll();
        add(panel);
        revalidate();
    }
}
