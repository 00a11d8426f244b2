/*
 * Renders one tile's HTML for an API call. process resolves the metric from "metricuri" and
 * creates an instance of the class the metric names. It then chooses a UI factory from the
 * "bannertype" parameter and from whether the metric has a current snapshot. The factory's
 * component is initialised with a content factory, a control registry and a style set, its values
 * are set, and it is written to a string. That string is returned under "html", along with a
 * "loading" flag. Helpers open nested transactions from the request's outer transaction. Whenever
 * the metric, the instance or the factory resolves to null, the reply is an empty JSON object.
 */
package ingen.oasis.core.reportTile.awi.api;

import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.core.metric.ControlMainTileEditorData;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.editor.TileEditorComponent;
import ingen.oasis.core.metric.editor2.ControlMainTileEditorData2;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.metric.IMetric;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.tile.ITile;

import istad.chs.UserContext;

import java.io.StringWriter;
import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;
import norian.web.widgets.Component;

public class TileLoader implements IProcessAPI {
    private final String METRIC_URI_KEY = "metricuri";
    private final String METRIC_BANNER_TYPE = "bannertype";
    /**
     * Set to true only when the no-snapshot placeholder is chosen; it starts false for each new
     * instance.
     */
    boolean bLoading = false;

    public TileLoader() {
    }

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        JObject jo = new JObject();
        // This method never commits the outer transaction; it is closed when rendering ends or
        // throws.
        try (UserContext contextT = ctx.getUserContext().startTransaction()) {
            METRIC metric = getMetric(ctx, contextT);
            if (metric != null) {
                Object metricImpl = getMetricImpl(metric);
                String strBannerType = getQueryParam(ctx, METRIC_BANNER_TYPE);
                if (metricImpl != null) {
                    IControlUIFactory controlUi = getIControlUiFactory(contextT, metric, metricImpl, strBannerType);
                    if (controlUi != null) {
                        Component cmp = controlUi.getNWWComponent();
                        // The cast requires the factory's component to implement IControlNWW,
                        // otherwise a ClassCastException ends the call.
                        IControlNWW npnl = (IControlNWW) cmp;
                        ControlRegistry cr = getControlRegistry(contextT);
                        npnl.initControl(getContentFactory(contextT), cr, getStylesSheet());
                        cr.setValues();
                        StringWriter sw = new StringWriter();
                        cmp.write(null, sw);
                        jo.set("html", sw.toString());
                        // The "loading" flag is written only when "html" is, so replies without
                        // HTML omit it.
                        jo.set("loading", bLoading);
                    }
                }
            }
        }
        return jo;
    }

    private METRIC getMetric(APIContext ctx, UserContext context) throws SQLException {
        String metricUri = getMetricUri(ctx);
        URIToObject obj = new URIToObject(metricUri);
        METRIC metric = (METRIC) obj.getFirstTransactionDBO(context);
        return metric;
    }

    private OCSS_StyleSet getStylesSheet() {
        return new OCSS_StyleSet();
    }

    private ControlSuppression getControlSuppression(UserContext context) {
        return new ControlSuppression(context, null);
    }

    private ContentFactory getContentFactory(UserContext context) {
        return new ContentFactory(getControlSuppression(context), null);
    }

    private ControlRegistry getControlRegistry(UserContext context) throws Exception {
        ControlRegistry cr = null;
        cr = new ControlRegistry();
        // The registry is bound under a nested transaction that is closed before the registry is
        // returned.
        try (UserContext contextT = context.startTransaction()) {
            cr.setUserContext(contextT);
            cr.bind(null, -1);
        }
        return cr;
    }

    private String getMetricUri(APIContext ctx) {
        return getQueryParam(ctx, METRIC_URI_KEY);
    }

    private String getQueryParam(APIContext ctx, String param) {
        return Internet.url_decode(ctx.getQueryStringParsed().getValue(param));
    }

    private Object getMetricImpl(METRIC metric) {
        try {
            // Any failure, such as an unknown class name or a class without an accessible
            // no-argument constructor, is logged and returns null, which leaves the reply empty.
            Class clazz = this.getClass().getClassLoader().loadClass(metric.getClassName());
            if (clazz == null)
                return null;
            return clazz.newInstance();
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return null;
    }

    private IControlUIFactory getIControlUiFactory(UserContext context, METRIC metric, Object metricImpl, String strBannerType) throws Exception {
        try (UserContext contextT = context.startTransaction()) {
            BannerType type = BannerType.TILE;
            // A blank bannertype means TILE. Other values are lower-cased before lookup, so "EDIT"
            // is looked up as "edit".
            if (!NString.blank(strBannerType)) {
                type = BannerType.getType(strBannerType.toLowerCase());
            }
            // A metric with no current snapshot gets the placeholder view in every mode except
            // EDIT, which continues so the editor can still be built.
            if (metric.getCurrentSnapshot(contextT) == null && type != BannerType.EDIT) {
                bLoading = true;
                return getLoadingTileView(contextT, metric);
            }
            // IMetric is tested before ITile, so a class implementing both takes this path. An
            // IMetric gets the metric's values and then picks its own factory for any type,
            // whereas an ITile supports only TILE and EDIT, and any other type returns null.
            if (metricImpl instanceof IMetric) {
                IMetric metricCreator = (IMetric) metricImpl;
                metricCreator.setValues(contextT, metric);
                return metricCreator.getBannerUIFactory(type);
            }
            if (metricImpl instanceof ITile) {
                if (type == BannerType.TILE) {
                    return getTileView(metric, (ITile) metricImpl);
                } else if (type == BannerType.EDIT) {
                    return getTileEditorView(contextT, metric, (ITile) metricImpl);
                }
            }
        }
        return null;
    }

    private IControlUIFactory getTileView(METRIC metric, ITile tile) throws SQLException {
        // The panel's page comes from the tile itself, and its URI is derived from the metric
        // record.
        Panel panel = new Panel(tile.getTileViewPath());
        panel.setUri(new URICreator(metric).getURI());
        return panel;
    }

    private IControlUIFactory getTileEditorView(UserContext context, METRIC metric, ITile iTile) {
        // Uses a fixed editor page, with ControlMainTileEditorData2 bound at row -1 as its data.
        TileEditorComponent pnl = new TileEditorComponent("/ingen/oasis/core/metric/editor/TileEditorContent_AWI.jsp", context, metric);
        pnl.setControlData(new ControlMainTileEditorData2(context, metric), -1);
        return pnl;
    }

    private IControlUIFactory getLoadingTileView(UserContext context, METRIC metric) {
        // The class is instantiated again here. IMetric classes get ControlMainTileEditorData,
        // ITile classes get ControlMainTileEditorData2, and any other class gets the placeholder
        // with no control data.
        Object metricImpl = getMetricImplClass(metric);
        Panel pnl = new Panel("/ingen/oasis/core/reportTile/container/NoTileSnapShot.jsp");
        if (metricImpl instanceof IMetric) {
            pnl.setControlData(new ControlMainTileEditorData(context, metric), -1);
        } else if (metricImpl instanceof ITile) {
            pnl.setControlData(new ControlMainTileEditorData2(context, metric), -1);
        }
        return pnl;
    }

    /**
     * Unlike getMetricImpl, this checks for a null metric and returns null instead of logging an
     * exception.
     */
    private Object getMetricImplClass(METRIC metric) {
        if (metric != null) {
            try {
                Class clazz = this.getClass().getClassLoader().loadClass(metric.getClassName());
                return clazz.newInstance();
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
        return null;
    }

}
