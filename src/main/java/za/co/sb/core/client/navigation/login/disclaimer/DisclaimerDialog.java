/*
 * Shows a fixed-size dialog with a warning icon, an HTML disclaimer text and Accept and Cancel
 * buttons, and talks to the server about whether the first user on the given ClientLogin has
 * accepted that disclaimer. checkMigratedPersonDisclaimerStatus asks the server for the status and
 * stores the returned entity key on ClientLogin. The Accept path later reads that key back when it
 * posts the acceptance, so the check is expected to run first. Accept disposes the dialog on
 * success and exits the JVM on any failure. Cancel, which closing the window also triggers, asks
 * for confirmation, then logs out and exits.
 */
package za.co.sb.core.client.navigation.login.disclaimer;

import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

import za.co.sb.core.client.authentication.AuthenticationMessages;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.authentication.login.ClientLogout;
import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.comms.PostException;
import za.co.sb.core.client.comms.ServerLink;
import za.co.sb.core.client.comms.ServerLinkFactory;
import za.co.sb.core.client.comms.SingleSuspendedCustomerException;
import za.co.sb.core.client.comms.SingleSuspendedUserException;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBDialog;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.internationalizer.InitializeInternationalizerFailureException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.messages.AbstractMessage;
import za.co.sb.core.client.navigation.main.InstanceController;
import za.co.sb.core.common.to.IssueException;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.datamodel.ModuleReturnData;
import za.co.sb.core.disclaimer.to.DisclaimerStatusQueryTO;
import za.co.sb.core.disclaimer.to.DisclaimerStatusTO;
import za.co.sb.core.disclaimer.to.DisclaimerTO;
import za.co.sb.core.to.SerializationUtil;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.translator.DataTranslator;
import za.co.sb.core.translator.FunctionActionException;

/**
 * The dialog listens to its own window events so that the close box is routed into the Cancel
 * flow.
 */
public class DisclaimerDialog extends SBDialog implements WindowListener {
    /**
     * Person key of the first entry in the ClientLogin user list, captured in the constructor and
     * sent with the acceptance.
     */
    private Long personKey;

	private static final long serialVersionUID = 1L;
	private SBI18NButton acceptDisclaimerBtn = null;
	/**
	 * intl stays null if the Internationalizer fails to load; the editor pane and the accept error
	 * path call Internationalizer.getInstance() without a locale instead.
	 */
	private SBI18NButton btnCancel = null;	protected Internationalizer intl = null;

	/**
	 * Supplies the user list and holds the disclaimer status entity ID that the check method
	 * writes and the accept method reads.
	 */
	private ClientLogin clientLogin;
	private SBPanel btnPanel = null;
	
	private static final Logger log = Logger.getLogger( DisclaimerDialog.class.getName() );	

	/**
	 * Main Constructor DisclaimerDialog.
	 * 
	 * @param owner
	 * @param title
	 * @param modalityType
	 * 
	 */
	public DisclaimerDialog(Window owner, String title,
			Dialog.ModalityType modalityType, ClientLogin clientLogin) {
		
		super(owner, title, modalityType);
        
		// The close box does nothing by itself; windowClosing below turns it into a Cancel click.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		this.clientLogin = clientLogin;
		// get(0) assumes the user list has at least one entry; an empty list throws here before
		// any UI is built.
		this.personKey = clientLogin.getUserList().get(0).getPersonKey();

		addWindowListener(this);		
		// Setting the minimum, maximum and preferred sizes to the same value and disabling
		// resizing pins the dialog at 670 by 330.
		Dimension size = new Dimension(670, 330);
		setSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
		setPreferredSize(size);
		setResizable(false);
		
		/*
		 * Centralise the window
		 */
		Dimension midPoint = Toolkit.getDefaultToolkit().getScreenSize();
		// Halves the screen size, then subtracts half the dialog size: for a 1920x1080 screen, x =
		// 960 - 670/2 = 625 and y = 540 - 330/2 = 375.
		midPoint.setSize(midPoint.getWidth() / 2, midPoint.getHeight() / 2);		
		Double yObj = new Double(midPoint.getHeight() - getHeight() / 2);
		Double xObj = new Double(midPoint.getWidth() - getWidth() / 2);

		setLocation(xObj.intValue(), yObj.intValue());

		// Registers this dialog with InstanceController; the accept failure path calls
		// stopListening before exiting.
		InstanceController.getInstance().setListeningWindow(this);

		// A failed Internationalizer load is only logged, so the dialog is still built.
		try {
			intl = Internationalizer.getInstance(UserSingleton.getLocale());
		} catch ( InitializeInternationalizerFailureException err ) {
			log.logp( Level.WARNING, DisclaimerDialog.class.getName(), "DisclaimerDialog(Window, String, ModalityType, ClientLogin)",
					"InitializeInternationalizerFailureException", err );	
		}				
		
		// Runs after sizing and positioning because setData reads the current size and location.
		initialize();
	}
	
