/*
 * Keeps one shared holder of the current bank and customer context, refreshes either from the
 * server through a FlowController, and formats it into a one-line context string for screens the
 * MenuLoader marks as bank or customer screens. It also edits the loaded navigation configuration.
 * injectDataModelAndScreenContextIntoModule adds the lookup, refresh and reference models and the
 * two lookup popup screens to a Module, and copies FAP ids from two resource bundles into screens
 * of type CUSTOMER or BANK. injextContextInformation walks a module's navigation key tree down to
 * each leaf's screen flow and threads BankId or CustomerId parameters, lookup popups and data
 * models through the flows reached from it. setConfigLoader has to run before
 * completeContextViewString or the injection walk, since both read configLoader. The two contexts
 * and the country-name cache are instance state shared by every caller of the singleton.
 */
package za.co.sb.core.client.navigation.controller.contextmanager;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import za.co.sb.core.client.components.navigation.BankContext;
import za.co.sb.core.client.components.navigation.Context;
import za.co.sb.core.client.components.navigation.CustomerContext;
import za.co.sb.core.client.components.navigation.FlowController;
import za.co.sb.core.client.components.navigation.NavigationKey;
import za.co.sb.core.client.components.navigation.NavigationalBankContextPanel;
import za.co.sb.core.client.components.navigation.NavigationalContextPanel;
import za.co.sb.core.client.components.navigation.NavigationalCustomerContextPanel;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.navigation.flow.MenuLoader;
import za.co.sb.core.client.navigation.flow.xml.module.Action;
import za.co.sb.core.client.navigation.flow.xml.module.BackEventType;
import za.co.sb.core.client.navigation.flow.xml.module.DataModel;
import za.co.sb.core.client.navigation.flow.xml.module.EventType;
import za.co.sb.core.client.navigation.flow.xml.module.FlowAction;
import za.co.sb.core.client.navigation.flow.xml.module.InputFlowParameters;
import za.co.sb.core.client.navigation.flow.xml.module.MenuItem;
import za.co.sb.core.client.navigation.flow.xml.module.Model;
import za.co.sb.core.client.navigation.flow.xml.module.Module;
import za.co.sb.core.client.navigation.flow.xml.module.OutputFlowParameters;
import za.co.sb.core.client.navigation.flow.xml.module.Parameters;
import za.co.sb.core.client.navigation.flow.xml.module.PopupEventType;
import za.co.sb.core.client.navigation.flow.xml.module.Screen;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenFlow;
import za.co.sb.core.client.navigation.flow.xml.module.ScreenTitle;
import za.co.sb.core.navigation.to.BankLookupQueryTO;
import za.co.sb.core.navigation.to.BankLookupTO;
import za.co.sb.core.navigation.to.CustomerLookupQueryTO;
import za.co.sb.core.navigation.to.CustomerLookupTO;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.reference.to.ReferenceDataTO;

/**
 * Singleton with a private constructor, created lazily in getInstance, so the contexts, the
 * country cache and configLoader are shared process-wide.
 */
public class ContextManager {
	private static ContextManager contextManagerField = null;
	/**
	 * Parameter names shared by the injected screens, popup flows and flow actions. Input and
	 * output parameters refer to each other by these strings, so changing one value changes every
	 * injected reference at once.
	 */
	public static final String SEARCH_STRING_PARAM = "SearchString";
	public static final String BANK_ID_PARAM = "BankId";
	public static final String CUSTOMER_ID_PARAM = "CustomerId";
	/**
	 * Stays null until setConfigLoader is called, and every screen-type check and menu lookup
	 * below goes through it.
	 */
	private MenuLoader configLoader = null;
	/**
	 * Both contexts start as empty objects. The setters accept null, but the getters replace null
	 * with a fresh instance, so getBankContext and getCustomerContext never return null.
	 */
	private BankContext bankContext = new BankContext();
	private CustomerContext customerContext = new CustomerContext();
	/**
	 * Loaded when the singleton is built, so a missing bundle makes the first getInstance call
	 * fail with a MissingResourceException. Only the bundles' keys are used, as FAP ids; their
	 * values are never read.
	 */
	private ResourceBundle bankContextFaps = ResourceBundle.getBundle("bankContextFAPS");
	private ResourceBundle customerContextFaps = ResourceBundle.getBundle("customerContextFAPS");

	private ContextManager() {
	}

	/**
	 * Synchronized, so concurrent first calls still create exactly one instance.
	 */
	public static synchronized ContextManager getInstance() {
		if (contextManagerField == null) {
			contextManagerField = new ContextManager();
		}
		return contextManagerField;

	}

	public void setConfigLoader(MenuLoader configLoader) {
		this.configLoader = configLoader;
	}

