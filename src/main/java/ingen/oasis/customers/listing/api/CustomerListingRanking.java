/*
 * Lists all customer ranks from the database as id and description pairs for a selection list, set
 * under "ranklist" on the passed response.
 */
package ingen.oasis.customers.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_CUSTOMER_RANK;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class CustomerListingRanking extends BaseAxiosApi {

	public CustomerListingRanking() {
		super();
	}

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
			throws Exception {

		JArray jsonArr = new JArray();
		CHSC_CUSTOMER_RANK[] ranks = CHSC_CUSTOMER_RANK.getAll(context.getConnection());
		// A blank entry with id -1 always comes first so the list can show that no rank is chosen;
		// the rank rows follow in the order getAll returns them.
		JObject jRank = new JObject();
		jRank.set("id", -1);
		jRank.set("description", "");
		jsonArr.add(jRank);

		// When getAll returns null, the list holds only the blank entry.
		if (ranks != null) {
			for (int nIndex = 0; nIndex < ranks.length; nIndex++) {
				CHSC_CUSTOMER_RANK rank = ranks[nIndex];
				jRank = new JObject();
				jRank.set("id", rank.getRankID());
				jRank.set("description", rank.getDescription());
				jsonArr.add(jRank);
			}
		}
		res.set("ranklist", jsonArr);
		
		return res;
	}

}
