/*
 * Root element of a screen-flow document, unmarshalled by JAXB into five lists: screen flows,
 * screens, models, reports and dashboard items. propOrder fixes the order in which the binding
 * reads and writes these elements. Each getter creates its list on first use and returns the live
 * list, so an absent section reads as empty and additions go straight into this object.
 */
package za.co.sb.core.client.navigation.flow.xml.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The document root of a screen-flow file that a business module lists in navFlows.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "screenFlow",
    "screen",
    "model",
    "report",
    "dashboardItems"
})
@XmlRootElement(name = "ScreenFlowModule")
public class ScreenFlowModule implements Serializable {

    private static final long serialVersionUID = 1L;
    @XmlElement(name = "ScreenFlow")
    protected List<ScreenFlow> screenFlow;
    @XmlElement(name = "Screen")
    protected List<Screen> screen;
    // These entries are the module package's Model, with an id and server-call settings, not the
    // configuration package's Model.
    @XmlElement(name = "Model")
    protected List<Model> model;
    @XmlElement(name = "Report")
    protected List<Report> report;
    // The element is named DashboardItems in the plural, yet each occurrence becomes one
    // DashboardItem in this list.
    @XmlElement(name = "DashboardItems")
    protected List<DashboardItem> dashboardItems;

    public List<ScreenFlow> getScreenFlow() {
        if (screenFlow == null) {
            screenFlow = new ArrayList<ScreenFlow>();
        }
        return this.screenFlow;
    }

    public List<Screen> getScreen() {
        if (screen == null) {
            screen = new ArrayList<Screen>();
        }
        return this.screen;
    }

    public List<Model> getModel() {
        if (model == null) {
            model = new ArrayList<Model>();
        }
        return this.model;
    }

    public List<Report> getReport() {
        if (report == null) {
            report = new ArrayList<Report>();
        }
        return this.report;
    }

    public List<DashboardItem> getDashboardItems() {
        if (dashboardItems == null) {
            dashboardItems = new ArrayList<DashboardItem>();
        }
        return this.dashboardItems;
    }
}
