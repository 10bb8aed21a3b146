/*
 * Gathers navigation flow definitions as open input streams: each key of the aggregated navFlows
 * resource bundle is treated as a resource name, and every classpath match of it is opened through
 * the context class loader.
 */
package za.co.sb.core.client.navigation.controller;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import za.co.sb.framework.bundleaggregator.AggregatedResourceBundleController;

public class NavigationResourceInterceptor extends NavigationResourceInterceptorAbstract {
    
    private static final Logger log = Logger.getLogger( NavigationResourceInterceptor.class.getName() );

    @Override
    public List<InputStream> getNavigationFlowResouces() {
        List<InputStream> resourceStreams = new ArrayList<InputStream>();
        
        ResourceBundle resourceBundle = ResourceBundle.getBundle("navFlows", new AggregatedResourceBundleController());
        
        for (String navFlowFileName : resourceBundle.keySet()) {
            try {
                // One name found in several jars yields several streams; a name with no match adds
                // nothing.
                Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources(navFlowFileName);
                if (urls.hasMoreElements()) { // Path exist within some jar files
                    while (urls.hasMoreElements()) {
                        URL url = urls.nextElement();
                        resourceStreams.add(url.openStream());
                    }
                }
            } catch (IOException e) {
                // An IOException is logged as a warning and the loop moves to the next name,
                // keeping streams already opened.
                log.logp(Level.WARNING, NavigationResourceInterceptor.class.getName(), "getNavigationFlowResouces()", "IOException", e);
            }
        }
        
        return resourceStreams;
    }
}
