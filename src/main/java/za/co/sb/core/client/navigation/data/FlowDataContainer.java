package za.co.sb.core.client.navigation.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

import za.co.sb.core.client.components.navigation.BankContext;
import za.co.sb.core.client.components.navigation.Context;
import za.co.sb.core.client.components.navigation.ContextPanel;
import za.co.sb.core.client.components.navigation.CustomerContext;
import za.co.sb.core.client.components.navigation.GetterMapPanel;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.navigation.controller.ScreenHolder;
import za.co.sb.core.client.navigation.controller.contextmanager.ContextManager;
import za.co.sb.core.client.navigation.flow.xml.module.BackParameters;
import za.co.sb.core.client.navigation.flow.xml.module.InputFlowParameters;
import za.co.sb.core.client.navigation.flow.xml.module.OutputFlowParameters;
import za.co.sb.core.client.navigation.flow.xml.module.Parameters;

/**
 * Holds the screens of one flow as a list whose last element is the current screen. Data is stored
 * per screen flow id, with one entry per id, so a later store replaces an earlier one. Iteration
 * runs from newest to oldest and cannot remove screens.
 */
public class FlowDataContainer implements Iterable<ScreenHolder>{
    /**
     * Key for the container's own input parameters, looked up like any other screen flow id.
     */
    private static final String CONTAINER_ID = "${container}";
    private final String name;
    private Map<String, ScreenFlowData> screenFlowsData = new HashMap<String, ScreenFlowData>();
    private LinkedList<ScreenHolder> screens = new LinkedList<ScreenHolder>();

    /**
     * Will create an empty container.
     */
    public FlowDataContainer(String screenFlowName) {
        this(screenFlowName, null, null, null,null);
    }

    /**
     * Will create a container with just one entry.
     */
    public FlowDataContainer(String screenFlowName, ScreenHolder screenHolder) {
        this(screenFlowName, screenHolder, null,null,null);
    }

    public  FlowDataContainer(String screenFlowName, Map<String,Object> input,Map<String,ScreenHolder> backs, Map<String,List<OutputFlowParameters>> filters) {
        this(screenFlowName, null,input,backs,filters);
    }

    public FlowDataContainer(String screenFlowId, ScreenHolder screenHolder, Map<String, Object> input) {
        this(screenFlowId, screenHolder, input,null,null);
    }

    public FlowDataContainer(String screenFlowName, ScreenHolder screenHolder, Map<String, Object> input, Map<String,ScreenHolder> backs) {
        this(screenFlowName, screenHolder, input,backs,null);
    }


    /**
     * Order matters. Input is stored first, then outer backs, so a back keyed by CONTAINER_ID
     * would replace the input. Last, the screen is added and linked to this container.
     */
    public FlowDataContainer(String screenFlowName, ScreenHolder screenHolder, Map<String, Object> input, Map<String,ScreenHolder> backs, Map<String,List<OutputFlowParameters>> filters) {
        this.name = screenFlowName;
        setInputParams(input);
        setOuterBacks(backs,filters);
        add(screenHolder);
    }


    public String getName() {
        return name;
    }
    private void setInputParams(Map<String, Object> input) {
        if (input == null) {
            // Storing an empty map keeps an entry under CONTAINER_ID even when no input is given.
            input = Collections.emptyMap();
        }
        ScreenFlowData inputParams = new ScreenFlowData(input);
        this.screenFlowsData.put(CONTAINER_ID, inputParams);
    }

    private void setOuterBacks(Map<String, ScreenHolder> outerBacks,  Map<String,List<OutputFlowParameters>> filters) {
        if (outerBacks !=null && !outerBacks.isEmpty()){
            for (Map.Entry<String,ScreenHolder> entry : outerBacks.entrySet()){
                // Each back gets the filter stored under the same key. Without a filters map, the
                // filter is null.
                ScreenFlowData outerBack = new ScreenFlowData(entry.getValue(), filters != null ? filters.get(entry.getKey()) : null);
                this.screenFlowsData.put(entry.getKey(), outerBack);
            }
        }
    }


