/* Stand-in for the maker's comms library class of the same name. */
package za.co.sb.core.client.comms;

/**
 * The customer of the only profile is suspended; the message names the customer.
 */
public class SingleSuspendedCustomerException extends Exception {

    private static final long serialVersionUID = 1L;

    public SingleSuspendedCustomerException(String message) {
        super(message);
    }
}
