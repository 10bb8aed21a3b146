package za.co.sb.core.client.navigation.controller;

import java.util.List;
import java.util.Map;

import za.co.sb.core.client.navigation.flow.xml.module.InputFlowParameters;

/**
 * Implementations of this class will hold data of a navigation flow.
 */
public interface DataStorage {
    
    /**
     * Return a map of search objects using a key value pair, where the key is used to set the data and the value is the search object used. 
     * @param flowParameters - Flow input parameters which will be used to fetch data.
     * @return Map containing keys and search objects.
     */
    Map<String,Object> collectData(List<InputFlowParameters> flowParameters);

}
