/*
 * Each test seeds its own users, POs and contacts with SQL under its own numbers and user ids. It
 * then drives the conversation apis through a signed-in WebProgram, reading ids back out of the
 * JSON answers with regular expressions. Sending is checked by running ServiceLoop once on a fresh
 * OASISUserContext and reading the GreenMail mailboxes, and text messages by a local JDK
 * HttpServer that records the SMS requests. The desktop timer test swaps the static UserLogin
 * context and puts the previous one back afterwards. The run and list helpers at the end carry out
 * the SQL steps for every test.
 */
package ingen.oasis.conversations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.conversations.service.ServiceLoop;
import ingen.oasis.interapp.jobs.JobData;
import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.UserContextAgency;
import istad.chs.UserLogin;
import istad.chs.orders.CHSC_PO_Factory;

/**
 * The conversation APIs on the running web program, signed in as the first user, the mail service
 * loop that sends their messages by mail (GreenMail) and text (a local SMS URL), and the desktop's
 * conversation timer.
 */
public class ConversationsTest
{
	/** A user of the tests' own, with an address of the kind given (EMail or Text). */
	static void user(Connection conn, String strUserID, String strFirstName, String strKind, String strAddress) throws Exception
	{
		// DisplayID repeats the UserID and LastName is always Tester, so names come out as
		// "<first> Tester".
		run(conn, "INSERT INTO CHSC_USERS (UserID, DisplayID, FirstName, LastName, Active, TerritoryID) VALUES (?, ?, ?, 'Tester', 'Y', 'MAIN')", strUserID, strUserID, strFirstName);
		// Writes one phone row at sequence 1, whose Kind says whether the address is for mail or
		// for text.
		run(conn, "INSERT INTO CHSC_USER_PHONE (UserID, Sequence, Kind, PhoneNumber) VALUES (?, 1, ?, ?)", strUserID, strKind, strAddress);
	}

	/** The conversation id in the answer of ConversationCreate. */
	static int id(String strJSON)
	{
		// The leading .* is greedy, so when several fragments match, the last
		// "dbId":"OASIS","id":N wins; (?s) lets the match span line breaks. For example, an answer
		// ending "dbId":"OASIS","id":42} gives 42. An answer with no match is kept whole and fails
		// in parseInt with NumberFormatException.
		return Integer.parseInt(strJSON.replaceAll("(?s).*\"dbId\":\"OASIS\",\"id\":(\\d+).*", "$1"));
	}