	public BankContext getBankContext() {
		if (bankContext == null) {
			bankContext = new BankContext();
		}
		return bankContext;
	}

	public void setBankContext(BankContext bankContext) {
		this.bankContext = bankContext;
	}

	public CustomerContext getCustomerContext() {
		if (customerContext == null) {
			customerContext = new CustomerContext();
		}
		return customerContext;
	}

	public void setCustomerContext(CustomerContext customerContext) {
		this.customerContext = customerContext;
	}

	/**
	 * Looks up the stored customer id through the model registered as CustomerContextRefreshInfo,
	 * which injectDataModelAndScreenContextIntoModule adds to the module. It builds a new
	 * CustomerContext from the result, stores it in place of the old one and returns it.
	 */
	public CustomerContext refreshCustomerContextFromServer(FlowController flowController) {
		CustomerLookupQueryTO customerLookupQueryTO = new CustomerLookupQueryTO();
		customerLookupQueryTO.setEntityKey(getCustomerContext().getCustomerId());
		CustomerLookupTO customerLookupTO = (CustomerLookupTO) flowController.getTO("CustomerContextRefreshInfo",
				customerLookupQueryTO);

		// This local shadows the field, so the stored context changes only at setCustomerContext
		// below. Fields not set here keep their CustomerContext defaults.
		CustomerContext customerContext = new CustomerContext();
		// The lookup returns a country code, and lookupCountry turns it into a display name. An
		// unknown code yields null, which completeContextViewString then leaves out.
		customerContext.setCountry(lookupCountry(customerLookupTO.getCountryCode(), flowController));
		customerContext.setCustomerId(customerLookupTO.getId());
		customerContext.setDisplayCode(customerLookupTO.getDisplayId());
		customerContext.setName(customerLookupTO.getName());

		customerContext.setStatusCode(lookupCustomerStatus(customerLookupTO.getSuspended(),
				customerLookupTO.getStatus(), customerLookupTO.getAuthoriseStatus()));
		setCustomerContext(customerContext);
		return customerContext;
	}

	/**
	 * Bank counterpart of the customer refresh, using the BankContextRefreshInfo model. The
	 * country is copied from the lookup as is, with no name lookup.
	 */
	public BankContext refreshBankContextFromServer(FlowController flowController) {
		BankLookupQueryTO bankLookupQueryTO = new BankLookupQueryTO();
		bankLookupQueryTO.setEntityKey(getBankContext().getBankId());
		BankLookupTO bankLookupTO = (BankLookupTO) flowController.getTO("BankContextRefreshInfo", bankLookupQueryTO);

		BankContext bankContext = new BankContext();
		bankContext.setBankId(bankLookupTO.getId());
		bankContext.setCountry(bankLookupTO.getCountry());
		bankContext.setName(bankLookupTO.getName());
		bankContext.setBic(bankLookupTO.getBic());
		bankContext.setStatusCode(lookupBankStatus(bankLookupTO.getStatus(), bankLookupTO.getAuthoriseStatus()));
		setBankContext(bankContext);
		return bankContext;
	}

	/**
	 * A status of "N" is turned into entity-status text, and if that text equals "Active" in any
	 * letter case, the value for key INIactive is returned in its place. Any other status, null
	 * included because "N".equals(null) is false, is resolved together with the authorise status
	 * into authorisation-status text.
	 */
	private String lookupBankStatus(String status, String authoriseStatus) {
		if ("N".equals(status)) {
			String entityStatus = null;
			entityStatus = Internationalizer.getInstance().retreiveEntityStatus(status);
			if ("Active".equalsIgnoreCase(entityStatus)) {
				return Internationalizer.getInstance().retrieveValue("INIactive");
			} else {
				return entityStatus;
			}
		} else {
			return Internationalizer.getInstance().retreiveAuthorisationStatus(status, authoriseStatus);
		}
	}

	/**
	 * The null check comes before unboxing, so a null flag does not throw and falls through to the
	 * status checks. The order is: suspended first, overriding any status; then status "N"; then
	 * the authorisation status.
	 */
	private String lookupCustomerStatus(Boolean isSuspended, String status, String authoriseStatus) {
		if (isSuspended != null && isSuspended) {
			return Internationalizer.getInstance().retrieveValue("gINIsuspended");
		} else if ("N".equals(status)) {
			return Internationalizer.getInstance().retreiveEntityStatus(status);
		} else {
			return Internationalizer.getInstance().retreiveAuthorisationStatus(status, authoriseStatus);
		}
	}

