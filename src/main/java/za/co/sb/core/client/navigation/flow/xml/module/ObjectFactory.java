package za.co.sb.core.client.navigation.flow.xml.module;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and
 * classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

  /**
   * Create a new ObjectFactory that can be used to create new instances of schema derived classes for this package.
   * 
   */
  public ObjectFactory() {
  }

  public CRUDFlow createCRUDFlow() {
    return new CRUDFlow();
  }

  /**
   * Nested classes are created through their outer class name. The result is not attached to any
   * CRUDFlow instance.
   */
  public CRUDFlow.SuccessMessage createCRUDFlowSuccessMessage() {
    return new CRUDFlow.SuccessMessage();
  }

  public MainFramework createMainFramework() {
    return new MainFramework();
  }

  public Module createModule() {
    return new Module();
  }

  public MBMenuBar createMBMenuBar() {
    return new MBMenuBar();
  }

  public ScreenFlowModule createScreenFlowModule() {
    return new ScreenFlowModule();
  }

  public ScreenFlow createScreenFlow() {
    return new ScreenFlow();
  }

  public Screen createScreen() {
    return new Screen();
  }

  public Model createModel() {
    return new Model();
  }

  public Report createReport() {
    return new Report();
  }

  public DashboardItem createDashboardItem() {
    return new DashboardItem();
  }

  public Action createAction() {
    return new Action();
  }

  public OutputFlowParameters createOutputFlowParameters() {
    return new OutputFlowParameters();
  }

  public EventType createEventType() {
    return new EventType();
  }

  public PrintEventType createPrintEventType() {
    return new PrintEventType();
  }

  public ScreenTitleParameter createScreenTitleParameter() {
    return new ScreenTitleParameter();
  }

  public ReportFlow createReportFlow() {
    return new ReportFlow();
  }

  public DownloadEventType createDownloadEventType() {
    return new DownloadEventType();
  }

  public LinkOutEventType createLinkOutEventType() {
    return new LinkOutEventType();
  }

  public DashboardItemLocation createDashboardItemLocation() {
    return new DashboardItemLocation();
  }

  public MBMenuUtilityClass createMBMenuUtilityClass() {
    return new MBMenuUtilityClass();
  }

  public MBMenuItem createMBMenuItem() {
    return new MBMenuItem();
  }

  public FlowAction createFlowAction() {
    return new FlowAction();
  }

  public ScreenTitle createScreenTitle() {
    return new ScreenTitle();
  }

  public Test createTest() {
    return new Test();
  }

  public PopupEventType createPopupEventType() {
    return new PopupEventType();
  }

  public InputFlowParameters createInputFlowParameters() {
    return new InputFlowParameters();
  }

  public PopupParameters createPopupParameters() {
    return new PopupParameters();
  }

  public BackEventType createBackEventType() {
    return new BackEventType();
  }

  public CRUDEventType createCRUDEventType() {
    return new CRUDEventType();
  }

  public Parameters createParameters() {
    return new Parameters();
  }

  public Tile createTile() {
    return new Tile();
  }

  public SubFAPComponent createSubFAPComponent() {
    return new SubFAPComponent();
  }

  /**
   * The returned item has no id, although the schema marks id required. Callers set it before
   * marshalling.
   */
  public MenuItem createMenuItem() {
    return new MenuItem();
  }

  public NotifyEventType createNotifyEventType() {
    return new NotifyEventType();
  }

  public DataModel createDataModel() {
    return new DataModel();
  }

  public MBMenuModules createMBMenuModules() {
    return new MBMenuModules();
  }

  public Event createEvent() {
    return new Event();
  }

  public MenuItemParams createMenuItemParams() {
    return new MenuItemParams();
  }

  public MBMenu createMBMenu() {
    return new MBMenu();
  }

  /**
   * Two levels of nesting. The method name joins the enclosing class names.
   */
  public CRUDFlow.SuccessMessage.Tests createCRUDFlowSuccessMessageTests() {
    return new CRUDFlow.SuccessMessage.Tests();
  }

  public CRUDFlow.SuccessMessage.Parameter createCRUDFlowSuccessMessageParameter() {
    return new CRUDFlow.SuccessMessage.Parameter();
  }

}
