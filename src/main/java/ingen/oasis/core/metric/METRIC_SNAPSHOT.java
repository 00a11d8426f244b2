/*
 * Stores and reads snapshots of a metric's computed output, keyed by database id, metric id, user
 * id, sequence number and snapshot type, with the payload held as a gzip-compressed attachment.
 * New rows come from the metric constructor, which numbers them one past the metric's last
 * snapshot; loaded rows come from the result-set constructor. Each static finder builds SQL text
 * and hands it to loadObjects, and most of them use a select list in which RESULTDATA is replaced
 * by NULL. setRawData and getRawData compress and expand the payload through temporary files. save
 * and delete notify SyncTrigger after the inherited write.
 */
package ingen.oasis.core.metric;

import ingen.oasis.interapp.supervisor.SyncTrigger;

import istad.chs.UserContext;
import istad.chs.data._METRIC_SNAPSHOT;
import istad.sql.BLOBField;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import norian.io.RWFile;
import norian.io.TempFile;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

/**
 * Database object for rows of the METRIC_SNAPSHOT table.
 */
public class METRIC_SNAPSHOT extends _METRIC_SNAPSHOT {
	public static final String RESULT_DATA = "ResultData";
	public static final String TILE_DATA = "TileData";
	public static final String SMALL_DATA = "SmallData";

	public METRIC_SNAPSHOT() throws SQLException {
	}

	/**
	 * Builds an unsaved row for the metric, with a sequence number one past the metric's last
	 * snapshot (a last snapshot of 7 gives 8), and sets bNew so the row is treated as new.
	 */
	public METRIC_SNAPSHOT(UserContext context, METRIC metric, String strUserID, String strType) throws SQLException {
		setDBID(metric.getDBID());
		setMetricID(metric.getMetricID());
		setUserID(strUserID);
		setSnapshotType(strType);
		setSequenceID(metric.getLastSnapshot() + 1);
		bNew = true;
	}

	/**
	 * A metric interval of zero or less makes every snapshot stale without reading the clock, e.g.
	 * 0 or -5 returns true; otherwise the result is the negation of DateUtil.withinMinutes for the
	 * interval, the database time and this row's update date.
	 */
	public boolean isOutOfDate(UserContext context, METRIC metric) {
		boolean b = false;
		if (metric.getMinutesBetweenSnapshots() <= 0) {
			b = true;
		} else {
			Date now = context.getDBTime();
			b = !DateUtil.withinMinutes(metric.getMinutesBetweenSnapshots(), now, getUpdateDate());
		}
		return b;
	}

	/**
	 * Connection of the statement that produced the row; only the result-set constructor sets it,
	 * so rows built any other way leave it null.
	 */
	Connection conn;

	// ==============================================
	// Constructors
	// ==============================================

	/**
	 * Construct an instance from the current row of the given result set.
	 *
	 * @throws SQLException if the row cannot be read
	 */
	METRIC_SNAPSHOT(ResultSet res) throws SQLException {
		conn = res.getStatement().getConnection();
		set(res);
	}

	// ==============================================
	// SELECT LIST / SET / LOAD
	// ==============================================
	public static String getSelectListS2() {
		// Replaces the quoted RESULTDATA column in the generated select list with NULL, so finders
		// that use this list do not read that column's contents.
		return NString.replace(getSelectListS(), "\"RESULTDATA\"", "NULL");
	}

	/**
	 * Encodes the string with the platform default charset, gzips it into a temp file and stores
	 * the file's bytes as the attachment; the stream must be closed, as the try block does, before
	 * the file is read back, or the gzip trailer is not yet written.
	 */
	public void setRawData(String rawData) throws Exception {
		byte[] bytes = rawData.getBytes();
		File fileZip = TempFile.createTempFile("Attachment", ".gz");

		FileOutputStream fos = new FileOutputStream(fileZip);
		try (GZIPOutputStream gos = new GZIPOutputStream(fos)) {
			gos.write(bytes);
		}
		setAttachment(RWFile.readBytes(fileZip));
		fileZip.delete();
	}

	/**
	 * Reverses setRawData: it writes the stored attachment to one temp file, uncompresses it into
	 * a second (output file passed first) and decodes with the same default charset, so text
	 * round-trips only when both ends share that charset.
	 */
	public String getRawData(UserContext context) throws Exception {
		byte[] bytes = getAttachment(context.getAnyConnection());
		File fileZip = TempFile.createTempFile("Attachment", ".gz");
		File fileUnZip = TempFile.createTempFile("Attachment", ".out");

		RWFile.writeBytes(fileZip, bytes);
		norian.io.File.uncompressFile(fileUnZip, fileZip);
		bytes = RWFile.readBytes(fileUnZip);
		//noinspection ResultOfMethodCallIgnored
		fileZip.delete();
		//noinspection ResultOfMethodCallIgnored
		fileUnZip.delete();
		return new String(bytes);
	}