	/**
	 * Cache from country code to country name, shared by all refreshes. It is filled from the
	 * reference model only while it is empty, so once it holds entries it is not refreshed. If the
	 * reference list is empty, every call fetches again. With duplicate codes the last name wins,
	 * and an unknown code returns null.
	 */
	private Map<String, String> countryCodecountryNameMap = new HashMap<String, String>();
	private String lookupCountry(String countryCode, FlowController flowController) {
		if (countryCodecountryNameMap.isEmpty()) {
			ReferenceDataTO refDataTO = (ReferenceDataTO) flowController.getTO("ReferenceLookupModel");
			for (CountryTO countryTO : refDataTO.getCountryList().getCountries()) {
				countryCodecountryNameMap.put(countryTO.getCountryCode(), countryTO.getCountryName());
			}
		}
		return countryCodecountryNameMap.get(countryCode);

	}

	/**
	 * Returns the bank context for a bank panel and the customer context for a customer panel. Any
	 * other component, including a NavigationalContextPanel that is neither, gets null.
	 */
	public Context getNavContext(ScreenComponent screenComponent) {
		if (screenComponent instanceof NavigationalContextPanel) {
			if (screenComponent instanceof NavigationalBankContextPanel) {
				return getBankContext();
			} else if (screenComponent instanceof NavigationalCustomerContextPanel) {
				return getCustomerContext();
			}
		}
		return null;
	}

	/**
	 * Builds "name, BIC, status" for bank screens and "name, display code, country, status" for
	 * customer screens, leaving out null parts. For example, bank name Alpha, BIC ABCD and a null
	 * status give "Alpha, ABCD". The empty string comes back when the screen is neither type or no
	 * context is set. A screen that counts as both shows only the customer text, since that branch
	 * assigns last.
	 */
	public String completeContextViewString(Screen screen) {
		String contextString = "";

		if (configLoader.isBankScreen(screen.getId())) {
			BankContext bankContext = getBankContext();
			if (bankContext != null) {
				// An id of -1 marks a context with no bank selected, so the string stays empty.
				if (bankContext.getBankId() != -1L) {
					contextString = bankContext.getName();
					contextString += (bankContext.getBic() != null) ? ", " + bankContext.getBic() : "";
					contextString += (bankContext.getStatusCode() != null) ? ", " + bankContext.getStatusCode() : "";
				}
			}
		}

		if (configLoader.isCustomerScreen(screen.getId())) {
			CustomerContext customerContext = getCustomerContext();
			if (customerContext != null) {
				// As for the bank, -1 means no customer is selected.
				if (customerContext.getCustomerId() != -1L) {
					contextString = customerContext.getName();
					contextString += (customerContext.getDisplayCode() != null) ? ", " + customerContext.getDisplayCode() : "";
					contextString += (customerContext.getCountry() != null) ? ", " + customerContext.getCountry() : "";
					contextString += (customerContext.getStatusCode() != null) ? ", " + customerContext.getStatusCode()
							: "";
				}
			}

		}
		return contextString;
	}

