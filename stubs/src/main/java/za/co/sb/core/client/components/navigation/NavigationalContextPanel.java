/* Stand-in for the maker's navigation library interface of the same name. */
package za.co.sb.core.client.components.navigation;

/** A context screen whose context id the framework keeps in step with the context bar. */
public interface NavigationalContextPanel extends ContextPanel {

    void setContextId(Long contextId);
}
