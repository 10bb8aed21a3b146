/*
 * Builds a vertical panel with an image, a localized heading, two paragraphs and a Done button.
 * Clicking Done switches the login controller to EXIT_APPLICATION. The constructor builds the
 * layout, and the controller is supplied later through setLoginController, so it must be set
 * before Done is clicked.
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

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.navigation.login.LoginController;

/**
 * Panel to visit the app store.
 */
public class VisitAppStorePanel extends SimpleFieldContainer {

	private static final long serialVersionUID = 1L;

	private LoginController loginController;

	/**
	 * 11 pixels of inset on the left and right, none on the top or bottom.
	 */
	private Border emptyBorder = BorderFactory.createEmptyBorder(0, 11, 0, 11);

	public VisitAppStorePanel() {
		layoutPanel();
		setBorder(emptyBorder);
	}

	private void layoutPanel() {
		setOpaque(false);

		// vertical layout
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// The call order fixes the top-to-bottom order in the Y_AXIS BoxLayout.
		addImage();
		addText();
		addDoneButton();
	}

	public LoginController getLoginController() {
		return loginController;
	}

	public void setLoginController(LoginController loginController) {
		this.loginController = loginController;
	}

	private void addImage() {
		// Resolved from the classpath root through the class loader; the stream is closed by
		// try-with-resources.
		try (InputStream is = this.getClass().getClassLoader().getResourceAsStream("group.png")) {
			BufferedImage image = ImageIO.read(is);
			JLabel lblImage = new JLabel(new ImageIcon(image));
			// An alignment of 0.5 centres the image horizontally in the vertical BoxLayout.
			lblImage.setAlignmentX(0.5f);
			add(lblImage);
		} catch (IOException e) {
		}
	}

	private void addText() {
		String heading = Internationalizer.getInstance().retrieveValue("INIStrongAuthAppStoreHeading");
		String paragraph1 = Internationalizer.getInstance().retrieveValue("INIStrongAuthAppParagraph1");
		String paragraph2 = Internationalizer.getInstance().retrieveValue("INIStrongAuthAppParagraph2");

		JLabel lblHeading = new JLabel("<html><h3>" + heading + "</h3></html>");
		lblHeading.setHorizontalAlignment(SwingConstants.CENTER);
		lblHeading.setAlignmentX(0.5f);

		// Both paragraphs share one centred html label, with a break between them and trailing
		// breaks before the button.
		JLabel lblParagraphs = new JLabel("<html><center><p>" 
									+ paragraph1
									+ "</p><br>"
									+ "<p>"
									+ paragraph2
									+ "</p></center><br><br></html>");
		lblParagraphs.setAlignmentX(0.5f);
		// Fixes the preferred size at 318x191 instead of the size computed from the html content.
		lblParagraphs.setPreferredSize(new Dimension(318, 191));

		add(lblHeading);
		add(lblParagraphs);
	}

	private void addDoneButton() {
		SBI18NButton btnDone = new SBI18NButton("gINIdone");

		// Equal minimum, maximum and preferred sizes keep the button at 95x23 whatever space the
		// layout offers.
		Dimension buttonSize = new Dimension(95, 23);
		btnDone.setMinimumSize(buttonSize);
		btnDone.setMaximumSize(buttonSize);
		btnDone.setPreferredSize(buttonSize);
		btnDone.setFocusable(false);
		// Reads loginController at click time, not at construction.
		btnDone.addActionListener(e -> this.loginController.changeState(LoginController.ControllerState.EXIT_APPLICATION));

		SimpleFieldContainer pnlButton = new SimpleFieldContainer();
		pnlButton.add(btnDone);
		add(pnlButton);

	}
}