	/**
	 * Constructor DisclaimerDialog.
	 * 
	 * @param owner
	 * @param title
	 * @param modalityType
	 * 
	 */
	public DisclaimerDialog(Window owner, String title,
			Dialog.ModalityType modalityType, ClientLogin clientLogin, String strLastUserName, String strLastCustomerName) {
		
		super(owner, title, modalityType);

        addWindowListener(this);
        this.clientLogin = clientLogin;
		this.personKey = clientLogin.getUserList().get(0).getPersonKey();

		// Unlike the main constructor, this one only calls setSize, with a height of 350, and sets
		// no minimum, maximum or preferred size.
		setSize(670, 350);
		setResizable(false);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		/*
		 * Centralise the window
		 */
		Dimension midPoint = Toolkit.getDefaultToolkit().getScreenSize();
		midPoint.setSize(midPoint.getWidth() / 2, midPoint.getHeight() / 2);		
		Double yObj = new Double(midPoint.getHeight() - getHeight() / 2);
		Double xObj = new Double(midPoint.getWidth() - getWidth() / 2);

		setLocation(xObj.intValue(), yObj.intValue());

		InstanceController.getInstance().setListeningWindow(this);

		try {
			intl = Internationalizer.getInstance(UserSingleton.getLocale());
		} catch ( InitializeInternationalizerFailureException err ) {
			log.logp( Level.WARNING, DisclaimerDialog.class.getName(), "DisclaimerDialog(Window, String, ModalityType, ClientLogin, String, String)",
					"InitializeInternationalizerFailureException", err );	
		}		
		
		initialize();
	}
	
	/**
	 * This method initializes initialize.
	 * 
	 */
	private void initialize() {

		setLayout(new GridBagLayout());
		GridBagConstraints gbConstraints = new GridBagConstraints();	
		int count = 0;
		
		gbConstraints.insets = new java.awt.Insets(2, 5, 3, 5);
		gbConstraints.gridx = 0;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;

		// Row and column values set here are overwritten before any add, so row 0 stays empty and
		// GridBagLayout gives it no height; the disclaimer panel lands in row 1 and the buttons in
		// row 2.
		gbConstraints.gridy = count++;
		
		gbConstraints.gridx = 1;

		gbConstraints.gridy = count++;

		gbConstraints.gridx = 0;
		// Full weight and BOTH fill let the disclaimer panel take all spare space; the button row
		// below resets these so it keeps its preferred size, centred by the default anchor.
		gbConstraints.weighty = 1.0;
		gbConstraints.weightx = 1.0;
		gbConstraints.fill = GridBagConstraints.BOTH;
		gbConstraints.insets = new java.awt.Insets(2, 5, 3, 15);
		add(getDisclaimerPanel(), gbConstraints);
		gbConstraints.gridy = count++;
				
		gbConstraints.weighty = 0.0;
		gbConstraints.fill = GridBagConstraints.NONE;
		add(getBtnPanel(), gbConstraints);
		
		setData();
	}
		
