/*
 * Contract with a single initializeData step, implemented by DefaultDataCacher and handed out by
 * Configurer.
 */
package za.co.sb.core.client.navigation.configuration;

public interface PreLaunchDataCacher
{
    public void initializeData();
}
