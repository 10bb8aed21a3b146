package za.co.sb.core.client.navigation.main;

import java.awt.Window;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jnlp.ServiceManager;
import javax.jnlp.SingleInstanceListener;
import javax.jnlp.SingleInstanceService;
import javax.jnlp.UnavailableServiceException;

import za.co.sb.core.client.logging.factory.LoggerFactory;

/**
 * This Class controls the opening and closing of instances of the BPC
 * application
 * 
 * If the user decides to open up a new session of the BPC application, the
 * InstanceController will terminate the new instance and redirect focus to the
 * session that is already running
 * 
 */
public class InstanceController implements SingleInstanceListener
{
	private static InstanceController		instance			= null;
	/**
	 * Null means the JNLP single-instance service could not be found, and registering and
	 * unregistering listeners then do nothing.
	 */
	private static SingleInstanceService	sis;
	private boolean							isListening			= false;
	private Window							listeningWindow		= null;

	private String							className			= InstanceController.class
																	.getName();
	private Logger							log					= LoggerFactory
																	.getLoggerComponent()
																	.getLogger(
																			className);
	

	/**
	 * Private default Constructor. This Instance controller must be
	 * instantiated by the getInstance()
	 * 
	 */
	private InstanceController()
	{
		// Creating an instance of the Single Instance Service.
		try
		{
			// Getting references to 'JNLP Services'.
			sis = (SingleInstanceService) ServiceManager
					.lookup("javax.jnlp.SingleInstanceService");

		}
		catch (UnavailableServiceException ex)
		{
			// The service is not available if the user isn't using JWS.
			log.logp(Level.FINE, className, "InstanceController Constructor",
					"NO INSTANCE LISTENER AVAILABLE.");
			// Later listener calls check this null and skip the service.
			sis = null;
		}
	}


	/**
	 * returns an instance of the InstanceController
	 * @return the shared InstanceController
	 */
	public static InstanceController getInstance()
	{
		// if instance is null, instantiate a new Instance
		if (instance == null)
		{
			// The service lookup runs only here, on the first call; later calls reuse this object.
			instance = new InstanceController();
		}
		return instance;
	}


	/**
	 * Adds an instanceListener to the InstanceController
	 * 
	 * @param listener A SingleInstanceListener object that incorporates the instance
	 *       listener object i.e. this, the instance of the class this method
	 *       will be called from
	 */
	private void addInstanceListener(SingleInstanceListener listener)
	{
		if (sis != null)
		{
			sis.addSingleInstanceListener(listener);
		}
	}


	/**
	 * Removes an instanceListener from the InstanceController
	 * 
	 * @param listener A SingleInstanceListener object that incorporates the instance
	 *       listener object i.e. this, the instance of the class this method
	 *       will be called from
	 */
	private void removeInstanceListener(SingleInstanceListener listener)
	{
		if (sis != null)
		{
			sis.removeSingleInstanceListener(listener);
		}
	}


	/*
	 * (non-Javadoc)
	 * @see
	 * javax.jnlp.SingleInstanceListener#newActivation(java.lang.String[])
	 */
	public void newActivation(String[] args)
	{
		log.logp(Level.FINE, className, "newActivation",
				"NEW INSTANCE DETECTED AND TERMINATED ");
		// The second launch's arguments are ignored. With no window set, the activation is only
		// logged.
		if (listeningWindow != null)
		{
			listeningWindow.toFront();
		}
	}


	/**
	 * starts a new listener
	 */
	public void startListening()
	{
		// The flag keeps this object registered at most once, so repeated calls do nothing.
		if (!isListening)
		{
			log.logp(Level.FINE, className, "startListening",
					"START INSTANCE LISTENER");
			addInstanceListener(this);
			// The flag is set even when no service exists, so a later stop stays a matching no-op.
			isListening = true;
		}
	}


	/**
	 * Stops the listener
	 */
	public void stopListening()
	{

		if (isListening)
		{
			log.logp(Level.FINE, className, "stopListening",
					"STOP INSTANCE LISTENER");
			removeInstanceListener(this);
			isListening = false;
		}
	}


	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable
	{
		// This removes the registration if it is still active when the object is finalized.
		stopListening();
	}


	/**
	 * sets the window to listen to on the InstanceController
	 * @param window The Window that will be brought to the front on a new activation
	 */
	public void setListeningWindow(Window window)
	{
		this.listeningWindow = window;
	}

}
