/*
 * Abstract base for UI control data bound to a metric and its current snapshot. The metric comes
 * either from the constructor or from setURI, which resolves it from the URI and loads its current
 * snapshot. Parsed XML, the tile-data snapshot, the URI key/value map and the URI tokens are each
 * built on first use and then cached, so later URI changes do not refresh them automatically.
 * getValue maps a fixed set of names to metric, context and run-status values, and setValue only
 * accepts a replacement progress indicator.
 */
package ingen.oasis.core.metric.util;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.awi.swing.controls.PercentDoneIndicator;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

public abstract class ControlData implements IControlData
{

    protected UserContext context;
    protected METRIC metric;
    /**
     * The metric's current snapshot; it holds the result data read by getResultDataNode.
     */
    protected METRIC_SNAPSHOT snap;
    /**
     * Lazily loaded "TileData" snapshot for the same dbid, metric id and sequence as snap.
     */
    protected METRIC_SNAPSHOT tileSnapShotData;
    /**
     * Cached parse of the tile-data snapshot's raw XML.
     */
    IXMLNode nTileP;
    /**
     * Cached parse of the result snapshot's raw XML.
     */
    IXMLNode nResultP;
    protected String strURI;
    /**
     * Cached key/value pairs parsed from strURI by getUriMap, or a map supplied through setUriMap.
     */
    protected Map<String, String> hURI;
    protected URIToObject toObject;
    protected String[] uriTokens;
    public static String NEW_TILE_LIKE_DBID = "tlDbid";
    public static String NEW_TILE_LIKE_METRIC_ID = "tlMetricId";
    protected PercentDoneIndicator percentDoneIndicator = null;

    /**
     * This constructor builds the progress indicator without a context; the three-argument one
     * passes the context.
     */
    public ControlData()
    {
        percentDoneIndicator = new PercentDoneIndicator();
    }

    public ControlData(UserContext context, METRIC metric, METRIC_SNAPSHOT snap)
    {
        this.context = context;
        this.metric = metric;
        this.snap = snap;
        percentDoneIndicator = new PercentDoneIndicator(context);
    }

    public METRIC_SNAPSHOT getSnapShot()
    {
        return snap;
    }

    /**
     * Requires snap to be set. The first call queries the snapshot and later calls reuse it.
     */
    public METRIC_SNAPSHOT getTileDataSnapShot() throws Exception
    {
        if ( tileSnapShotData == null )
            tileSnapShotData = METRIC_SNAPSHOT.getSnapshot(context, snap.getDBID(),
                snap.getMetricID(), snap.getSequenceID(), "TileData");

        return tileSnapShotData;
    }

