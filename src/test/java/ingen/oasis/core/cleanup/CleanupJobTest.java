package ingen.oasis.core.cleanup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import istad.chs.UserContext;
import ingen.oasis.WebProgram;
import standin.DatabaseServer;

/**
 * The clean-up job as its main runs it, on the database stand-in: the deprecated tile's metric
 * goes with its batch job and cycles, the banner of a missing metric goes, the snapshots of a
 * missing metric go, and a live metric keeps its last snapshot and one a month before it.
 */
public class CleanupJobTest
{
	@Test
	public void cleansTilesAndSnapshots() throws Exception
	{
		DatabaseServer ds = WebProgram.database();
		Database db = new Database("Sybase", "localhost", Integer.toString(ds.getPort()), DatabaseServer.USER, DatabaseServer.PASSWORD, null);
		try (Connection conn = db.getConnection())
		{
			// 9002 carries the tile class expected to be removed; 9001's LastSnapshot of 3 matches
			// the SequenceID of its newest snapshot.
			run(conn, "INSERT INTO METRIC (DBID, MetricID, ClassName, LastSnapshot) VALUES (?, ?, ?, ?), (?, ?, ?, ?)",
					"OASIS", 9001, "ingen.oasis.core.metric.Live", 3, "OASIS", 9002, "ingen.oasis.reports.pipeline.tile.Metric", 0);
			run(conn, "INSERT INTO BATCH_JOB (JobName, ApplicationParms) VALUES (?, ?), (?, ?)", "METRIC_9001", "OASIS:9001", "METRIC_9002", "OASIS:9002");
			run(conn, "INSERT INTO BATCH_CYCLE (JobName, CycleNumber) VALUES (?, ?)", "METRIC_9002", 1);
			// Banner 9002 points at metric 9009, which has no METRIC row, so it is the banner
			// expected to go.
			run(conn, "INSERT INTO BANNER (DBID, BannerID, UserID, Parameters) VALUES (?, ?, ?, ?), (?, ?, ?, ?)",
					"OASIS", 9001, "ADMIN", "metric:OASIS:9001", "OASIS", 9002, "ADMIN", "metric:OASIS:9009");
			String strSnapshot = "INSERT INTO METRIC_SNAPSHOT (DBID, MetricID, UserID, SequenceID, SnapshotType, UpdateDate) VALUES (?, ?, ?, ?, ?, ?)";
			run(conn, strSnapshot, "OASIS", 9001, "ADMIN", 3, "T", Timestamp.valueOf("2024-03-20 00:00:00"));
			// Sequence 2 is only ten days before sequence 3 and is expected to be dropped;
			// sequence 1, over a month earlier, is kept.
			run(conn, strSnapshot, "OASIS", 9001, "ADMIN", 2, "T", Timestamp.valueOf("2024-03-10 00:00:00"));
			run(conn, strSnapshot, "OASIS", 9001, "ADMIN", 1, "T", Timestamp.valueOf("2024-02-10 00:00:00"));
			run(conn, strSnapshot, "OASIS", 9009, "ADMIN", 1, "T", Timestamp.valueOf("2024-01-01 00:00:00"));
			conn.commit();

			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();
			UserContext context = new OASISUserContext(db);
			SystemIntalizer.prepareCaches(context.getAnyConnection());
			new CleanupJob().run(context, null);
			context.getAnyConnection().close();

			assertEquals("9001", list(conn, "SELECT MetricID FROM METRIC WHERE MetricID > 9000 ORDER BY MetricID"));
			assertEquals("METRIC_9001", list(conn, "SELECT JobName FROM BATCH_JOB WHERE JobName LIKE 'METRIC_900_' ORDER BY JobName"));
			assertEquals("", list(conn, "SELECT JobName FROM BATCH_CYCLE WHERE JobName LIKE 'METRIC_900_'"));
			assertEquals("9001", list(conn, "SELECT BannerID FROM BANNER WHERE BannerID > 9000 ORDER BY BannerID"));
			// Each row reads as MetricID:SequenceID, newest first, so 9009's snapshot must be gone
			// and 9001 keeps sequences 3 and 1.
			assertEquals("9001:3 9001:1", list(conn, "SELECT MetricID || ':' || SequenceID FROM METRIC_SNAPSHOT WHERE MetricID > 9000 ORDER BY MetricID, SequenceID DESC"));
		}
	}

	static void run(Connection conn, String strSQL, Object... aoValues) throws Exception
	{
		try (PreparedStatement ps = conn.prepareStatement(strSQL))
		{
			for (int i = 0; i < aoValues.length; i++)
				ps.setObject(i + 1, aoValues[i]);
			ps.executeUpdate();
		}
	}

	/**
	 * Joins the first column of every row with single spaces; no rows give an empty string, which
	 * the batch cycle check relies on.
	 */
	static String list(Connection conn, String strSQL) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		try (PreparedStatement ps = conn.prepareStatement(strSQL); ResultSet rs = ps.executeQuery())
		{
			while (rs.next())
				sb.append(sb.length() > 0 ? " " : "").append(rs.getString(1));
		}
		return sb.toString();
	}
}
