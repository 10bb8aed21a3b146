/*
 * Builds a vertical panel with an image, a localized heading, three paragraphs and a Skip and a
 * Start button, each of which moves the login controller to its next state. The constructor builds
 * the whole layout. The controller and credential list are supplied afterwards through the setters
 * and are only read inside the button listeners, so both must be set before either button is
 * clicked. Start picks the next state from two CredentialHelper checks. Skip clears the
 * strong-auth settings on the token credential and then evaluates credentials.
 */
package za.co.sb.core.client.navigation.login.credentialpanels;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import za.co.sb.core.authentication.to.CredentialListTO;
import za.co.sb.core.authentication.to.VascoGo3CredentialTO;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.navigation.login.CredentialHelper;
import za.co.sb.core.client.navigation.login.LoginController;

/**
 * Panel to communicate the strong authentication security upgrade. The panel allows the user to start the upgrade
 * process or skip it.
 */
public class SecurityUpgradePanel extends SimpleFieldContainer {

	private static final long serialVersionUID = 7330373211793327910L;

	private LoginController loginController;
	
	/**
	 * Read only when a button is clicked: Start passes it to the CredentialHelper checks, and Skip
	 * changes the token credential taken from it.
	 */
	private CredentialListTO credentialListTO;

	/**
	 * 11 pixels of inset on the left and right, none on the top or bottom.
	 */
	private Border emptyBorder = BorderFactory.createEmptyBorder(0, 11, 0, 11);

	public SecurityUpgradePanel() {
		layoutPanel();
		setBorder(emptyBorder);
	}

	private void layoutPanel() {
		setOpaque(false);

		// vertical layout
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// The order of these calls sets the top-to-bottom order under the Y_AXIS BoxLayout: image,
		// then text, then buttons.
		addImage();
		addText();
		addButtons();
		
		if (getParent() != null) {
			getParent().setBounds(getParent().getX(), getParent().getY(), getParent().getWidth(), getParent().getHeight() - 50);
		}
	}

	private void addImage() {
		// Looked up through the class loader, so the name resolves from the classpath root;
		// try-with-resources closes the stream when done.
		try (InputStream is = this.getClass().getClassLoader().getResourceAsStream("upgrade.png")) {
			BufferedImage image = ImageIO.read(is);
			JLabel lblImage = new JLabel(new ImageIcon(image));
			// An alignment of 0.5 centres the label horizontally within the vertical BoxLayout.
			lblImage.setAlignmentX(0.5f);
			add(lblImage);
		} catch (IOException e) {}
	}

	private void addText() {
		String heading = Internationalizer.getInstance().retrieveValue("INIStrongAuthUpgradeHeading");
		String paragraph1 = Internationalizer.getInstance().retrieveValue("INIStrongAuthUpgradeParagraph1");
		String paragraph2 = Internationalizer.getInstance().retrieveValue("INIStrongAuthUpgradeParagraph2");
		String paragraph3 = Internationalizer.getInstance().retrieveValue("INIStrongAuthUpgradeParagraph3");

		// The html wrapper makes the JLabel render the heading as markup.
		JLabel lblHeading = new JLabel("<html><h3>" + heading + "</h3></html>");
		lblHeading.setHorizontalAlignment(SwingConstants.CENTER);
		lblHeading.setAlignmentX(0.5f);

		// All three paragraphs go into one centred html label, and the trailing line breaks leave
		// space above the buttons.
		JLabel lblParagraph = new JLabel("<html><center><p>" 
									+ paragraph1 
									+ "</p><p>" 
									+ paragraph2 
									+ "</p><p>" 
									+ paragraph3 
									+ "</p></center><br><br></html>");
		lblParagraph.setHorizontalAlignment(SwingConstants.CENTER);
		lblParagraph.setAlignmentX(0.5f);

		add(lblHeading);
		add(lblParagraph);
	}

	private void addButtons() {
		SBI18NButton btnStart = new SBI18NButton("gINIstart");
		
		// Minimum, maximum and preferred sizes are all 95x23, so the layout can neither stretch
		// nor shrink the buttons.
		Dimension buttonSize = new Dimension(95, 23);
		btnStart.setMinimumSize(buttonSize);
		btnStart.setMaximumSize(buttonSize);
		btnStart.setPreferredSize(buttonSize);
		btnStart.setFocusable(false);
		btnStart.addActionListener(e -> {
			
			// Example: with no strong-auth first access and an app store visit required, both
			// operands are false, so the state becomes VISIT_APPSTORE. Any first-access case goes
			// straight to credential evaluation.
			if (CredentialHelper.requiresStrongAuthFirstAccess(credentialListTO) || !CredentialHelper.requiresVisitToAppStore(credentialListTO))
				this.loginController.changeState(LoginController.ControllerState.EVALUATE_CREDENTIALS);
			else
				this.loginController.changeState(LoginController.ControllerState.VISIT_APPSTORE);
		});

		SBI18NButton btnSkip = new SBI18NButton("gINIskipStep");
		btnSkip.setMinimumSize(buttonSize);
		btnSkip.setMaximumSize(buttonSize);
		btnSkip.setPreferredSize(buttonSize);
		btnSkip.setFocusable(false);
		btnSkip.addActionListener(e -> {
			
			// The device is marked unregistered and the strong auth level is set to 0 on this
			// credential before the controller evaluates credentials.
			VascoGo3CredentialTO vascoGo3CredentialTO = CredentialHelper.getTokenTO(credentialListTO);
			vascoGo3CredentialTO.setDeviceRegistered(false);
			vascoGo3CredentialTO.setStrongAuth(0);
			
			this.loginController.changeState(LoginController.ControllerState.EVALUATE_CREDENTIALS);
		});

		SimpleFieldContainer pnlButton = new SimpleFieldContainer();
		// Skip is added before Start.
		pnlButton.add(btnSkip);
		pnlButton.add(btnStart);

		add(pnlButton);
	}

	public LoginController getLoginController() {
		return loginController;
	}

	public void setLoginController(LoginController loginController) {
		this.loginController = loginController;
	}

	public CredentialListTO getCredentialListTO() {
		return credentialListTO;
	}

	public void setCredentialListTO(CredentialListTO credentialListTO) {
		this.credentialListTO = credentialListTO;
	}
}