    /**
     * Reads the raw data under a separate transaction context that is closed afterwards. Any
     * exception is logged and gives null.
     */
    public String getSnapShotRawData()
    {
        try (UserContext newContext = context.startTransaction())
        {
            return getSnapShot().getRawData(newContext);
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        return null;
    }

   /**
    * Parsed only once, so later raw-data changes are not seen unless setTileData replaces the
    * cached node.
    */
   public IXMLNode getTileDataNode() throws Exception
    {
        if ( nTileP == null )
        {
            nTileP = DocReader.getInstance().parse(getTileDataSnapShot().getRawData(context), true);
        }
            return nTileP;
    }

    /**
     * Writes the node's serialized XML into the tile-data snapshot and updates the cache, keeping
     * both in step.
     */
    public void setTileData(IXMLNode n) throws Exception
    {
        getTileDataSnapShot().setRawData(DocWriter.getInstance().getString(n));
        nTileP = n;
    }

    public IXMLNode getResultDataNode() throws Exception
    {
        if ( nResultP == null )
            nResultP = DocReader.getInstance().parse( getSnapShot().getRawData( context ), true );
        return nResultP;
    }

    /**
     * Like setTileData, but for the result snapshot and its cached node.
     */
    public void setResultData( IXMLNode n ) throws Exception
    {
        getSnapshot().setRawData( DocWriter.getInstance().getString( n ));
        nResultP = n;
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

    public METRIC getMetric()
    {
        return metric;
    }

    public METRIC_SNAPSHOT getSnapshot()
    {
        return snap;
    }

    /**
     * The URI is always stored, but the metric is resolved from it only when none was given. In
     * that case the current snapshot is also loaded. When a metric was already set, toObject stays
     * null.
     */
    @Override
    public void setURI(String uri) throws Exception
    {
        strURI = uri;
        if(metric == null){
        toObject = new URIToObject(strURI);
        metric = (METRIC) toObject.getTransactionDBO(context, 0);
        if ( metric != null )
        {
            snap = metric.getCurrentSnapshot(context);
        }
        }
    }

    public URIToObject getURIToObject()
    {
        return toObject;
    }

    @Override
    public String getURI()
    {
        return strURI;
    }

    /**
     *
     * @return Map<String, String> parsed from strURI
     */
    public Map<String, String> getUriMap()
    {
       // Splits the URI using the characters ':' and '&' as delimiters. Only pieces containing '='
       // that split into exactly two parts are kept, with the value URL-decoded. Other pieces,
       // such as bare path tokens, are dropped. The map is built once and is not rebuilt after
       // setURI.
       if((hURI == null) && (strURI != null))
        {
            hURI = new HashMap<String, String>();
            for (String strKV : NString.tokenize(strURI, ":&"))
            {
                if(strKV.contains("="))
                {
                    String[] astrKV = NString.tokenize(strKV, "=");
                    if (astrKV.length == 2)
                    {
                        String decodedValue = JavaScriptEscapeRoutines.getInstance().url_decode(astrKV[1]);
                        hURI.put(astrKV[0], decodedValue);
                    }
                }
            }
        }
        return hURI;
    }

    public void setUriMap(Map<String, String> uriMap)
    {
        hURI = uriMap;
    }

    /**
     * If the URI carries the parameter, the table is replaced by its selection for that name and
     * value; otherwise td is returned unchanged.
     */
    public TableData addFilter(TableData td, String strParameter)
    {
        if(getURIParameter(strParameter) != null)
            td = td.getTableForSelection(strParameter,getURIParameter(strParameter));
        return td;
    }

    /**
     * Joins pairs as "k1=v1:k2=v2", deleting the trailing colon. Order follows HashMap iteration,
     * not the URI. No map, or an empty one, gives "".
     */
    public String getAllFilterText()
    {
        if(getUriMap() != null && getUriMap().size() >= 1){
            StringBuilder filterText = new StringBuilder();
            for(String key : getUriMap().keySet())
            {
                filterText.append(key).append("=");
                filterText.append(getUriMap().get(key));
                filterText.append(":");
            }
            filterText.deleteCharAt(filterText.length()-1);
            return filterText.toString();
        }

        return "";
    }

    /**
     * Appends ", name=value" when the URI has the parameter. A null text starts a new string, so
     * region then type gives "region=North, type=A". An absent parameter returns text unchanged,
     * possibly null.
     */
    public String addFilterText(String text, String strParameter)
    {
        if(getURIParameter(strParameter) != null)
            if(text == null)
                text = strParameter + "=" + getURIParameter(strParameter);
            else
                text = text + ", " + strParameter + "=" + getURIParameter(strParameter);
        return text;
    }

    /**
     * Returns null when no URI is set, which keeps getUriMap from returning a null map here.
     */
    public String getURIParameter(String parameterName) {
        if(strURI != null)
            return getUriMap().get(parameterName);
        return null;
    }

    /**
     * A null name, an unknown name, or any caught exception yields null. "UpdateDate" is formatted
     * only when a snapshot exists, and "PCI" returns the indicator that setValue can replace.
     */
    @Override
    public Object getValue(String name, int nRow) {
        Object value = null;
        if (name != null) {
            try {
                switch (name) {
                    case "MetricURI":
                        value = new URICreator(getMetric()).getURI();
                        break;
                    case "UserName":
                        value = getContext().getUserName();
                        break;
                    case "Workgroup":
                        value = getContext().getAssignedTerritoryID();
                        break;
                    case "now":
                        value = "" + getContext().getDBTime();
                        break;
                    case "displayName":
                        value = getDisplayName();
                        break;
                        case "UpdateDate": {
                            if (snap != null) {
                                value = Styles.getInstance().DFormatTime( snap.getUpdateDate()) ;
                            }
                            break;
                        }
                        case "metricID": {
                            value = getMetric().getMetricID();
                            break;
                        }
                        case "PCI": {
                            value = percentDoneIndicator;
                            break;
                        }
                    case "unformattedUpdatedDate":
                        value = getMetric().getUpdateTime();
                        break;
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
        }
        return value;
    }

    /**
     * Split once and cached, so a later setURI does not change the tokens.
     */
    public String[] getUriTokens()
    {
        if (uriTokens == null)
        {
            uriTokens = NString.splitByColon(strURI);
        }
        return uriTokens;
    }

    public String getDisplayName()
    {
        return (metric == null)?"":MetricUtil.getDisplayName(metric);
    }

    /**
     * Only "PCI" is handled; any other name is ignored.
     */
    @Override
    public void setValue(String name, int nRow, Object value) {
        if(name.equals("PCI"))
            percentDoneIndicator = (PercentDoneIndicator)value;
    }

    /**
     * A null metric or missing run data gives the "could not be found" text. The stored overdue
     * value is negated, so "-30" shows as 30 minutes overdue.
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
     * True only for jobs that are not disabled, with a delay of at least one day (1440 minutes)
     * and an overdue time of no more than three times that delay. For example, a delay of 2000 and
     * a stored "-5000" gives 5000 <= 6000.
     */
    private boolean isTileRunAfterHours(Connection conn) throws SQLException {
        boolean result = false;

        if (getMetric() != null && !NString.equals(getMetric().isJobDisabled(context.getAnyConnection()), "Y") &&
                getMetric().getJobDelayTime(conn) != null && getMetric().getStrMinutesBatchJobOverdue(conn) != null) {
            int nMinutesJobDelay = Integer.parseInt(getMetric().getJobDelayTime(conn)); //Delayed to XX minutes, positive integer for after hour
            int nMinutesOverdue = -1 * Integer.parseInt(getMetric().getStrMinutesBatchJobOverdue(conn)); //Overdue for YY minutes, convert to positive
            if((nMinutesJobDelay >= 60 * 24) && (nMinutesOverdue <= nMinutesJobDelay * 3)) {
                result = true;
            }
        }

        return result;
    }

}
