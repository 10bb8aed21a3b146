/*
 * Merges dashboard items declared in screen-flow modules into the navigation modules whose screens
 * act as dashboard containers. injectDashboardItems first indexes each module's screens and models
 * by module id, and each dashboard item with its owning ScreenFlowModule by item id. The injection
 * walk reads these indexes and the stored module map, so the indexing must come first. It then
 * walks each module's menu tree down to screen flows. For every container screen it copies in the
 * item's flow actions, the screens they reach, matching actions and output parameters, and data
 * models with their models; missing screens are reported through the subclass exception hook.
 */
package za.co.sb.core.client.navigation.controller.dashboarditeminjector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.sb.core.client.coreexceptions.AbstractTanzaniteRuntimeException;
import za.co.sb.core.client.navigation.flow.xml.module.Action;
import za.co.sb.core.client.navigation.flow.xml.module.DashboardItem;
import za.co.sb.core.client.navigation.flow.xml.module.DashboardItemLocation;
import za.co.sb.core.client.navigation.flow.xml.module.DataModel;
import za.co.sb.core.client.navigation.flow.xml.module.FlowAction;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItem;
import za.co.sb.core.client.navigation.flow.xml.module.Model;
import za.co.sb.core.client.navigation.flow.xml.module.Module;
import za.co.sb.core.client.navigation.flow.xml.module.OutputFlowParameters;
import za.co.sb.core.client.navigation.flow.xml.module.Parameters;
import za.co.sb.core.client.navigation.flow.xml.module.Screen;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenFlow;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenFlowModule;

public abstract class DashboardItemInjectorAbstract {
	/**
	 * Module map of the latest injectDashboardItems call, read during the walk to fetch the module
	 * that receives imported screens and models.
	 */
	private Map<String, Module> moduleIdModuleMap;
	
	/**
	 * Indexes filled by populateMaps and never cleared, so entries from an earlier call stay until
	 * the same key is put again.
	 */
	private Map<String, List<Screen>> moduleIdScreenMap = new HashMap<String, List<Screen>>();
	private Map<String, List<Model>> moduleIdModelMap = new HashMap<String, List<Model>>();
	private Map<String, ScreenFlowModule> dashboardIdScreenFlowModuleMap = new HashMap<String, ScreenFlowModule>();
	private Map<String, DashboardItem> dashboardIdDashboardItemMap = new HashMap<String, DashboardItem>();
	

	/**
	 * Injects dashboard items inside the core, while your not in a module.
	 * 
	 * @param moduleIdModuleMap map of module id and its related module. 
	 * @param screenFlowModules all the dashboard item modules inside the core. 
	 */
	public void injectDashboardItems(Map<String, Module> moduleIdModuleMap, List<ScreenFlowModule> screenFlowModules) {
		// Stored before the walk because the private helpers look modules up by id here rather
		// than receiving the map.
		this.moduleIdModuleMap = moduleIdModuleMap;
		
		// Must run before the loop below, since getScreen, hasScreen and getDashboardItem all read
		// these maps.
		populateMaps(moduleIdModuleMap, screenFlowModules);
		
		for (String moduleId : moduleIdModuleMap.keySet()) {
			injectDashboardItems(moduleId);
		}
	}

	private void populateMaps(Map<String, Module> moduleIdModuleMap, List<ScreenFlowModule> screenFlowModules) {
		for (String moduleId : moduleIdModuleMap.keySet()) {
			Module module = moduleIdModuleMap.get(moduleId);
			this.moduleIdScreenMap.put(moduleId, module.getScreen());
			this.moduleIdModelMap.put(moduleId, module.getModel());
		}
		
		for (ScreenFlowModule screenFlowModule : screenFlowModules) {
			for (DashboardItem dashboardItem : screenFlowModule.getDashboardItems()) {
				// When two modules declare the same dashboard item id, the later one in the list
				// replaces the earlier in both maps, so the item and its module stay paired.
				this.dashboardIdScreenFlowModuleMap.put(dashboardItem.getDashboardItemId(), screenFlowModule);
				this.dashboardIdDashboardItemMap.put(dashboardItem.getDashboardItemId(), dashboardItem);
			}
		}
		
		
	}

	private void injectDashboardItems(String moduleId) {
		Module module = moduleIdModuleMap.get(moduleId);
		
		injectDashboardItemsIntoModule(moduleId, module);
	}

	 /**
     * Injects all the needed menu items, model and screens that contains dashboard items into a module.
     * @param module Module into which the injected dashboard items are applied.
     */
    private void injectDashboardItemsIntoModule(String moduleId, Module module) {
    	
    	injectDashboardItemsIntoMenuItems(moduleId, module.getMenuItem());
    }

