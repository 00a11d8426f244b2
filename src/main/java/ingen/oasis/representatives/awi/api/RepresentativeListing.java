/*
 * Answers a listing request by building the representative find panel's control, filling its
 * registered controls from the request JSON, running the search against the database and handing
 * the result rows to the inherited getJSON for conversion. The control has to be initialized with
 * a content factory and registry bound to the caller's user context before setFromJSON, because
 * values are written into the registry obtained from the initialized control.
 */
package ingen.oasis.representatives.awi.api;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.representatives.RepresentativesListPanel_TableModel;
import ingen.oasis.representatives.awi.RepresentativeFind;
import ingen.oasis.representatives.awi.RepresentativeFindPanel;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.xml.doc.XMLNode;

public class RepresentativeListing extends APIListing {
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		// create search criteria and run query
		RepresentativeFindPanel pnl = new RepresentativeFindPanel();
		IControlNWW ctrlFind = (IControlNWW) pnl.getNWWComponent();

		ContentFactory cf = new ContentFactory(new ControlSuppression(ctx.getUserContext(), null), new XMLNode());
		ControlRegistry cr = new ControlRegistry();
		cr.setUserContext(ctx.getUserContext());
		// Initialization must come before setFromJSON and doSearch, which both work from this
		// control; the content factory, registry and style set are built fresh for every request.
		ctrlFind.initControl(cf, cr, new OCSS_StyleSet());

		// set values from JSON
		this.setFromJSON(ctrlFind.getControlRegistry(), jRequest);
		// run query
		RepresentativeFind find = new RepresentativeFind(ctx.getDBContext());
		// The table model wraps the search result for the caller's user context so that getJSON
		// can turn its rows into the response.
		RepresentativesListPanel_TableModel model = new RepresentativesListPanel_TableModel(ctx.getUserContext(),
				find.doSearch(ctrlFind, ctx.getUserContext()));

		// convert list to JSON
		return getJSON(mon, jResponse, jRequest, model);
	}
}
