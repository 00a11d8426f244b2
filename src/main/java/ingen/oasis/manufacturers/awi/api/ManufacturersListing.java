/*
 * Answers a manufacturer listing API request in one of two modes. If the request has a "help" key,
 * it returns getHelp output built from a find panel and an empty table model. Otherwise it
 * initializes the find panel's control tree and copies the request JSON into those controls. It
 * then runs ManufacturerFind against the database context with those controls as criteria and
 * returns the result rows through getJSON.
 */
package ingen.oasis.manufacturers.awi.api;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.manufacturers.ManufacturerListPanel_TableModel;
import ingen.oasis.manufacturers.awi.ManufacturerFind;
import ingen.oasis.manufacturers.awi.ManufacturerFindPanel;

import istad.chs.supervisor.CHSC_MANUFACTURERS;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.xml.doc.XMLNode;

public class ManufacturersListing extends APIListing {

    @Override
    public JObject process( APIContext ctx, 
                            IMonitor mon, 
                            JObject jResponse, 
                            JObject jRequest, 
                            MimeMessage mm ) throws Exception {
        JObject jo;
        if ( jRequest.getStringForKey( "help" )!=null ) {
            // An empty array gives the model its column layout with no rows, which is all the help
            // output needs.
            CHSC_MANUFACTURERS[] objs = new CHSC_MANUFACTURERS[0];
            ManufacturerListPanel_TableModel model = new ManufacturerListPanel_TableModel( ctx.getUserContext(), objs );

            ManufacturerFindPanel pnl = new ManufacturerFindPanel();
            jo = getHelp( ctx.getUserContext(), jResponse, (IControlNWW)pnl.getNWWComponent(), model );
        } else {
            ManufacturerFindPanel pnl = new ManufacturerFindPanel();
            IControlNWW ctrlFind = (IControlNWW)pnl.getNWWComponent();

            ContentFactory cf= new ContentFactory( new ControlSuppression( ctx.getUserContext(), null ), new XMLNode() );
            ControlRegistry cr = new ControlRegistry();
            cr.setUserContext( ctx.getUserContext() );
            // initControl must run before setFromJSON, because it builds the control registry that
            // setFromJSON writes the request values into.
            ctrlFind.initControl( cf, cr, new OCSS_StyleSet() );
            setFromJSON( ctrlFind.getControlRegistry(), jRequest );
            
            ManufacturerFind find = new ManufacturerFind( ctx.getDBContext() );
            // doSearch reads its criteria from ctrlFind, so the filters filled from the request
            // decide which manufacturers become model rows.
            ManufacturerListPanel_TableModel model = new ManufacturerListPanel_TableModel( ctx.getUserContext(), find.doSearch( ctrlFind, ctx.getUserContext() ) );
            jo = getJSON( mon, jResponse, jRequest, model ); 
        }
        return jo;
    }
}
