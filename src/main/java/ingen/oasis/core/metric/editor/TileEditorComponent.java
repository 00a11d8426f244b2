package ingen.oasis.core.metric.editor;

import ingen.oasis.batch.data.BATCH_CYCLE;
import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.Environment;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.enums.ActionCommands;
import ingen.oasis.core.metric.ControlMainTileEditorData;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.reportTile.ReportTileable;
import ingen.oasis.interapp.tile.ITile;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

/**
 * A panel for one metric tile that answers two buttons, matched by their action command. Delete
 * runs in its own transaction and removes the banners whose parameter is "metric:<dbid>:<id>",
 * then the metric's snapshots, its batch job and cycles, and the metric row, before committing. It
 * then always navigates to MetricListPanel, even when the delete failed and was only logged. Edit
 * sets the next page to "<editor id>:<metric URI>", working out the editor from the metric's
 * implementation class or else from the tile view parameters stored in the metric.
 */
public class TileEditorComponent extends Panel {
    //~ Instance fields ----------------------------------------------------------------------------
    private ControlMainTileEditorData controlData = null;
    /**
     * Fixed prefix for banner parameters; getBannerParameterUri copies it, so this builder itself
     * is never extended.
     */
    private StringBuilder bannerParameter = new StringBuilder("metric:");
    private final METRIC metric;
    private final UserContext context;

    //~ Constructors -------------------------------------------------------------------------------
    public TileEditorComponent(String strXML, UserContext context, METRIC metric) {
        super(strXML);
        this.metric = metric;
        this.context = context;
    }

    //~ Methods ------------------------------------------------------------------------------------

    @Override
    public void actionPerformed(ActionEvent e) {
        // Delete is tested first, so a command that contains both button names is treated as
        // delete.
        if (isDeleteTileButton(e)) {
            deleteTileAndGoToBackToEditTilePage(e);
        }
        else if (isEditTileButton(e)) {
            goToTileEditorPage(e);
        }
    }

