package za.co.sb.core.client.navigation.flow;

/**
 * Controls the user interface, abbreviated this shall be referred to as
 * UIController
 * 
 */
public interface UserInterfaceController {
	
	/**
	 * default UI behaviour for showing a wait state.
	 */
	public void setWait();

	/**
	 * default UI behaviour for resetting a wait state.
	 */
	public void resetWait();

	/**
	 * default UI behaviour for viewing an error message.
	 */
	public void showError(String errorMessage);

	/**
	 * Takes a footer, a header identifier and data values instead of a finished message. How they
	 * are combined is up to the implementation.
	 */
	public void showError(String footer, int headerId, String[] data);

	/**
	 * Tell the UI to repaint itself.
	 */
	public void repaint();
	
	/**
	 * Returns true if the glasspane is active, false otherwise
	 * @return whether the glasspane is active
	 */
	public boolean isGlassPaneActive();
	
	/**
	 * Activates the Download GlassPane, used for data downloads that does not provide any progress reporting
	 */
	public void activateDownload();
	
	/**
	 * DeActivates the Download GlassPane, used for data downloads that does not provide any progress reporting
	 */
	public void deactivateDownload();

}