	/**
	 * Unlike the button panel, a new panel is built on every call. The icon sits in column 0,
	 * anchored north-west, and the text spans columns 1 to 3 with all the horizontal weight.
	 */
	private SBPanel getDisclaimerPanel() {
		SBPanel disclaimerPanel =  new SBPanel();
		disclaimerPanel.setLayout(new GridBagLayout());
		
		/* Content pane constraints */
		GridBagConstraints constraint = new GridBagConstraints();
		
		constraint.anchor = GridBagConstraints.NORTHWEST;
		constraint.fill = GridBagConstraints.NONE;
		constraint.gridx = 0;
		constraint.gridy = 0;				
		
	    // The warning icon comes from the current look and feel.
	    SBLabel warningIcon = new SBLabel(UIManager.getIcon("OptionPane.warningIcon"));
		disclaimerPanel.add(warningIcon, constraint);
		
		constraint.fill = GridBagConstraints.HORIZONTAL;
		constraint.weightx = 1;
		constraint.gridwidth = 3;
		constraint.gridx = 1;
		constraint.gridy = 0; 
		constraint.insets = new java.awt.Insets(0, 5, 0, 0);
		DisclaimerEditorPane disclaimerBody = new DisclaimerEditorPane();
		disclaimerBody.setEditable(false);
		disclaimerBody.setOpaque(false);
		disclaimerPanel.add(disclaimerBody, constraint);				
		
		return disclaimerPanel;
	}

	
	/**
	 * Recomputes the location from the dialog's own size, and the halves cancel out: with height
	 * 330 and y 375, the result is 165 + 375 - 165 = 375, so the dialog stays where the
	 * constructor placed it.
	 */
	private void setData() {
		Dimension midPoint = this.getSize();
		midPoint.setSize(midPoint.getWidth() / 2, midPoint.getHeight() / 2);
		Double yObj = new Double(midPoint.getHeight() + getY() - getHeight() / 2);
		Double xObj = new Double(midPoint.getWidth() + getX() - getWidth() / 2);

		setLocation(xObj.intValue(), yObj.intValue());
	}

	private SBPanel getBtnPanel() {
		if (btnPanel == null) {
			btnPanel = new SBPanel();
			// This inner getBtnPanel call returns the panel just assigned, because the field is
			// already set, so it does not build a second one.
			btnPanel.setLayout(new BoxLayout(getBtnPanel(),
					BoxLayout.X_AXIS));
			btnPanel.add(getBtnAccept(), null);
			// A 270-pixel strut keeps Accept and Cancel apart across the row.
			btnPanel.add(Box.createHorizontalStrut(270));
			btnPanel.add(getBtnCancel(), null);

		}
		return btnPanel;
	}

