package ingen.oasis.representatives.awi.api;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.orders.POListPanel_TableModel;
import ingen.oasis.orders.awi.POFind;
import ingen.oasis.orders.awi.POFindPanel;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.xml.doc.XMLNode;

public class RepresentativeListing extends APIListing {
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		// create search criteria and run query
		POFindPanel pnl = new POFindPanel();
		IControlNWW ctrlFind = (IControlNWW) pnl.getNWWComponent();

		ContentFactory cf = new ContentFactory(new ControlSuppression(ctx.getUserContext(), null), new XMLNode());
		ControlRegistry cr = new ControlRegistry();
		cr.setUserContext(ctx.getUserContext());
		ctrlFind.initControl(cf, cr, new OCSS_StyleSet());

		// set values from JSON
		this.setFromJSON(ctrlFind.getControlRegistry(), jRequest);
		// run query
		POFind find = new POFind(ctx.getDBContext());
		POListPanel_TableModel model = new POListPanel_TableModel(ctx.getUserContext(),
				find.doSearch(ctrlFind, ctx.getUserContext()));

		// convert list to JSON
		return getJSON(mon, jResponse, jRequest, model);
	}
}
