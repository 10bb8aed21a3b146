/**
 * Qualifies every element in this package with the schema's namespace when binding XML.
 */
@XmlSchema(namespace = "http://www.example.org/CredentialLookup", elementFormDefault = XmlNsForm.QUALIFIED)
package za.co.sb.core.client.navigation.flow.xml.login;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
