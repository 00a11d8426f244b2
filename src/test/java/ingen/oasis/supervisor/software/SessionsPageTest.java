package ingen.oasis.supervisor.software;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;

/**
 * The sessions page, a window of SessionSource: its URI picks the time window, so a session last
 * used five days ago is listed for the last 30 days but neither among the active sessions nor for
 * the last 24 hours, where the signed-in user's own session is.
 */
public class SessionsPageTest
{
	@Test
	public void listsTheSessionsOfTheWindowAsked() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			conn.createStatement().executeUpdate("INSERT INTO CHSC_USERS (UserID, FirstName, LastName, Active) VALUES ('SESSTEST', 'Sess', 'Oldtimer', 'Y')");
			// Created six days ago, last used five days ago and expiring in 20 days: inside the
			// 30-day window, outside the 24-hour one, and not listed as active.
			conn.createStatement().executeUpdate("INSERT INTO OSW_SESSION_USER (UserID, SessionID, CreateDate, UpdateDate, ExpirationDate, HitCount, ExternalHost, TokenKind, Status) "
				+ "VALUES ('SESSTEST', 1, DATEADD('DAY', -6, CURRENT_TIMESTAMP), DATEADD('DAY', -5, CURRENT_TIMESTAMP), DATEADD('DAY', 20, CURRENT_TIMESTAMP), 3, 'WEB: sesstest-host', 'U', 'A')");
		}
		WebProgram wp = WebProgram.login();
		String str = wp.page("Sessions:30Days");
		assertTrue(str.contains("<span data-name=\"TF_Showing\" class=\"nlbl\">30 days</span>") && str.contains("<td>Oldtimer</td>") && str.contains("sesstest-host"), str);
		str = wp.page("Sessions:24Hours");
		// The signed-in Administrator's own session falls within the last 24 hours.
		assertTrue(str.contains("<td>Administrator</td>") && !str.contains("sesstest-host"), str);
		str = wp.page("Sessions");
		// A plain Sessions URI shows the active sessions.
		assertTrue(str.contains("<span data-name=\"TF_Showing\" class=\"nlbl\">active</span>") && !str.contains("sesstest-host"), str);
	}
}
