/* Stand-in for the maker's report-printing library class of the same name. */
package za.co.sb.core.client.printingservice;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import za.co.sb.core.to.TransferObject;

/**
 * Plain stand-in for the report renderer: it renders no report. viewReport opens a window that
 * lists the report template names it was given, the report parameters and the transfer object's
 * values (its bean properties, read by reflection).
 */
public final class ReportFactory {

    private static final ReportFactory INSTANCE = new ReportFactory();

    private ReportFactory() {
    }

    public static ReportFactory getInstance() {
        return INSTANCE;
    }

    public void viewReport(String reportFormatFile, String reportFormatFileOrientation, TransferObject transferObject,
            HashMap<?, ?> parameters, String secondaryReportFormatFile, String secondaryReportFormatFileOrientation,
            String functionClass) {
        StringBuilder text = new StringBuilder();
        text.append("Report: ").append(reportFormatFile).append(" (").append(reportFormatFileOrientation).append(")\n");
        if (secondaryReportFormatFile != null) {
            text.append("Secondary report: ").append(secondaryReportFormatFile)
                    .append(" (").append(secondaryReportFormatFileOrientation).append(")\n");
        }
        if (functionClass != null) {
            text.append("Function class: ").append(functionClass).append('\n');
        }
        if (parameters != null) {
            for (Map.Entry<?, ?> parameter : parameters.entrySet()) {
                text.append(parameter.getKey()).append(" = ").append(parameter.getValue()).append('\n');
            }
        }
        text.append('\n').append(transferObject.getClass().getSimpleName()).append('\n');
        appendProperties(text, transferObject);
        SwingUtilities.invokeLater(() -> show(reportFormatFile, text.toString()));
    }

    private void appendProperties(StringBuilder text, Object bean) {
        try {
            for (PropertyDescriptor property : Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors()) {
                if (property.getReadMethod() != null) {
                    text.append(property.getName()).append(" = ").append(property.getReadMethod().invoke(bean)).append('\n');
                }
            }
        } catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
            text.append("(values not readable: ").append(e).append(")\n");
        }
    }

    private void show(String title, String text) {
        JTextArea area = new JTextArea(text, 25, 70);
        area.setEditable(false);
        JFrame frame = new JFrame(title);
        frame.setName("reportView");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.add(new JScrollPane(area));
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
