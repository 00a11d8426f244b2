/*
 * Exposes a metric's tile-editor display values to a UI control by name through getValue, and
 * ignores every setValue. The metric is fixed at construction, while the context and URI can be
 * swapped later through their setters. On each getValue call, the metric's tile class is
 * instantiated first; the requested name then selects a lookup against the metric, the tile, or
 * the database through the context's connection. Any exception is logged, and the value comes back
 * as null.
 */
package ingen.oasis.core.metric.editor2;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.tile.ITile;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class ControlMainTileEditorData2 implements IControlData
{
    /**
     * Supplies the connection for batch-job and run-status lookups; it is replaced by setContext.
     */
    UserContext context;
    /**
     * Stored and returned as given; no other method here reads it.
     */
    String strURI;
    private final METRIC metric;

    public ControlMainTileEditorData2(UserContext context, METRIC metric)
    {
        this.context = context;
        this.metric = metric;
    }

    @Override
    public void setContext(UserContext context)
    {
        this.context = context;
    }

    /**
     *
     * @return UserContext
     */
    @Override
    public UserContext getContext()
    {
        return context;
    }

    @Override
    public void setURI(String uri) throws Exception
    {
        strURI = uri;    
    }

    @Override
    public String getURI()
    {
        return strURI;
    }

    /**
     * The tile is built by reflection before the switch on every call, even for names that never
     * use it. Unknown names are logged and give null, and so does any exception thrown inside the
     * switch.
     */
    @Override
    public Object getValue(String name, int nRow) {
        Object value = null;
        try {
            ITile tile = getTile();
            switch (name) {
                case "displayName":
                    value = getDisplayName(metric);
                    break;
                case "icon":
                    value = getIconName(tile);
                    break;
                case "editor":
                    value = getEditorClassPath(tile);
                    break;
                case "createdDate":
                    value = getCreatedDate(metric);
                    break;
                case "updatedDate":
                    value = getUpdatedDate();
                    break;
                case "unformattedUpdatedDate":
                    value = metric.getUpdateTime();
                    break;
                case "metricuri":
                    value = getMetricDbIdAndId(metric);
                    break;
                // Same ids as "metricuri", prefixed with a label, for example "Internal Ids: "
                // followed by the dbid, a colon and the metric id.
                case "metricdbidandmetricid": 
                    StringBuilder ids = new StringBuilder("Internal Ids: ");
                    ids.append(getMetricDbIdAndId(metric));
                    value = ids.toString();
                    break;
                case "uri":
                    value = getEditorUri(tile);
                    break;
                case "batchjobname":
                    value = getBatchJobName(metric);
                    break;
                // A missing metric reports false rather than null, so the caller always gets a
                // Boolean here.
                case "isLastRunSuccessful":
                    if (getMetric() != null) {
                        value = getMetric().isLastRunSuccessful(getContext().getAnyConnection());
                    } else {
                        value = false;
                    }
                    break;
                case "getMinutesBatchJobOverdueString":
                    value = getMinutesBatchJobOverdueString();
                    break;
                case "isTileRunAfterHours":
                    value = isTileRunAfterHours(context.getAnyConnection());
                    break;
                // Fixed text; the caller decides whether to show it by checking
                // "isTileRunAfterHours" first.
                case "getTileRunAfterHoursString":
                    value = "Tile will run after hours";
                    break;
                default:
                    Debug.getInstance().log("Could not find data value: '" + name + "' at row '" + nRow + "'.");
                    break;
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return value;
    }

    /**
     * Joins DBID and metric id with a colon, giving "dbid:metricId"; returns null for a null
     * metric.
     */
    private String getMetricDbIdAndId(METRIC metric)
    {
        if (metric == null)
        {
            return null;
        }
        StringBuilder dbIdMetricId = new StringBuilder();
        dbIdMetricId.append(metric.getDBID());
        dbIdMetricId.append(":");
        dbIdMetricId.append(metric.getMetricID());
        return dbIdMetricId.toString();
    }

    /**
     * Loads the class named by the metric and calls its no-arg constructor. A blank class name or
     * a reflective failure yields null, and failures are logged. A class that is not an ITile
     * throws ClassCastException, which is caught by getValue instead.
     */
    private ITile getTile()
    {
        if(NString.isBlank(metric.getClassName()))
        {
            return null;
        }
        try
        {
            Class s = Class.forName(metric.getClassName());
            ITile tile = (ITile) s.newInstance();
            return tile;
        }
        catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex)
        {
            Debug.getInstance().log(ex);
            return null;
        }
    }

    /**
     * Builds "editorPageId:" followed by the metric's URI from URICreator, returned as the builder
     * itself.
     */
    private Object getEditorUri(ITile tile)
    {
        StringBuilder editorUri = new StringBuilder(tile.getEditorPageId());
        editorUri.append(":");
        editorUri.append(new URICreator(metric).getURI());
        return editorUri;
    }

    private String getEditorClassPath(ITile tile)
    {
        return tile.getEditorPageId();
    }

    private String getIconName(ITile tile)
    {
        return tile.getIconFilePath();
    }

    @Override
    public void setValue(String name, int nRow, Object value) {
    }

    /**
     * Uses the metric's raw update time, falling back to "Not Found" when blank, and prefixes
     * "Updated On: ".
     */
    private String getUpdatedDate()
    {
        String updateDate = metric.getUpdateTime();
        if (NString.isBlank(updateDate))
        {
            updateDate = "Not Found";
        }
        return "Updated On: " + updateDate;
    }

    /**
     * Reads the creation date from the metric's tile view parameters XML. A missing node or a
     * blank date gives "Created On: Not Found".
     */
    private String getCreatedDate(METRIC metric)
    {
        TileViewParameters tileViewParameters = getTileViewParameters(metric);
        String createDate = tileViewParameters == null ? null : tileViewParameters.getCreatedDate();
        if (NString.isBlank(createDate))
        {
            createDate = "Not Found";
        }
        return "Created On: " + createDate;
    }

    /**
     * Returns null when the metric has no tile view parameters node; otherwise it wraps the node
     * with the metric's update time.
     */
    private TileViewParameters getTileViewParameters(METRIC metric)
    {
        IXMLNode tileViewParametersXml = metric.getTileViewParametersNode();
        if (tileViewParametersXml == null)
        {
            return null;
        }
        TileViewParameters tileViewParameters = new TileViewParameters(tileViewParametersXml, metric.getUpdateTime());
        return tileViewParameters;
    }

    private String getDisplayName(METRIC metric)
    {
        String displayName = MetricUtil.getDisplayName(metric);
        return displayName;
    }

    /**
     * Looks up the batch job under a transaction context that try-with-resources closes on exit. A
     * null metric, no matching job, or any exception all return "Not Found".
     */
    private String getBatchJobName(METRIC metric) {
        if (metric != null) {
            try (UserContext newContext = getContext().startTransaction()) {
                BATCH_JOB batchJob = BATCH_JOB.getBatchByMetricIdAndDbId(newContext.getAnyConnection(), metric.getDBID(), metric.getMetricID());
                if (batchJob == null) {
                    return "Not Found";
                }
                return batchJob.getJobName();
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
                return "Not Found";
            }
        }
        return "Not Found";
    }

    /**
     * Delegates to the context's access check with fixed arguments.
     */
    public boolean canEdit()
    {
        return context.hasAccess(65536, 4);
    }

    /**
     * The metric's job queries are issued again for each test, each one getting a connection from
     * the context. The stored overdue value is negated for display: a stored "-15" becomes "Tile
     * is 15 minutes overdue". A non-numeric value throws NumberFormatException, which getValue
     * catches.
     */
    private String getMinutesBatchJobOverdueString() throws SQLException {
        String result = null;

        if (getMetric() == null || getMetric().isJobDisabled(context.getAnyConnection()) == null || getMetric().getStrMinutesBatchJobOverdue(context.getAnyConnection()) == null)
        {
            result = "Tile run data could not be found";
        } else if (NString.equals(getMetric().isJobDisabled(context.getAnyConnection()), "Y")) {
            result = "Tile is Disabled";
        } else {
            int minutes = Integer.parseInt(getMetric().getStrMinutesBatchJobOverdue(context.getAnyConnection()));
            result = "Tile is " + (minutes*-1) + " minutes overdue";
        }

        return result;
    }

    /**
     * The disabled flag is read through the context's connection, and the delay and overdue values
     * through conn. 60 * 24 is one day in minutes. For example, a delay of 1500 with a stored
     * overdue of "-2000" gives 2000 <= 4500, which is true. A delay of 1000 is false, whatever the
     * overdue value.
     */
    private boolean isTileRunAfterHours(Connection conn) throws SQLException {
        boolean result = false;

        if (getMetric() != null && !NString.equals(getMetric().isJobDisabled(context.getAnyConnection()), "Y") &&
            getMetric().getJobDelayTime(conn) != null &&
            getMetric().getStrMinutesBatchJobOverdue(conn) != null) {
            int nMinutesJobDelay = Integer.parseInt(getMetric().getJobDelayTime(conn)); //Delayed to XX minutes, positive integer for after hour
            int nMinutesOverdue = -1 * Integer.parseInt(getMetric().getStrMinutesBatchJobOverdue(conn)); //Overdue for YY minutes, convert to positive
            if((nMinutesJobDelay >= 60 * 24) && (nMinutesOverdue <= nMinutesJobDelay * 3)) {
                result = true;
            }
        }

        return result;
    }

    public METRIC getMetric()
    {
        return metric;
    }
}
