/*
 * Serves the sales-account listing through the shared APIListing base. A request that carries a
 * help key gets help built from a table model over an empty account array. Any other request gets
 * JSON built from a table model over the factory's sales accounts.
 */
package ingen.oasis.salesaccounts.api;

import ingen.oasis.accounting.SalesAccountsListPanel_TableModel;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class SalesAccountListing extends APIListing {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		JObject jo = null;
		// Only the presence of help is tested and its value is never read. The empty array means
		// no account rows are loaded just to describe the columns.
		if(jRequest.getStringForKey("help") != null) {
			CHSC_ACCOUNT[] objs = new CHSC_ACCOUNT[0];
			SalesAccountsListPanel_TableModel model = new SalesAccountsListPanel_TableModel(ctx.getUserContext(), objs);

			jo = getHelp(ctx.getUserContext(), jResponse, (IControlNWW) null, model);
		} else {
			CHSC_ACCOUNT[] users = CHSC_ACCOUNT_Factory.getInstance().getSalesAccounts(ctx.getUserContext(), true);
			SalesAccountsListPanel_TableModel model = new SalesAccountsListPanel_TableModel(ctx.getUserContext(), users);
			jo = getJSON(mon, jResponse, jRequest, model);
		}
		return jo;
	}

}
