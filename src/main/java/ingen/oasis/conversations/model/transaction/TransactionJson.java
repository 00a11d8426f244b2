/*
 * ITransaction backed by a JObject that stores name, uri and description under fixed keys, so
 * transactions can be written to JSON or read back from it. It can wrap an existing JObject, copy
 * from any ITransaction, or start from a name and a URI. Oasis identifiers are derived by
 * BaseTransaction from the stored uri.
 */
package ingen.oasis.conversations.model.transaction;

import ingen.oasis.conversations.model.search.ISearchAbleWithMeta;

import norian.json.JObject;

public class TransactionJson extends BaseTransaction implements ISearchAbleWithMeta {
    private final JObject json;
    private final String URI_KEY = "uri";
    private final String NAME_KEY = "name";
    private String DESCRIPTION_KEY = "description";

    public TransactionJson(String name, String uri) {
        this.json = new JObject();
        setName(name);
        setUri(uri);
    }

    /**
     * Copies name, URI and, where available, description; a null argument throws
     * NullPointerException when mapToJson reads its name.
     */
    public TransactionJson(ITransaction transaction) {
        this.json = new JObject();
        mapToJson(transaction);
    }

    /**
     * Keeps a reference to the given object rather than a copy, so later setters change it
     * directly.
     */
    public TransactionJson(JObject transaction) {
        json = transaction;
    }

    public String getJson() {
        return json.getJSON();
    }

    @Override
    public String getName() {
        return json.getStringForKey(NAME_KEY);
    }

    @Override
    public void setName(String name) {
        json.set(NAME_KEY, name);
    }

    @Override
    public String getOasisUri() {
        return json.getStringForKey(URI_KEY);
    }

    private void mapToJson(ITransaction transaction) {
        setName(transaction.getName());
        setUri(transaction.getOasisUri());
        // Only ISearchAbleWithMeta sources such as OrderTransaction get a description key; a
        // QuoteTransaction is stored with name and uri only.
        if (transaction instanceof ISearchAbleWithMeta) {
            setDescription(((ISearchAbleWithMeta) transaction).getDescription());
        }
    }

    private void setUri(String uri) {
        json.set(URI_KEY, uri);
    }

    @Override
    public void setDescription(String description) {
        json.set(DESCRIPTION_KEY, description);
    }

    @Override
    public String getDescription() {
        return json.getStringForKey(DESCRIPTION_KEY);
    }
}
