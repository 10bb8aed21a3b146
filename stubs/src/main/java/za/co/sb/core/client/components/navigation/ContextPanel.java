/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

/** A screen that works on a bank or customer: it offers the id shown and the search text. */
public interface ContextPanel {

    String getSearchString();

    Long getContextId();
}