    private void deleteTileAndGoToBackToEditTilePage(ActionEvent actionEvent) {
        // The commit is the last step of deleteTile, so an exception in any earlier step skips it;
        // the exception is logged and the page change below still happens.
        try (UserContext newContext = context.startTransaction()) {
            deleteTile(newContext);
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

        goBackToEditTilePage(actionEvent.getEnvironment());
    }

    private static boolean isDeleteTileButton(ActionEvent e) {
        if (e == null) {
            return false;
        }

        // Matching ignores case and spaces: a button value like "Delete Tile" becomes
        // "deletetile", and any action command containing that text matches.
        String actionCommand = NString.removeChars(ActionCommands.DELETE_TILE_BUTTON.getValue().toLowerCase(), " ");

        return e.getActionCommand().contains(actionCommand);
    }

    private boolean isEditTileButton(ActionEvent e) {
        if (e == null) {
            return false;
        }

        String actionCommand = NString.removeChars(ActionCommands.EDIT_TILE_BUTTON.getValue().toLowerCase(), " ");

        return e.getActionCommand().contains(actionCommand);
    }

    private void goToTileEditorPage(ActionEvent e) {
        String tileEditorUri = getTileEditorUri();

        e.getEnvironment().setNextPage(tileEditorUri);
    }

    /**
     * Resolution order: the metric's own class if it is an ITile; otherwise the class named in the
     * tile view parameters if that is an ITile; otherwise an editor class path from those
     * parameters. The result is null when the metric has no tile view parameters and its class is
     * not an ITile.
     */
    private String getTileEditorUri() {
        String metricUri = new URICreator(metric).getURI();

        Object tile = getTile(metric);

        if (tile instanceof ITile) {
            ITile tileImpl = (ITile) tile;
            StringBuilder tileEditorUri = new StringBuilder();
            tileEditorUri.append(tileImpl.getEditorPageId()).append(":");
            tileEditorUri.append(metricUri);

            return tileEditorUri.toString();
        }

        TileViewParameters tileParameters = getTileViewParameters(metric);

        if (tileParameters != null) {
            Object tileImplFromParms = getTile(tileParameters);

            if ((tileImplFromParms != null) && (tileImplFromParms instanceof ITile)) {
                ITile tileImpl = (ITile) tileImplFromParms;
                StringBuilder tileEditorUri = new StringBuilder();
                tileEditorUri.append(tileImpl.getEditorPageId()).append(":");
                tileEditorUri.append(metricUri);

                return tileEditorUri.toString();
            }
            else {
                // Reached when the parameter class is blank, failed to load, or is not an ITile; a
                // ReportTileable supplies its own editor path, otherwise the parameters' simple
                // class name is used.
                String editorClassPath = getEditorClassPath(tileParameters, tileImplFromParms);

                return editorClassPath + ":" + metricUri;
            }
        }

        return null;
    }

    private void goBackToEditTilePage(Environment environment) {
        environment.setNextPage("MetricListPanel");
    }

    private String getEditorClassPath(TileViewParameters tileParameters, Object tile) {
        if ((tile != null) && (tile instanceof ReportTileable)) {
            return ((ReportTileable) tile).getEditorClassPath();
        }
        else {
            return tileParameters.geEditorSimpleClassName();
        }
    }

    private TileViewParameters getTileViewParameters(METRIC someMetric) {
        IXMLNode tileViewParametersXml = someMetric.getTileViewParametersNode();

        if (tileViewParametersXml == null) {
            return null;
        }

        // The parameters are built from the metric's XML node together with its last update time.
        TileViewParameters tileViewParameters = new TileViewParameters(tileViewParametersXml, someMetric.getUpdateTime());

        return tileViewParameters;
    }

    private Object getTile(TileViewParameters tileViewParameters) {
        String tileClassPath = tileViewParameters.getTileClassPath();

        if (NString.isBlank(tileClassPath)) {
            return null;
        }

        try {
            // Each load failure is logged and turns into a null result, which the callers treat as
            // "not a tile".
            Class<?> s = Class.forName(tileClassPath);

            return s.newInstance();
        }
        catch (ClassNotFoundException ex) {
            Debug.getInstance().log(ex);
        }
        catch (InstantiationException ex) {
            Debug.getInstance().log(ex);
        }
        catch (IllegalAccessException ex) {
            Debug.getInstance().log(ex);
        }

        return null;
    }

    /**
     * Same reflective load as the overload above, but the class name comes from the metric itself
     * rather than from the tile view parameters.
     */
    private Object getTile(METRIC metric) {
        String tileClassPath = metric.getClassName();

        if (NString.isBlank(tileClassPath)) {
            return null;
        }

        try {
            Class<?> s = Class.forName(tileClassPath);

            return s.newInstance();
        }
        catch (ClassNotFoundException ex) {
            Debug.getInstance().log(ex);
        }
        catch (InstantiationException ex) {
            Debug.getInstance().log(ex);
        }
        catch (IllegalAccessException ex) {
            Debug.getInstance().log(ex);
        }

        return null;
    }

    /**
     * Rows linked to the metric are removed first: banners, then snapshots, then the batch job.
     * The metric row goes last, and everything is committed together.
     */
    private void deleteTile(UserContext context) throws SQLException {
        StringBuilder bannerParameter = getBannerParameterUri();

        deleteBannersByParameterString(context, bannerParameter.toString());
        deleteMetricSnapshotByMetricDbIdAndId(context);
        deleteMetricBatchJob(context);
        deleteMetricByMetricId(context);
        commitDbChanges(context);
    }

    private void commitDbChanges(UserContext context) throws SQLException {
        context.commit();
    }

    private void deleteMetricBatchJob(UserContext context) throws SQLException {
        // Cycles are looked up by the job's name, so they are deleted before the job row; a metric
        // with no job skips both steps.
        BATCH_JOB job = BATCH_JOB.getBatchByMetricIdAndDbId(context.getAnyConnection(), metric.getDBID(),
                metric.getMetricID());

        if (job != null) {
            BATCH_CYCLE.deleteJobCycleByBatchJobName(context, job.getJobName());
            BATCH_JOB.deleteByMetricDbIdAndId(context.getAnyConnection(), metric.getDBID(), metric.getMetricID());
        }
    }

    private void deleteMetricSnapshotByMetricDbIdAndId(UserContext context) {
        try {
            // An SQL failure here is logged and swallowed, so the remaining deletes still run.
            METRIC_SNAPSHOT.deleteMetricSnapshotByMetricDBIdAndID(context.getAnyConnection(), metric.getDBID(),
                    metric.getMetricID());
        }
        catch (SQLException ex) {
            Debug.getInstance();
            Debug.getInstance().log(ex);
        }
    }

    private void deleteMetricByMetricId(UserContext context) {
        METRIC.deleteByDbIdAndId(context.getAnyConnection(), metric.getDBID(), metric.getMetricID());
    }

    private void deleteBannersByParameterString(UserContext context, String bannerParameter) throws SQLException {
        BANNER.deleteByBannerParameters(context.getAnyConnection(), bannerParameter);
    }

    /**
     * Returns the ids in oldIds that are absent from newIds, and as a side effect adds every old
     * id to newIds. For example, old {a,b} and new {b,c} return {a} and leave new as {a,b,c}.
     */
    protected Set<String> getDeletedIds(Set<String> oldIds, Set<String> newIds) {
        Set<String> deletedIds = new HashSet<>();

        for (String oldUserId : oldIds) {
            if (newIds.add(oldUserId)) {
                deletedIds.add(oldUserId);
            }
        }

        return deletedIds;
    }

    private StringBuilder getBannerParameterUri() {
        // For DBID "DB1" and metric id 7 this yields "metric:DB1:7", the banner parameter removed
        // by deleteTile.
        StringBuilder bannerParam = new StringBuilder(bannerParameter.toString());
        bannerParam.append(metric.getDBID());
        bannerParam.append(":");
        bannerParam.append(metric.getMetricID());

        return bannerParam;
    }
}
