/*
 * Serves the workgroup search listing. With a "help" key it describes the find panel's control and
 * the table model; otherwise it runs a search from the request's field values and returns the
 * matching territories as table JSON. Both paths build the same kind of find panel and table model
 * and differ only in where the rows come from.
 */
package ingen.oasis.workgroup.awi.api;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.workgroup.WorkgroupListPanel_TableModel;
import ingen.oasis.workgroup.awi.WorkgroupFind;
import ingen.oasis.workgroup.awi.WorkgroupFindPanel;

import istad.chs.supervisor.CHSC_TERRITORY;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.xml.doc.XMLNode;

public class WorkgroupListing extends APIListing
{
	public WorkgroupListing()
	{
	}

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,JObject jRequest, MimeMessage mm) throws Exception
	{
		JObject jo;
		// Any non-null "help" value, even an empty string, selects help mode.
		if(jRequest.getStringForKey("help")!=null)
		{
			// Help mode uses an empty row set, so only the model's structure is passed along with
			// the panel's control.
			CHSC_TERRITORY objs[]=new CHSC_TERRITORY[0];

			WorkgroupListPanel_TableModel model = new WorkgroupListPanel_TableModel (ctx.getUserContext(), objs);
			WorkgroupFindPanel pnl=new WorkgroupFindPanel();
			jo=getHelp(ctx.getUserContext(),jResponse,(IControlNWW) pnl.getNWWComponent(),model);
		}
		else
		{
			//Process Search
			WorkgroupFindPanel pnl=new WorkgroupFindPanel();
			IControlNWW ctrlFind=(IControlNWW) pnl.getNWWComponent();
			
			ContentFactory cf=new ContentFactory(new ControlSuppression(ctx.getUserContext(),null),new XMLNode());
			ControlRegistry cr=new ControlRegistry();
			cr.setUserContext(ctx.getUserContext());
			// The control is initialised with a fresh registry tied to the user before setFromJSON
			// reads that registry to copy in the request values.
			ctrlFind.initControl(cf, cr, new OCSS_StyleSet());
			setFromJSON(ctrlFind.getControlRegistry(),jRequest);

			WorkgroupFind find=new WorkgroupFind(ctx.getDBContext());

			WorkgroupListPanel_TableModel model = new WorkgroupListPanel_TableModel (ctx.getUserContext(), find.doSearch(ctrlFind,ctx.getUserContext()));

			jo=getJSON(mon,jResponse,jRequest,model);
		}
		return jo;
	}
}
