/* Stand-in for the maker's model library interface of the same name. */
package za.co.sb.core.client.model;

/**
 * A model that is told the id of the data model it was built for.
 */
public interface IdAwareDataModel {

    void setDataModelId(String dataModelId);
}