	/**
	 * Appends six model definitions to the module. Their ids are the names that getTO calls and
	 * injected DataModel references look up, so renaming an id breaks those lookups. Only the
	 * reference model is cacheable and has a non-zero refresh rate (3600). Calling this twice adds
	 * every model and screen again.
	 */
	public void injectDataModelAndScreenContextIntoModule(Module module) {
		// bank lookup model
		Model bankModel = new Model();
		bankModel.setCacheable(false);
		bankModel.setClazz("za.co.sb.core.client.banklookup.model.BankLookupModel");
		bankModel.setId("BankLookupModel");
		bankModel.setModule("core");
		bankModel.setFunction("ContextServiceBean");
		bankModel.setMethod("fetchBanks");
		bankModel.setRemote(false);
		bankModel.setRefreshRate(0L);

		// customer lookup model
		Model customerModel = new Model();
		customerModel.setCacheable(false);
		customerModel.setClazz("za.co.sb.core.client.customerlookup.model.CustomerLookupModel");
		customerModel.setId("CustomerLookupModel");
		customerModel.setModule("core");
		customerModel.setFunction("ContextServiceBean");
		customerModel.setMethod("fetchCustomers");
		customerModel.setRemote(false);
		customerModel.setRefreshRate(0L);

		// customer context information model
		Model customerContextInfoModel = new Model();
		customerContextInfoModel.setCacheable(false);
		customerContextInfoModel.setClazz("za.co.sb.core.client.customerlookup.model.CustomerContextInformationModel");
		customerContextInfoModel.setId("CustomerContextInformationModel");
		customerContextInfoModel.setModule("core");
		customerContextInfoModel.setFunction("NavigationBean");
		customerContextInfoModel.setMethod("fetchCustomerContextInfo");
		customerContextInfoModel.setRemote(false);
		customerContextInfoModel.setRefreshRate(0L);

		// bank refresh from server model
		Model bankContextRefreshModel = new Model();
		bankContextRefreshModel.setCacheable(false);
		bankContextRefreshModel.setClazz("za.co.sb.core.client.banklookup.model.BankContextRefreshModel");
		bankContextRefreshModel.setId("BankContextRefreshInfo");
		bankContextRefreshModel.setModule("core");
		bankContextRefreshModel.setFunction("ContextServiceBean");
		bankContextRefreshModel.setMethod("findBankById");
		bankContextRefreshModel.setRemote(false);
		bankContextRefreshModel.setRefreshRate(0L);

		// customer refresh from server model
		Model customerContextRefreshModel = new Model();
		customerContextRefreshModel.setCacheable(false);
		customerContextRefreshModel
				.setClazz("za.co.sb.core.client.customerlookup.model.CustomerContextRefreshModel");
		customerContextRefreshModel.setId("CustomerContextRefreshInfo");
		customerContextRefreshModel.setModule("core");
		customerContextRefreshModel.setFunction("ContextServiceBean");
		customerContextRefreshModel.setMethod("findCustomerById");
		customerContextRefreshModel.setRemote(false);
		customerContextRefreshModel.setRefreshRate(0L);

		// reference data model
		Model referenceModel = new Model();
		referenceModel.setCacheable(true);
		referenceModel.setClazz("za.co.sb.core.client.reference.model.ReferenceModel");
		referenceModel.setFunction("Reference");
		referenceModel.setId("ReferenceLookupModel");
		referenceModel.setModule("core");
		referenceModel.setMethod("getReferenceData");
		referenceModel.setRemote(false);
		referenceModel.setRefreshRate(3600L);

		module.getModel().add(bankModel);
		module.getModel().add(customerModel);
		module.getModel().add(customerContextInfoModel);
		module.getModel().add(referenceModel);

		module.getModel().add(bankContextRefreshModel);
		module.getModel().add(customerContextRefreshModel);

		// These locals are reused for both lookup screens. Each is rebuilt with new before reuse,
		// so the two screens share no objects.
		Screen screen = null;
		Action action = null;
		Parameters contextParamater = null;
		Parameters searchStringParamater = null;

		// bank
		screen = new Screen();
		screen.setClazz("za.co.sb.core.client.banklookup.view.BankLookupView");
		screen.setId("BankLookupScreen");
		screen.setMandatoryfFelds(false);
		screen.setScreenType("NONE");
		screen.setShowSearchBar(false);
		screen.setValidationXML("validation/BankLookupViewValidation.xml");

		// The Close and DoubleClickAction action ids match the flow actions of the same ids that
		// createBankLookupFlowAction puts on the popup screen flow.
		action = new Action();
		action.setActionKey("Close");
		action.setId("Close");
		screen.getAction().add(action);
		action = new Action();
		action.setActionKey("DoubleClickAction");
		action.setId("DoubleClickAction");
		screen.getAction().add(action);

		// One Parameters object goes into both the output and the input list, so BankId is both
		// read and written by the screen. SearchString is input only.
		contextParamater = new Parameters();
		contextParamater.setName(BANK_ID_PARAM);
		searchStringParamater = new Parameters();
		searchStringParamater.setName(SEARCH_STRING_PARAM);
		screen.getOutputParams().add(contextParamater);
		screen.getInputParams().add(contextParamater);
		screen.getInputParams().add(searchStringParamater);

		module.getScreen().add(screen);

		// customer
		screen = new Screen();
		screen.setClazz("za.co.sb.core.client.customerlookup.view.CustomerLookupView");
		screen.setId("CustomerLookupScreen");
		screen.setMandatoryfFelds(false);
		screen.setScreenType("NONE");
		screen.setShowSearchBar(false);
		screen.setValidationXML("validation/CustomerLookupViewValidation.xml");

		action = new Action();
		action.setActionKey("Close");
		action.setId("Close");
		screen.getAction().add(action);
		action = new Action();
		action.setActionKey("DoubleClickAction");
		action.setId("DoubleClickAction");
		screen.getAction().add(action);

		contextParamater = new Parameters();
		contextParamater.setName(CUSTOMER_ID_PARAM);
		searchStringParamater = new Parameters();
		searchStringParamater.setName(SEARCH_STRING_PARAM);
		screen.getOutputParams().add(contextParamater);
		screen.getInputParams().add(contextParamater);
		screen.getInputParams().add(searchStringParamater);

		module.getScreen().add(screen);

		// Runs over every screen in the module, including the two lookup screens just added, which
		// have type NONE and are left as they are. Screens with a null type are skipped. Type
		// matching is case sensitive.
		for (Screen s : module.getScreen()) {
			if (s.getScreenType() != null) {
				// inject the customer context fap in the screen if the screen
				// type is "customer"
				if (s.getScreenType().equals("CUSTOMER")) {
					// loop through the fap ids specified by the customer context
					// and add if not already in the screen's fap list.
					for (String fapID : customerContextFaps.keySet()) {
						// The contains check keeps FAP ids unique, whether the screen already
						// listed one or this method has run before. ResourceBundle.keySet also
						// includes keys from parent bundles.
						if (!s.getFAP().contains(fapID)) {
							s.getFAP().add(fapID);
						}
					}
				}

				// inject the bank context fap in the screen if the screen
				// type is "bank"
				if (s.getScreenType().equals("BANK")) {
					// loop through the fap ids specified by the bank context
					// and add if not already in the screen's fap list.
					for (String fapID : bankContextFaps.keySet()) {
						if (!s.getFAP().contains(fapID)) {
							s.getFAP().add(fapID);
						}
					}
				}
			}
		}

	}