    /**
     * Method that will set the data entered on the current screen back to the current screen.
     * It is to be used from back events where screens have been recreated.
     */
    public void injectDataOnCurrentScreen(Map<String, Object> inputData) {
        // Requires a current screen. On an empty container, currentScreen is null and this throws.
        ScreenHolder currentScreen = currentScreen();
        ScreenComponent currentComponent = currentScreen.getScreenComponent();
        for (Map.Entry<String, Object> entry : inputData.entrySet()){
            NavigationData.setProperty(entry.getKey(),currentComponent, entry.getValue());
        }
    }

    /**
     * Method used to collect all parameters that have been set to be sent backs with that back Id.
     * It is used in dashboard items when the BackParameters are used instead of OutputParameters.
     *
     * @param filterId - the id that identifies the screenflow whose parameters are requested.
     * @return the list of parameters that is defined for the current screen flow's module.
     */
    public List<OutputFlowParameters> getFilter(String filterId) {
        ScreenFlowData backEventData = this.screenFlowsData.get(filterId);
        if (backEventData != null)  {
            return backEventData.getFilter();
        }
        return null;
    }

    /**
     * Will retrieve all the parameters from the current screen and store it in relation to the current screenFlow
     */
    public void storeDataFromCurrentScreen() {
        ScreenHolder currentScreenHolder = currentScreen();
        Map<String, Object> screenFlowParameters = collectDataFromScreen(currentScreenHolder);
        ScreenFlowData screenFlowData = new ScreenFlowData(screenFlowParameters, currentScreenHolder);
        // Screens of the same screen flow share one entry, and the latest store wins.
        this.screenFlowsData.put(currentScreenHolder.getScreenFlow().getId(), screenFlowData);
    }

    /**
     *
     * @param screenHolder is the current screen in the screens chain on the container
     * @return the data collected from the current screen
     */
    private Map<String, Object> collectDataFromScreen(ScreenHolder screenHolder) {
        Map<String, Object> outputParams = new HashMap<String, Object>();
        // Container screens are read through their getter map, other screens through their
        // declared output parameters.
        if (screenHolder.getScreen().isDashboardItemContainer()) {
            outputParams =  getDashboardOutputData(screenHolder);
        }else{
            outputParams = getScreenOutputData(screenHolder.getScreenComponent(),screenHolder.getScreen().getOutputParams());
    }
        return outputParams;
    }

    public ScreenHolder getCurrentScreen() {
        return currentScreen();
    }

    private ScreenHolder currentScreen() {
        if (screens.isEmpty()){
            return null;
        }
        return screens.peekLast();
    }

    /**
     * @return previous screen holder.
     */
    public ScreenHolder getPreviousScreen() {
        // Needs at least two screens. With one or none it returns null.
        if (screens.size() <=1){
            return null;
        }
        return screens.get(screens.size()-2);
	}

	public ScreenHolder getScreen(int index) {
	     return this.screens.get(index);
	}

	public boolean isEmpty() {
		return screens.isEmpty();
	}

	public int size() {
		return screens.size();
	}

    public ScreenHolder removeCurrentScreen() {
        if (screens.isEmpty()) {
            return null;
        }

        ScreenHolder screen = screens.pollLast();
        // Dropping the flow's stored data also drops an outer back with the same id, so findScreen
        // for it returns null afterwards.
        this.screenFlowsData.remove(screen.getScreenFlow().getId());
        return screen;
    }

    public Map<String, Object> getStoredCurrentScreenData() {
        ScreenHolder currentScreenHolder = currentScreen();
        // Throws if no data was stored for the current screen flow, so storeDataFromCurrentScreen
        // must have run first.
        return this.screenFlowsData.get(currentScreenHolder.getScreenFlow().getId()).getScreenFlowParameters();
    }

