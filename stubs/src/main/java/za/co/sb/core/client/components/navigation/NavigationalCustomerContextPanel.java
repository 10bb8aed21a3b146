/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

/** A screen that works on the customer chosen on the context bar. */
public interface NavigationalCustomerContextPanel extends NavigationalContextPanel {
}
