/* Stand-in for the maker's UI component library interface of the same name. */
package za.co.sb.core.client.components.common.validations;

/** A component that can show that its value is in error. */
public interface ErrorState {

    /** Marks the component in error, with the text of the i18n key (filled with params) as hint. */
    void setInError(String iniErrKey, String[] params);

    void resetError();
}
