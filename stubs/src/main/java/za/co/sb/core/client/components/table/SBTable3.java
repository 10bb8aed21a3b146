/* Stand-in for the maker's table library class of the same name. */
package za.co.sb.core.client.components.table;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A table whose columns come from a layout file: a {@code <table>} of {@code <column>} elements
 * with the attributes {@code name} (the Data value shown), {@code header} (i18n key),
 * {@code type} ("action", "long", "date"; plain text if absent) and {@code hidden="true"}.
 */
public class SBTable3 extends SBAbstractTable3 {

    public SBTable3(InputStream layout) {
        super(readColumns(layout));
    }

    private static List<Column> readColumns(InputStream layout) {
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(layout)
                    .getElementsByTagName("column");
            List<Column> columns = new ArrayList<Column>();
            for (int i = 0; i < nodes.getLength(); i++) {
                Element column = (Element) nodes.item(i);
                columns.add(new Column(column.getAttribute("name"), column.getAttribute("header"),
                        column.getAttribute("type"), Boolean.parseBoolean(column.getAttribute("hidden"))));
            }
            return columns;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new IllegalArgumentException("Unreadable table layout", e);
        }
    }
}