	/**
	 * An unknown module id gives a null key, and the call then does nothing. The walk goes through
	 * getInstance, which is this same object when the singleton is in use.
	 */
	public void injextContextInformation(String moduleId) {
		NavigationKey moduleKey = configLoader.getKeyForModule(moduleId);
		if (moduleKey != null) {
			getInstance().injectContextInformationByKey(moduleKey);
		}
	}

	/**
	 * Recurses through the key tree. Only leaf keys are resolved to menu items, and a leaf whose
	 * menu item has no screen flow is skipped. Top-level flows start with a null previous flow, so
	 * they never get an inherited id input.
	 */
	private void injectContextInformationByKey(NavigationKey navigationKey) {
		if (!navigationKey.getChildrenKeys().isEmpty()) {
			for (NavigationKey childKey : navigationKey.getChildrenKeys()) {
				injectContextInformationByKey(childKey);
			}
		} else {
			MenuItem menuItem = configLoader.getMenuItemForKey(navigationKey);
			if (menuItem.getScreenFlow() != null) {
				injectContextInformationByScreenFlow(menuItem.getScreenFlow(), null);
			}
		}
	}

	// Injects the bank or customer context parameters, the lookup popup flow
	// action and the context data models into the screen-flow, and recurses
	// into the screen-flows reached through its flow actions.
	private void injectContextInformationByScreenFlow(ScreenFlow currentScreenFlow, ScreenFlow prevScreenFlow) {
		// The bank and customer checks are independent, so a screen that counts as both gets both
		// sets of parameters and models.
		Screen screen = configLoader.getScreen(currentScreenFlow.getReferencedScreen());

		if (configLoader.isBankScreen(screen.getId())) {
			// This runs before the lookup flow action is added below, so the new popup flow is not
			// walked by the recursion.
			injectBankContextInformationByFlowActions(currentScreenFlow, prevScreenFlow);
			// The id is chained only when the parent flow's screen is also a bank screen. For
			// example, flow B reached from bank flow A gets an input BankId that reads BankId from
			// A's id.
			if (prevScreenFlow != null && configLoader.isBankScreen(prevScreenFlow.getReferencedScreen())) {
				InputFlowParameters inputFlowParameter = new InputFlowParameters();
				inputFlowParameter.setName(BANK_ID_PARAM);
				inputFlowParameter.setReferencedScreenFlow(prevScreenFlow.getId());
				inputFlowParameter.setReferencedName(BANK_ID_PARAM);
				currentScreenFlow.getInputFlowParams().add(inputFlowParameter);
			}

			if (screen.isShowSearchBar()) {
				currentScreenFlow.getFlowAction().add(createBankLookupFlowAction(currentScreenFlow.getId()));
			}

			// Nothing checks for existing entries, so walking the same flow again appends these
			// data models again.
			DataModel dataModel = new DataModel();
			dataModel.setId("BankContextRefreshInfo");
			dataModel.setReferencedModel("BankContextRefreshInfo");
			currentScreenFlow.getDataModels().add(dataModel);

			dataModel = new DataModel();
			dataModel.setId("ReferenceLookupModel");
			dataModel.setReferencedModel("ReferenceLookupModel");
			currentScreenFlow.getDataModels().add(dataModel);
		}

		if (configLoader.isCustomerScreen(screen.getId())) {
			injectCustomerContextInformationByFlowActions(currentScreenFlow, prevScreenFlow);
			// Customer counterpart of the chaining above: CustomerId is taken from the parent flow
			// only when that flow's screen is also a customer screen.
			if (prevScreenFlow != null && configLoader.isCustomerScreen(prevScreenFlow.getReferencedScreen())) {
				InputFlowParameters inputFlowParameter = new InputFlowParameters();
				inputFlowParameter.setName(CUSTOMER_ID_PARAM);
				inputFlowParameter.setReferencedScreenFlow(prevScreenFlow.getId());
				inputFlowParameter.setReferencedName(CUSTOMER_ID_PARAM);
				currentScreenFlow.getInputFlowParams().add(inputFlowParameter);
			}

			if (screen.isShowSearchBar()) {
				currentScreenFlow.getFlowAction().add(createCustomerLookupFlowAction(currentScreenFlow.getId()));
			}
			DataModel dataModel = new DataModel();
			dataModel.setId("CustomerContextRefreshInfo");
			dataModel.setReferencedModel("CustomerContextRefreshInfo");
			currentScreenFlow.getDataModels().add(dataModel);
			
			dataModel = new DataModel();
			dataModel.setId("ReferenceLookupModel");
			dataModel.setReferencedModel("ReferenceLookupModel");
			currentScreenFlow.getDataModels().add(dataModel);
		}
	}

