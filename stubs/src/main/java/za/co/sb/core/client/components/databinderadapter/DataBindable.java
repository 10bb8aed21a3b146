/* Stand-in for the maker's UI component library interface of the same name. */
package za.co.sb.core.client.components.databinderadapter;

/** A component whose entered value can be read as an object. */
public interface DataBindable {

    /** The value the user entered, or null when nothing was entered. */
    Object getObjectFromComponent();
}
