package ingen.oasis.conversations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.conversations.service.ServiceLoop;
import istad.chs.DBLogin;
import istad.chs.UserContext;

/**
 * The conversation APIs on the running web program, signed in as the first user, and the mail
 * service loop that sends their messages.
 */
public class ConversationsTest
{
	/** A user of the tests' own, with an e-mail address. */
	static void user(Connection conn, String strUserID, String strFirstName, String strEMail) throws Exception
	{
		run(conn, "INSERT INTO CHSC_USERS (UserID, DisplayID, FirstName, LastName, Active, TerritoryID) VALUES (?, ?, ?, 'Tester', 'Y', 'MAIN')", strUserID, strUserID, strFirstName);
		run(conn, "INSERT INTO CHSC_USER_PHONE (UserID, Sequence, Kind, PhoneNumber) VALUES (?, 1, 'EMail', ?)", strUserID, strEMail);
	}

	@Test
	public void directMessageGoesOutByMail() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			user(conn, "CONVMAIL1", "Mailer", "convmail1@oasis.local");
		}
		WebProgram wp = WebProgram.login();
		String str = wp.api("ConversationCreate", "{\"subject\":\"Mail subject 7101\",\"message\":{\"text\":\"Direct text 7101\",\"isDirectMessage\":true},"
				+ "\"followers\":[{\"id\":\"CONVMAIL1\"}],\"transactions\":[]}");
		assertTrue(str.contains("\"senderId\":\"ADMIN\""), str);

		WebProgram.mail();
		try (UserContext context = new OASISUserContext(DBLogin.getAnyConnection()))
		{
			new ServiceLoop().run(context, null);
		}
		MimeMessage[] amm = WebProgram.mail().getReceivedMessagesForDomain("convmail1@oasis.local");
		assertEquals(1, amm.length);
		assertEquals("Mail subject 7101", amm[0].getSubject());
		assertTrue(((String)amm[0].getContent()).contains("Direct text 7101"));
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

	static String list(Connection conn, String strSQL, Object... aoValues) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		try (PreparedStatement ps = conn.prepareStatement(strSQL))
		{
			for (int i = 0; i < aoValues.length; i++)
				ps.setObject(i + 1, aoValues[i]);
			try (ResultSet rs = ps.executeQuery())
			{
				while (rs.next())
					sb.append(sb.length() > 0 ? " " : "").append(rs.getString(1));
			}
		}
		return sb.toString();
	}
}