	private void injectDashboardItemsIntoMenuItems(String moduleId, List<MenuItem> menuItems) {
		if (menuItems != null) {
			for (MenuItem menuItem : menuItems) {
				// A menu item with a non-empty submenu is only recursed into; its own screen flow,
				// if it has one, is not visited.
				if (menuItem.getMenuItem() != null && !(menuItem.getMenuItem().size() <= 0)) {
					injectDashboardItemsIntoMenuItems(moduleId, menuItem.getMenuItem());
				}
				else if (menuItem.getScreenFlow() != null){
					injectDashboardItemsIntoScreenFlows(moduleId, menuItem.getScreenFlow());
				}
			}
		}
	}

	private void injectDashboardItemsIntoScreenFlows(String moduleId, ScreenFlow screenFlow) {
		if (screenFlow != null) {
			String screenId = screenFlow.getReferencedScreen();
			// Throws through the subclass hook when the referenced screen is absent from the
			// module, so every screen flow on the walk must reference a known screen.
			Screen screen = getScreen(moduleId, screenId, screenFlow);
			if (screen != null && screen.isDashboardItemContainer()) {// this screen view is a dashboard container. 
				List<DashboardItemLocation> dashboardItemLocations = screen.getDashboardItemLocations();
				//loop through the dashboard items as are applied to the container.
				for (DashboardItemLocation dashboardItemLocation : dashboardItemLocations) {
					String foreignDashboardItemId = dashboardItemLocation.getDashboardItemId();
					DashboardItem foreignDashboardItem = getDashboardItem(foreignDashboardItemId);
					ScreenFlowModule foreignScreenFlowModule = getScreenFlowModuleContainingDashboardItem(foreignDashboardItemId);
					
					// Locations naming an item id that no ScreenFlowModule declared are skipped;
					// when the item is found its module is too, because both maps are filled
					// together.
					if (foreignDashboardItem != null) {
						//1. import the flow actions needed from the dashboard item.
						List<FlowAction> foreignDashboardFlowActions = foreignDashboardItem.getFlowActions();
						//loop over the flow actions.
						for (FlowAction foreignDashboardFlowAction : foreignDashboardFlowActions){
							// Find all the screenFlows and screens form the screen flow and inject them into 
							//  the current screenFlow.
							importScreensFromForeignModuleToCurrentModule(foreignScreenFlowModule, moduleId, foreignDashboardFlowAction); 
							// The foreign FlowAction instance itself is appended, and because the
							// recursion at the end walks this same list, the screen flows it
							// reaches are then processed as part of this module.
							screenFlow.getFlowAction().add(foreignDashboardFlowAction);
							// add links to the parent screen if needed.
							if (!doesActionExist(screen, foreignDashboardFlowAction.getReferencedAction())) {
								Action action = new Action();
								action.setActionKey(foreignDashboardFlowAction.getReferencedAction());
								action.setId(foreignDashboardFlowAction.getReferencedAction());
								screen.getAction().add(action);
								
								//output parameters
								for (OutputFlowParameters outputFlowParameters : foreignDashboardFlowAction.getOutputFlowParams()) {
									Parameters param = new Parameters();
									param.setName(outputFlowParameters.getName());
									screen.getOutputParams().add(param);
								}
							}
						}
						
						//2. import other DataModel from both the screen flow and model
						
						if (foreignDashboardItem.getDataModels() != null) {
							for (DataModel foreignDataModel : foreignDashboardItem.getDataModels()) {
								// Each data model id is added once per screen flow, compared
								// case-insensitively. The matching Model, if the foreign module
								// has one, is appended to the current module once.
								if (!doesDataModelExist(screenFlow, foreignDataModel.getId())) {
									screenFlow.getDataModels().add(foreignDataModel);
									Model model = getModelFromModule(foreignScreenFlowModule, foreignDataModel.getReferencedModel());
									if (model != null && !moduleIdModuleMap.get(moduleId).getModel().contains(model)) {
										Module module = moduleIdModuleMap.get(moduleId);
										module.getModel().add(model);
									}
								}
							}
						}
					}
				}
			}
			// Runs whether or not the screen is a container, so nested screen flows under its flow
			// actions, including those just appended, are searched for containers too.
			injectDashboardItemsIntoFlowActions(moduleId, screenFlow.getFlowAction());
		}
	}
	
	private ScreenFlowModule getScreenFlowModuleContainingDashboardItem(String dashboardItemId) {
		return dashboardIdScreenFlowModuleMap.get(dashboardItemId);
	}
	
	/**
	 * Flow actions without a screen flow bring no screens to import.
	 */
	private void importScreensFromForeignModuleToCurrentModule(ScreenFlowModule foreignScreenFlowModule, String currentModuleId,
			FlowAction dashboardFlowAction) {
		if (dashboardFlowAction.getScreenFlow() != null) {
			importScreensFromForeignModuleToCurrentModule(foreignScreenFlowModule, currentModuleId, dashboardFlowAction.getScreenFlow());
		}
	}

