/*
 * Serves a contact listing request through the shared APIListing helpers. With a help key, it
 * returns help built from the contact find panel and an empty table model. Otherwise it runs a
 * contact search driven by the find panel's controls and returns the rows as listing JSON.
 */
package ingen.oasis.contacts.awi.api;

import ingen.oasis.contacts.ContactListPanel_TableModel;
import ingen.oasis.contacts.awi.ContactFind;
import ingen.oasis.contacts.awi.ContactFindPanel;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.contacts.CHSC_CONTACTS;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class ContactsListing extends APIListing
{
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		JObject 				jo;

		if(jRequest.getStringForKey("help") != null)        //TODO remove hard coded or replace with a constant
		{
			// The help path runs no search, so the model is built over an empty contact array.
			CHSC_CONTACTS[] objs = new CHSC_CONTACTS[0];
			ContactListPanel_TableModel model = new ContactListPanel_TableModel(ctx.getUserContext(), objs);

			ContactFindPanel			pnl = 	new ContactFindPanel();
			jo = 							getHelp(ctx.getUserContext(), jResponse, (IControlNWW)pnl.getNWWComponent(), model);
		} else {
			ContactFindPanel pnl = new ContactFindPanel();
			IControlNWW ctrlFind = (IControlNWW) pnl.getNWWComponent();
			ContentFactory cf = new ContentFactory(new ControlSuppression(ctx.getUserContext(), null), null);
			ControlRegistry cr = new ControlRegistry();
			cr.setUserContext(ctx.getUserContext());
			// The find control is initialized with its content factory, registry and style set
			// before setFromJSON applies the request to the control's registry, and before
			// doSearch is given the control.
			ctrlFind.initControl(cf, cr, new OCSS_StyleSet());
			setFromJSON(ctrlFind.getControlRegistry(), jRequest);

			ContactFind find = new ContactFind(ctx.getDBContext());

			ContactListPanel_TableModel model = new ContactListPanel_TableModel(ctx.getUserContext(), find.doSearch(ctrlFind, ctx.getUserContext()));

			jo = getJSON(mon, jResponse, jRequest, model);
		}

		return jo;
	}
}
