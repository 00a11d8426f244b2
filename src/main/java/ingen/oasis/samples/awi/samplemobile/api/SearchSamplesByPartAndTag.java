/*
 * Answers a search request with rendered HTML listing sample items. process reads the "searchKey"
 * query parameter. A blank key fetches the 20 most recently updated samples, and any other key
 * fetches up to 20 through getByPartNumberOrTag. getResponseContent loads the JSP partial as a
 * panel, initialises it with a fresh control registry, a content factory and an empty style set,
 * passes the list to the "samplesContainer" control and writes the component to a string. On any
 * exception the error is logged and the panel is rendered again with a null list; if that
 * rendering also fails, the exception leaves process.
 */
package ingen.oasis.samples.awi.samplemobile.api;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.samples.awi.SamplesSearchContainer;

import istad.chs.samples.SMPL_ITEM;

import java.io.StringWriter;
import java.util.List;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Component;

public class SearchSamplesByPartAndTag extends BaseAxiosApi implements IProcessAPI {

    private static final String SEARCH_KEY_PARAM = "searchKey";
    private static final String SAMPLE_SEARCH_CONTENT = "samplesContainer";
    private static final String RESPONSE_CONTENT_KEY = "html";
    private static final String SAMPLE_SEARCH_CONTENT_FILE = "/ingen/oasis/samples/awi/partials/SampleMobileSearchContent.jsp";

    @Override
    public JObject process(APIContext ctx, IMonitor monitor, JObject response, JObject request, MimeMessage mime) throws Exception {
        try {

            String searchKey = getSearchKey(ctx);

            // Both branches are capped at 20 results.
            List<SMPL_ITEM> samples = NString.isBlank(searchKey) ? SMPL_ITEM.getLastUpdated(ctx.getUserContext(), 20)
                    : SMPL_ITEM.getByPartNumberOrTag(ctx.getUserContext(), searchKey, 20);

            String html = getResponseContent(ctx, samples);
            response.set(RESPONSE_CONTENT_KEY, html);




        } catch (Exception ex) {
            Debug.getInstance().log("Could not search for samples by part number or tag");
            Debug.getInstance().log(ex);

            // The fallback builds a new panel and registry, so state from the failed attempt is
            // not reused.
            response.set(RESPONSE_CONTENT_KEY, getResponseContent(ctx, null));
        }
        return response;
    }

    private String getResponseContent(APIContext ctx, List<SMPL_ITEM> samples) throws Exception {
        Panel pnl = new Panel(SAMPLE_SEARCH_CONTENT_FILE);
        Component cmp = pnl.getNWWComponent();
        IControlNWW npnl = (IControlNWW) cmp;
        ControlRegistry cr = getControlRegistry(ctx);
        // The container lookup, setValues and write below all rely on this initialisation having
        // run first.
        npnl.initControl(getContentFactory(ctx), cr, getStylesSheet() );

        IControl container = npnl.getControlRegistry().getControl(SAMPLE_SEARCH_CONTENT);
        if (container != null) {
            // The cast assumes the control named "samplesContainer" is a SamplesSearchContainer.
            // Any other type throws ClassCastException, which process catches on its first
            // attempt.
            SamplesSearchContainer samplesSearchContainer = (SamplesSearchContainer) container;
            samplesSearchContainer.setSamples(samples);
        }

        // Runs after the samples are set on the container and before the component is written.
        cr.setValues();
        StringWriter sw = new StringWriter();
        cmp.write(null, sw);
        return sw.toString();
    }


    private String getSearchKey(APIContext context) {
        // getQueryParam comes from BaseAxiosApi.
        return getQueryParam(context, SEARCH_KEY_PARAM);
    }

    private OCSS_StyleSet getStylesSheet() {
        // No styles are added, so initialisation gets an empty set.
        OCSS_StyleSet ss = new OCSS_StyleSet();

        return ss;
    }

    private ControlSuppression getControlSuppression(APIContext ctx) {
        return new ControlSuppression(ctx.getUserContext(), null);
    }

    private ContentFactory getContentFactory(APIContext ctx) {
        return new ContentFactory(getControlSuppression(ctx), null);
    }

    private ControlRegistry getControlRegistry(APIContext ctx) throws Exception {
        ControlRegistry cr = new ControlRegistry();
        cr.setUserContext(ctx.getUserContext());
        // The user context is set before the registry is bound with a null object and -1.
        cr.bind(null, -1);
        return cr;
    }
}
