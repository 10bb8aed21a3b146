/*
 * Lets a signed-in person pick which user or customer profile to act as, in a first-selection mode
 * or a switch mode, and hands the chosen identity to ClientLogin through setApplicationUser. Both
 * constructors fix the size, centre the dialog on screen and call initialize; for a switch,
 * initialize first refreshes the user list from the server and turns its failures into messages,
 * dialogs or a logout with System.exit(0). It then lays out the message panel, heading, table and
 * buttons and fills the table through setData and updateTable. updateTable flattens each
 * UserIdentityTO into a Data row and packs any cannot-switch reasons and their parameters into the
 * ReasonCode1 and Param strings, which the table's navigation action splits again for a popup. The
 * isSwitchUser and isBankUser flags, set before initialize runs, decide the server refresh, the
 * table layout resource, the column names read and what cancel does.
 */
package za.co.sb.core.client.navigation.login;

import java.awt.Cursor;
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import za.co.sb.core.authentication.to.ReasonTO;
import za.co.sb.core.authentication.to.UserIdentityTO;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.authentication.login.ClientLogin;
import za.co.sb.core.client.authentication.login.ClientLogout;
import za.co.sb.core.client.aws.measurement.AWSMeasurementRunner;
import za.co.sb.core.client.aws.measurement.AWSMeasurementSingleton;
import za.co.sb.core.client.aws.measurement.AWSMeasurementValues;
import za.co.sb.core.client.aws.measurement.ScreenConstants;
import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.comms.PostException;
import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.comms.SingleSuspendedCustomerException;
import za.co.sb.core.client.comms.SingleSuspendedUserException;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.containers.SBI18NHyperlinkDialog;
import za.co.sb.core.client.components.containers.SBI18NMultilineDialog;
import za.co.sb.core.client.components.containers.SBMessagePanel;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBDialog;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.EditableCellController;
import za.co.sb.core.client.components.table.NavigationActionController;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table3.xml.Action;
import za.co.sb.core.client.internationalizer.InitializeInternationalizerFailureException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.navigation.main.InstanceController;
import za.co.sb.core.client.navigation.main.Launcher;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.IssueException;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.translator.DataTranslator;
import za.co.sb.core.translator.FunctionActionException;

/**
 * This class is the user selector dialog box where the user will select an
 * account/profile and click select user.
 * In the case of switch user the heading shows the switch text and the
 * buttons give the option of [Switch] and [Cancel].
 */
public class UserSelectionDialog extends SBDialog implements WindowListener

{
    
	private static final long serialVersionUID = 1L;
	
    /**
     * Read once, when the class loads, from the system property named by
     * JNLPValues.CONTACT_DETAILS_LOCATION; both showDialog overloads pass it to the hyperlink
     * dialog, and it is null when that property is not set.
     */
    public static final String CONTACT_ADDRESS = System.getProperty(JNLPValues.CONTACT_DETAILS_LOCATION.toString());	

    /**
     * Built in initialize, with a text key that depends on isSwitchUser.
     */
    private SBI18NLabel lblHeading = null;

    /**
     * Created lazily by getBtnSelectUser and disabled at first; the selection listener on the
     * table reads this field directly to enable or disable it, so it must exist before any row is
     * selected.
     */
    private SBI18NButton btnSelectUser = null;

    /**
     * windowClosing calls doClick on this button, so the title-bar close goes through
     * btnCancelClicked; the button is built in initialize, before the dialog can be shown.
     */
    private SBI18NButton btnCancel = null;

    /**
     * Stays null when the Internationalizer cannot be initialised for the chosen locale; the rest
     * of the class calls Internationalizer.getInstance() directly rather than this field.
     */
    protected Internationalizer intl = null;

    /**
     * Built lazily by getUserListTable; its inner SBTable3 supplies the selection, the model rows
     * and the data used by every row lookup in the class.
     */
    private SBScrollableTable3 tblUserList;

    /**
     * Source of the user list, of the token notice values and of the first list entry used for
     * measurements, and receiver of the identity chosen in btnSelectUserClicked.
     */
    private ClientLogin clientLogin;

    /**
     * Set only by the switch constructor; used to preselect the matching row in setSelectedValue
     * and to detect that the current account was picked again.
     */
    private String strLastUser = null;

    /**
     * Compared with the selected row's CustomerName when the same user name is picked again; set
     * only by the switch constructor.
     */
    private String strLastCustomer = null;

    /**
     * Name of the selected row at the moment of selection, read from UserName for bank users and
     * from CustomerUserName otherwise.
     */
    private String strCurrentUser = null;

    private String strCurrentCustomer = null;

    private Exception exptn = null;

    /**
     * True only when the six-argument constructor is used; it decides the close operation, the
     * server refresh, the heading and button texts, and whether cancel logs out or only closes.
     */
    private Boolean isSwitchUser = false;

    private ListSelectionModel listModel;

    /**
     * Taken from the LOGIN_TYPE system property; chooses the refresh type, the table layout
     * resource and which name columns (BankName/UserName or CustomerName/CustomerUserName) are
     * read and written.
     */
    private boolean isBankUser = false;
    
    private String reasonCode1 = null;
    
    private String param = null;

    /**
     * Created lazily by getMessagePanelFascade; initialize also uses it as a flag, because a
     * non-null panel at layout time means the refresh failed and its messages must be shown in the
     * first grid row.
     */
    private LoginMessagePanelFascade messagePanel;
    
    private SBPanel btnPanel = null;
    
    /**
     * Holds the locale last computed by getLocale, which recomputes it on every call.
     */
    private Locale locale;
    
/**
 * User-root preferences node; getLocale reads its "language" and "country" keys.
 */
private Preferences prefs = Preferences.userRoot();
	
    private static final Logger log = Logger.getLogger(UserSelectionDialog.class
            .getName());    
    
    /**
     * Keys and values of the row Data built in updateTable that the editable-cell controller
     * checks; the boolean values are compared as the exact strings "true" and "false".
     */
    private static final String  ATTR_ACTION = "Action";
    private static final String  ATTR_CANNOT_SWITCH_REASON_PRESENT= "CannotSwitchReasonPresent";
    private static final String  ATTR_CAN_SWITCH= "CanSwitch";
    private static final String TEXT_TRUE = "true";
    private static final String TEXT_FALSE = "false";
    
