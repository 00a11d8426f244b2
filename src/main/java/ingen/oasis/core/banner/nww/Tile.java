/*
 * Renders one metric as an HTML tile: a div carrying the tile type, a selected flag and the
 * metric's URI as data attributes, then server-rendered loading markup from a panel, then a script
 * that asks a client-side TileLoader to load the tile by that URI and the banner type. The tile
 * type is looked up among the viewable types by matching the metric's class name. The loading
 * panel runs in a fresh registry that copies only the user context from the registry given to the
 * constructor, and its editor data depends on which interface the metric's class implements.
 * Errors while building or writing the panel are logged rather than thrown, so the script and
 * closing div are still written.
 */
package ingen.oasis.core.banner.nww;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.core.metric.ControlMainTileEditorData;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.editor2.ControlMainTileEditorData2;
import ingen.oasis.core.tile.TileType;
import ingen.oasis.interapp.metric.IMetric;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.tile.ITile;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;
import norian.web.widgets.Component;
import norian.web.widgets.PageContext;
import norian.web.widgets.VerticalContainer;

public class Tile extends VerticalContainer {

    private List<TileType> viewAbleTiles = new ArrayList<TileType>();
    private IControlRegistry controlRegistry;
    METRIC tile;

    private BannerType bannerType = BannerType.TILE;

    /**
     * The list passed as vt replaces the empty default and is the only source searched by
     * getTileType.
     */
    public Tile(METRIC metric, IControlRegistry cr, BannerType bt, List<TileType> vt) {
        this.tile = metric;
        this.controlRegistry = cr;
        this.bannerType = bt;
        this.viewAbleTiles = vt;
    }

    /**
     * The script is written inside the div, after the loading markup, so it runs where that markup
     * sits.
     */
    public void write(PageContext pageContext, Writer os)
            throws IOException {
        os.write("<div name=\"tile\"");
        os.write(getTileDataAttributes(tile));
        os.write(" >");
        getLoadingMetricHtml(tile, os);
        os.write("<script>\n");
        os.write(getTileLoadScript(tile));
        os.write("</script>");
        os.write("</div>");
    }

    /**
     * Example: a matching type named X gives data-tiletype="X" data-selected="true"
     * data-metricuri="..." with the URI from URICreator; with no match the type is "unknown".
     */
    private String getTileDataAttributes(METRIC metric) {
        TileType tileType = getTileType(metric);
        StringBuilder dataAttributes = new StringBuilder();
        if (tileType != null) {
            dataAttributes.append("data-tiletype=");
            dataAttributes.append("\"" + tileType.getName() + "\"");
            dataAttributes.append(" ");
        } else {
            dataAttributes.append("data-tiletype=");
            dataAttributes.append("\"unknown\"");
            dataAttributes.append(" ");
        }
        dataAttributes.append("data-selected=\"true\"").append(" ");
        dataAttributes.append("data-metricuri=\"").append(getMetricUri(metric))
           .append("\"");
        return dataAttributes.toString();
    }

    private String getMetricUri(METRIC metric) {
        return new URICreator(metric).getURI();
    }

    private TileType getTileType(METRIC metric) {
        for (TileType tileType : viewAbleTiles) {
            // The first match wins; types without a class path are skipped, and no match returns
            // null.
            if (tileType.getMetricClassPath() != null && tileType.getMetricClassPath().equals(metric.getClassName())) {
                return tileType;
            }
        }

        return null;
    }

    /**
     * Writes straight to os instead of returning markup.
     */
    private void getLoadingMetricHtml(METRIC metric, Writer os) {
        Object metricImpl = getMetricImplClass(metric);
        Panel pnl =
            new Panel("/ingen/oasis/core/reportTile/container/Tile_Partial_AWI.jsp");
        // Editor data depends on whether the metric implements the old or the new interface
        if (metricImpl instanceof IMetric) {
            pnl.setControlData(new ControlMainTileEditorData(controlRegistry.getUserContext(),
                                                             metric), -1);
        } else if (metricImpl instanceof ITile) {
            pnl.setControlData(new ControlMainTileEditorData2(controlRegistry.getUserContext(),
                                                              metric), -1);
        }
        try {
            Component cmp = pnl.getNWWComponent();
            // The cast requires the panel's component to be a control; a ClassCastException here
            // is caught and logged below.
            IControlNWW npnl = (IControlNWW) cmp;
            // A null registry from getNewControlRegistry makes cr.setValues throw at the latest;
            // the exception is caught below and the panel is not written.
            ControlRegistry cr = getNewControlRegistry();
            npnl.initControl(getContentFactory(), cr,
                             getStylesSheet());
            // Order: initialise the panel with this registry, load the registry's values, then
            // write the component with a null page context.
            cr.setValues();
            cmp.write(null, os);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Instantiates the metric's class only to test which interface it implements; a null metric or
     * any load or construction failure yields null, which sets no editor data on the panel.
     */
    private Object getMetricImplClass(METRIC metric) {
        if (metric != null) {
            try {
                Class cls = getClass().getClassLoader().loadClass((metric).getClassName());
                return cls.newInstance();
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
                return null;
            }
        }
        return null;
    }

    /**
     * New registry carrying only the user context of the constructor's registry, bound with no
     * data source and row -1; any failure is logged and null returned.
     */
    private ControlRegistry getNewControlRegistry() {
        try {
            ControlRegistry cr = new ControlRegistry();
            cr.setUserContext(controlRegistry.getUserContext());
            cr.bind(null, -1);
            return cr;
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }

    /**
     * Suppression, content factory and style set are built anew on each call, so nothing is cached
     * between tiles.
     */
    private ControlSuppression getControlSuppression() {
        return new ControlSuppression(controlRegistry.getUserContext(), null);
    }

    private ContentFactory getContentFactory() {
        return new ContentFactory(getControlSuppression(), null);
    }

    private OCSS_StyleSet getStylesSheet() {
        return new OCSS_StyleSet();
    }

    private String getTileLoadScript(METRIC metric) {
        String metricUri = getMetricUri(metric);
        // Enum.name() gives the constant name, e.g. "TILE", not the lowercase string held in
        // BannerType's name field.
        String strBanner = bannerType.name();
        StringBuilder script =
            new StringBuilder("new TileLoader().loadTile('").append(metricUri).append("', '").append(strBanner).append("')");
        return script.toString();
    }
}
