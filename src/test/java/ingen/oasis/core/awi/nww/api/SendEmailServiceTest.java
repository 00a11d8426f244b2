package ingen.oasis.core.awi.nww.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.core.awi.nww.login.TestUser;

/**
 * A user's e-mail sent through the SMTP connector of the user's settings, in the background, and
 * its status; a message without a subject is refused.
 */
public class SendEmailServiceTest
{
	@Test
	public void sendsThroughUsersConnector() throws Exception
	{
		TestUser.create("MAILTEST", "mailtest@oasis.local", "MailTest1");
		try (Connection conn = WebProgram.connect())
		{
			TestUser.execute(conn, "INSERT INTO CHSC_USERPREFERENCES (UserID, VarName, VarValue) VALUES ('MAILTEST', 'ingen.connector', ?)",
					"<EMail><Name>SMTP</Name><Server>127.0.0.1</Server><Port>" + WebProgram.mail().getSmtp().getPort() + "</Port></EMail>");
		}
		WebProgram wp = WebProgram.login("mailtest@oasis.local", "MailTest1");

		wp.api("SendEmailService", "{\"data\":{\"subject\":\"Quote 12\",\"body\":\"The quote is attached.\",\"recipients\":[\"buyer@sendmail.example\"]}}");
		assertEquals("{\"status\":200,\"message\":\"Sent email\"}", status(wp));
		MimeMessage mm = null;
		for (MimeMessage m : WebProgram.mail().getReceivedMessages())
			if (m.getAllRecipients()[0].toString().equals("buyer@sendmail.example"))
				mm = m;
		assertEquals("Quote 12", mm.getSubject());
		assertEquals("mailtest@oasis.local", mm.getFrom()[0].toString());
		assertTrue(mm.getContent().toString().contains("The quote is attached."));

		wp.api("SendEmailService", "{\"data\":{\"subject\":\"\",\"body\":\"No subject\",\"recipients\":[\"buyer@sendmail.example\"]}}");
		assertEquals("{\"status\":400,\"message\":\"No subject for message\"}", status(wp));
	}

	/** The status of the user's last message, once its background task has set one. */
	static String status(WebProgram wp) throws Exception
	{
		String str = "{}";
		for (int n = 0; n < 50 && (str.equals("{}") || str.contains("\"status\":-1")); n++)
		{
			Thread.sleep(100);
			str = wp.api("SendEmailStatusService", "{}");
		}
		return str;
	}
}
