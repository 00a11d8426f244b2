/*
 * Contract for a conversation-linked transaction: display name, URI and the Oasis identifiers
 * derived from that URI.
 */
package ingen.oasis.conversations.model.transaction;

public interface ITransaction {
    String getName();

    /**
     * dboUri
     */
    String getOasisUri();

    int getOasisType();

    int getOasisId();

    int getOasisSubId();

    String getOasisDbId();
}
