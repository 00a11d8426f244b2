/*
 * Adds a description property to the searchable name contract.
 */
package ingen.oasis.conversations.model.search;

public interface ISearchAbleWithMeta extends ISearchable {
    void setDescription(String name);

    String getDescription();
}
