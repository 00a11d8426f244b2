/*
 * Builds a real lock wait. One connection with autocommit off updates a user row and holds the
 * change uncommitted; a second connection's update of the same row runs on another thread and
 * waits on it. Once the sessions table shows the blocker, the test checks the DatabaseInformation
 * page and posts Ok on DisconnectBlockers. The waiting update must then finish with one row, and
 * the blocker's session must be gone.
 */
package ingen.oasis.supervisor.software;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The database check pages: DatabaseInformation (a window of DatabaseInformationSource) lists a
 * connection that waits on another's uncommitted change as blocked on it and shows the warning
 * colour; Ok on DisconnectBlockers (a window of DisconnectBlockersSource) disconnects the blocker,
 * so that the waiting change goes through.
 */
public class DatabaseCheckPagesTest
{
	@Test
	public void showsAndDisconnectsABlocker() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_USERS (UserID, FirstName, LastName, Active) VALUES ('DBCHECK', 'Db', 'Check', 'Y')");
		}
		Connection connBlocker = WebProgram.connect();
		connBlocker.setAutoCommit(false);
		connBlocker.createStatement().executeUpdate("UPDATE CHSC_USERS SET FirstName = 'Blocker' WHERE UserID = 'DBCHECK'");
		// The blocker's session ID serves both to find it in INFORMATION_SCHEMA.SESSIONS and to
		// match its cell on the page.
		int nBlocker = count(connBlocker, "SELECT SESSION_ID()");
		Connection connWaiter = WebProgram.connect();
		// A 30-second lock timeout keeps the waiter queued long enough for the page to be read and
		// the blocker disconnected.
		connWaiter.createStatement().execute("SET LOCK_TIMEOUT 30000");
		CompletableFuture<Integer> cf = CompletableFuture.supplyAsync(() -> {
			try
			{
				return connWaiter.createStatement().executeUpdate("UPDATE CHSC_USERS SET FirstName = 'Waiter' WHERE UserID = 'DBCHECK'");
			}
			catch (Exception ex)
			{
				throw new IllegalStateException(ex);
			}
		});
		try (Connection conn = WebProgram.connect())
		{
			// Polls up to 100 times with 100 ms pauses until some session names the blocker as its
			// BLOCKER_ID; the loop ends without failing if none does.
			for (int n = 0; n < 100 && count(conn, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS WHERE BLOCKER_ID = " + nBlocker) == 0; n++)
				Thread.sleep(100);
		}

		WebProgram wp = WebProgram.login();
		String str = wp.page("DatabaseInformation");
		assertTrue(str.contains("<td>OASIS</td><td>" + nBlocker + "</td>") && str.contains("data-name=\"TF_Status\" class=\"nlbl\">yellow<"), str);

		wp.post("UI?PageID=DisconnectBlockers", "TF_FrameInstance=1&TF_Ok=Disconnect+Blockers");
		// cf.get() waits for the waiter's update, which can return 1 only once the disconnect has
		// released the blocker's lock.
		assertEquals(1, cf.get().intValue());
		try (Connection conn = WebProgram.connect())
		{
			assertEquals(0, count(conn, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS WHERE SESSION_ID = " + nBlocker));
		}
		connWaiter.close();
	}

	static int count(Connection conn, String strQuery) throws Exception
	{
		try (ResultSet rs = conn.createStatement().executeQuery(strQuery))
		{
			rs.next();
			return rs.getInt(1);
		}
	}
}
