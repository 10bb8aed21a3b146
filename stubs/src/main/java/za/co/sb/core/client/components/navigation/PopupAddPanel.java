/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

/** A popup that receives the result of its parent screen's "popup add". */
public interface PopupAddPanel {

    void processPopupAddResult(Object result);
}
