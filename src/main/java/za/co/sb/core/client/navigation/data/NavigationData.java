package za.co.sb.core.client.navigation.data;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.navigation.controller.ScreenHolder;
import za.co.sb.core.client.navigation.flow.xml.module.OutputFlowParameters;

/**
 * Utility class offering ways to navigate through different elements of the
 * flow
 * 
 * 
 */
public class NavigationData {
	private static final Logger LOG = Logger.getLogger(NavigationData.class
			.getName());

	/**
	 * Utility class; all members are static and it is never instantiated.
	 */
	private NavigationData() {

	}

	/**
	 * Method used to get the values of a property. This method is used to get the values of a property in an Object (must be a simple attribute) using reflection.
	 * 
	 * @param fieldName		Name of the property
	 * @param obj			Object to retrieve the value from
	 * @return				The value of the field
	 */
	public static Object getProperty(String fieldName, Object obj) {
		try {
			// An empty field name throws inside the try block and is rethrown as the runtime
			// exception below.
			String prop = Character.toUpperCase(fieldName.charAt(0))
					+ fieldName.substring(1);
			String getMethodName = "get" + prop;
			String isMethodName = "is" + prop;
			// The first public method named getX or isX without parameters is invoked. If both
			// exist, which one wins depends on the unspecified order of getMethods().
			for (Method method : obj.getClass().getMethods()) {
				if (method.getParameterCount() == 0 && (method.getName().equals(getMethodName)
						|| method.getName().equals(isMethodName))) {
					return method.invoke(obj);
				}
			}
		} catch (Exception e) {
			// Any failure, including a null object or name or an exception from the getter, is
			// logged and rethrown as ERRNoSuchMethod.
			LOG.logp(Level.SEVERE, NavigationData.class.getName(),
					"getProperty(String, Object)", "Exception", e);
			throw new TanzaniteRuntimeException("ERRNoSuchMethod",
					new String[] { e.getMessage() });
		}
		// With no matching getter the result is null, the same as a getter that returns null.
		return null;
	}

	/**
	 * Method used to set the values of a property. This method is used to set the values of a property in an Object (must be a simple attribute) using reflection.
	 * 
	 * @param fieldName		Name of the property
	 * @param obj			Object to retrieve the value from
	 * @param value			The value for the field to store.
	 */
	public static void setProperty(String fieldName, Object obj, Object value) {
		try {
			String prop = Character.toUpperCase(fieldName.charAt(0))
					+ fieldName.substring(1);
			String setMethodName = "set" + prop;
			// Every public overload named setX that takes the value is invoked, not just the
			// first. An overload whose parameters do not fit the value is passed over. With no
			// setter at all, nothing happens.
			for (Method method : obj.getClass().getMethods()) {
				if (method.getName().equals(setMethodName)) {
					try {
						method.invoke(obj, value);
					} catch (IllegalArgumentException e) {
						// This overload does not take the value.
					}
				}
			}
			return;
		} catch (Exception e) {
			LOG.logp(Level.SEVERE, NavigationData.class.getName(),
					"setProperty(String, Object, Object)", "Exception", e);
			throw new TanzaniteRuntimeException("ERRNoSuchMethod",
					new String[] { e.getMessage() });
		}
	}

	/**
	 * Get the parameter name by looking at the name then if null look at the referenced name
	 * @param flowParam		The OutputFlowParameters
	 * @return				The name
	 */
	public static String getParameterName(OutputFlowParameters flowParam) {
		if (flowParam.getName() == null) {
			return flowParam.getReferencedName();
		}
		return flowParam.getName();
	}

	/**
	 * Filters the data. It will only return the data in the provided map if they are in the OutputFlowParameters List
	 * @param outputData			The original output data
	 * @param outputParameters		The parameters the output must be restricted to
	 * @return						The filtered data
	 */
	public static Map<String, Object> filterData(
			Map<String, Object> outputData,
			List<OutputFlowParameters> outputParameters) {
		// A null parameter list means no filtering, and the original map is returned rather than a
		// copy.
		if (outputParameters == null) {
			return outputData;
		}
		HashMap<String, Object> copiedData = new HashMap<String, Object>(
				outputParameters.size());
		for (OutputFlowParameters parm : outputParameters) {
			// Keys come from the referenced name, not getParameterName. A parameter missing from
			// outputData is still put, with a null value.
			Object parameter = outputData.get(parm.getReferencedName());
			copiedData.put(parm.getReferencedName(), parameter);
		}
		return copiedData;
	}

	/**
	 * Inserts the data in the params in the matching field name.
	 * 
	 * @param screen
	 *            The Screen to show the data on
	 * @param params
	 *            The parameters
	 */
	public static void insertDataOnScreen(ScreenHolder screen,
			Map<String, Object> params) {
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// Null values are skipped, so those screen fields keep their current value.
			if (entry.getValue() != null) {
				setProperty(entry.getKey(), screen.getScreenComponent(),
						entry.getValue());
			}
		}
	}
}