	private void importScreensFromForeignModuleToCurrentModule(ScreenFlowModule foreignScreenFlowModule, String currentModuleId,
			ScreenFlow screenFlow) {
		String screenId = screenFlow.getReferencedScreen();
		// A screen already present by exact id is kept; otherwise it is taken from the foreign
		// module, whose lookup throws if that module lacks it too.
		if (!hasScreen(currentModuleId, screenId, screenFlow)) {
			Screen foreignScreen = getScreen(foreignScreenFlowModule, screenId, screenFlow);
			Module currentModule = moduleIdModuleMap.get(currentModuleId);
			currentModule.getScreen().add(foreignScreen);
		}
		
		// Recurses through the whole nested flow tree so every screen reachable from the dashboard
		// item's action ends up in the current module.
		if (screenFlow.getFlowAction() != null) {
			for (FlowAction flowAction : screenFlow.getFlowAction()) {
				if (flowAction.getScreenFlow() != null) {
					importScreensFromForeignModuleToCurrentModule(foreignScreenFlowModule, currentModuleId, flowAction.getScreenFlow());
				}
			}
		}
		
	}
	
	/**
	 * Returns the first model whose id equals modelId exactly; a null modelId or model list yields
	 * null, and the caller then adds only the data model.
	 */
	private Model getModelFromModule(ScreenFlowModule foreignScreenFlowModule, String modelId) {
		List<Model> models = foreignScreenFlowModule.getModel();
		if (models != null) {
			for (Model model : models) {
				if (modelId != null && modelId.equals(model.getId())) {
					return model;
				}
			}
		}
		return null;
	}

	/**
	 * Matches each action id ignoring case; the action argument is the receiver of
	 * equalsIgnoreCase, so it must be non-null.
	 */
	private boolean doesActionExist(Screen screen, String action) {
		for (Action screenAction : screen.getAction()) {
			if (action.equalsIgnoreCase(screenAction.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same case-insensitive match over the data models already on the screen flow, including ones
	 * appended earlier in this walk.
	 */
	private boolean doesDataModelExist(ScreenFlow screenFlow, String dataModelId) {
		for (DataModel dataModel : screenFlow.getDataModels()) {
			if (dataModelId.equalsIgnoreCase(dataModel.getId())) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * A flow action without a screen flow passes null, which injectDashboardItemsIntoScreenFlows
	 * ignores.
	 */
	private void injectDashboardItemsIntoFlowActions(String moduleId, List<FlowAction> flowActions) {
		if (flowActions != null) {
			for (FlowAction flowAction : flowActions){
				injectDashboardItemsIntoScreenFlows(moduleId, flowAction.getScreenFlow());
			}
		}
	}
	
	private DashboardItem getDashboardItem(String dashboardItemId) {
		return dashboardIdDashboardItemMap.get(dashboardItemId);
	}

	/**
	 * Searches only the module's indexed screen list with exact id matching; on no match the error
	 * parameters are the module id, the screen flow id and the screen id.
	 */
	private Screen getScreen(String moduleId, String screenId, ScreenFlow screenFlow) {
		List<Screen> screens = moduleIdScreenMap.get(moduleId);
		for (Screen screen : screens) {
			if (screen.getId() != null && screen.getId().equals(screenId)) {
				return screen;
			}
		}

		  throw getTanzaniteRuntimeException("gERRnavigationXMLLoaderMissingScreenFlow", new String[]{moduleId, screenFlow.getId(), screenId});
		
	}
	
	/**
	 * Same lookup over the foreign ScreenFlowModule's screens; its error gives the literal
	 * "ModuleScreenFlow" in place of a module id.
	 */
	private Screen getScreen(ScreenFlowModule foreignScreenFlowModule, String screenId, ScreenFlow screenFlow) {
		List<Screen> screens = foreignScreenFlowModule.getScreen();
		for (Screen screen : screens) {
			if (screen.getId() != null && screen.getId().equals(screenId)) {
				return screen;
			}
		}

		  throw getTanzaniteRuntimeException("gERRnavigationXMLLoaderMissingScreenFlow", new String[]{"ModuleScreenFlow", screenFlow.getId(), screenId});
		
	}
	

	/**
	 * Non-throwing form of the module getScreen, used to decide whether a screen still needs
	 * importing.
	 */
	private boolean hasScreen(String moduleId, String screenId, ScreenFlow screenFlow) {
		List<Screen> screens = moduleIdScreenMap.get(moduleId);
		for (Screen screen : screens) {
			if (screen.getId() != null && screen.getId().equals(screenId)) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Subclasses choose the exception type; both getScreen overloads throw whatever this returns,
	 * so it must not return null.
	 */
	protected abstract AbstractTanzaniteRuntimeException getTanzaniteRuntimeException(String key, String[] params);

}