	/**
	 * Builds one snapshot per row, in the query's order; an SQLException is logged rather than
	 * thrown, so a failing query returns the rows read so far, possibly none.
	 */
	public static List<METRIC_SNAPSHOT> loadObjects(Connection conn, String strQuery) throws SQLException {
		List<METRIC_SNAPSHOT> s = new ArrayList<>();
		try (Statement statement = conn.createStatement()) {
			try (ResultSet res = statement.executeQuery(strQuery)) {
				while (res.next()) {
					s.add(new METRIC_SNAPSHOT(res));
				}
			}
		} catch (SQLException ex) {
			Debug.getInstance().log(ex);
		}
		return s;
	}

	// ==============================================
	// CUSTOM FIND BY METHODS
	// ==============================================
	public static List<METRIC_SNAPSHOT> getForMetric(Connection conn, String strDBID, int nMetricID, String strType) throws SQLException {
		// Returns one type of snapshot for the metric in ascending SequenceID order; the DBID and
		// type go through quote, while the metric id is appended as a number.
		String strQuery = " SELECT " + getSelectListS2() + " FROM METRIC_SNAPSHOT " + " WHERE DBID = " + quote(strDBID) + " AND MetricID = " + nMetricID + " AND SnapshotType = "
				+ quote(strType) + " ORDER BY SequenceID ";
		return loadObjects(conn, strQuery);
	}

	/**
	 * Returns every snapshot type for the metric, newest sequence first.
	 */
	public static List<METRIC_SNAPSHOT> getSnapshotsForMetricReverseOrder(Connection conn, String strDBID, int nMetricID) throws SQLException {
		String strQuery = " SELECT " + getSelectListS2() + " FROM METRIC_SNAPSHOT " + " WHERE DBID = " + quote(strDBID) + " AND MetricID = " + nMetricID + " ORDER BY SequenceID desc ";
		return loadObjects(conn, strQuery);
	}

	/**
	 * Takes only the first matching row, and returns null both when nothing matches and when the
	 * query fails, because the SQLException is logged here.
	 */
	public static METRIC_SNAPSHOT getSnapshot(UserContext context, String strDBID, int nMetricID, int nSequenceID, String strType) throws SQLException {
		String strQuery = " SELECT " + getSelectListS2() + " FROM METRIC_SNAPSHOT " + " WHERE DBID = " + quote(strDBID) + " AND MetricID = " + nMetricID + " AND SnapshotType = "
				+ quote(strType) + " AND SequenceID = " + nSequenceID;
		try (Statement statement = context.getAnyConnection().createStatement()) {
			try (ResultSet resultSet = statement.executeQuery(strQuery)) {
				if (resultSet.next()) {
					return new METRIC_SNAPSHOT(resultSet);
				}
			}
		} catch (SQLException ex) {
			Debug.getInstance().log(ex);
		}
		return null;
	}

	/**
	 * Deletes every snapshot of the metric across all types and users in one statement; it does
	 * not go through delete, so no SyncTrigger notice is sent, and SQL errors propagate to the
	 * caller.
	 */
	public static void deleteMetricSnapshotByMetricDBIdAndID(Connection conn, String dbId, int metricId) throws SQLException {
		try (Statement stmt = conn.createStatement()) {
			stmt.execute("DELETE FROM METRIC_SNAPSHOT " + " WHERE DBID=" + quote(dbId) + " AND METRICID = " + metricId);
		}
	}

	public static List<METRIC_SNAPSHOT> getMonthsLastSnapShot(Connection connection, int metricId, String dbId, String type) throws SQLException {
		List<METRIC_SNAPSHOT> snapshots;

		String query = getMonthsLastSnapShotQuery(metricId, dbId, type);
		snapshots = loadObjects(connection, query);
		return snapshots;
	}

	public static List<METRIC_SNAPSHOT> getSnapshotsBySequenceId(Connection connection, int metricId, String dbId, int sequenceId) throws SQLException {
		List<METRIC_SNAPSHOT> snapshots;

		String query = getSnapShotsBySequenceIdQuery(metricId, dbId, sequenceId);
		snapshots = loadObjects(connection, query);
		return snapshots;
	}

	/**
	 * The copy takes this row's keys and flags from copyAll, then is marked new and dirty, retyped
	 * and stamped with database time; its fresh BLOBField means it does not share this row's
	 * attachment object, and no attachment bytes are copied.
	 */
	public METRIC_SNAPSHOT getCloneSnapShotWithNewType(UserContext context, String type) throws Exception {
		METRIC_SNAPSHOT newSnapShot = new METRIC_SNAPSHOT();
		newSnapShot.copyAll(this);
		newSnapShot.bNew = true;
		newSnapShot.bDirty = true;
		newSnapShot.setSnapshotType(type);
		newSnapShot.setUpdateDate(context.getDBTime());
		newSnapShot.blobAttachment = new BLOBField(newSnapShot, "Attachment");

		return newSnapShot;
	}

