package za.co.sb.core.client.navigation.data;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import za.co.sb.core.client.navigation.controller.ScreenHolder;
import za.co.sb.core.client.navigation.flow.xml.module.OutputFlowParameters;

/**
 * Value Object used to store data specific to a screen in the flow.
 * 
 * 
 * 
 */
public class ScreenFlowData {
	private Map<String, Object> screenFlowParameters;
	/**
	 * Only the parameters and the filter can be replaced after construction.
	 */
	private final ScreenHolder screenHolder;
	private List<OutputFlowParameters> filter;

	/* Constructors */

	public ScreenFlowData(ScreenHolder screenHolder,
			List<OutputFlowParameters> filter) {
		// Collections.emptyMap is immutable, so writing into the map from getScreenFlowParameters
		// throws UnsupportedOperationException.
		this(Collections.<String, Object> emptyMap(), screenHolder, filter);
	}

	public ScreenFlowData(Map<String, Object> screenFlowParameters) {
		// The screen holder and filter stay null here, so callers of getScreenHolder and getFilter
		// must handle null.
		this(screenFlowParameters, null, null);
	}

	public ScreenFlowData(Map<String, Object> screenFlowParameters,
			ScreenHolder screenHolder) {
		this(screenFlowParameters, screenHolder, null);
	}

	public ScreenFlowData(Map<String, Object> screenFlowParameters,
			ScreenHolder screenHolder, List<OutputFlowParameters> filter) {
		// The map is kept by reference, so later changes made by the caller show through here.
		this.screenFlowParameters = screenFlowParameters;
		this.screenHolder = screenHolder;
		this.filter = filter;
	}

	/**
	 * @return the screenFlowParameters
	 */
	public Map<String, Object> getScreenFlowParameters() {
		return screenFlowParameters;
	}

	/**
	 * @param screenFlowParameters
	 *            the screenFlowParameters to set
	 */
	public void setScreenFlowParameters(Map<String, Object> screenFlowParameters) {
		this.screenFlowParameters = screenFlowParameters;
	}

	/**
	 * @return the screenHolder
	 */
	public ScreenHolder getScreenHolder() {
		return screenHolder;
	}

	/**
	 * @return the filter
	 */
	public List<OutputFlowParameters> getFilter() {
		return filter;
	}

	/**
	 * @param filter
	 *            the filter to set
	 */
	public void setFilter(List<OutputFlowParameters> filter) {
		this.filter = filter;
	}
}
