package ingen.oasis.interapp.lm;

import norian.json.JArray;
import norian.json.JObject;

/**
 * Asks the licence service which products (assets) a database has bought. No licence service is
 * reachable from this installation, so the lookup is refused: the answer carries a "Message" and
 * no assets, and the features that need a licence stay off.
 */
public class CustomerAssetLookupAPI
{
	public JObject getActiveAssets(String strDatabaseID)
	{
		JObject jo = new JObject();
		jo.set("DatabaseID", strDatabaseID);
		jo.set("Message", "The licence service is not available; no assets for " + strDatabaseID);
		// An empty array, never a missing one, so callers can loop over Assets without a null
		// check.
		jo.set("Assets", new JArray());
		return jo;
	}
}