	/**
	 * Moves the copy to the new metric with a sequence number equal to that metric's last
	 * snapshot, not one past it as the constructor does, and copies the attachment bytes; bNew is
	 * set last because copyAll copied this row's flag.
	 */
	public METRIC_SNAPSHOT getCloneWithDifferentMetric(UserContext context, METRIC newMetric) throws Exception {
		METRIC_SNAPSHOT newSnapShot = new METRIC_SNAPSHOT();
		newSnapShot.copyAll(this);
		newSnapShot.setDBID(newMetric.getDBID());
		newSnapShot.setMetricID(newMetric.getMetricID());
		newSnapShot.setSequenceID(newMetric.getLastSnapshot());
		newSnapShot.setUpdateDate(context.getDBTime());
		newSnapShot.blobAttachment = new BLOBField(newSnapShot, "Attachment");
		newSnapShot.setAttachment(getAttachment(context.getAnyConnection()));
		newSnapShot.bNew = true;

		return newSnapShot;
	}

	/**
	 * The inner query groups this metric's snapshots of the type by month(UPDATEDATE) and keeps
	 * the latest update date per month; the outer join picks rows with exactly that date. Months
	 * of different years share a group, so March of two years yields only the later row; two rows
	 * with the same latest timestamp but different sequence ids both come back.
	 */
	private static String getMonthsLastSnapShotQuery(int metricId, String dbId, String type) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("select distinct m1.DBID, m1.METRICID, m1.USERID,m1.SEQUENCEID, m1.SNAPSHOTTYPE,m1.UPDATEDATE from ");
		queryBuilder.append("(select  month(UPDATEDATE) as  \"month\", max(UPDATEDATE) as \"max_updatedate\" from METRIC_SNAPSHOT");
		queryBuilder.append(" where metricid = ");
		queryBuilder.append(quote(metricId));
		queryBuilder.append(" and dbid = ");
		queryBuilder.append(quote(dbId));
		queryBuilder.append(" and SnapshotType = ");
		queryBuilder.append(quote(type));
		queryBuilder.append(" group by month(UPDATEDATE)) \"month_lastsnapshot\"");
		queryBuilder.append(", METRIC_SNAPSHOT m1 ");
		queryBuilder.append(" where m1.updatedate = \"month_lastsnapshot\".max_updatedate");
		queryBuilder.append(" and m1.metricid = ");
		queryBuilder.append(quote(metricId));
		queryBuilder.append(" and m1.dbid = ");
		queryBuilder.append(quote(dbId));
		queryBuilder.append(" and m1.SnapshotType = ");
		queryBuilder.append(quote(type));
		return queryBuilder.toString();
	}

	/**
	 * Returns every type stored under one sequence number, ordered by type name.
	 */
	private static String getSnapShotsBySequenceIdQuery(int metricId, String dbId, int sequenceId) {
		String strQuery =  " SELECT " + getSelectListS2() + " FROM METRIC_SNAPSHOT " + " WHERE DBID = " + quote(dbId) + " AND MetricID = " + metricId + " AND SequenceID = " + sequenceId
				+ " ORDER BY SnapshotType ";
		return strQuery;
	}

	// ==============================================
	// SAVE / DELETE
	// ==============================================
	@Override
	public void save(Connection conn) throws SQLException {
		// The change is recorded after the inherited save, with save passing 2 as the last
		// argument where delete passes 3.
		super.save(conn);
		SyncTrigger.getInstance().didChange(conn, "METRIC_SNAPSHOT", getDBID(),  getMetricID(), getSequenceID(),  2000, 2);
	}

	@Override
	public void delete(Connection conn) throws SQLException {
		super.delete(conn);
		SyncTrigger.getInstance().didChange(conn, "METRIC_SNAPSHOT", getDBID(),  getMetricID(), getSequenceID(),  2000, 3);
	}

	// ==============================================
	// COPY
	// ==============================================
	public void copyAll(_METRIC_SNAPSHOT obj) {
		// Copies the flags and column values and sets each key field to the copied value, so the
		// copy is keyed like the source; the attachment is not copied here.
		bNew = obj.isNew();
		bDirty = obj.isDirty();
		strDBID = obj.getDBID();
		nMetricID = obj.getMetricID();
		strUserID = obj.getUserID();
		nSequenceID = obj.getSequenceID();
		strSnapshotType = obj.getSnapshotType();
		dateUpdateDate = obj.getUpdateDate();
		strKeyDBID = strDBID;
		nKeyMetricID = nMetricID;
		strKeyUserID = strUserID;
		nKeySequenceID = nSequenceID;
		strKeySnapshotType = strSnapshotType;
	}

	// ==============================================
	// SETTERS / GETTERS
	// ==============================================
	@Override
	public void setSnapshotType(String strSnapshotType) {
		// Only an actual change updates the value, limited to 32 characters by testLenAndSet; the
		// key field is updated too, so a retyped row such as the one from
		// getCloneSnapShotWithNewType is keyed by its new type.
		if (isChange(this.strSnapshotType, strSnapshotType)) {
			this.strSnapshotType = testLenAndSet(strSnapshotType, 32);
			strKeySnapshotType = strSnapshotType;
			bDirty = true;
		}
	}
}