	/**
     * Creates a new UserSelectionDialog object.
     * 
     * @param owner
     * 
     * @param title
     * 
     * @param modalityType
     * 
     * @param clientLogin
     */
    public UserSelectionDialog(final Window owner, final String title,
            final Dialog.ModalityType modalityType, final ClientLogin clientLogin)
    {
        // Selection mode: isSwitchUser stays false, so initialize skips the server refresh and
        // uses the list ClientLogin already holds.
        super(owner, title, modalityType);
        this.setName("UserSelectionDialog");
        this.clientLogin = clientLogin;
        this.isSwitchUser = false;
        this.isBankUser = determineUserType(clientLogin);
        // The dialog listens to its own window events so that closing it is routed to the cancel
        // button in windowClosing.
        addWindowListener(this);

        // The same 500x300 size is set as minimum, maximum and preferred size so that layout and
        // packing keep it fixed.
        Dimension size = new Dimension(500, 300);

        setSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
        setPreferredSize(size);

        setResizable(false);

        // Halving the screen size gives the screen centre; subtracting half the dialog size then
        // gives the top-left corner.
        final Dimension midPoint = Toolkit.getDefaultToolkit().getScreenSize();

        midPoint.setSize(midPoint.getWidth() / 2, midPoint.getHeight() / 2);

        // With a 1920x1080 screen and the 500x300 size, x = 960 - 250 = 710 and
        // y = 540 - 150 = 390, so the dialog is centred.
        final Double yObj = new Double(midPoint.getHeight() - (getHeight() / 2));
        final Double xObj = new Double(midPoint.getWidth() - (getWidth() / 2));

        setLocation(xObj.intValue(), yObj.intValue());

        InstanceController.getInstance().setListeningWindow(this);
        
        try
        {
            // Uses this class's getLocale override, so the stored language preference wins over
            // the system locale; a failure is only logged and construction carries on.
            this.intl = Internationalizer.getInstance(getLocale());

        }
        catch (InitializeInternationalizerFailureException e)
        {
            log.logp(Level.WARNING, UserSelectionDialog.class.getName(),
                    "UserSelectionDialog(Window, String, ModalityType, ClientLogin)",
                    "InitializeInternationalizerFailureException", e);
        }
        
        // initialize branches on isSwitchUser and isBankUser, so it must run after both are set.
        initialize();
        
        
    }

	/**
	 * Overrides Component.getLocale, so Swing code asking this dialog for its locale gets the same
	 * answer: the stored language with the stored country, or, with no stored language, the
	 * user.language and user.country system properties.
	 */
	@Override
	public Locale getLocale() {
		String lang = prefs.get("language", null);
		String country = prefs.get("country", null);
		//If no language preference is stored, use the system locale
		if (lang != null){			
			locale = new Locale(lang, country);
		}else{
			locale = new Locale(System.getProperty("user.language"), System.getProperty("user.country"));
		}
		
		return locale;
	}
    
    
    /**
     * Decided from the LOGIN_TYPE system property alone: the exact, case-sensitive value "Bank"
     * gives true and any other value gives false.
     */
    private boolean determineUserType(ClientLogin clientLogin)
    {
    	return (System.getProperty("LOGIN_TYPE").equals("Bank"));
    }

    /**
     * Creates a new UserSelectionDialog object.
     * 
     * @param owner
     * 
     * @param title
     * 
     * @param modalityType
     * 
     * @param clientLogin
     * 
     * @param strLastUserName
     * 
     * @param strLastCustomerName
     */
    public UserSelectionDialog(final Window owner, final String title,
            final Dialog.ModalityType modalityType,
            final ClientLogin clientLogin, final String strLastUserName,
            final String strLastCustomerName)
    {
        // Switch mode: the last user and customer names are kept so the table can preselect the
        // current account and reject choosing it again.
        super(owner, title, modalityType);

        addWindowListener(this);

        this.clientLogin = clientLogin;
        this.strLastUser = strLastUserName;
        this.strLastCustomer = strLastCustomerName;
        // Makes initialize refresh the user list from the server before the table is built.
        this.isSwitchUser = true;
        
        this.isBankUser = determineUserType(clientLogin);

        // Switch mode uses 500x330 and sets no minimum, maximum or preferred size, unlike the
        // selection-mode constructor.
        setSize(500, 330);
        setResizable(false);

        final Dimension midPoint = Toolkit.getDefaultToolkit().getScreenSize();

        midPoint.setSize(midPoint.getWidth() / 2, midPoint.getHeight() / 2);

        // Same centring formula: on a 1920x1080 screen, y = 540 - 165 = 375 and x = 960 - 250 =
        // 710.
        final Double yObj = new Double(midPoint.getHeight() - (getHeight() / 2));
        final Double xObj = new Double(midPoint.getWidth() - (getWidth() / 2));

        setLocation(xObj.intValue(), yObj.intValue());

      
        InstanceController.getInstance().setListeningWindow(this);
        
        try
        {
            // Switch mode takes the locale held by UserSingleton instead of the preferences-based
            // getLocale override.
            this.intl = Internationalizer.getInstance(UserSingleton.getLocale());

        }
        catch (InitializeInternationalizerFailureException e)
        {
            log.logp(Level.WARNING, UserSelectionDialog.class.getName(),
                    "UserSelectionDialog(Window, String, ModalityType, ClientLogin, String, String)",
                    "InitializeInternationalizerFailureException", e);
        }
        
        initialize();
    }

