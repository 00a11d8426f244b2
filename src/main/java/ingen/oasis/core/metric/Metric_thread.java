/*
 * Runs one scheduled refresh of a metric: it loads the metric's implementation class by name and
 * fills it with the metric's values and its most recent stored snapshot. It then writes the result
 * data into a snapshot row. Implementations of IMetric are used directly, and a tile
 * implementation is swapped for the metric class it names. The last existing snapshot is looked up
 * once and cached for the life of this object. The snapshot updated earlier on the same database
 * day is reused and overwritten, otherwise a new one is created. Each failure is logged, both to
 * Debug and to the GUI log, and never reaches the caller.
 */
package ingen.oasis.core.metric;

import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.interapp.logging.LogEvent;
import ingen.oasis.interapp.metric.IMetric;
import ingen.oasis.interapp.metric.IMetric2;
import ingen.oasis.interapp.tile.ITile;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.sql.Quote;
import norian.sql.SQL;
import norian.util.DateUtil;
import norian.util.Debug;

public class Metric_thread implements IWaitForMeProcess {
    //~ Instance fields ----------------------------------------------------------------------------
    METRIC metric;

    /**
     * Cache for the newest existing snapshot; once it is non-null, later calls skip the database
     * lookup.
     */
    private METRIC_SNAPSHOT previousSnapShot = null;

    //~ Constructors -------------------------------------------------------------------------------
    public Metric_thread(METRIC metric) {
        this.metric = metric;
    }


    //~ Methods ------------------------------------------------------------------------------------

    @Override
    public void run(UserContext context) {
        updateMetricSnapshot(context);
    }

    private void updateMetricSnapshot(UserContext context) {
        Object metricImpl = getMetricImpl();

        // A class that is neither IMetric nor ITile, or one that failed to load, is silently
        // skipped.
        if (metricImpl != null) {
            if (metricImpl instanceof IMetric) {
                update((IMetric) metricImpl, context);
            }
            else if (metricImpl instanceof ITile) {
                ITile tile = (ITile) metricImpl;
                // A tile only names the real metric class through getMetricClassPath, so a second
                // reflective load is needed.
                IMetric2 metricImpl2 = (IMetric2) getObjectFromClass(tile.getMetricClassPath());
                update(metricImpl2, context);
            }
        }
    }

    private void update(IMetric2 metricImpl, UserContext context) {
        // Order matters: values first, then the previous snapshot for comparison, then the write.
        // Any exception is logged under TILE_EXCEPTION instead of thrown.
        try {
            metricImpl.setValues(context, metric);
            metricImpl.setPreviousSnapShot(getPreviousSnapShot(context));
            updateSnapShot(context, metricImpl);
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
            LogEvent.getInstance().log_GUI(context, ex, "TILE_EXCEPTION");
        }
    }

    private void update(IMetric metricImpl, UserContext context) {
        try {
            metricImpl.setValues(context, metric);
            metricImpl.setPreviousSnapShot(getPreviousSnapShot(context));
            updateSnapShot(context, metricImpl);
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
            LogEvent.getInstance().log_GUI(context, ex, "TILE_EXCEPTION");
        }
    }

    /**
     * Builds the query by concatenation, with DBID quoted for the connection's SQL dialect and
     * MetricID inlined as a number.
     */
    private int getMaxSnapshotID(UserContext context) throws SQLException {
        Quote q = Quote.getInstance(context.getAnyConnection());

        return SQL.getInt(context.getAnyConnection(),
                          "SELECT MAX(sequenceid) " + " FROM METRIC_SNAPSHOT " + " WHERE DBID = " + q.quote(metric.getDBID()) +
                          " AND MetricID = " + metric.getMetricID());
    }

    private METRIC_SNAPSHOT getPreviousSnapShot(UserContext context) {
        // A null cache means either the first call or that no snapshot was found before, so the
        // lookup repeats on each call until one exists.
        if (previousSnapShot == null) {
            try {
                int nLastSnapshot = getMaxSnapshotID(context);

                // Walk back from the newest sequence id until an existing snapshot is found
                while (nLastSnapshot > 0 && previousSnapShot == null) {
                    previousSnapShot = METRIC_SNAPSHOT.getSnapshot(context, metric.getDBID(), metric.getMetricID(), nLastSnapshot,
                                                                   "ResultData");
                    nLastSnapshot--;
                }
            }
            catch (SQLException ex) {
                Debug.getInstance().log(ex);
                LogEvent.getInstance().log_GUI(context, ex, "TILE_EXCEPTION");
            }
        }

        return previousSnapShot;
    }