    /**
     * Function that will grab the current parameters from current screen to be passed to another screen.
     * The parameters on the screen have to have definition on the screenFlow.
     *
     * @param currentScreen is the screen to fetch from
     * @param outputParameters are the parameters defined on the screenFlow that is linked to the current screen
     * @return a Map with the name and data value.
     */
    public Map<String, Object> getScreenOutputData(ScreenComponent currentScreen, List<Parameters> outputParameters) {
        Map<String, Object> outputData = new HashMap<String, Object>();
        for (Parameters param : outputParameters) {
            String parameterName = param.getName();
            // Every declared parameter gets an entry, even when its value is null.
            Object methodData = NavigationData.getProperty(parameterName, currentScreen);
            outputData.put(parameterName, methodData);
        }
        return outputData;
    }

    /**
     * Function that will grab the current parameters from current dashboard screen, fro the form it is needed to the
     * list it is needed. It is needed to have the DashboardItemId param map to the name of the getter that will tell which
     * form was selected.
     *
     * @param screenHolder is the holder to collect fetch from
     * @return a Map with the name and data value.
     */
    public Map<String, Object> getDashboardOutputData(ScreenHolder screenHolder) {
        // The assert only runs when assertions are enabled. Otherwise the cast below throws
        // ClassCastException.
        assert screenHolder.getScreenComponent() instanceof GetterMapPanel : "Current screen [" + screenHolder.getScreen().getId() + "] is marked as DashBoard but it is not. Please find [dashboardItemContainer=\"true\"] in navigation flow XML file.";
        if (CollectionUtils.isEmpty(screenHolder.getScreen().getOutputParams())) {
            return new HashMap<String, Object>();
        }

        ScreenComponent screen = screenHolder.getScreenComponent();
        List<Parameters>  outputParameters = screenHolder.getScreen().getOutputParams();
        // The values below are written into the map returned by getGetterMap.
        Map<String, Object> getterMap = ((GetterMapPanel) screen).getGetterMap();
        Context navContext = ContextManager.getInstance().getNavContext(screen);
        if (navContext != null) {
            for (Object outputParam : outputParameters) {
                Parameters parm = (Parameters)outputParam;
                String paramName = parm.getName();
                // SearchString is always set. BankId and CustomerId are set only when the context
                // type matches, and otherwise keep whatever the getter map holds. The screen must
                // be a ContextPanel for these casts.
                if ("SearchString".equals(paramName)) {
                    getterMap.put("SearchString", ((ContextPanel)screen).getSearchString());
                }else if ("BankId".equals(paramName) && navContext instanceof BankContext){
                    getterMap.put("BankId", ((ContextPanel)screen).getContextId());
                }else if ("CustomerId".equals(paramName) && navContext instanceof CustomerContext) {
                    getterMap.put("CustomerId", ((ContextPanel)screen).getContextId());
                }
            }
        }

        // A parameter with no getter entry maps to null.
        HashMap<String, Object> outputData = new HashMap<String, Object>(outputParameters.size());
        for (Object  outputParam : outputParameters) {
            Parameters parm = (Parameters)outputParam;
            outputData.put(parm.getName(), getterMap.get(parm.getName()));
        }
        return outputData;
    }

    /**
     * Function that will grab the stored container data for the list of modules input parameters.
     *
     * @param parameters are the parameters defined on the screenFlow that is linked to the current screen
     * @return a Map with the name and data value.
     */
    public Map<String, Object> getStoredContainerData(List<InputFlowParameters> parameters) {
        return collectData(parameters);
    }

    private Map<String, Object> collectData(List<InputFlowParameters> parameters) {
        Map<String, Object> data = new HashMap<String, Object>();
        for (InputFlowParameters parm : parameters) {
            // A parameter whose flow has no stored data is left out of the result. A stored flow
            // that lacks the name gives a null value. The key is always the referenced name.
            ScreenFlowData screenFlowData = this.screenFlowsData.get(parm.getReferencedScreenFlow());
            Map<String, Object> screenFlow = screenFlowData != null ? screenFlowData.getScreenFlowParameters() : null;
            if (screenFlow != null) {
                data.put(parm.getReferencedName(), screenFlow.get(parm.getReferencedName()));
            }
        }
        return data;
    }

