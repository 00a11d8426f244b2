/*
 * Serves the user list to the API listing framework through the same table model as the desktop
 * user panel.
 */
package ingen.oasis.users.awi.api;

import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.users.UserListPanel_TableModel;

import istad.chs.supervisor.CHSC_USERS;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class UsersListing extends APIListing{
		
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		JObject jo;
		// Any "help" key makes the response describe the table's columns, using an empty user
		// array so no rows are loaded.
		if (jRequest.getStringForKey("help") != null ) {
			CHSC_USERS[] objs = new CHSC_USERS[0];
			UserListPanel_TableModel model=new UserListPanel_TableModel(ctx.getUserContext(),objs);
			jo=getHelp(ctx.getUserContext(),  jResponse, (IControlNWW)null, model);
		} else {
			// Unlike the desktop panel, which loads all rows, this listing includes active users
			// only.
			CHSC_USERS[] users=CHSC_USERS.getActiveUsers(ctx.getUserContext());
			UserListPanel_TableModel model=new UserListPanel_TableModel(ctx.getUserContext(),users);
			jo=getJSON(mon,jResponse,jRequest,model);
		}
		return jo;
	}
	
}