    /**
     * When switching user, refreshes the user list from the server and handles
     * its errors; then lays out the optional message panel, the heading, the
     * user table and the button panel and fills the table.
     */
    private void initialize()
    {
        if (this.isSwitchUser)
        {
            // In switch mode the dialog may simply be disposed on close, while windowClosing still
            // clicks cancel, which disposes it without logging out.
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

            try
            {
                // The type string matches the LOGIN_TYPE values: "Bank" for bank users, "Customer"
                // otherwise; on success the refreshed list is what setData later reads from
                // ClientLogin.
                this.clientLogin.refreshUserList(isBankUser ? "Bank" : "Customer");
                
                
            }
            catch (PostException postException)
            {
                // A missing-permissions key ends the session: the error dialog is shown, the user
                // is logged out and the JVM exits, so the rest of initialize never runs.
                if (postException.getIniKey().equals("gERR403NoPermissions"))
                {	        
       		    		
                	new SBI18NHyperlinkDialog("gINInewBusinessOnline",postException.getIniKey(), "gINInewBusinessOnlineClientCare",
                			System.getProperty(JNLPValues.CONTACT_DETAILS_LOCATION.toString()), this, null, SBI18NHyperlinkDialog.DisplayIcon.ERROR).showDialog();                   
                	
                	ClientLogout clientLogout = new ClientLogout();
            		clientLogout.logout();
                	System.exit(0);
                }
                else
                {	       
                	// Any other PostException is shown and logged, and the dialog is still laid
                	// out with the list ClientLogin already held.
                	new SBI18NHyperlinkDialog("gINInewBusinessOnline",postException.getIniKey(), "gINInewBusinessOnlineClientCare",
                			System.getProperty(JNLPValues.CONTACT_DETAILS_LOCATION.toString()), this, null, SBI18NHyperlinkDialog.DisplayIcon.ERROR).showDialog();                   
                	
                    log.logp(Level.WARNING, UserSelectionDialog.class.getName(),
                            "initialize()", "PostException", postException);
                }
            }
            catch (FunctionActionException faEx)
            {
                log.logp(Level.WARNING, UserSelectionDialog.class.getName(),
                        "initialize()", "FunctionActionException", faEx);
                
                // Domain SystemErr with message number 999 is handled like missing permissions:
                // the same dialog, then logout and exit.
                if(faEx.getDomain() != null  && faEx.getDomain().equals("SystemErr") && faEx.getMessageNumber() == 999)
                {
     		    	
                	new SBI18NHyperlinkDialog("gINInewBusinessOnline","gERR403NoPermissions","gINInewBusinessOnlineClientCare",
                                System.getProperty(JNLPValues.CONTACT_DETAILS_LOCATION.toString()), this, null, SBI18NHyperlinkDialog.DisplayIcon.ERROR).showDialog();   
                	ClientLogout clientLogout = new ClientLogout();
                	clientLogout.logout();
                	System.exit(0);
                }
                // The session-expired marker may sit anywhere in the cause chain, so the chain is
                // searched first; without a SessionExpiredError there, the exception's own message
                // is used.
                String errMessage = findSessionExpiredException(faEx) != null ? findSessionExpiredException(faEx).getMessage() : faEx.getMessage();
                	// An expired session shows the localised message, logs out and exits; any
                	// other failure restores the cursor and re-enables the components.
                	if("ERRHTTPSessionExpired".equals(errMessage)){
                		 JOptionPane.showMessageDialog(this,
                                 Internationalizer.getInstance().retrieveValue(errMessage),
                                 "Error",JOptionPane.ERROR_MESSAGE);
                		 ClientLogout clientLogout = new ClientLogout();
                		 clientLogout.logout();
                		 System.exit(0);
                	}else{ 
               
                resetComponents();
                }
                
                // Reached only when the JVM did not exit above, so it shows the raw message after
                // resetComponents.
                JOptionPane.showMessageDialog(this,faEx.getMessage());
            }
            catch (LoginException loginException)
            {
                // Showing the message here creates the message panel, which makes the layout below
                // place it in the first grid row.
                final Iterator iterator = loginException
                        .getSpecificLoginExceptions().iterator();

                // only the first specific login exception is shown
                if (iterator.hasNext())
                {
                    final LoginException.SpecificLoginException specificException = (LoginException.SpecificLoginException) iterator
                            .next();

                    getMessagePanelFascade().showMessage(
                            LoginMessagePanelFascade.MessageType.Error,
                            specificException.getI18nErrorCode());
                }

                log.logp(Level.WARNING, UserSelectionDialog.class.getName(),
                        "initialize()", "LoginException", loginException);
            }
            
            catch (SingleSuspendedUserException e) {
            	
            	// A suspended user cannot continue: the dialog is shown, then logout and exit.
            	showDialog("gERRsuspendedUser", SBI18NHyperlinkDialog.DisplayIcon.ERROR);
                ClientLogout clientLogout = new ClientLogout();
            	clientLogout.logout();
            	System.exit(0);
            	
            } catch (IssueException issueException)
            { 
        		List<SBMessage> messages = new ArrayList<SBMessage>();
                
        		// When the first two issues carry the same message code (ignoring case), only the
        		// first goes through issueOverriden. If it added the message, the other issues are
        		// not added again, and the messages are shown above the table laid out below.
        		if(issueException.getIssueLog().getIssues() != null && issueException.getIssueLog().getIssues().size()>1){
        			List issues = issueException.getIssueLog().getIssues();
        			if(((IssueTO)issues.get(0)).getMessageCode().equalsIgnoreCase(((IssueTO)issues.get(1)).getMessageCode())){
        				issueOverriden((IssueTO)issues.get(0), messages);
        			}         			
        				
        		}
        		
        		// Runs only when the paired-issue check added nothing; each issue is then either
        		// replaced by issueOverriden or added as a generic error carrying its code, text,
        		// domain, parameters and constraint.
        		if (messages.isEmpty())
        		for (Object object : issueException.getIssueLog().getIssues()) 
        		{		
        			IssueTO issueTO = (IssueTO) object;			
        			String constraint = issueTO.getConstraint();
        			String domain = issueTO.getDomain();			
        			String messageCode = issueTO.getMessageCode();					
        			String[] params = issueTO.getMessageParams();			
        			String message = issueTO.getMessage();
        			
        			if (!issueOverriden(issueTO, messages)) 
        			{
    					
    					messages.add(new SBMessage(LoginMessagePanelFascade.MessageType.Error.value,messageCode,message,domain,params,constraint));
        				
        			}
        		}	
        		
            	// A lone unknown-person message ends the session with its own dialog; any other
            	// non-empty set of messages is shown in the message panel above the table.
            	if (messages != null && messages.size()==1 && messages.get(0).getMessageCode().equalsIgnoreCase("gERRunknownPerson")) {
            		
            		showDialog("gERRunknownPerson", SBI18NHyperlinkDialog.DisplayIcon.ERROR);
            		isSwitchUser = false;
            		ClientLogout clientLogout = new ClientLogout();
                	clientLogout.logout();
                	System.exit(0);	 		        			
		        } else if (messages.size()>0) {
        			getMessagePanelFascade().showMessages(messages);
        		}
        	}
            catch (SingleSuspendedCustomerException e) {
            	
            	// The exception message is passed as the dialog parameter, then the user is logged
            	// out and the JVM exits.
            	showDialog("gERRsuspendedCustomer", e.getMessage(), SBI18NHyperlinkDialog.DisplayIcon.ERROR);
            	ClientLogout clientLogout = new ClientLogout();
            	clientLogout.logout();
            	System.exit(0);
            	
            }
            catch (SessionExpiredError se){	
            	// The error's message is used as a localisation key; the user is then logged out
            	// and the JVM exits.
            	JOptionPane.showMessageDialog(this,
                        Internationalizer.getInstance().retrieveValue(se.getMessage()),
                        "Error",JOptionPane.ERROR_MESSAGE);
           	 	ClientLogout clientLogout = new ClientLogout();
            	clientLogout.logout();
            	System.exit(0);            	
            }
            
        }
        else
        {
            // In selection mode the window manager's close does nothing by itself; windowClosing
            // still clicks cancel, which asks for confirmation.
            setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        }
        
        
        
        if (this.isSwitchUser)
        {
            // The heading key differs between switch and selection mode.
            this.lblHeading = new SBI18NLabel("gINIuserAccountSelectionPanelSwitch");
                    
        }
        else
        {
            this.lblHeading = new SBI18NLabel("gINIuserAccountSelectionPanelHeading");
            
        }

        // Everything sits in column 0, and count holds the next free row: with a message panel the
        // rows are panel 0, heading 1, table 2, buttons 3; without one they are heading 0, table
        // 1, buttons 2.
        setLayout(new GridBagLayout());

        final GridBagConstraints gbConstraints = new GridBagConstraints();
        gbConstraints.insets = new Insets(2, 5, 3, 5);

        gbConstraints.gridx = 0;
        int count = 0;
        
        // Add message panel
        gbConstraints.fill = GridBagConstraints.HORIZONTAL;
        
        // The messages of a failed refresh take grid row 0. Otherwise the token notice takes it
        // only when days left is known, a token is required and more than one user is listed, and
        // without either the heading moves up to row 0.
        if(messagePanel != null){
        	gbConstraints.gridy = count++;
            add(getMessagePanelFascade().getMessagePanel(), gbConstraints);
        }else if(clientLogin.getNumOfDaysLeft() != null && clientLogin.isTokenRquired() && clientLogin.getUserList().size() >1){
        	gbConstraints.gridy = count++;        
            add(getMessagePanelFascade().getMessagePanel(), gbConstraints);
            // The number of days left is the only parameter of the info message.
            getMessagePanelFascade().showMessage(
                            LoginMessagePanelFascade.MessageType.Info,
                            "gINIfolderToken",
                            new String[] {clientLogin.getNumOfDaysLeft().toString()});
        }
        
        gbConstraints.gridy = count++;
        
        add(this.lblHeading, gbConstraints);

        gbConstraints.gridx = 1;
        // An empty label fills column 1 of the heading row.
        add(new SBLabel(), gbConstraints);

        gbConstraints.gridy = count++;
        gbConstraints.gridx = 0;
        // The table takes all spare vertical space and stretches both ways.
        gbConstraints.weighty = 1.0;
        gbConstraints.fill = GridBagConstraints.BOTH;
        add(getUserListTable(), gbConstraints);

        // Add button panel
        gbConstraints.gridy = count++;
        // The button panel gets no extra height and keeps its preferred size instead of
        // stretching.
        gbConstraints.weighty = 0.0;
        gbConstraints.fill = GridBagConstraints.NONE;
        add(getBtnPanel(), gbConstraints);

        	// Must follow getBtnPanel: setSelectedValue may select a row, which fires the
        	// selection listener that reads btnSelectUser.
        	setData();
        
      	// Records a measurement under the user-selection screen name each time the dialog is
      	// built.
      	AWSMeasurementRunner.addMeasurementToAWS(ScreenConstants.USER_SELECTION_FROM.toString());
        
    }
    