    /**
     *
     * @param backParams
     * @return Map with screenHolder from the expected screen for return.
     */
    public Map<String, ScreenHolder> getBackScreens(List<BackParameters> backParams) {
        Map<String, ScreenHolder> backScreens = new HashMap<String, ScreenHolder>();
        for (BackParameters backParam : backParams) {
            // Throws if a back's screen flow has no stored data.
            backScreens.put(backParam.getName(), this.screenFlowsData.get(backParam.getScreenFlowId()).getScreenHolder());
        }
        return backScreens;
    }

    /**
     *
     * @param backParams
     * @return Map with the filter of the expected screen for return.
     */
    public Map<String, List<OutputFlowParameters>> getFilters(List<BackParameters> backParams) {
        Map<String, List<OutputFlowParameters>> filters = new HashMap<String, List<OutputFlowParameters>>();
        for (BackParameters backParam : backParams) {
            filters.put(backParam.getName(), this.screenFlowsData.get(backParam.getScreenFlowId()).getFilter());
        }
        return filters;
    }

    /**
     * Adds a new screen at the end of the linked list
     */
    public void newScreen(ScreenHolder screen) {
        // Unlike addScreen, this does not set the screen's container and accepts null.
        screens.add(screen);
    }


    public void setDataOnScreen() {
        List<InputFlowParameters> inputParms = currentScreen().getScreenFlow().getInputFlowParams();
        for (InputFlowParameters param : inputParms) {
            String screenID = param.getReferencedScreenFlow();
            if (this.screenFlowsData.get(screenID) != null) {
                ScreenFlowData screenFlowData = this.screenFlowsData.get(screenID);
                Map<?, ?> screenData = screenFlowData.getScreenFlowParameters();
                if (screenData != null) {
                    Object setData = screenData.get(param.getReferencedName());
                    // Null values are skipped, so the screen keeps its current value. The property
                    // name is the referenced name when set, or else the parameter's own name.
                    if (setData != null){
                        NavigationData.setProperty(getParameterName(param), getCurrentScreen().getScreenComponent(), setData);
                    }
                }
            }
        }
    }

    /**
     * Looks for a screen on the container.
     * It will look for a SCreenHolder in this container if has got input data from the screenFlow with Id {@param screenFlowId}
     * @return the screenHolder with the given Id or null if not found.
     */
    public ScreenHolder findScreen(String screenFlowId) {
        // A null or empty id returns null without a lookup.
        if (StringUtils.isEmpty(screenFlowId)){
            return null;
        }
        ScreenFlowData data = this.screenFlowsData.get(screenFlowId);
        if (data == null){
            return null;
        }
        return data.getScreenHolder();
    }

    private String getParameterName(InputFlowParameters flowParam) {
        if (flowParam.getReferencedName() != null) {
            return flowParam.getReferencedName();
        }
        return flowParam.getName();
    }

    @Override
    public Iterator<ScreenHolder> iterator() {
        // Walks from the current screen back to the first. The wrapper prevents removal.
        return UnmodifiableIterator.wrap(screens.descendingIterator());
    }

    public void setCurrentDataOnScreen(ScreenHolder screen, Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()){
            // Null values are skipped, so existing screen values are kept.
            if (entry.getValue() != null) {
                NavigationData.setProperty(entry.getKey(), screen.getScreenComponent(), entry.getValue());
            }
        }
    }

    public void addScreen(ScreenHolder screen) {
        this.add(screen);
    }

    private void add(ScreenHolder screen) {
        if (screen != null){
            this.screens.add(screen);
            screen.setContainer(this);
        }
    }

    public Map<String, Object> findDataOf(ScreenHolder screen) {
        ScreenFlowData data = this.screenFlowsData.get(screen.getScreenFlow().getId());
        if (data == null){
            // Returns an immutable empty map when nothing is stored for the screen's flow.
            return Collections.emptyMap();
        }
        return data.getScreenFlowParameters();
    }
}
