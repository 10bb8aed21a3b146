/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.authentication.to;

import za.co.sb.core.to.TransferObject;

/**
 * One login credential: its name, state letter and the value the user entered.
 * Equality is identity: the login panels key maps by credential while its value and state change.
 */
public class CredentialTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private String name;
    private String state;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