	/**
	 * This method initializes btnAccept
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnAccept() {
		if (acceptDisclaimerBtn == null) {
			// SBI18NButton is given a key rather than display text.
			acceptDisclaimerBtn = new SBI18NButton("gINIdisclaimerAccept");
			acceptDisclaimerBtn.setEnabled(true);
			acceptDisclaimerBtn.setName("btnAcceptDisclaier");
			acceptDisclaimerBtn.addActionListener(new ActionListener() {
				@Override
                public void actionPerformed(ActionEvent e) {
					btnAcceptDisclaimer(e);
				}
			});
		}
		return acceptDisclaimerBtn;
	}

	private JButton getBtnCancel() {
		// Built during initialize through getBtnPanel, so it exists before windowClosing can call
		// doClick on it.
		if (btnCancel == null) {
			btnCancel = new SBI18NButton("INIcancel");
			btnCancel.addActionListener(new ActionListener() {
				@Override
                public void actionPerformed(ActionEvent e) {
					btnCancelClicked(e);
				}
			});
		}
		return btnCancel;
	}

	/**
	 * This method records acceptance of the disclaimer on the server and
	 * closes the dialog; on failure it shows an error and exits.
	 * 
	 * @param e
	 */
	private void btnAcceptDisclaimer(ActionEvent e) {

		try {

			DisclaimerTO disclaimerTO = new DisclaimerTO();
			// The entity key is the one stored on ClientLogin by
			// checkMigratedPersonDisclaimerStatus, the timestamp comes from the client clock, and
			// the session ID is sent as -1.
			disclaimerTO.setPersonKey(getPersonKey());
			disclaimerTO.setEntityKey(clientLogin.getDisclaimerStatusEntityID());
			disclaimerTO.setTimestamp(new Date());
			disclaimerTO.setSessionID(-1L);
			// callServer throws when the server marks its reply as an error, which sends control
			// to the catch below.
			ModuleReturnData returnData = callServer(AuthenticationMessages.DISCLAIMER_UPDATE, disclaimerTO);
			// The translated reply is only checked here: any exception the translator throws on
			// the reply skips the dispose and ends in the catch.
			DataTranslator.getTransferObjectFromModuleReturnData( returnData );

			this.dispose();
			
		} catch (Exception ex) {
			// Any exception stops InstanceController listening, shows the localized
			// server-unreachable message, logs the exception and exits with status 0.
			InstanceController.getInstance().stopListening();
			JOptionPane.showMessageDialog( null, Internationalizer.getInstance().retrieveValue("gERRloginServerNotReachable"), "Error", JOptionPane.ERROR_MESSAGE );
			log.logp( Level.WARNING, DisclaimerDialog.class.getName(), "btnAcceptDisclaimer(java.awt.event.ActionEvent)",
					"Exception", ex );				
			System.exit(0);
		}
	}

	/**
	 * This method asks for confirmation and, if given, logs out and exits
	 * the application.
	 * 
	 * @param e
	 */
	private void btnCancelClicked(ActionEvent e) {		
		int closeOption = SBI18NDisplayDialog.showI18NWarningDialog(null, "MSGwarnSwitchUser", "INIwarning", JOptionPane.YES_NO_OPTION);

		// Answering No, or closing the prompt, leaves the disclaimer dialog open.
		if (closeOption == JOptionPane.YES_OPTION) {
			// Confirmed: the client logs out before the JVM exits.
			ClientLogout clientLogout = new ClientLogout();
			clientLogout.logout();
			System.exit(0);
		}
	}

	/**
	 * This method processes Check Migrated Person Data.
	 * @return boolean 
	 * @throws PostException 
	 * @throws LoginException 
	 * @throws SingleSuspendedUserException 
	 * @throws IssueException 
	 * @throws SingleSuspendedCustomerException 
	 */
	public boolean checkMigratedPersonDisclaimerStatus( Long personKey ) throws PostException, FunctionActionException, LoginException, SingleSuspendedUserException, IssueException, SingleSuspendedCustomerException {
		// Stays false when the reply is not a DisclaimerStatusTO, and in that case the entity ID
		// on ClientLogin is left unchanged.
		boolean displayDisclaimer = false;

		DisclaimerStatusQueryTO statusTO = new DisclaimerStatusQueryTO();
		statusTO.setPersonKey(personKey);
		
		ModuleReturnData returnData = callServer(AuthenticationMessages.DISCLAIMER_CHECK, statusTO);
		TransferObject returnTO = DataTranslator.getTransferObjectFromModuleReturnData( returnData );

		if ( returnTO instanceof DisclaimerStatusTO ) {
			// The server status means already accepted, so it is inverted: true from the server
			// returns false, meaning no disclaimer needs to be shown.
			displayDisclaimer = !((DisclaimerStatusTO) returnTO).getDisclaimerStatus();
			// Stored for btnAcceptDisclaimer, which sends this key back with the acceptance.
			clientLogin.setDisclaimerStatusEntityID(((DisclaimerStatusTO) returnTO).getEntityKey());
		}
		
		return displayDisclaimer;
	}
	
