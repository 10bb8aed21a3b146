package za.co.sb.core.client.navigation.flow.xml.login;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * za.co.sb.core.client.navigation.flow.xml.login package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * za.co.sb.core.client.navigation.flow.xml.login
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link CredentialConfiguration }
	 * 
	 */
	public CredentialConfiguration createCredentialConfiguration() {
		// There is no JAXBElement factory here because CredentialConfiguration has its own
		// XmlRootElement. The other types appear only nested inside it.
		return new CredentialConfiguration();
	}

	/**
	 * Create an instance of {@link CredentialPrioty }
	 * 
	 */
	public CredentialPrioty createCredentialPrioty() {
		return new CredentialPrioty();
	}

	/**
	 * Create an instance of {@link CredentialLookup }
	 * 
	 */
	public CredentialLookup createCredentialLookup() {
		return new CredentialLookup();
	}

	/**
	 * Create an instance of {@link CredentialOrder }
	 * 
	 */
	public CredentialOrder createCredentialOrder() {
		return new CredentialOrder();
	}

}