	private void injectBankContextInformationByFlowActions(ScreenFlow currentScreenFlow, ScreenFlow prevScreenFlow) {
		for (FlowAction flowAction : currentScreenFlow.getFlowAction()) {
			injectBankContextInformationByFlowAction(flowAction, currentScreenFlow, prevScreenFlow);
		}
	}

	/**
	 * A back event gets a BankId output, so the id returns to the flow it goes back to. A CRUD
	 * event recurses into the single flow action of its CRUD flow, and a null action there is
	 * ignored by the check above. A nested screen flow is walked with the current flow as its
	 * previous flow. getEventType must not be null here.
	 */
	private void injectBankContextInformationByFlowAction(FlowAction flowAction, ScreenFlow currentScreenFlow,
			ScreenFlow prevScreenFlow) {
		if (flowAction != null) {
			if (flowAction.getEventType().getBack() != null) {
				OutputFlowParameters outParameter = new OutputFlowParameters();
				outParameter.setName(BANK_ID_PARAM);
				outParameter.setReferencedName(BANK_ID_PARAM);
				flowAction.getOutputFlowParams().add(outParameter);
			}

			if (flowAction.getEventType().getCRUD() != null) {
				injectBankContextInformationByFlowAction(flowAction.getEventType().getCRUD().getCRUDFlow()
						.getFlowAction(), currentScreenFlow, prevScreenFlow);
			}

			if (flowAction.getScreenFlow() != null) {
				injectContextInformationByScreenFlow(flowAction.getScreenFlow(), currentScreenFlow);
			}
		}
	}

	/**
	 * One BankId parameter object serves as both input and output. With a search bar, the screen
	 * also gets a lookup action whose id matches the "lookup" flow action built by
	 * createBankLookupFlowAction, plus a SearchString output that the popup reads as input from
	 * the calling flow.
	 */
	public void injectBankContextIntoScreen(Screen screen) {
		Parameters paramater = new Parameters();
		paramater.setName(BANK_ID_PARAM);
		screen.getOutputParams().add(paramater);
		screen.getInputParams().add(paramater);

		if (screen.isShowSearchBar()) {
			Action action = new Action();
			action.setActionKey("lookup");
			action.setId("lookup");
			screen.getAction().add(action);

			Parameters searchStringParamater = new Parameters();
			searchStringParamater.setName(SEARCH_STRING_PARAM);

			screen.getOutputParams().add(searchStringParamater);
		}
	}