	/**
	 * callServer
	 * @param msg
	 * @return
	 * @throws PostException 
	 * @throws LoginException 
	 */
	private ModuleReturnData callServer(AbstractMessage msg, TransferObject callServTO) throws LoginException,
			IssueException {
		ModuleData moduleData = null;
		ModuleReturnData returnData = null;

		try {

			// The serialization type is chosen from the system property named by
			// JNLPValues.DEFAULT_CONTENT_TYPE.
			moduleData = DataTranslator.getModuleDataFromTransferObject(msg, callServTO, 
					SerializationUtil.getSerializationType( System.getProperty(JNLPValues.DEFAULT_CONTENT_TYPE.toString() ) ) );
			ServerLink link = ServerLinkFactory.getInstance().getServerLink();
			returnData = link.process(moduleData);
			// An error reply becomes a PostException carrying the message's function name, the
			// server's stack trace and the serialized request.
			if (returnData.isInError()) {
				throw new PostException("Error posting data: "
						+ msg.getModuleData().getFunction(), returnData
						.getError().getStackTrace(), moduleData
						.getSerializedTransferObject());
			}
			return returnData;

		} catch (InstantiationException ex) {
			// moduleData is still null if building it threw, hence the null guard before reading
			// the serialized request.
			throw new PostException("Error posting data: "
					+ msg.getModuleData().getFunction(), ex, moduleData == null ? null : moduleData
					.getSerializedTransferObject());
		}

	}

	@Override
	public void windowActivated(WindowEvent e) {
		
	}

	@Override
	public void windowClosed(WindowEvent e) {
		
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// doClick fires the Cancel listener at once, so closing the window shows the same
		// confirmation and logout path as the Cancel button.
		btnCancel.doClick();
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		
	}

	@Override
	public void windowIconified(WindowEvent e) {
		
	}

	@Override
	public void windowOpened(WindowEvent e) {
		
	}

	/**
	 * Read-only HTML pane whose text comes from the gMSGdisclaimerBody key, looked up through the
	 * default Internationalizer instance. The document is created from the HTML kit before setText
	 * so that the text is parsed as HTML.
	 */
	protected class DisclaimerEditorPane extends JEditorPane {

		public DisclaimerEditorPane() {
			setEditable(false);
			HTMLEditorKit editorKit = new HTMLEditorKit();
			setEditorKit(editorKit);
			setDocument(editorKit.createDefaultDocument());
			setText( Internationalizer.getInstance().retrieveValue("gMSGdisclaimerBody"));
			
			addHyperlinkListener(new HyperlinkListener() {
				@Override
				public void hyperlinkUpdate(HyperlinkEvent e) {
					// Only clicks act; hover enter and exit events are ignored.
					if ( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED ) {
						URL url = e.getURL();

						// Where the desktop API is unsupported, clicking a link does nothing.
						if (Desktop.isDesktopSupported()){
						      //Desktop is supported
						      Desktop desktop = Desktop.getDesktop();

						      try {
								desktop.browse(url.toURI());
							} catch (IOException e1) {
								// Browser launch failures are only logged, and the dialog stays
								// open.
								log.logp( Level.WARNING, DisclaimerDialog.class.getName(), "DisclaimerEditorPane.DisclaimerEditorPane()",
										"IOException", e1 );		
							} catch (URISyntaxException e1) {
								log.logp( Level.WARNING, DisclaimerDialog.class.getName(), "DisclaimerEditorPane.DisclaimerEditorPane()",
										"URISyntaxException", e1 );									}
						}
					}
				}
			});
		}

	}

	/**
	 * Returns the key captured in the constructor from the first user in the list.
	 */
	public Long getPersonKey() {
		return personKey;
	}
}
