/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

/** A screen that takes data from its open popup and returns a result for the popup. */
public interface PopupAddParentPanel {

    Object processPopupAdd();
}