	/**
	 * Builds the "lookup" flow action, which opens the BankLookupScreen flow in an undecorated 600
	 * by 500 popup. The popup reads SearchString and BankId from the flow whose id is passed in.
	 * For example, screenFlowId F1 makes both inputs refer to F1.
	 */
	private FlowAction createBankLookupFlowAction(String screenFlowId) {
		FlowAction flowAction = new FlowAction();
		EventType eventType = new EventType();
		PopupEventType popupEventType = new PopupEventType();
		// TODO externalise these parameters
		popupEventType.setDialogHeight(500);
		popupEventType.setDialogWidth(600);
		popupEventType.setTitle("INIselectBank");
		popupEventType.setNotDecorated(true);
		eventType.setPopup(popupEventType);

		ScreenFlow popupScreenFlow = new ScreenFlow();
		popupScreenFlow.setId("BankLookupScreen");
		popupScreenFlow.setReferencedName("");
		popupScreenFlow.setReferencedScreen("BankLookupScreen");

		ScreenTitle title = new ScreenTitle();
		title.setTitle("INIblank");
		popupScreenFlow.setScreenTitle(title);

		DataModel bankLookupModel = new DataModel();
		bankLookupModel.setId("BankLookupModel");
		bankLookupModel.setReferencedModel("BankLookupModel");
		popupScreenFlow.getDataModels().add(bankLookupModel);
		
		DataModel referenceLookupModel = new DataModel();
		referenceLookupModel.setId("ReferenceLookupModel");
		referenceLookupModel.setReferencedModel("ReferenceLookupModel");
		popupScreenFlow.getDataModels().add(referenceLookupModel);

		InputFlowParameters searchStringParamater = new InputFlowParameters();
		searchStringParamater.setName(SEARCH_STRING_PARAM);
		searchStringParamater.setReferencedScreenFlow(screenFlowId);
		searchStringParamater.setReferencedName(SEARCH_STRING_PARAM);
		popupScreenFlow.getInputFlowParams().add(searchStringParamater);

		InputFlowParameters bankContextParamater = new InputFlowParameters();
		bankContextParamater.setName(BANK_ID_PARAM);
		bankContextParamater.setReferencedScreenFlow(screenFlowId);
		bankContextParamater.setReferencedName(BANK_ID_PARAM);
		popupScreenFlow.getInputFlowParams().add(bankContextParamater);

		flowAction.setEventType(eventType);
		flowAction.setId("lookup");
		flowAction.setReferencedAction("lookup");
		flowAction.setScreenFlow(popupScreenFlow);

		// Handle close action events
		FlowAction backFlowAction = new FlowAction();
		backFlowAction.setId("Close");
		backFlowAction.setReferencedAction("Close");

		OutputFlowParameters backOutParam = new OutputFlowParameters();
		backOutParam.setName(BANK_ID_PARAM);
		backOutParam.setReferencedName(BANK_ID_PARAM);
		backFlowAction.getOutputFlowParams().add(backOutParam);

		eventType = new EventType();
		BackEventType backEvent = new BackEventType();
		backEvent.setIsDefaultWindowCloseAction(true);
		eventType.setBack(backEvent);
		backFlowAction.setEventType(eventType);
		popupScreenFlow.getFlowAction().add(backFlowAction);

		// Handle double click events
		FlowAction doubleClickFlowAction = new FlowAction();
		doubleClickFlowAction.setId("DoubleClickAction");
		doubleClickFlowAction.setReferencedAction("DoubleClickAction");

		OutputFlowParameters doubleClickOutParam = new OutputFlowParameters();
		doubleClickOutParam.setName(BANK_ID_PARAM);
		doubleClickOutParam.setReferencedName(BANK_ID_PARAM);
		doubleClickFlowAction.getOutputFlowParams().add(doubleClickOutParam);

		eventType = new EventType();
		backEvent = new BackEventType();
		backEvent.setIsDefaultWindowCloseAction(true);
		eventType.setBack(backEvent);
		doubleClickFlowAction.setEventType(eventType);
		popupScreenFlow.getFlowAction().add(doubleClickFlowAction);

		return flowAction;
	}

	private void injectCustomerContextInformationByFlowActions(ScreenFlow currentScreenFlow, ScreenFlow prevScreenFlow) {
		for (FlowAction flowAction : currentScreenFlow.getFlowAction()) {
			injectCustomerContextInformationByFlowAction(flowAction, currentScreenFlow, prevScreenFlow);
		}

	}

	private void injectCustomerContextInformationByFlowAction(FlowAction flowAction, ScreenFlow currentScreenFlow,
			ScreenFlow prevScreenFlow) {
		// As in the bank variant, a null flow action, as a CRUD flow may supply, is ignored.
		if (flowAction != null) {
		// Back events output CustomerId, so the selected customer returns to the flow they go back
		// to. CRUD flows and nested screen flows are handled exactly as in the bank variant.
		if (flowAction.getEventType().getBack() != null) {
			OutputFlowParameters outParameter = new OutputFlowParameters();
			outParameter.setName(CUSTOMER_ID_PARAM);
			outParameter.setReferencedName(CUSTOMER_ID_PARAM);
			flowAction.getOutputFlowParams().add(outParameter);
		}

		if (flowAction.getEventType().getCRUD() != null) {
			injectCustomerContextInformationByFlowAction(flowAction.getEventType().getCRUD().getCRUDFlow()
					.getFlowAction(), currentScreenFlow, prevScreenFlow);
		}

		if (flowAction.getScreenFlow() != null) {
			injectContextInformationByScreenFlow(flowAction.getScreenFlow(), currentScreenFlow);
		}
		}
	}

	/**
	 * Customer counterpart of injectBankContextIntoScreen. The "lookup" action id must match the
	 * flow action built by createCustomerLookupFlowAction.
	 */
	public void injectCustomerContextIntoScreen(Screen screen) {
		Parameters paramater = new Parameters();
		paramater.setName(CUSTOMER_ID_PARAM);
		screen.getOutputParams().add(paramater);
		screen.getInputParams().add(paramater);

		if (screen.isShowSearchBar()) {
			Action action = new Action();
			action.setActionKey("lookup");
			action.setId("lookup");
			screen.getAction().add(action);

			Parameters searchStringParamater = new Parameters();
			searchStringParamater.setName(SEARCH_STRING_PARAM);

			screen.getOutputParams().add(searchStringParamater);
		}
	}

