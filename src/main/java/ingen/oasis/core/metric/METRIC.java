package ingen.oasis.core.metric;

import ingen.oasis.batch.data.BATCH_CYCLE;
import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.supervisor.SyncTrigger;

import istad.chs.UserContext;
import istad.chs.data._METRIC;
import istad.chs.dba.HeaderRecord;
import istad.chs.dba.LineRecord;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import norian.sql.Quote;
import norian.sql.SQL;
import norian.sql.query.Sequence;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.HashMap;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class METRIC extends _METRIC implements HeaderRecord {

	public static final int PARENT_TYPE = 32;

	// This string is the "user ID" used in the METRIC_SNAPSHOT table for non
	// user-specific metrics.
	public static final String ANY_USER = "__ANY_USER__";

	private String isLastRunSuccessful = null;
	private String minutesBatchJobOverdue = null;
	private String jobDelayTime = null;
	private String currentRunStatus = null;
	private String strIsJobDisabled = null;

	IXMLNode nTileViewParameters;

	METRIC(ResultSet res) throws SQLException {
		set(res);
	}

	public IXMLNode getTileViewParametersNode() {

		// Parsed once and cached; setTileViewParameters clears the cache so the next call
		// reparses. A parse failure is only logged and leaves the field null, so callers such as
		// getDisplayName and setDisplayName can then fail on a null node.
		if (nTileViewParameters == null) {
			if (getTileViewParameters() != null)
				try {
					nTileViewParameters = DocReader.getInstance().parse(
							getTileViewParameters(), false);
					if (nTileViewParameters == null) {
						nTileViewParameters = new XMLNode();
						nTileViewParameters.setNodeName("tileViewParameters");
					}
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
			else {
				nTileViewParameters = new XMLNode();
				nTileViewParameters.setNodeName("tileViewParameters");
			}
		}
		return nTileViewParameters;

	}

	@Override
	public void setTileViewParameters(String tileViewParameters) {

		// Drop the cached node so it is rebuilt from the new string. Edits made through the node
		// are not written back to the string here.
		nTileViewParameters = null;

		super.setTileViewParameters(tileViewParameters);

	}

	public METRIC(UserContext context) throws SQLException {
		Sequence seq = new Sequence(context.getAnyConnection(), "METRIC",
				"CHSC_SQL_SEQUENCE");

		setDBID(context.getDBID());
		// The MetricID is taken from the shared sequence at construction, so a sequence number is
		// used up even if the metric is never saved.
		setMetricID(seq.getNextValue(true));
		setDisplayName("New Metric");

	}

	/**
	 * Gets the metric from the DB that corresponds to the given DBID and
	 * MetricID
	 * 
	 * @param conn
	 * @param strDBID
	 *            The DBID to look for
	 * @param nMetricID
	 *            The MetricID to match
	 * @return The METRIC that matches the keys, or null if not found
	 * @throws SQLException
	 */
	public static METRIC getMetric(Connection conn, String strDBID,
			int nMetricID) throws SQLException {
		String strQuery = " SELECT " + getSelectListS() + " FROM METRIC "
				+ " WHERE DBID = " + quote(strDBID) + " AND MetricID = "
				+ nMetricID;
		return loadObject(conn, strQuery);
	}

	/**
	 * Gets all metrics for a given DBID
	 *
	 *
	 * @param conn
	 * @param strDBID
	 *            DBID to look for
	 * @return An ArrayList of all METRIC that correspond to the given DBID in
	 *         the DB
	 * @throws SQLException
	 */
	public static ArrayList<METRIC> getAllMetrics(Connection conn, String strDBID)
			throws SQLException {
		String strQuery = " SELECT " + getSelectListS() + " FROM METRIC "
				+ " WHERE DBID = " + quote(strDBID);
		return loadObjects(conn, strQuery);
	}

	/**
	 * Gets all defined metrics from the DB
	 *
	 *
	 * @param conn
	 * @return An ArrayList of all METRICS in the DB
	 * @throws SQLException
	 */
	public static ArrayList<METRIC> getAllMetrics(Connection conn)
			throws SQLException {
		String strQuery = " SELECT " + getSelectListS() + " FROM METRIC";
		return loadObjects(conn, strQuery);
	}

	/**
	 * Gets all metrics for a given className from the DB
	 * 
	 * @param conn
	 * @param strClass
	 *            The className to look for
	 * @return An ArrayList of all METRICS that match the given className
	 * @throws SQLException
	 */
	public static ArrayList<METRIC> getAllMetricsForClassName(Connection conn,
			String strClass) throws SQLException {
		String strQuery = " SELECT " + getSelectListS() + " FROM METRIC "
				+ " WHERE CLASSNAME = " + quote(strClass);
		return loadObjects(conn, strQuery);
	}

	/**
	 * Loads the objects found in the given query
	 * 
	 * This function returns an empty ArrayList if it could not find any
	 * 
	 * @param conn
	 * @param strQuery
	 * @return ArrayList of METRICS found in the query Empty ArrayList if none
	 *         found
	 * @throws SQLException
	 */
	public static ArrayList<METRIC> loadObjects(Connection conn, String strQuery)
			throws SQLException {

		ArrayList<METRIC> al = new ArrayList<>();

		// SQL errors are logged and swallowed, so a failed query looks the same as an empty
		// result.
		try (Statement statement = conn.createStatement();
				ResultSet res = statement.executeQuery(strQuery);
		) {

			while (res.next()) {
				al.add(new METRIC(res));
			}

		} catch (SQLException ex) {
			Debug.getInstance();
			Debug.getInstance().log(ex);
		}
		return al;
	}

	/**
	 * Loads ONE metric object found on the given query
	 * 
	 * @param conn
	 * @param strQuery
	 * @return Metric found; Null otherwise
	 * @throws SQLException
	 */
	public static METRIC loadObject(Connection conn, String strQuery)
			throws SQLException {

		// Only the first row is used; a query matching several rows returns just that one.
		METRIC metric = null;
		try (Statement statement = conn.createStatement();
				ResultSet res = statement.executeQuery(strQuery)) {

			if (res.next()) {
				metric = new METRIC(res);
			}
		} catch (SQLException ex) {
			Debug.getInstance();
			Debug.getInstance().log(ex);
		}

		return metric;
	}

	/**
	 * Creates a new snapshot for this metric.
	 * 
	 * @param context
	 * @param strUserID
	 * @return
	 * @throws SQLException
	 */
	public METRIC_SNAPSHOT newSnapshot(UserContext context, String strUserID)
			throws SQLException {
		// Non user-specific metrics share one snapshot row set keyed by ANY_USER, whatever user ID
		// the caller passes.
		if (!isUserSpecific())
			strUserID = ANY_USER;

		return new METRIC_SNAPSHOT(context, this, strUserID,
				"ResultData");
	}

	/**
	 * Returns the highest SnapshotID for this METRIC
	 * 
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public int getMaxSnapshotID(UserContext context) throws Exception {

		try (UserContext contextT = context.startTransaction()) {
			// get highest current snapshid
			Quote q = Quote.getInstance(contextT.getAnyConnection());
			// Returns the MAX over METRIC_SNAPSHOT for this DBID and MetricID; SQL.getInt decides
			// what comes back when no rows match.
			return SQL.getInt(
					contextT.getAnyConnection(),
					"SELECT MAX(SequenceID) FROM METRIC_SNAPSHOT "
							+ " WHERE DBID = " + q.quote(getDBID())
							+ " AND MetricID = " + getMetricID());
		}
	}

	public static void deleteByDbIdAndId(Connection connection, String dbId,
			int metricId) {
		try {
			METRIC m = METRIC.getMetric(connection, dbId, metricId);
			if (m != null) {
				m.delete(connection);
			}
		} catch (SQLException ex) {
			Debug.getInstance().log("Could not delete Metric");
			Debug.getInstance().log(ex);
		}

	}

	/**
	 * Gets the current snapshot for this metric
	 * 
	 * @param context
	 * @return The current snapshot, null if no snapshot is found
	 * @throws SQLException
	 */
	public METRIC_SNAPSHOT getCurrentSnapshot(UserContext context)
			throws SQLException {
		final METRIC_SNAPSHOT snap = getCurrentSnapshot(context,
				"ResultData");
		return snap;
	}

	public METRIC_SNAPSHOT getCurrentSnapshot(UserContext context, String strType)
			throws SQLException {
		METRIC_SNAPSHOT snap = null;

		// Uses a cloned connection so the lookups run apart from the caller's connection state.
		try (UserContext contextT = context.cloneNewConnection()) {
			int nTry = 10;
			// get last snapshot
			int nS = getMaxSnapshotID(contextT);

			// Walks back from the highest SequenceID, trying at most 10 IDs, because a given ID
			// may have no snapshot of the requested type. With max ID 3 only IDs 3, 2, 1, 0 are
			// tried.
			while (nS >= 0 && nTry > 0 && snap == null) {
				snap = METRIC_SNAPSHOT.getSnapshot(contextT, getDBID(),
						getMetricID(), nS, strType);
				--nS;
				--nTry;
			}
		} catch (Exception ex) {
			// Any failure, including ones from the lookup, surfaces as SQLException with the stack
			// trace folded into the message.
			throw new SQLException(ex.getMessage() + "\n"
					+ Debug.getInstance().getStackTrace(ex));
		}

		return snap;
	}

	public String getDisplayName() {
		String displayName = null;

		IXMLNode nDisplayName = getTileViewParametersNode().getNodeAtPath(
				"displayName");

		if (nDisplayName != null) {
			displayName = nDisplayName.getNodeValue();
		} else {
			if (getFullViewParameters() != null)
				try {
					Map<String, String> hmParameters = HashMap
							.getMapFromXml(getFullViewParameters());

					displayName = hmParameters.get("displayName");
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
		}

		return displayName;

	}

	public void setDisplayName(String displayName) {
		IXMLNode nDisplayName = getTileViewParametersNode().getNodeAtPath(
				"displayName");

		if (nDisplayName == null)
			getTileViewParametersNode().addNew("displayName", displayName);
		else {
			nDisplayName.setNodeValue(displayName);
		}

	}

	/**
	 * Creates a copy of this metric with a new MetricID in the given context.
	 * 
	 * @param newContext
	 * @return the cloned metric
	 * @throws Exception
	 */
	public METRIC getClone(UserContext newContext) throws SQLException,
			Exception {
		String newCreationDate = DateUtil.getHumanReadableDate(
				newContext.getDBTime(), true);

		METRIC newMetric = new METRIC(newContext);
		newMetric.setCalculationParameters(this.getCalculationParameters());
		setTileParametersAfterClone(newCreationDate, newMetric, this);
		newMetric.setFullViewParameters(this.getFullViewParameters());
		// This overwrites the tile parameters just set by setTileParametersAfterClone with the
		// original string, and resets the cached node.
		newMetric.setTileViewParameters(this.getTileViewParameters());

		// The clone's display name is built from this metric's display name, so a null name here
		// produces "null Clone:<id>".
		StringBuilder newDisplayName = new StringBuilder(String.valueOf(getDisplayName()));
		newDisplayName.append(" Clone").append(":");
		newDisplayName.append(newMetric.getMetricID());

		newMetric.setDisplayName(newDisplayName.toString());
		newMetric.setParameters(this.getParameters());
		newMetric.setMinutesBetweenSnapshots(this.getMinutesBetweenSnapshots());
		newMetric.setClassName(this.getClassName());
		newMetric.setLastSnapshot(this.getLastSnapshot());
		newMetric.setUpdateTime(newCreationDate);
		newMetric.setUserSpecific(this.getUserSpecific());
		return newMetric;
	}

	public void setTileParametersAfterClone(String newCreationDate,
			METRIC newMetric, METRIC oldMetric) throws Exception {
		TileViewParameters paramsNode = new TileViewParameters(
				oldMetric.getTileViewParameters());
		paramsNode.setNode();
		paramsNode.setCreatedDate(newCreationDate);
		String newParams = paramsNode.getXmlString();
		// Falls back to the source string when the rewritten parameters come out blank.
		if (!NString.isBlank(newParams)) {
			newMetric.setTileViewParameters(newParams);
		} else {
			newMetric.setTileViewParameters(oldMetric.getTileViewParameters());
		}
	}

	/**
	 * Returns a value indicating wether or not this chs Metric is user-specific
	 * 
	 * @return
	 */
	public boolean isUserSpecific() {
		// Only exactly "Y" counts as user-specific; null or any other value means shared.
		return NString.equals(getUserSpecific(), "Y");
	}

	/**
	 * Sets a value indicating wether this chs Metric is user-specific
	 * 
	 * @param userSpecific
	 */
	public void setUserSpecific(boolean userSpecific) {
		setUserSpecific(userSpecific ? "Y" : "N");
	}

	public String getLabel() {
		return "Sales";
	}

	@Override
	public void save(Connection conn) throws SQLException {
		super.save(conn);
		// Every save and delete is reported to SyncTrigger; the final argument is 2 for save and 3
		// for delete.
		SyncTrigger.getInstance().didChange(conn, "METRIC", getDBID(),
				getMetricID(), 0, 2000, 2);
	}

	@Override
	public void delete(Connection conn) throws SQLException {
		// The row is deleted first, then its snapshots and any banners whose parameters are
		// "metric:<DBID>:<MetricID>", the same format that getMyMetricsForClass parses.
		super.delete(conn);
		METRIC_SNAPSHOT.deleteMetricSnapshotByMetricDBIdAndID(conn, getDBID(),
				getMetricID());
		BANNER.deleteByBannerParameters(conn, "metric:" + getDBID() + ":"
				+ getMetricID());
		SyncTrigger.getInstance().didChange(conn, "METRIC", getDBID(),
				getMetricID(), 0, 2000, 3);
	}

	/**
	 * Returns a list of metrics of a given user and class.
	 * 
	 * 
	 * @param context
	 * @param strUserID
	 *            The user-id
	 * @param strMetricClass
	 *            The fully qualified metric class
	 * @return all matched metrics, empty if none
	 * @throws Exception
	 */
	public static List<METRIC> getMyMetricsForClass(UserContext context,
			String strUserID, String strMetricClass) throws Exception {
		ArrayList<METRIC> al = new ArrayList<>();

		try (UserContext contextT = context.startTransaction()) {

			// get banner entries in order to build the metrics that the user is
			// allowed to see
			List<BANNER> alBanners = BANNER.getByUserId(
					contextT.getAnyConnection(), strUserID);
			for (BANNER banner : alBanners) {
				// get metric id from banner
				String[] astr = NString.splitByColon(banner.getParameters());

				// Only banners whose parameters split into exactly "metric", DBID and MetricID are
				// used; anything else is skipped.
				if (astr != null && astr.length == 3
						&& astr[0].equals("metric")) {
					METRIC m = METRIC.getMetric(contextT.getAnyConnection(),
							astr[1], norian.math.Integer.parse(astr[2]));
					// Metrics that no longer exist, or whose class name differs, are dropped;
					// duplicates across banners are not removed.
					if (m != null
							&& NString.equals(m.getClassName(), strMetricClass)) {
						al.add(m);
					}
				}
			}
		}
		return al;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getMyType() {
		return PARENT_TYPE;
	}

	@Override
	public int getMyID() {
		return getMetricID();
	}

	public int getParentType() {
		return PARENT_TYPE;
	}

	public String getParentDBID() {
		return getDBID();
	}

	public int getParentID() {
		return 0;
	}

	public LineRecord getLineRecord(int index) {

		return null;
	}

	public int getRowCount() {

		return 0;
	}

	/**
	 * Gets the status of the last batch job run for this metric. Returns true
	 * if the current run state is Running or End and the job is not overdue,
	 * otherwise false.
	 * 
	 * @param conn
	 * @return
	 */
	public boolean isLastRunSuccessful(Connection conn) {
		boolean result = false;

		// Result is cached as "Y"/"N" on first call and never reset, so later changes to the batch
		// job or UpdateTime are not seen by this instance. Any exception leaves the cached value
		// at "N".
		if (isLastRunSuccessful == null) {
			isLastRunSuccessful = "N";
			try {
				// check last run if it was successful
				String status = getCurrentRunStatus(conn);
				if (status != null) {
					boolean isCorrectRunState = false;
					switch (status) {
					case "Running":
					case "End":
						isCorrectRunState = true;
						break;
					default:
						break;
					}
					if (isCorrectRunState && getUpdateTime() != null
							&& getMinutesBetweenSnapshots() > 0
							&& getStrMinutesBatchJobOverdue(conn) != null) {
						// The overdue value is parsed again from the cached string; -1 or lower
						// means the planned run time has passed, 0 or more means it is still
						// pending.
						int overdueMinutes = Integer
								.parseInt(getStrMinutesBatchJobOverdue(conn));
						if (overdueMinutes > -1) {
							isLastRunSuccessful = "Y";
						}
					}
				}

			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}

		result = NString.convertStringToBoolean(isLastRunSuccessful);
		return result;
	}

	public String getCurrentRunStatus(Connection conn) throws SQLException {
		// Stays null and is looked up again on each call until a job with a current cycle is
		// found.
		if (currentRunStatus == null) {
			BATCH_JOB job = BATCH_JOB.getBatchByMetricIdAndDbId(conn,
					strDBID, nKeyMetricID);
			if (job != null) {
				BATCH_CYCLE cycle = job.getCurrentCycle(conn);
				if (cycle != null) {
					currentRunStatus = cycle.getCurrentState();
				}
			}
		}
		return currentRunStatus;
	}

	public String getStrMinutesBatchJobOverdue(Connection conn) {
		// Cached only once a value is computed; a blank delay or unparsable date leaves it null,
		// so the work repeats on each call.
		if (minutesBatchJobOverdue == null) {
			try {
				Date lastRunDate = null;

				try {
					// UpdateTime is read first as date plus time, then as date only; if both fail
					// the ParseException reaches the outer catch and nothing is cached, so the
					// next call retries.
					lastRunDate = DateUtil.parse("MMM dd, yyyy hh:mm aa",
							getUpdateTime());

				} catch (ParseException ex) {
					lastRunDate = DateUtil
							.parse("MMM dd, yyyy", getUpdateTime());
				}

				String strDelayTime = getJobDelayTime(conn);

				if (lastRunDate != null && !NString.isBlank(strDelayTime)) {
					Date today = DateUtil.today();
					int delayTime = Integer.parseInt(strDelayTime);
					// planned run time: updateTime + job delay * 3
					Date plannedRunTime = DateUtil.addMinutes(lastRunDate,
							(delayTime * 3));

					// difference between plannedRunTime and today:
					// negative value means minutes overdue,
					// positive value means remaining minutes until the next run
					minutesBatchJobOverdue = DateUtil.minutesBetweenDates(
							today, plannedRunTime) + "";

				}

			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}

		return minutesBatchJobOverdue;
	}

	public String isJobDisabled(Connection conn) throws SQLException {
		// Stays null and uncached when no batch job exists for this metric.
		if (strIsJobDisabled == null) {
			BATCH_JOB job = BATCH_JOB.getBatchByMetricIdAndDbId(conn,
					strDBID, nKeyMetricID);
			if (job != null) {
				if (job.isDisabled()) {
					strIsJobDisabled = "Y";
				} else {
					strIsJobDisabled = "N";
				}
			}
		}
		return strIsJobDisabled;
	}

	/**
	 * Get the delay parameter from this metric's job
	 * 
	 * @return the delay parameter from this metric's job
	 * @throws SQLException
	 */

	public String getJobDelayTime(Connection conn) throws SQLException {
		if (jobDelayTime == null) {
			BATCH_JOB job = BATCH_JOB.getBatchByMetricIdAndDbId(conn,
					strDBID, nKeyMetricID);

			if (job != null) {
				String pattern = job.getTimePattern();
				if (NString.contains(pattern, "=")) {
					// Only the text after the first '=' is kept; it must parse as an integer
					// minute count in getStrMinutesBatchJobOverdue. A pattern with no '=' leaves
					// the value null and uncached.
					jobDelayTime = NString.splitBy(pattern, '=')[1];
				}
			} else {
				System.out.println("Dbid: " + strDBID + ", MetricId: "
						+ nKeyMetricID);
			}
		}
		return jobDelayTime;
	}
}
