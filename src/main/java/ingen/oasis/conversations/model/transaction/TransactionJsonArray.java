/*
 * Serializes a list of transactions into a JSON array by converting each one through
 * TransactionJson and reparsing its JSON text into a JObject. A null list gives an empty array,
 * and any entry that throws during conversion is logged and left out.
 */
package ingen.oasis.conversations.model.transaction;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

public class TransactionJsonArray {
    private final JArray transactionsJson = new JArray();

    public TransactionJsonArray(List<ITransaction> transactions) {
        mapToJson(transactions);
    }

    public String getJson() {
        return transactionsJson.getJSON();
    }

    private void mapToJson(List<ITransaction> transactions) {
        if (transactions != null) {
            for (ITransaction transaction : transactions) {
                try {
                    TransactionJson json = new TransactionJson(transaction);
                    transactionsJson.add(new JObject(json.getJson()));
                } catch (Exception ex) {
                    Debug.getInstance().log(ex);
                }
            }
        }
    }
}