    private void updateSnapShot(UserContext context, IMetric2 metricImpl) {
        // The new context is closed by try-with-resources; the snapshot is committed before the
        // metric row is touched, so a failure while saving the metric still keeps the new snapshot
        // data.
        try (UserContext newContext = context.startTransaction()) {
            // Because getPreviousSnapShot is cached, this can be the same object the
            // implementation just received as its previous snapshot, when it was updated today.
            METRIC_SNAPSHOT snapShot = getSnapShotToUpdate(newContext);
            metricImpl.setSnapshotResultData(snapShot);
            // Uses the database clock, not the JVM clock, so wasSnapLastUpdatedToday compares
            // times from the same source.
            snapShot.setUpdateDate(newContext.getDBTime());
            snapShot.save(newContext.getAnyConnection());
            newContext.commit();
            // The metric records a human-readable update time and the snapshot's sequence id as
            // its last snapshot.
            metric.setUpdateTime(DateUtil.getHumanReadableDate(newContext.getDBTime(), true));
            metric.setLastSnapshot(snapShot.getSequenceID());
            metric.save(newContext.getAnyConnection());
            newContext.commit();
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
            LogEvent.getInstance().log_GUI(context, ex, "TILE_EXCEPTION");
        }
    }

    private void updateSnapShot(UserContext context, IMetric metricImpl) {
        try (UserContext newContext = context.startTransaction()) {
            METRIC_SNAPSHOT snapShot = getSnapShotToUpdate(newContext);
            metricImpl.setSnapshotResultData(snapShot);
            snapShot.setUpdateDate(newContext.getDBTime());
            snapShot.save(newContext.getAnyConnection());
            newContext.commit();
            metric.setUpdateTime(DateUtil.getHumanReadableDate(newContext.getDBTime(), true));
            metric.setLastSnapshot(snapShot.getSequenceID());
            metric.save(newContext.getAnyConnection());
            newContext.commit();
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
            LogEvent.getInstance().log_GUI(context, ex, "TILE_EXCEPTION");
        }
    }

    private Object getMetricImpl() {
        return getObjectFromClass(metric.getClassName());
    }

    /**
     * Uses this class's own class loader; the class needs an accessible no-argument constructor
     * for newInstance, and any failure is logged with null returned.
     */
    private Object getObjectFromClass(String classPath) {
        try {
            Class c = this.getClass().getClassLoader().loadClass(classPath);

            if (c == null) {
                return null;
            }

            return c.newInstance();
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

        return null;
    }


    /**
     * Reuse rule: if the latest snapshot was last updated on the same day as the current database
     * time, it is overwritten. Otherwise, for example when it is from yesterday or none exists, a
     * fresh snapshot is created.
     */
    public METRIC_SNAPSHOT getSnapShotToUpdate(UserContext context) throws SQLException {
        METRIC_SNAPSHOT latestSnapShot = getPreviousSnapShot(context);

        if ((latestSnapShot != null) && wasSnapLastUpdatedToday(context, latestSnapShot)) {
            return latestSnapShot;
        }

        return getNewSnapShot(context);
    }

    /**
     * The new snapshot is created under the current user's id; an SQLException is logged and
     * yields null.
     */
    private METRIC_SNAPSHOT getNewSnapShot(UserContext context) {
        try {
            return metric.newSnapshot(context, context.getUserID());
        }
        catch (SQLException ex) {
            Debug.getInstance().log(ex);
            LogEvent.getInstance().log_GUI(context, ex, "TILE_EXCEPTION");
            return null;
        }
    }

    private static boolean wasSnapLastUpdatedToday(UserContext context, METRIC_SNAPSHOT lastSnap) {
        return DateUtil.isSameDay(context.getDBTime(), lastSnap.getUpdateDate());
    }
}