	@Test
	public void conversationOnAnOrder() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			user(conn, "CONVORD1", "Ordella", "EMail", "convord1@oasis.local");
			user(conn, "CONVORD2", "Orwin", "EMail", "convord2@oasis.local");
			run(conn, "INSERT INTO CHSC_PO (DBID, POID, PONumber, ManufacturerID, EntryDate) VALUES ('OASIS', 7201, 'PO-7201-CONV', 'MFG7201', CURRENT_TIMESTAMP)");
		}
		WebProgram wp = WebProgram.login();
		// The search finds the PO by part of its PONumber and gives the po:OASIS:7201 uri that the
		// conversation is tied to below.
		assertTrue(wp.api("Search&transactionType=order&transactionName=7201-CONV", "{}").contains("\"uri\":\"po:OASIS:7201\""));

		String str = wp.api("ConversationCreate", "{\"subject\":\"Order 7201 question\",\"message\":{\"text\":\"When does 7201 ship?\"},"
				+ "\"followers\":[{\"id\":\"CONVORD1\"}],\"transactions\":[{\"uri\":\"po:OASIS:7201\"}]}");
		int nID = id(str);
		// The OASIS:<id> form is the conversation uri that every later call takes.
		String strURI = "OASIS:" + nID;
		// The message adds CONVORD2 as a follower, so message 1's recipients below do not include
		// that user.
		str = wp.api("MessageCreate", "{\"conversationUri\":\"" + strURI + "\",\"text\":\"Orwin, please look too\",\"newFollowers\":[{\"id\":\"CONVORD2\"}]}");
		assertTrue(str.contains("\"newMessage\""), str);

		str = wp.api("ConversationGetByTransaction&transactionUri=po:OASIS:7201&offset=0", "{}");
		assertTrue(str.contains("\"subject\":\"Order 7201 question\"") && str.contains("Orwin, please look too"), str);
		assertTrue(wp.api("TransactionGet&conversationUri=" + strURI, "{}").contains("\"name\":\"PO-7201-CONV\""));
		str = wp.api("MessageGet&uri=" + strURI, "{}");
		assertTrue(str.contains("When does 7201 ship?") && str.contains("Orwin, please look too"), str);
		// Message 1 went to its one follower, unread, and to ADMIN, the signed-in creator, marked
		// read.
		assertEquals("{\"recipients\":[{\"id\":\"CONVORD1\",\"dbId\":\"\",\"name\":\"Ordella Tester\",\"readMessage\":false},"
				+ "{\"id\":\"ADMIN\",\"dbId\":\"\",\"name\":\"OASIS Administrator\",\"readMessage\":true}]}",
				wp.api("MessageRecipientGet&conversationUri=" + strURI + "&messageId=1", "{}"));
		assertTrue(wp.api("ConversationSearchBySubject&subject=7201%20question", "{}").contains("\"uri\":\"" + strURI + "\""));
		assertTrue(wp.api("ConversationGetByUser&offset=0", "{}").contains("\"uri\":\"" + strURI + "\""));
		assertTrue(wp.api("ConversationGet&uri=" + strURI, "{}").contains("\"subject\":\"Order 7201 question\""));

		// Followers: the message added Orwin; he is found by first name and taken out again.
		assertTrue(wp.api("SearchByFirstName&firstName=Orw", "{}").contains("\"id\":\"CONVORD2\""));
		str = wp.api("FollowerGet&conversationUri=" + strURI, "{}");
		assertTrue(str.contains("\"id\":\"CONVORD1\"") && str.contains("\"id\":\"CONVORD2\""), str);
		// Delete answers with the number of followers removed, and the same user is then added
		// back.
		assertEquals("{\"deleteFollowers\":1}", wp.api("FollowerDelete&conversationUri=" + strURI + "&followerId=CONVORD2", "{}"));
		assertEquals("{\"newFollower\":{\"id\":\"CONVORD2\"}}", wp.api("FollowerCreate&conversationUri=" + strURI, "{\"id\":\"CONVORD2\"}"));
		// The same id in lower case is answered with {} and adds no follower.
		assertEquals("{}", wp.api("FollowerCreate&conversationUri=" + strURI, "{\"id\":\"convord2\"}"));

		// Ordella's answer is unread by the first user until the conversation is shown.
		try (Connection conn = WebProgram.connect())
		{
			// Message 3 is written straight to the tables, after the two the apis made, with one
			// recipient row for ADMIN that carries no read mark.
			run(conn, "INSERT INTO CONVERSATION_MESSAGE (DBID, ConversationID, MessageID, ConversationType, MessagePlainText, UserID, CreateDate) VALUES ('OASIS', ?, 3, 'EOD_MESSAGE', 'Friday', 'CONVORD1', CURRENT_TIMESTAMP)", nID);
			run(conn, "INSERT INTO CONVERSATION_MESSAGE_RECIPIENT (DBID, ConversationID, MessageID, SequenceID, UserID) VALUES ('OASIS', ?, 3, 1, 'ADMIN')", nID);
		}
		// Showing the conversation marks the one unread message. A second call finds none, and a
		// body without dbId and id updates nothing.
		assertEquals("{\"updated\":1}", wp.api("Update", "{\"dbId\":\"OASIS\",\"id\":" + nID + "}"));
		assertEquals("{\"updated\":0}", wp.api("Update", "{\"dbId\":\"OASIS\",\"id\":" + nID + "}"));
		assertEquals("{\"updated\":0}", wp.api("Update", "{}"));

		// A harmless mistake: a conversation that does not exist, and a list without its page.
		assertEquals("{}", wp.api("ConversationGet&uri=OASIS:987654", "{}"));
		assertEquals("{\"error\":\"Error getting a conversation........\"}", wp.api("ConversationGet", "{}"));
	}

	@Test
	public void draftsBecomeConversations() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			user(conn, "CONVDRF1", "Drafty", "EMail", "convdrf1@oasis.local");
			// This PO has no ManufacturerID, unlike 7201.
			run(conn, "INSERT INTO CHSC_PO (DBID, POID, PONumber, EntryDate) VALUES ('OASIS', 7202, 'PO-7202-CONV', CURRENT_TIMESTAMP)");
		}
		WebProgram wp = WebProgram.login();
		String str = wp.api("ConversationCreateDraft", "{\"subject\":\"Draft 7202\",\"message\":{\"text\":\"first words\"},"
				+ "\"followers\":[],\"transactions\":[{\"uri\":\"po:OASIS:7202\"}]}");
		int nID = id(str);
		String strURI = "OASIS:" + nID;
		// The draft is found both by its user and PO and among the user's draft conversations.
		assertTrue(wp.api("GetByUserAndTransaction&transactionUri=po:OASIS:7202", "{}").contains("\"uri\":\"" + strURI + "\""));
		assertTrue(wp.api("ConversationGetByUser&isDraft=true", "{}").contains("\"uri\":\"" + strURI + "\""));

		// The %s is filled with the message text. The draft's dbId and id, with message id 1, make
		// both the edit and the send act on the existing draft.
		String strDraft = "{\"dbId\":\"OASIS\",\"id\":" + nID + ",\"subject\":\"Draft 7202 edited\",\"message\":{\"dbId\":\"OASIS\",\"id\":1,\"text\":\"%s\"},"
				+ "\"followers\":[{\"id\":\"CONVDRF1\"}],\"transactions\":[{\"uri\":\"po:OASIS:7202\"}]}";
		wp.api("EditDraft", String.format(strDraft, "better words"));
		str = wp.api("GetDraft&uri=" + strURI, "{}");
		assertTrue(str.contains("\"subject\":\"Draft 7202 edited\"") && str.contains("better words") && str.contains("\"id\":\"CONVDRF1\""), str);
		assertTrue(wp.api("DraftGetByUser", "{}").contains("\"uri\":\"" + strURI + "\""));

		wp.api("ConversationCreateFromDraft", String.format(strDraft, "sent words"));
		// Once sent, the draft leaves the user's draft list and its text shows under the PO.
		assertTrue(!wp.api("DraftGetByUser", "{}").contains("\"uri\":\"" + strURI + "\""));
		str = wp.api("ConversationGetByTransaction&transactionUri=po:OASIS:7202&offset=0", "{}");
		assertTrue(str.contains("sent words"), str);
		// The follower set in the edit becomes a recipient of the sent message 1.
		assertTrue(wp.api("MessageRecipientGet&conversationUri=" + strURI + "&messageId=1", "{}").contains("\"id\":\"CONVDRF1\""));

		str = wp.api("ConversationCreateDraft", "{\"subject\":\"Draft 7202 dropped\",\"message\":{\"text\":\"never sent\"},\"followers\":[],\"transactions\":[]}");
		// Delete answers with the status as the string 202, and the draft is gone afterwards.
		assertEquals("{\"status\":\"202\"}", wp.api("DraftDelete&uri=OASIS:" + id(str), "{}"));
		assertEquals("{\"error\":\"Could not find conversation draft\"}", wp.api("GetDraft&uri=OASIS:" + id(str), "{}"));
	}

	@Test
	public void phoneCallsWithTheirContacts() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			run(conn, "INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, Active) VALUES ('CONV7203', 'CONV7203', 'Callco 7203', 'Y')");
			run(conn, "INSERT INTO CHSC_DISTRIBUTORS_ALIAS (DistributorID, DistributorName) VALUES ('CONV7203', 'Callco Old Name')");
			run(conn, "INSERT INTO CHSC_CONTACTS (DBID, ContactID, FirstName, LastName, CompanyName, DistributorID, EMail, PhoneNumber) VALUES ('OASIS', 7203, 'Cally', 'Caller', 'Callco 7203', 'CONV7203', 'cally@example.com', '555-7203')");
		}
		WebProgram wp = WebProgram.login();
		// %20 is a space, so the name searched is a prefix of the seeded DistributorName.
		assertTrue(wp.api("SearchCompanyByName&name=Callco%2072", "{}").contains("\"id\":\"CONV7203\",\"description\":\"Customer\""));
		assertEquals("{\"foundcompany\":{\"name\":\"Callco 7203\",\"id\":\"CONV7203\",\"description\":\"Customer\",\"type\":\"Customer\"}}",
				wp.api("GetCompanyByURI&uri=customer:CONV7203:0", "{}"));
		// The alias row inserted above is what GetCompanyMessages reports.
		assertTrue(wp.api("GetCompanyMessages&compID=CONV7203&compType=Customer", "{}").contains("\"text\":\"Aliases: Callco Old Name\""));
		String str = wp.api("SearchContactByName&name=Cally&companyID=CONV7203&companyType=Customer", "{}");
		assertTrue(str.contains("\"dbid\":\"OASIS\",\"id\":7203"), str);

		String strContact = "\"contact\":{\"name\":\"Cally Caller\",\"dbid\":\"OASIS\",\"id\":7203}";
		str = wp.api("PhoneCallCreateDraft", "{\"subject\":\"Call 7203\",\"duration\":\"5\",\"notes\":\"to call\"," + strContact + ",\"transactions\":[]}");
		// strIDs keeps the "parentId":N,"dbId":"OASIS","id":M fragment verbatim so it can be
		// spliced into later bodies. strURI reorders the same numbers as OASIS:M:N, so parentId 15
		// and id 1 give OASIS:1:15.
		String strIDs = str.replaceAll("(?s).*(\"parentId\":\\d+,\"dbId\":\"OASIS\",\"id\":\\d+).*", "$1");
		String strURI = str.replaceAll("(?s).*\"parentId\":(\\d+),\"dbId\":\"OASIS\",\"id\":(\\d+).*", "OASIS:$2:$1");
		// With the ids spliced in, Edit changes the draft's duration and notes; the get below sees
		// the new notes along with the contact's mail and company.
		wp.api("Edit", "{\"subject\":\"Call 7203\",\"duration\":\"12\",\"notes\":\"talked prices\"," + strContact + ",\"transactions\":[]," + strIDs + "}");
		str = wp.api("PhoneCallGet&uri=" + strURI, "{}");
		assertTrue(str.contains("\"email\":\"cally@example.com\"") && str.contains("\"companyID\":\"CONV7203\"") && str.contains("\"notes\":\"talked prices\""), str);
		wp.api("PhoneCallCreateFromDraft", "{\"subject\":\"Call 7203 done\",\"duration\":\"12\",\"notes\":\"talked prices\"," + strContact + ",\"transactions\":[]," + strIDs + "}");
		assertTrue(wp.api("PhoneCallSearchBySubject&subject=7203%20done", "{}").contains("\"uri\":\"" + strURI + "\""));

		// Editing the call afterwards keeps the time it was made.
		int nCallID = Integer.parseInt(strIDs.replaceAll("\"parentId\":(\\d+),.*", "$1"));
		try (Connection conn = WebProgram.connect())
		{
			run(conn, "UPDATE CONVERSATION_HEADER SET CreateDate = '2020-02-03 10:00:00' WHERE DBID = 'OASIS' AND ConversationID = ?", nCallID);
		}
		wp.api("Edit", "{\"subject\":\"Call 7203 done\",\"duration\":\"15\",\"notes\":\"talked prices again\"," + strContact + ",\"transactions\":[]," + strIDs + "}");
		try (Connection conn = WebProgram.connect())
		{
			// The year set above survives the edit, while the duration becomes 15.
			assertEquals("2020 15", list(conn, "SELECT YEAR(CreateDate) || ' ' || TotalDurationMinutes FROM CONVERSATION_HEADER WHERE DBID = 'OASIS' AND ConversationID = ?", nCallID));
		}

		// A contact given only by name, phone and company, with no dbid or id.
		str = wp.api("PhoneCallCreate", "{\"subject\":\"Call 7203 anonymous\",\"duration\":\"3\",\"notes\":\"wrong number\","
				+ "\"contact\":{\"name\":\"Nobody Known\",\"phoneNumber\":\"555-0000\",\"company\":\"Elsewhere\"},\"transactions\":[]}");
		assertTrue(wp.api("PhoneCallGet&offset=0", "{}").contains("\"name\":\"Nobody Known\""));
	}

	/** An e-mail conversation as the other parts' jobs make one, with an attachment, then sent by the service loop. */
	@Test
	public void alertsAndTheirMail() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			run(conn, "INSERT INTO CHSC_PO (DBID, POID, PONumber, EntryDate) VALUES ('OASIS', 7204, 'PO-7204-CONV', CURRENT_TIMESTAMP)");
		}
		WebProgram wp = WebProgram.login();
		WebProgram.mail();
		File f = File.createTempFile("conv7204", ".txt");
		Files.writeString(f.toPath(), "attached 7204");
		int nID;
		// Builds the conversation in code on the PO loaded by CHSC_PO_Factory; the context closes
		// at the end of the try.
		try (UserContext context = new OASISUserContext(DBLogin.getAnyConnection()))
		{
			Conversation conversation = new Conversation(context, ConversationType.EMAIL, CHSC_PO_Factory.getInstance().getPO(context, "OASIS", 7204));
			// Leaves the sending to the ServiceLoop run further down.
			conversation.setTryToSendImmediately(false);
			// With addMe off, the two recipients counted are ADMIN and the anonymous address.
			conversation.setAddMe(false);
			conversation.addParticipantUserID("ADMIN");
			conversation.addAnonymousParticipant("Outside 7204", null, "outside7204@example.com", null);
			conversation.setSubject("Alert 7204");
			// Sends the HTML body with the file attached under the name report7204.txt; save then
			// stores the conversation and yields its id.
			conversation.send("<html><body><p>Alert body 7204</p></body></html>", "report7204.txt", f);
			conversation.save();
			nID = conversation.getConversationID();
			// Its message, read back from the database, counts the recipients stored with it.
			assertEquals(2, new Conversation(context, "OASIS", nID).getLastMessage().getRecipientCount());
		}
		String strURI = "OASIS:" + nID;
		assertTrue(wp.api("AlertsGet&offset=0", "{}").contains("\"uri\":\"" + strURI + "\""));
		assertTrue(wp.api("AlertsGetByTransaction&transactionUri=po:OASIS:7204&offset=0", "{}").contains("\"text\":\"Alert body 7204\""));
		assertTrue(wp.api("AlertsSearchBySubject&subject=Alert%207204", "{}").contains("\"uri\":\"" + strURI + "\""));
		assertTrue(wp.api("AlertsGet&uri=" + strURI, "{}").contains("\"subject\":\"Alert 7204\""));
		// The same page returns the stored HTML body, or, with Content=Attachment, the attached
		// file's text.
		String strPage = "ViewEmailHTML&DBID=OASIS&ConversationID=" + nID + "&MessageID=1";
		assertEquals("<html><body><p>Alert body 7204</p></body></html>", wp.page(strPage));
		assertEquals("attached 7204", wp.page(strPage + "&Content=Attachment"));

		try (UserContext context = new OASISUserContext(DBLogin.getAnyConnection()))
		{
			new ServiceLoop().run(context, null);
		}
		MimeMessage[] amm = WebProgram.mail().getReceivedMessagesForDomain("outside7204@example.com");
		assertEquals(1, amm.length);
		assertEquals("Alert 7204", amm[0].getSubject());
		// Part 0 is the body and part 1 the attachment, whose name starts with report7204 and
		// whose bytes are the file's contents.
		Multipart mp = (Multipart)amm[0].getContent();
		assertTrue(((String)mp.getBodyPart(0).getContent()).contains("Alert body 7204"));
		assertTrue(mp.getBodyPart(1).getFileName().startsWith("report7204"), mp.getBodyPart(1).getFileName());
		assertEquals("attached 7204", new String(mp.getBodyPart(1).getInputStream().readAllBytes()));
	}

	@Test
	public void directMessagesGoOutByMailAndText() throws Exception
	{
		StringBuilder sbSMS = new StringBuilder();
		// Port 0 takes any free port. The handler keeps each request body and answers 202 with no
		// body, which is what the -1 length means.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/SMS/send", ex -> {
			sbSMS.append(new String(ex.getRequestBody().readAllBytes()));
			ex.sendResponseHeaders(202, -1);
			ex.close();
		});
		server.start();
		try
		{
			try (Connection conn = WebProgram.connect())
			{
				user(conn, "CONVMAIL1", "Mailer", "EMail", "convmail1@oasis.local");
				// The number is stored with its formatting; the SMS request below carries it as
				// 15557205000, digits only with a leading 1.
				user(conn, "CONVTEXT1", "Texter", "Text", "(555) 720-5000");
			}
			// Appends an SMSURL line for this server's port to the preferences resource file on
			// the class path. Because it is an append, the line stays in the file after the run.
			Files.writeString(Path.of(WebProgram.class.getResource("/preferences-OASISTEST").toURI()),
					"SMSURL=http://127.0.0.1:" + server.getAddress().getPort() + "/SMS/send\n", StandardOpenOption.APPEND);
			WebProgram wp = WebProgram.login();
			// With isDirectMessage, the text goes to each follower by the Kind of its phone row:
			// mail to CONVMAIL1 and a text to CONVTEXT1.
			wp.api("ConversationCreate", "{\"subject\":\"Mail subject 7205\",\"message\":{\"text\":\"Direct text 7205\",\"isDirectMessage\":true},"
					+ "\"followers\":[{\"id\":\"CONVMAIL1\"},{\"id\":\"CONVTEXT1\"}],\"transactions\":[]}");

			WebProgram.mail();
			// The loop writes its summary into jd, which has to begin with EmailSent=.
			JobData jd = new JobData();
			try (UserContext context = new OASISUserContext(DBLogin.getAnyConnection()))
			{
				new ServiceLoop().run(context, jd);
			}
			MimeMessage[] amm = WebProgram.mail().getReceivedMessagesForDomain("convmail1@oasis.local");
			assertEquals(1, amm.length);
			assertEquals("Mail subject 7205", amm[0].getSubject());
			assertTrue(((String)amm[0].getContent()).contains("Direct text 7205"));
			assertTrue(sbSMS.toString().contains("\"body\":\"Direct text 7205\",\"recipient\":\"15557205000\""), sbSMS.toString());
			assertTrue(jd.getSummary().startsWith("EmailSent="), jd.getSummary());
		}
		finally
		{
			server.stop(0);
		}

		// With the text service gone, a text with a copy recipient fails; the next message's mail
		// goes to its own recipient alone.
		try (UserContext context = new OASISUserContext(DBLogin.getAnyConnection()))
		{
			// newConversation starts an unsaved conversation of the given type in code.
			Conversation conversation = new Conversation(context);
			conversation.newConversation(ConversationType.MESSAGE);
			conversation.setAddMe(false);
			conversation.addParticipantUserID("CONVTEXT1");
			conversation.addCCParticipant("Copy 7208", null, "copy7208@example.com", null);
			conversation.setSubject("Text 7208");
			// With the server stopped, the text send throws, and no mail reaches the copy address.
			assertThrows(Exception.class, () -> conversation.send("Text 7208"));

			Conversation conversationMail = new Conversation(context);
			conversationMail.newConversation(ConversationType.EMAIL);
			conversationMail.setAddMe(false);
			conversationMail.addAnonymousParticipant("Outside 7209", null, "outside7209@example.com", null);
			conversationMail.setSubject("Mail 7209");
			conversationMail.send("Mail 7209");
		}
		assertEquals(0, WebProgram.mail().getReceivedMessagesForDomain("copy7208@example.com").length);
		assertEquals(1, WebProgram.mail().getReceivedMessagesForDomain("outside7209@example.com").length);
	}

	/** A mail to two recipients goes to each in its own message, and to its copy recipient once. */
	@Test
	public void copyRecipientGetsOneCopy() throws Exception
	{
		WebProgram.mail();
		try (UserContext context = new OASISUserContext(DBLogin.getAnyConnection()))
		{
			Conversation conversation = new Conversation(context);
			conversation.newConversation(ConversationType.EMAIL);
			conversation.setAddMe(false);
			conversation.addAnonymousParticipant("First 7210", null, "first7210@example.com", null);
			conversation.addAnonymousParticipant("Second 7210", null, "second7210@example.com", null);
			conversation.addCCParticipant("Copy 7210", null, "copy7210@example.com", null);
			conversation.setSubject("Mail 7210");
			// No ServiceLoop runs here, so send itself delivers the mail.
			conversation.send("Mail 7210");
		}
		// Each mailbox holds its own copy of every message that names it.
		assertEquals(1, WebProgram.mail().findReceivedMessages(u -> u.getEmail().equals("second7210@example.com"), m -> true).count());
		assertEquals(1, WebProgram.mail().findReceivedMessages(u -> u.getEmail().equals("copy7210@example.com"), m -> true).count());
	}

	/** A message nobody read for a while is told to its recipient by mail, with the link to its conversation. */
	@Test
	public void unreadMessagesAreToldByMail() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			user(conn, "CONVEOD1", "Eodie", "EMail", "conveod1@oasis.local");
		}
		WebProgram wp = WebProgram.login();
		int nID = id(wp.api("ConversationCreate", "{\"subject\":\"Unread 7206\",\"message\":{\"text\":\"Please read 7206\"},\"followers\":[{\"id\":\"CONVEOD1\"}],\"transactions\":[]}"));
		try (Connection conn = WebProgram.connect())
		{
			// Makes the message 30 minutes older so that the loop finds it unread for long enough
			// to send a notice.
			run(conn, "UPDATE CONVERSATION_MESSAGE SET CreateDate = DATEADD('MINUTE', -30, CreateDate) WHERE DBID = 'OASIS' AND ConversationID = ?", nID);
		}
		WebProgram.mail();
		try (UserContext context = new OASISUserContext(DBLogin.getAnyConnection()))
		{
			new ServiceLoop().run(context, null);
		}
		MimeMessage[] amm = WebProgram.mail().getReceivedMessagesForDomain("conveod1@oasis.local");
		assertEquals(1, amm.length);
		String strBody = (String)amm[0].getContent();
		// The notice names the subject and links to #/user/conversations/OASIS:<id>.
		assertTrue(strBody.contains("Unread 7206") && strBody.contains("#/user/conversations/OASIS:" + nID), strBody);
		try (Connection conn = WebProgram.connect())
		{
			// The recipient row is marked E once the mail notice has gone.
			assertEquals("E", list(conn, "SELECT NotificationType FROM CONVERSATION_MESSAGE_RECIPIENT WHERE DBID = 'OASIS' AND ConversationID = ? AND UserID = 'CONVEOD1'", nID));
		}
	}

	/** The desktop's timer, behind its licence check: the signed-in user's new messages become notifications once. */
	@Test
	public void timerNotifiesTheDesktopUser() throws Exception
	{
		try (Connection conn = WebProgram.connect())
		{
			user(conn, "CONVDSK1", "Desky", "EMail", "convdsk1@oasis.local");
		}
		WebProgram wp = WebProgram.login();
		int nID = id(wp.api("ConversationCreate", "{\"subject\":\"Desktop 7207\",\"message\":{\"text\":\"For the desktop\"},\"followers\":[{\"id\":\"CONVDSK1\"}],\"transactions\":[]}"));
		// UserLogin holds its context statically, so whatever was there before, or null, is put
		// back in finally.
		UserContext contextBefore = UserLogin.hasContext() ? UserLogin.getContext() : null;
		try
		{
			UserLogin.setContext(new UserContextAgency(DBLogin.getAnyConnection(), "CONVDSK1", false));
			// Runs one tick at the current time.
			new ConversationsEvent().tick(Calendar.getInstance(), 1);
		}
		finally
		{
			UserLogin.setContext(contextBefore);
		}
		try (Connection conn = WebProgram.connect())
		{
			// After the tick, the recipient row is marked O.
			assertEquals("O", list(conn, "SELECT NotificationType FROM CONVERSATION_MESSAGE_RECIPIENT WHERE DBID = 'OASIS' AND ConversationID = ? AND UserID = 'CONVDSK1'", nID));
		}
	}

	/**
	 * Binds the values 1-based in order with setObject and runs executeUpdate, so it serves only
	 * statements that return no rows.
	 */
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
	 * Joins the first column of every row with single spaces, so a single row holding E gives "E"
	 * and no rows give an empty string.
	 */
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
