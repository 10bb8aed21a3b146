/*
 * Holds one shared PreLaunchDataCacher: getInstance() builds a DefaultDataCacher on first use, and
 * getInstance(newDataCacher) replaces the shared instance and returns it.
 */
package za.co.sb.core.client.navigation.configuration;

public class Configurer {
    
    private static PreLaunchDataCacher dataCacher;
    
    public static PreLaunchDataCacher getInstance(){
    	if ( dataCacher == null ){
    		dataCacher = new DefaultDataCacher();
    	}
    	
    	return dataCacher;
    }
    
    public static PreLaunchDataCacher getInstance( PreLaunchDataCacher newDataCacher ){
    	dataCacher = newDataCacher;
    	
    	return newDataCacher;
    }

}
