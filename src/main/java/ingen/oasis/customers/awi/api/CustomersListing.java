/*
 * Answers a customer listing request in the shared listing format. If the request has a "help"
 * key, it returns help built from the customer find panel's control and a table model with no
 * rows. Otherwise it initializes that control with a content factory and a registry bound to the
 * user context, and copies the request values into the control's registry. It then runs the
 * customer search with the filled control and renders the resulting table model as JSON.
 */
package ingen.oasis.customers.awi.api;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.customers.CustomerListPanel_TableModel;
import ingen.oasis.customers.awi.CustomerFind;
import ingen.oasis.customers.awi.CustomerFindPanel;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class CustomersListing extends APIListing 
{
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		JObject jo;
		if( jRequest.getStringForKey( "help" ) != null )
		{
			// Help mode uses an empty distributor array, so the model carries no rows.
			CHSC_DISTRIBUTORS[] objs = new CHSC_DISTRIBUTORS[0];
			CustomerListPanel_TableModel model = new CustomerListPanel_TableModel( ctx.getUserContext(), objs );
			CustomerFindPanel pnl = new CustomerFindPanel();
			jo = getHelp( ctx.getUserContext(), jResponse, (IControlNWW)pnl.getNWWComponent(), model );
		}
		else
		{
			CustomerFindPanel pnl = new CustomerFindPanel();
			IControlNWW ctrlFind = (IControlNWW)pnl.getNWWComponent();
			ContentFactory cf = new ContentFactory( new ControlSuppression( ctx.getUserContext(), null ), null );
			ControlRegistry cr = new ControlRegistry();
			cr.setUserContext( ctx.getUserContext() );
			// The control is initialized before its registry is filled from the request, and the
			// search then reads the filled control.
			ctrlFind.initControl( cf, cr, new OCSS_StyleSet() );
			setFromJSON( ctrlFind.getControlRegistry(), jRequest );

			CustomerFind find = new CustomerFind( ctx.getDBContext() );
			CustomerListPanel_TableModel model = new CustomerListPanel_TableModel( ctx.getUserContext(), find.doSearch( ctrlFind, ctx.getUserContext() ) );

			jo = getJSON( mon, jResponse, jRequest, model );
		}
		return jo;
	}

}
