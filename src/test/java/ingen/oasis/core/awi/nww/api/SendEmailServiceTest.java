package ingen.oasis.core.awi.nww.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import ingen.oasis.WebProgram;
import ingen.oasis.core.awi.nww.login.TestUser;

/**
 * A user's e-mail sent through the Exchange connector that the user saved on the software
 * settings, in the background, to the recipients' mailboxes, with the files its JSON names, and its
 * status; a message without a subject is refused.
 */
public class SendEmailServiceTest
{
	@Test
	public void sendsThroughUsersConnector() throws Exception
	{
		TestUser.create("MAILTEST", "mailtest@oasis.local", "MailTest1");
		// The sender below must be this user's saved connector address.
		WebProgram.mail();
		WebProgram wp = WebProgram.login("mailtest@oasis.local", "MailTest1");
		assertEquals("{\"Saved\":true}", wp.api("UpdateEmailSettings", "{\"emailData\":{\"EmailConnector\":{\"Connector\":\"Microsoft Exchange\",\"Server\":\"https://localhost:1/EWS/Exchange.asmx\","
				+ "\"EmailAddress\":\"mailtest@oasis.local\",\"User\":\"mailtest\",\"Password\":\"pw\",\"Domain\":\"OASIS\",\"AutoCC\":\"\",\"AutoBCC\":\"\",\"Debug\":\"N\"},\"Signature\":\"\"}}"));

		// The send runs in the background, so its outcome is read through status rather than this
		// reply.
		wp.api("SendEmailService", "{\"data\":{\"subject\":\"Quote 12\",\"body\":\"The quote is attached.\",\"recipients\":[\"buyer@sendmail.example\"],\"ccRecipients\":[\"office@sendmail.example\"]}}");
		assertEquals("{\"status\":200,\"message\":\"Sent email\"}", status(wp));
		// The To and the Cc recipient must each hold exactly one message.
		for (String strTo : new String[] { "buyer@sendmail.example", "office@sendmail.example" })
		{
			GreenMail mail = WebProgram.mail();
			List<StoredMessage> al = mail.getManagers().getImapHostManager().getInbox(mail.getUserManager().getUserByEmail(strTo)).getMessages();
			assertEquals(1, al.size(), strTo);
			MimeMessage mm = al.get(0).getMimeMessage();
			assertEquals("Quote 12", mm.getSubject());
			assertEquals("mailtest@oasis.local", mm.getFrom()[0].toString());
			assertTrue(mm.getContent().toString().contains("The quote is attached."));
		}

		// the files of the message's JSON are attached, though none were prepared for the user
		Path path = Files.createTempFile("spec", ".txt");
		Files.writeString(path, "Spec sheet");
		wp.api("SendEmailService", "{\"data\":{\"subject\":\"Spec\",\"body\":\"The spec is attached.\",\"recipients\":[\"files@sendmail.example\"],"
				+ "\"attachments\":[{\"id\":1,\"fileName\":\"spec.txt\",\"uri\":\"" + path + "\"}]}}");
		assertEquals("{\"status\":200,\"message\":\"Sent email\"}", status(wp));
		String strBody = GreenMailUtil.getWholeMessage(WebProgram.mail().getReceivedMessagesForDomain("files@sendmail.example")[0]);
		assertTrue(strBody.contains("Spec sheet"), strBody);

		// An empty subject is refused with status 400.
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
