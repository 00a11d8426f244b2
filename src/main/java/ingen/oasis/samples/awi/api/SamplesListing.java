/*
 * Answers a samples listing API call in one of two modes, chosen by the request. A help request
 * gets a description built from the sample find panel's control and an empty table model. Any
 * other request fills that control from the request JSON, runs the sample search against the
 * database context, and returns the matching samples as listing JSON.
 */
package ingen.oasis.samples.awi.api;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.samples.SamplesListPanel_TableModel;
import ingen.oasis.samples.awi.SampleFind;
import ingen.oasis.samples.awi.SampleFindPanel;

import istad.chs.samples.SMPL_ITEM;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class SamplesListing extends APIListing
{

    public SamplesListing()
    {
    }

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
    {
        JObject jo;
        // Any non-null help value selects help mode, even an empty string.
        if(jRequest.getStringForKey("help") != null)
        {
            // Help needs no rows, so the model gets a zero-length array and only supplies its
            // columns.
            SMPL_ITEM objs[] = new SMPL_ITEM[0];
            SamplesListPanel_TableModel model = new SamplesListPanel_TableModel(ctx.getUserContext(), objs);
            SampleFindPanel pnl = new SampleFindPanel();
            jo = getHelp(ctx.getUserContext(), jResponse, (IControlNWW)pnl.getNWWComponent(), model);
        } else
        {
            SampleFindPanel pnl = new SampleFindPanel();
            IControlNWW ctrlFind = (IControlNWW)pnl.getNWWComponent();
            ContentFactory cf = new ContentFactory(new ControlSuppression(ctx.getUserContext(), null), null);
            ControlRegistry cr = new ControlRegistry();
            cr.setUserContext(ctx.getUserContext());
            // The control is initialized before setFromJSON, which then writes the request's
            // values into the registry the control reports; doSearch then receives the filled
            // control.
            ctrlFind.initControl(cf, cr, new OCSS_StyleSet());
            setFromJSON(ctrlFind.getControlRegistry(), jRequest);
            SampleFind find = new SampleFind(ctx.getDBContext());
            SamplesListPanel_TableModel model = new SamplesListPanel_TableModel(ctx.getUserContext(), find.doSearch(ctrlFind, ctx.getUserContext()));
            jo = getJSON(mon, jResponse, jRequest, model);
        }
        return jo;
    }
}
