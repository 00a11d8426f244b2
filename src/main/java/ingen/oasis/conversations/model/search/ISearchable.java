/*
 * Contract for objects with a readable and writable name property.
 */
package ingen.oasis.conversations.model.search;

public interface ISearchable {
    void setName(String name);

    String getName();
}
