package za.co.sb.core.client.navigation.controller;

import za.co.sb.core.common.to.ResultTO;

/**
 * This exception is thrown when some problem occur during Data fetching. 
 * The exception message should contain some information that is available to the client and may be used to help inform the operator.
 */
public class DataFetchingException extends RuntimeException {
	/**
	 * No message is passed to the superclass, so getMessage() returns null; the details can only
	 * be read through getResultTO().
	 */
	private ResultTO resultTO;
    /**
     * Construct the DataFetchingException object.
     * @param resultTO - An object containing message and exception details.
     */
	public DataFetchingException(ResultTO resultTO) {
		this.resultTO = resultTO;
	}
	
    /**
     * Get the resultTO.
     * @return the resultTO also containing exception details.
     */
	public ResultTO getResultTO(){
		return resultTO;
	}
    
}
