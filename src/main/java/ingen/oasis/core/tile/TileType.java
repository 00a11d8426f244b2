/*
 * Describes a tile by a display name and the class path of its implementation, and builds objects
 * from that path on demand. Both factory methods create a new instance by reflection through the
 * no-argument constructor on every call. They return null when the path is blank, and they log the
 * exception and return null when creation fails. getTileControlData uses the instance only to
 * choose which editor data class to build for the given metric.
 */
package ingen.oasis.core.tile;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.metric.ControlMainTileEditorData;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.editor2.ControlMainTileEditorData2;
import ingen.oasis.interapp.metric.IMetric;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.tile.ITile;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.util.Debug;
import norian.util.NString;

public class TileType {
    public static final String ALL_TILES = "All";

    private final String metricClassPath;
    private final String name;

    public TileType(String name, String metricClassPath) {
        this.name = name;
        this.metricClassPath = metricClassPath;
    }

    public String getName() {
        return name;
    }

    public String getMetricClassPath() {
        return metricClassPath;
    }

    /**
     * IMetric is tested before ITile, so a class that implements both gets
     * ControlMainTileEditorData, and a class that implements neither yields null.
     */
    public IControlData getTileControlData(UserContext context, METRIC metric) {
        if (NString.isBlank(metricClassPath)) {
            return null;
        }

        Class<?> clazz = null;
        try {
            clazz = Class.forName(metricClassPath);
            Object metricImpl = clazz.newInstance();

            if (metricImpl instanceof IMetric) {
                return new ControlMainTileEditorData(context, metric);
            } else if (metricImpl instanceof ITile) {
                return new ControlMainTileEditorData2(context, metric);
            } else {
                return null;
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }

    public Object getMetricImpl(UserContext context, METRIC metric) {
        if (NString.isBlank(metricClassPath)) {
            return null;
        }

        Class<?> clazz = null;
        try {
            clazz = Class.forName(metricClassPath);
            Object metricImpl = clazz.newInstance();
            if (metricImpl == null) {
                return null;
            }
            return metricImpl;
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }

    /**
     * The panel is built from the tile's own view path and carries the URI that URICreator
     * produces for the metric.
     */
    public IControlUIFactory getTileView(METRIC metric, ITile tile) throws SQLException {
        Panel panel = new Panel(tile.getTileViewPath());
        panel.setUri(new URICreator(metric).getURI());

        return panel;
    }
}