    /**
     * Counterpart of the wait cursor and disabling in btnSelectUserClicked: it restores the
     * default cursor, re-enables this dialog's components through enableComponents and validates
     * the layout.
     */
    private void resetComponents()
    {
		Cursor cursor = java.awt.Cursor.getPredefinedCursor(
                java.awt.Cursor.DEFAULT_CURSOR
				);	
		this.setCursor(cursor);
		enableComponents(true, this);
		this.validate();
    }
   
    /*
     * This method will make sure that the table is up date with data from the
     * list from the Client Login.
     */
    private void setData()
    {

        // Rebuilds the table rows from the ClientLogin list, which for a switch is the one just
        // refreshed by initialize.
        updateTable(this.clientLogin.getUserList());

        //Reposition the dialog relative to its current location and size.
        final Dimension midPoint = getSize();
        // The offset cancels out: for a 500x300 dialog at (710, 390), x = 250 + 710 - 250 = 710
        // and y = 150 + 390 - 150 = 390, so the position is kept.
        midPoint.setSize(midPoint.getWidth() / 2, midPoint.getHeight() / 2);

        final Double yObj = new Double((midPoint.getHeight() + this.getY())
                - (getHeight() / 2));
        final Double xObj = new Double((midPoint.getWidth() + this.getX())
                - (getWidth() / 2));

        setLocation(xObj.intValue(), yObj.intValue());    
       
          // Runs after the rows are set, because it searches them for the last user's name.
          setSelectedValue();   
       
        
    }
    
    
	/**
	 * Compares each row's name column, UserName for bank users and CustomerUserName otherwise,
	 * with strLastUser, ignoring case. With no last user, as in selection mode, nothing is
	 * selected and the select button stays disabled. Each match calls changeSelection without
	 * toggle or extend, so if several rows match, the last one is the one selected.
	 */
	private void setSelectedValue() 
	{
		String tableValue = null;
		SBTable3 tblUsers = tblUserList.getSBTable3();
		for (int i=0; i <  tblUsers.getModel().getRowCount(); i++)
		{
			if (isBankUser){
				tableValue = (String) tblUsers.getValueAt(i, "UserName");
			}else{
				tableValue = (String) tblUsers.getValueAt(i, "CustomerUserName");
			}
			
			if (tableValue != null && strLastUser != null && strLastUser.equalsIgnoreCase(tableValue))
			{
				// The resulting selection event runs the listener, which enables the select button
				// only when canSwitch accepts the row.
				tblUsers.changeSelection(i, 0, false, false);
			}
		}		
	}

    /**
     * This method will return a panel containing the buttons [Select user] and
     * [Cancel].
     * 
     * @return SBPanel 
     */
    private SBPanel getBtnPanel()
    {
        // Built once; both buttons come from their own lazy getters, so listeners are attached a
        // single time.
        if (this.btnPanel == null)
        {
            this.btnPanel = new SBPanel();
            new BoxLayout(getBtnPanel(), BoxLayout.X_AXIS);
            this.btnPanel.add(getBtnSelectUser(), null);
            // A 270-pixel strut keeps the select and cancel buttons apart.
            this.btnPanel.add(Box.createHorizontalStrut(270));
            this.btnPanel.add(getBtnCancel(), null);
        }

        return this.btnPanel;
    }

