package za.co.sb.core.client.navigation.flow.xml.configuration;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * za.co.sb.core.client.navigation.flow.xml.configuration package.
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
	 * The namespace is empty, so the root element name is unqualified.
	 */
	private final static QName _NavigationConfiguration_QNAME = new QName("",
			"NavigationConfiguration");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * za.co.sb.core.client.navigation.flow.xml.configuration
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Model }
	 * 
	 */
	public Model createModel() {
		// Plain constructors. JAXB uses this registry to find the bound classes of the package.
		return new Model();
	}

	/**
	 * Create an instance of {@link NavigationConfiguration }
	 * 
	 */
	public NavigationConfiguration createNavigationConfiguration() {
		return new NavigationConfiguration();
	}

	/**
	 * Create an instance of {@link Models }
	 * 
	 */
	public Models createModels() {
		return new Models();
	}

	/**
	 * Create an instance of {@link Cache }
	 * 
	 */
	public Cache createCache() {
		return new Cache();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link NavigationConfiguration }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "NavigationConfiguration")
	public JAXBElement<NavigationConfiguration> createNavigationConfiguration(
			NavigationConfiguration value) {
		// Wraps a value as the NavigationConfiguration root element, because the class itself has
		// no XmlRootElement. A null scope marks it as a global declaration.
		return new JAXBElement<NavigationConfiguration>(
				_NavigationConfiguration_QNAME, NavigationConfiguration.class,
				null, value);
	}

}
