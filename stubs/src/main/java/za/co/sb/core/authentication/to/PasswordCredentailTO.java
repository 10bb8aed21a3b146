/* Stand-in for the maker's transfer-object library class of the same name. */
package za.co.sb.core.authentication.to;

/**
 * A password credential.
 */
public class PasswordCredentailTO extends CredentialTO {

    private static final long serialVersionUID = 1L;
}