    /**
     * This method will return a button.
     * 
     *            [Select user]
     */
    private JButton getBtnSelectUser()
    {
        if (this.btnSelectUser == null)
        {
        	// Switch mode labels the button with the switch key, selection mode with the set-user
        	// key.
        	if(isSwitchUser){
        		this.btnSelectUser = new SBI18NButton("INIswitch");
        	}else{
        		this.btnSelectUser = new SBI18NButton("INIsetUser");
        	}
        	
            // Stays disabled until the selection listener finds a row whose CanSwitch value passes
            // canSwitch.
            this.btnSelectUser.setEnabled(false);
            this.btnSelectUser.setName("btnSelectUser");
            this.btnSelectUser.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent event)
                {
                    btnSelectUserClicked(event);
                }
            });
        }

        return this.btnSelectUser;
    }

    /**
     * This method will return a button.
     * 
     *            [Cancel]
     */
    private JButton getBtnCancel()
    {
        if (this.btnCancel == null)
        {
            // Its listener routes to btnCancelClicked, which windowClosing also reaches through
            // doClick.
            this.btnCancel = new SBI18NButton("INIcancel");
            this.btnCancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent event)
                {
                    btnCancelClicked(event);
                }
            });
        }

        return this.btnCancel;
    }

    /**
     * This method gets the layout definition XML from the class path, uses it
     * for this table and returns it.
     */
    private SBScrollableTable3 getUserListTable()
    {
        // Built once; the column layout comes from an XML resource on the context class loader, a
        // bank list layout for bank users and a customer list layout otherwise.
        if (this.tblUserList == null)
        {
            InputStream inputStream = null;
            if(isBankUser){
            	inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("ch_BankListTable.xml");
            }else{
            	inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(
                        "ch_CustomerListTable.xml");
            }

            tblUserList = new SBScrollableTable3(new SBTable3(inputStream));           
            
            tblUserList.getSBAbstractTable3().setEditableCellController(new EditableCellController() {
                @Override
                public boolean shouldCellBeEnabled(
                		int rowIndex, 
                        String columnName, 
                        Object newValue, 
                        Data rowData,  
                        SBAbstractTable3 table) {
                    // a row is disabled unless the user can switch to it or an action is supplied;
                    // with an action only the action column is enabled
                	
                	boolean actionSupplied =  rowData.getValueKeyList().contains(ATTR_ACTION) && rowData.getValue(ATTR_ACTION) != null && !rowData.getValue(ATTR_ACTION).isEmpty() ;
                	// Requires the exact string "true", while canSwitch ignores case. For a row
                	// with CanSwitch "false" and an Action text, only the Action column is
                	// enabled, and editable below; with CanSwitch "false" and no Action, the whole
                	// row is disabled.
                	boolean canSwitch = rowData.getValueKeyList().contains(ATTR_CAN_SWITCH) && TEXT_TRUE.equals(rowData.getValue(ATTR_CAN_SWITCH));
                	if (!canSwitch && !actionSupplied) {
                		return false;
                	} else if(actionSupplied){
                		return ATTR_ACTION.equals(columnName);
                	}
                	
                    return true;
                }
                @Override
                public boolean shouldCellBeEditable(
                		int rowIndex, 
                        String columnName, 
                        Object newValue, 
                        Data rowData,  
                        SBAbstractTable3 table) {
                    // only the action column of a row with an action is editable
                	boolean actionSupplied =  rowData.getValueKeyList().contains(ATTR_ACTION) && rowData.getValue(ATTR_ACTION) != null && !rowData.getValue(ATTR_ACTION).isEmpty() ;
                	if(actionSupplied) {
                		return ATTR_ACTION.equals(columnName);
                	}
                	
                	return false;
                }
            });
            
            
            // The selection model belongs to the inner SBTable3, so selection changes made by
            // setSelectedValue also reach the listener below.
            this.listModel = this.tblUserList.getSBTable3().getSelectionModel();

            this.listModel.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(final ListSelectionEvent event)
                {
                    // No selected row disables the select button; otherwise the button follows
                    // canSwitch for the lead selected row.
                    if (UserSelectionDialog.this.tblUserList.getSBTable3()
                            .getSelectedRowCount() <= 0)
                    {
                        UserSelectionDialog.this.btnSelectUser.setEnabled(false);
                    }
                    else
                    {

                        if (canSwitch())
                        {
                            UserSelectionDialog.this.btnSelectUser
                                    .setEnabled(true);
                        }
                        else
                        {
                            UserSelectionDialog.this.btnSelectUser
                                    .setEnabled(false);
                        }
                    }
                }
            });
            
            // A navigation action on a switchable row acts like the select button; on any other
            // row it can open a popup listing why the switch is not allowed.
            this.tblUserList.getSBTable3().setNavigationActionController(new NavigationActionController() {
				
				@Override
				public void actionTriggeredOnTable(Action action, Collection<Data> selectedRows, SBAbstractTable3 source) {
					
					if(canSwitch())
                    {
                        btnSelectUserClicked(null);
                    }
                    else
                    {
                    	String paramsForEachReason ="";
                		SBTable3 tblUsers = tblUserList.getSBTable3(); 
                		List<Data> usersListData = new ArrayList<Data>();
                    	usersListData = tblUsers.getTableModel().getData();
                		int selectedRow = tblUsers.getSelectedRow();
                    	int selectedColumn = tblUsers.getSelectedColumn();
                    	// View indexes are converted to model indexes so that a sorted or
                    	// rearranged table still reads the right row and column.
                    	int modelRowIndex = tblUsers.convertRowIndexToModel(selectedRow);
                    	int modelColumnIndex = tblUsers.convertColumnIndexToModel(selectedColumn);
                    	
                    	// The popup opens only when the acted-on cell is model column 3 of the
                    	// loaded layout.
                    	if(modelColumnIndex == 3)
                    	{
                    		Data data = usersListData.get(modelRowIndex);
                    		// These are the encoded strings that updateTable wrote into the row.
                    		String reasonConcat =  data.getValue("ReasonCode1");
                    		String paramConcat =  data.getValue("Param");
                    		
                    		List<SBMessage> messages = new ArrayList<SBMessage>();                            
                    		String[] reasons = null;
                        	String[] mainParams = null;                       	
                    		
                    		if (reasonConcat != null && !"".equalsIgnoreCase(reasonConcat))
                        	{
                                StringTokenizer tokenizer;
                                // Splitting ";A;B" on ";" gives [A, B], since StringTokenizer
                                // drops the empty leading token.
                                tokenizer = new StringTokenizer(reasonConcat, ";");
                                                                
                                int reasonListSize = tokenizer.countTokens();
                                reasons = new String[reasonListSize];
                                
                                int iValue = 0;
                                
                                while (tokenizer.hasMoreTokens())
                                {
                                	reasons[iValue++] = tokenizer.nextToken();
                                   
                                }
                        	}                   
                    		
                    		if (paramConcat != null && !"".equalsIgnoreCase(paramConcat))
                        	{
                                StringTokenizer tokenizer;
                                // Splitting "|;;x;y|;" on "|" gives [";;x;y", ";"], one group per
                                // reason.
                                tokenizer = new StringTokenizer(paramConcat, "|");
                                                                
                                int mainParamSize = tokenizer.countTokens();
                                mainParams = new String[mainParamSize];
                                
                                int iValue = 0;
                                
                                while (tokenizer.hasMoreTokens())
                                {
                                	mainParams[iValue++] = tokenizer.nextToken();
                                   
                                }
                        	}	
                    		
                    		// Reason i is paired with parameter group i, so both lists must have
                    		// the same number of entries. For Param "|;;x;y|;" the groups are
                    		// ";;x;y" and ";".
                    		for (int i=0; i< reasons.length; i++) {
                        		
                        		String reasonString = reasons[i];
                        		String paramValues = mainParams[i];	                        	
                            	
                                StringTokenizer tokenizer;
                                // Group ";;x;y" yields tokens x and y, joined as "x and y" with
                                // the localised word for "and".
                                tokenizer = new StringTokenizer(paramValues, ";");
                                                                
                                int jValue = 0;
                                while (tokenizer.hasMoreTokens())
                                {
		                                if (jValue == 0)
		                                {
		                                	paramsForEachReason  = tokenizer.nextToken();
		                                   
		                                	// A first token equal, ignoring case, to the localised
		                                	// capitalised token or password word is replaced by
		                                	// the matching localised lower-case word before
		                                	// joining.
		                                	if (paramsForEachReason.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("gINIvascoGo3Caps")))
		                                	{
		                                		paramsForEachReason = Internationalizer.getInstance().retrieveValue("gINItoken");
		                                	}
		                                	if (paramsForEachReason.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("gINIpasswordCaps")))
		                                	{
		                                		paramsForEachReason = Internationalizer.getInstance().retrieveValue("gINIpassword");
		                                	}
		                                	
		                                }else
		                                {
		                                	paramsForEachReason  = paramsForEachReason + " " + Internationalizer.getInstance().retrieveValue("gINIandSmall") + " " + tokenizer.nextToken();
		                                }	
		                                jValue++;
		                          }
                                // One error message per reason, with its joined parameter text as
                                // the single message parameter.
                                messages.add(new SBMessage(LoginMessagePanelFascade.MessageType.Error.value,reasonString, new String[]{paramsForEachReason}));
                              
                           
                        	} 
                    		// The messages are rendered as one HTML block and shown in a multiline
                    		// dialog with the client-care contact address.
                    		String html = new SBMessagePanel(tblUserList).createPopupMessage(0, messages);
           		    		
                    		SBI18NMultilineDialog dialog = new SBI18NMultilineDialog("gINInewBusinessOnline", html, "gINInewBusinessOnlineClientCare",
                                                                        System.getProperty(JNLPValues.CONTACT_DETAILS_LOCATION.toString()), null);
                    		
                    		
                    		dialog.showDialog(messages.size());                  			
                    	}
                    }					
				}
			});
                        
        }
        return this.tblUserList;

    }

    /*
     * This method will add the data to the table
     * @param returnUsers
     */
    public void updateTable(final List returnUsers)
    {
        // The translated list is read by the same index as the TO list, so DataTranslator must
        // return one Data per UserIdentityTO in the same order.
        final List users = DataTranslator.getListOfDataFromTOList(returnUsers);
        final List<Data> userListData = new ArrayList<Data>();
        Data dataImpl;
        for (int i = 0; i < returnUsers.size(); i++)
        {
            final UserIdentityTO userIdentityTO = (UserIdentityTO) returnUsers
                    .get(i);
            dataImpl = (Data) users.get(i);
            String name = null;
            String userName = null;
            if (isBankUser)
            {
            	name = dataImpl.getValue("BankName");
            	userName = dataImpl.getValue("UserName");
            }
            else
            {
                name = dataImpl.getValue("CustomerName");
                userName = dataImpl.getValue("CustomerUserName");
            }
            
            final String lastLoginMillis = dataImpl.getValue("LastLoginTimeInMillis");
            String lastLoginDisplayTime;

            // A missing, empty or "0" timestamp means no last login is shown; any other value must
            // be a decimal long, or Long.parseLong throws NumberFormatException.
            if (((dataImpl.getValue("LastLoginTimeInMillis")) != null) && !(dataImpl.getValue("LastLoginTimeInMillis").isEmpty()) && !(dataImpl.getValue("LastLoginTimeInMillis").equals("0")))
            {           
                lastLoginDisplayTime = getDisplayDate(Long.parseLong(lastLoginMillis));
            }
            else
            {
                lastLoginDisplayTime = null;
            }
            final String userKey = dataImpl.getValue("UserKey");
            final String canSwitchValue = dataImpl.getValue("CanSwitch");
            final String cannotSwitchReasonPresent = dataImpl.getValue("CannotSwitchReasonPresent");
            
            String reasonConcat = "";
            String paramConcat = "";
            
            // Reasons are encoded only when CanSwitch is exactly "false" and the TO carries a
            // non-empty reason list; every other row gets empty ReasonCode1 and Param strings.
            if("false".equals(canSwitchValue) && userIdentityTO.getReasonList() != null && userIdentityTO.getReasonList().size() >0){
            	
            	Iterator<ReasonTO> itr = userIdentityTO.getReasonList().iterator();
            	
            	String paramsForReason = "";
            	
            	while(itr.hasNext())
            	{
            		ReasonTO reasonTO = itr.next();
            		// Both strings start with their separator, and StringTokenizer skips the empty
            		// leading token. Each parameter group starts with ";", so a reason without
            		// parameters still has a group that is not skipped. Reasons A and B with params
            		// [x, y] and [] give ReasonCode1 ";A;B" and Param "|;;x;y|;". These are split again
            		// in the table's navigation action.
            		reasonConcat = reasonConcat + ";" + reasonTO.getReasonCode(); 
            		String[] params = reasonTO.getParam();
            		
            		// Each parameter is appended with a leading ";", so params [x, y] become
            		// ";x;y".
            		for (int k=0; k<params.length;k++){
            			paramsForReason = paramsForReason +";" + params[k]; 
            			
            		}
            		
            		// Appends the group, then resets paramsForReason so the next reason starts
            		// with no parameters.
            		paramConcat = paramConcat + "|;" + paramsForReason; 
            		paramsForReason = "";
            	}
            	
            }
                        
            // Create a new userListData based on all the UserIdentityTO values
            // required for this table.
            final Data dataObj = new DataImpl();
            if (isBankUser)
            {
                dataObj.addValue("BankName", name);
                dataObj.addValue("UserName", userName);
            }
            else
            {
                dataObj.addValue("CustomerName", name);
                dataObj.addValue("CustomerUserName", userName);
            }
            // The keys are swapped on purpose: LastLoginTimeInMillis carries the formatted display
            // text, while LastLoginTime carries the raw milliseconds string.
            dataObj.addValue("LastLoginTimeInMillis", lastLoginDisplayTime);
            dataObj.addValue("UserKey", userKey);
            dataObj.addValue("LastLoginTime", lastLoginMillis);
            dataObj.addValue("CanSwitch", canSwitchValue);

            // Stored on every row, even when empty, so the navigation action can read them from
            // any row.
            dataObj.addValue("ReasonCode1", reasonConcat);
            
            dataObj.addValue("Param", paramConcat);
            
            // The Action text is added only for a row that cannot switch but has a reason, which
            // is what makes the editable-cell controller enable the action column.
            if(TEXT_FALSE.equals(canSwitchValue) && TEXT_TRUE.equals(cannotSwitchReasonPresent)){
            	dataObj.addValue("Action", Internationalizer.getInstance().retrieveValue("INIviewDetails"));
            	
            }

            // Add the userListData to the users to display in the
            // usertable.
            userListData.add(dataObj);
        }
        
        // Replaces all table rows at once; any earlier selection is not carried over.
        tblUserList.getSBTable3().setData(userListData);

    }

    /**
     * Renders the given epoch milliseconds as a medium date and time in the
     * user's time zone.
     * 
     * @param longDate
     *            the date in milliseconds
     */
    private String getDisplayDate(final Long longDate)
    {
        return DateConverter2.renderDateAsString(
        			new Date(longDate.longValue()), 
                    SBDateFormats.MEDIUM, 
                    SBDateFormats.MEDIUM, 
                    SBTimeZones.USER
                    );
    }

    /**
     * Event for the select button: sets the selected row as the application
     * user and closes the dialog.
     */
    private void btnSelectUserClicked(final ActionEvent event)
    {
        try
        {        	
        	// The measured customer key is taken from the first entry of the ClientLogin list, the
        	// bank key for bank users and the customer key otherwise, not from the selected row.
        	AWSMeasurementValues userSelectionValues = new AWSMeasurementValues();
        	userSelectionValues.setCustomerKey(isBankUser ? clientLogin.getUserList().get(0).getBankKey()
        			:clientLogin.getUserList().get(0).getCustomerKey());
        	userSelectionValues.setStartTime(System.currentTimeMillis());
        	
        	 Cursor cursor = java.awt.Cursor.getPredefinedCursor(
        	                java.awt.Cursor.WAIT_CURSOR
        	                );
        	

        	// A wait cursor and disabled components block further clicks while setApplicationUser
        	// runs; the failure paths below restore both.
        	this.setCursor(cursor);
        	enableComponents(false, this);
        	this.validate();
                 
            final SBTable3 tblUsers = this.tblUserList.getSBTable3();

            // getAbsoluteValueAt must yield a Long for UserKey and a Date for LastLoginTime; any
            // other type fails these casts. The Date is sent on as its epoch milliseconds in
            // string form, and a user who never logged in has none.
            final Date lastLoginTime = (Date) tblUsers.getTableModel().getAbsoluteValueAt(
                                            tblUsers.getSelectRowOnModel(),
                                            "LastLoginTime");
            // The identity is built from the row's UserKey, UserName and last-login milliseconds;
            // with no last login the time argument is null.
            final UserIdentityTO userIdentityTO = new UserIdentityTO((Long) tblUsers.
        			getTableModel().getAbsoluteValueAt(
        					tblUsers.getSelectRowOnModel(), "UserKey"),
        					(String) tblUsers.getTableModel().getValueAt(
        							tblUsers.getSelectRowOnModel(), 
        							"UserName"), 
        							lastLoginTime == null ? null : Long.toString(lastLoginTime.getTime()));
            
            // The current user name is read from the same column setSelectedValue matched against,
            // so the same-account check compares like with like.
            if (isBankUser)
            {
            	this.strCurrentUser = (String)tblUsers.getTableModel().getValueAt(
        					tblUsers.getSelectRowOnModel(), 
        							"UserName");
            }else{
            	  this.strCurrentUser = (String)tblUsers.getTableModel().getValueAt(
        					tblUsers.getSelectRowOnModel(), 
        							"CustomerUserName");
            }
            this.strCurrentCustomer = (String) tblUsers.getTableModel()
            .getValueAt(tblUsers.getSelectRowOnModel(), "CustomerName");

            // selecting the current user again is reported as the same user account
            if (this.strLastUser != null && this.strLastUser.equals(this.strCurrentUser)&& this.strLastCustomer.equals(this.strCurrentCustomer))
            {
                    // The key is thrown as the message so the generic catch below can recognise it
                    // and show an information dialog instead of an error.
                    throw new Exception("gINIsameUserAccount");
            }
            
            userIdentityTO.setCustomerUserName((String) tblUsers.getTableModel().getValueAt(
				tblUsers.getSelectRowOnModel(), "CustomerUserName"));
            userIdentityTO.setCustomerName((String) tblUsers.getTableModel().getValueAt(
				tblUsers.getSelectRowOnModel(), "CustomerName"));
            userIdentityTO.setBankUser(isBankUser);
            
            if (isBankUser)
            {
            	userIdentityTO.setBankName((String) tblUsers.getTableModel().getValueAt(
            				tblUsers.getSelectRowOnModel(), "BankName"));
	        }
        
            // The call that hands the selection on and can raise the PostException,
            // FunctionActionException and SessionExpiredError handled below.
            this.clientLogin.setApplicationUser(userIdentityTO);	
             
            userSelectionValues.setPersonKey(userIdentityTO.getUserKey());
            AWSMeasurementSingleton aws = AWSMeasurementSingleton.getInstance();
            // The measurement map is cleared before this screen's values are stored, so only the
            // latest selection is kept.
            aws.cleanValues();
            aws.addToMap(ScreenConstants.USER_SELECTION_FROM.toString(), userSelectionValues);
            // The dialog closes only when everything above succeeded.
            dispose();
        
        } 
        catch(PostException postException)
        {
            log.logp(Level.WARNING, UserSelectionDialog.class.getName(),
                    "btnSelectUserClicked(java.awt.event.ActionEvent)",
                    "PostException", postException);
            
            // Missing permissions end the session: dialog, logout, JVM exit.
            if (postException.getIniKey().equals("gERR403NoPermissions"))
            {	            	          		 			 	
            	new SBI18NHyperlinkDialog("gINInewBusinessOnline",postException.getIniKey(), "gINInewBusinessOnlineClientCare",
            			System.getProperty(JNLPValues.CONTACT_DETAILS_LOCATION.toString()), this, null, SBI18NHyperlinkDialog.DisplayIcon.ERROR).showDialog();
            	
                ClientLogout clientLogout = new ClientLogout();
            	clientLogout.logout();
            	System.exit(0);
            }
            else
            {
                        
                // Any other PostException shows its message, closes this dialog and starts a new
                // Launcher.
                JOptionPane.showMessageDialog(this, postException.getMessage());             
                dispose();
                new Launcher();
            }
        }
        catch (FunctionActionException faEx)
        {
            log.logp(Level.WARNING, UserSelectionDialog.class.getName(),
                    "btnSelectUserClicked(java.awt.event.ActionEvent)",
                    "FunctionActionException", faEx);
            
            // Domain SystemErr with message number 999 is treated like missing permissions.
            if(faEx.getDomain() != null  && faEx.getDomain().equals("SystemErr") && faEx.getMessageNumber() == 999)
            {
 		    	
            	new SBI18NHyperlinkDialog("gINInewBusinessOnline","gERR403NoPermissions","gINInewBusinessOnlineClientCare",
                        System.getProperty(JNLPValues.CONTACT_DETAILS_LOCATION.toString()), this, null, SBI18NHyperlinkDialog.DisplayIcon.ERROR).showDialog();  
            	ClientLogout clientLogout = new ClientLogout();
            	clientLogout.logout();
            	System.exit(0);
            }
            // Unlike initialize, only this exception's own message is checked for the
            // session-expired key, not its cause chain.
            if(faEx.getMessage().equals("ERRHTTPSessionExpired")){
           	 JOptionPane.showMessageDialog(this,
                        Internationalizer.getInstance().retrieveValue(faEx.getMessage()),
                        "Error",JOptionPane.ERROR_MESSAGE);
           	 ClientLogout clientLogout = new ClientLogout();
           	 clientLogout.logout();
           	 System.exit(0);            	
           }
           else
           {
        	   // Restores the cursor and components so the user can pick again; the raw message is
        	   // then shown.
        	   resetComponents();
           }
           JOptionPane.showMessageDialog(this,faEx.getMessage());
           
        }
        catch (SessionExpiredError se){	
        	// The error's message is looked up as a localisation key; then logout and JVM exit.
        	JOptionPane.showMessageDialog(this,
                    Internationalizer.getInstance().retrieveValue(se.getMessage()),
                    "Error",JOptionPane.ERROR_MESSAGE);
        
       	 ClientLogout clientLogout = new ClientLogout();
         clientLogout.logout();
        	System.exit(0);
        
        }
        
        catch (Exception exception)
        {         
            // The measurement is discarded, since no selection was completed.
            AWSMeasurementSingleton aws = AWSMeasurementSingleton.getInstance();
            aws.cleanValues();
            // Only the current user chosen again is reported as the same user account; any other
            // failure is logged and its message shown.
            if ("gINIsameUserAccount".equals(exception.getMessage()))
            {
                SBI18NDisplayDialog.showI18NInformationDialog(
        		    this, "gINIsameUserAccount", "INIinformation");
            }
            else
            {
                log.logp(Level.WARNING, UserSelectionDialog.class.getName(),
                        "btnSelectUserClicked(java.awt.event.ActionEvent)", "Exception", exception);
                JOptionPane.showMessageDialog(this, exception.getMessage());
            }
            
            // The dialog stays open with its components enabled, so another row can be chosen.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            enableComponents(true, this);
            
        }
    }

    /**
     * Event for the cancel button: when not switching user, asks for
     * confirmation and logs out; otherwise just closes the dialog.
     */
    private void btnCancelClicked(final ActionEvent event)
    {
   
   		// In selection mode, cancelling means logging out, so a yes/no warning is asked first;
   		// answering no leaves the dialog open.
   		if (!this.isSwitchUser)
		{			  
			int CloseOption = 
					SBI18NDisplayDialog.showI18NWarningDialog(
			    	        null, "MSGwarnSwitchUser", 
			    	        "INIwarning", JOptionPane.YES_NO_OPTION);
			
			if (CloseOption == JOptionPane.YES_OPTION) 
			{
				new ClientLogout().logout();
				
				dispose();
			}	
		}
		else
		{	   		
			// In switch mode the dialog just closes and the current session carries on.
			dispose();
		}		
	
    }

    /**
     * This method will get the row selected and check the row data if it is
     * switchable or not
     * 
     * @return boolean
     */
    private boolean canSwitch()
    {
        // Returns false when no row is selected (index -1); otherwise it reads CanSwitch from the
        // model row behind the selected view row.
        List<Data> userListData = new ArrayList<Data>();
        
        boolean switchUser = false;

        final int selectedRow = tblUserList.getSBTable3().getSelectedRow();
       
        if (selectedRow != -1)
        {
        	final int modelRowIndex = tblUserList.getSBTable3().convertRowIndexToModel(selectedRow);    
        	
            userListData = tblUserList.getSBTable3().getTableModel().getData();
            Data data = userListData.get(modelRowIndex);
            
            String canSwitchValue = data.getValue("CanSwitch");
            // Ignores case here, so "TRUE" counts as switchable, while the editable-cell
            // controller needs the exact "true".
            if (canSwitchValue.equalsIgnoreCase("true"))
            {
                switchUser = true;
            }
            else
            {
                switchUser = false;
            }
        }

        return switchUser;
    }

    /**
     * @return <code>LoginMessagePanelFascade</code>
     */
    private LoginMessagePanelFascade getMessagePanelFascade()
    {
    	
        // Created on first use with this dialog as its owner; creating it during the refresh error
        // handling is what makes initialize give it a grid row.
        if (messagePanel == null)
        {
        	
            messagePanel = new LoginMessagePanelFascade(this);
            messagePanel.getMessagePanel();
        }
        
        return messagePanel;
    }

    //--- WindowListener interface functions -----------------
    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
     */
    public void windowActivated(final WindowEvent event)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
     */
    public void windowClosed(final WindowEvent event)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
     */
    public void windowClosing(final WindowEvent event)
    {
        // Sends a title-bar close through the same cancel logic: confirmation and logout in
        // selection mode, a plain dispose in switch mode.
        btnCancel.doClick();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
     */
    public void windowDeactivated(final WindowEvent event)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
     */
    public void windowDeiconified(final WindowEvent event)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
     */
    public void windowIconified(final WindowEvent event)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
     */
    public void windowOpened(final WindowEvent event)
    {
    }
    
    public String getReasonCode1() {
		return reasonCode1;
	}

	public void setReasonCode1(String reasonCode1) {
		this.reasonCode1 = reasonCode1;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}
    
	/**
	 * Shows the error or info dialog with the fixed title and client-care keys, the contact
	 * address and this dialog as owner; param fills the message, as with the suspended-customer
	 * text.
	 */
	public void showDialog(String displayMessageKey, String param, SBI18NHyperlinkDialog.DisplayIcon displayIcon) {
		
		new SBI18NHyperlinkDialog("gINInewBusinessOnline", displayMessageKey, "gINInewBusinessOnlineClientCare",
                CONTACT_ADDRESS, this, param, displayIcon).showDialog();
	}
	
	/**
	 * Same dialog as the other overload, without a message parameter.
	 */
	public void showDialog(String displayMessageKey, SBI18NHyperlinkDialog.DisplayIcon displayIcon) {
		
		new SBI18NHyperlinkDialog("gINInewBusinessOnline", displayMessageKey, "gINInewBusinessOnlineClientCare",
                CONTACT_ADDRESS, this, null, displayIcon).showDialog();
	}
	
    /**
     * Adds a message for the issues handled specially here (suspended customer,
     * unknown person) and reports whether it did.
     * @param issueTO
     * @param messages
     * @return true if the issue was handled here
     */
	private boolean issueOverriden(IssueTO issueTO, List<SBMessage> messages) 
	{
		// Only issues without a domain can be overridden. gERRsuspendedCustomer is replaced by a
		// message naming its customers joined by the localized "and", and gERRunknownPerson by a
		// parameterless message.
		if (issueTO.getDomain() == null) 
		{ 
			if (issueTO.getMessageCode() != null && issueTO.getMessageCode().equals("gERRsuspendedCustomer"))
			{
				
				String[] param = issueTO.getMessageParams();
				String paramVal = null;
				// Joins the parameters with the localised "and": ["A", "B", "C"] gives "A and B
				// and C"; an empty array leaves paramVal null.
				for (int i = 0; i < param.length; i++)
				{
					
					if (i == 0)
					{
						paramVal = param[i];
					} 
					else 
					{
						paramVal = paramVal
									+ " " + Internationalizer.getInstance().retrieveValue("gINIandSmall")
									+ " " + param[i];
					}
				}	
				messages.add(new SBMessage(LoginMessagePanelFascade.MessageType.Error.value,"gERRsuspendedCustomer", new String[] {paramVal})); 
				
				return true;
			}	
		    else if (issueTO.getMessageCode() != null && issueTO.getMessageCode().equals("gERRunknownPerson"))
			{
		       // The unknown-person replacement drops the issue's own text and parameters;
		       // initialize checks for this code when deciding to exit.
		       messages.add(new SBMessage(LoginMessagePanelFascade.MessageType.Error.value, "gERRunknownPerson"));
		       
		       return true;
		    }
		}
		return false;
	}
	
	/**
	 * Walks from the given exception through getCause until null, returning the first
	 * SessionExpiredError found, which may be the exception itself, or null if there is none.
	 */
	private SessionExpiredError findSessionExpiredException(Exception exptn) {

		for (Throwable currentException = exptn; currentException != null; currentException = currentException
				.getCause()) {
			if (currentException instanceof SessionExpiredError) {
				return (SessionExpiredError) currentException;
			}
		}
		return null;
	}


}
