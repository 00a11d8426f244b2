/*
 * Inserts a CHSC_QUOTE row, registers a desktop instance through the GlobalInstanceManager API,
 * then sends GlobalLockManager requests for that quote built from one format string. The sequence
 * checks a grant, a refusal of a second user whose message names the holder, a release, the second
 * user's grant after it, and the message for an instance that was never registered.
 */
package ingen.oasis.global;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import norian.json.JObject;

/**
 * The global lock service as the desktop program reaches it (posts without a session): a
 * registered instance gets the lock of a quote, another user is refused while it holds it, the
 * holder releases it, and an unknown instance is refused.
 */
public class GlobalLockTest
{
	@Test
	public void locksAQuoteForOneUser() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber, UpdateDate, UpdateUser, Status) VALUES ('OASIS', 9301, 'Q9301', '2026-01-05 10:00:00', 'ADMIN', 0)");
		}
		WebProgram wp = new WebProgram();
		JObject jo = new JObject(wp.api("GlobalInstanceManager", "{\"Request\":\"Register\",\"DBID\":\"OASIS\",\"HostName\":\"desk9301\",\"HostIP\":\"127.0.0.1\"}"));
		int nInstance = jo.getIntegerForKey("InstanceID");
		assertTrue(nInstance > 0, jo.getJSON());

		// Placeholders in order: request, instance id, user id, session id, user name; UpdateDate
		// repeats the inserted row's UpdateDate.
		String strLock = "{\"Request\":\"%s\",\"TransactionType\":1,\"TransactionDBID\":\"OASIS\",\"TransactionID\":9301,\"TransactionSubID\":-1,"
				+ "\"RequestInstance\":%d,\"RequestUserID\":\"%s\",\"RequestSessionID\":%d,\"RequestUserName\":\"%s\","
				+ "\"UpdateDate\":\"2026-01-05 10:00:00\",\"UpdateDBID\":\"OASIS\",\"DoCreate\":true}";
		jo = new JObject(wp.api("GlobalLockManager", String.format(strLock, "WriteLock", nInstance, "ADMIN", 1, "Admin")));
		assertEquals("Granted", jo.getStringForKey("LockStatus"), jo.getJSON());
		jo = new JObject(wp.api("GlobalLockManager", String.format(strLock, "WriteLock", nInstance, "BOB", 2, "Bob")));
		assertEquals("Denied", jo.getStringForKey("LockStatus"));
		// Built from the holder's RequestUserName, the DBID, and the host name and IP given at
		// registration.
		assertEquals("Locked by Admin at OASIS on desk9301 (127.0.0.1)", jo.getStringForKey("Message"));
		jo = new JObject(wp.api("GlobalLockManager", String.format(strLock, "ReleaseLock", nInstance, "ADMIN", 1, "Admin")));
		assertEquals("Released", jo.getStringForKey("LockStatus"));
		// Once ADMIN has released the lock, BOB's same request is granted.
		jo = new JObject(wp.api("GlobalLockManager", String.format(strLock, "WriteLock", nInstance, "BOB", 2, "Bob")));
		assertEquals("Granted", jo.getStringForKey("LockStatus"));

		// 999999 stands for an instance id that registration never returned; only the message is
		// checked.
		jo = new JObject(wp.api("GlobalLockManager", String.format(strLock, "WriteLock", 999999, "BOB", 2, "Bob")));
		assertEquals("Instance ID not found: 999999", jo.getStringForKey("Message"));
	}
}
