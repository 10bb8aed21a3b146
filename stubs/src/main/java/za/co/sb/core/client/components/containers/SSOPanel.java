/* Stand-in for the maker's UI component library class of the same name. */
package za.co.sb.core.client.components.containers;

/**
 * The base class of single-sign-on screens. The framework never marks them as initialised, so
 * their (short-lived) sign-on data is fetched again on every visit.
 */
public abstract class SSOPanel extends SBDashboardPanelContainer {
}