	/**
	 * Same structure as the bank popup, but 700 wide, reading and returning CustomerId, and with
	 * an extra CustomerContextInformationModel data model alongside the lookup and reference
	 * models.
	 */
	private FlowAction createCustomerLookupFlowAction(String screenFlowId) {
		FlowAction flowAction = new FlowAction();
		EventType eventType = new EventType();
		PopupEventType popupEventType = new PopupEventType();
		// TODO externalise these parameters
		popupEventType.setDialogHeight(500);
		popupEventType.setDialogWidth(700);
		popupEventType.setTitle("INIselectCustomer");
		popupEventType.setNotDecorated(true);
		eventType.setPopup(popupEventType);

		ScreenFlow popupScreenFlow = new ScreenFlow();
		popupScreenFlow.setId("CustomerLookupScreen");
		popupScreenFlow.setReferencedName("");
		popupScreenFlow.setReferencedScreen("CustomerLookupScreen");

		ScreenTitle title = new ScreenTitle();
		title.setTitle("INIblank");
		popupScreenFlow.setScreenTitle(title);

		DataModel customerLookupModel = new DataModel();
		customerLookupModel.setId("CustomerLookupModel");
		customerLookupModel.setReferencedModel("CustomerLookupModel");
		popupScreenFlow.getDataModels().add(customerLookupModel);

		DataModel customerContextInformationModel = new DataModel();
		customerContextInformationModel.setId("CustomerContextInformationModel");
		customerContextInformationModel.setReferencedModel("CustomerContextInformationModel");
		popupScreenFlow.getDataModels().add(customerContextInformationModel);

		DataModel referenceLookupModel = new DataModel();
		referenceLookupModel.setId("ReferenceLookupModel");
		referenceLookupModel.setReferencedModel("ReferenceLookupModel");
		popupScreenFlow.getDataModels().add(referenceLookupModel);

		InputFlowParameters searchStringParamater = new InputFlowParameters();
		searchStringParamater.setName(SEARCH_STRING_PARAM);
		searchStringParamater.setReferencedScreenFlow(screenFlowId);
		searchStringParamater.setReferencedName(SEARCH_STRING_PARAM);
		popupScreenFlow.getInputFlowParams().add(searchStringParamater);

		InputFlowParameters customerContextParamater = new InputFlowParameters();
		customerContextParamater.setName(CUSTOMER_ID_PARAM);
		customerContextParamater.setReferencedScreenFlow(screenFlowId);
		customerContextParamater.setReferencedName(CUSTOMER_ID_PARAM);
		popupScreenFlow.getInputFlowParams().add(customerContextParamater);

		flowAction.setEventType(eventType);
		flowAction.setId("lookup");
		flowAction.setReferencedAction("lookup");
		flowAction.setScreenFlow(popupScreenFlow);

		// Handle close action events
		FlowAction backFlowAction = new FlowAction();
		backFlowAction.setId("Close");
		backFlowAction.setReferencedAction("Close");

		OutputFlowParameters backOutParam = new OutputFlowParameters();
		backOutParam.setName(CUSTOMER_ID_PARAM);
		backOutParam.setReferencedName(CUSTOMER_ID_PARAM);
		backFlowAction.getOutputFlowParams().add(backOutParam);

		eventType = new EventType();
		BackEventType backEvent = new BackEventType();
		backEvent.setIsDefaultWindowCloseAction(true);
		eventType.setBack(backEvent);
		backFlowAction.setEventType(eventType);
		popupScreenFlow.getFlowAction().add(backFlowAction);

		// Handle double click events
		FlowAction doubleClickFlowAction = new FlowAction();
		doubleClickFlowAction.setId("DoubleClickAction");
		doubleClickFlowAction.setReferencedAction("DoubleClickAction");

		OutputFlowParameters doubleClickOutParam = new OutputFlowParameters();
		doubleClickOutParam.setName(CUSTOMER_ID_PARAM);
		doubleClickOutParam.setReferencedName(CUSTOMER_ID_PARAM);
		doubleClickFlowAction.getOutputFlowParams().add(doubleClickOutParam);

		eventType = new EventType();
		backEvent = new BackEventType();
		backEvent.setIsDefaultWindowCloseAction(true);
		eventType.setBack(backEvent);
		doubleClickFlowAction.setEventType(eventType);
		popupScreenFlow.getFlowAction().add(doubleClickFlowAction);
		return flowAction;
	}
}
