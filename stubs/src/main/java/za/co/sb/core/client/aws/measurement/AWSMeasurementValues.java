/* Stand-in for the maker's measurement library class of the same name. */
package za.co.sb.core.client.aws.measurement;

/**
 * One timing: when it started and whose it is.
 */
public class AWSMeasurementValues {

    private long startTime;
    private Long customerKey;
    private Long personKey;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Long getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(Long customerKey) {
        this.customerKey = customerKey;
    }

    public Long getPersonKey() {
        return personKey;
    }

    public void setPersonKey(Long personKey) {
        this.personKey = personKey;
    }
}
