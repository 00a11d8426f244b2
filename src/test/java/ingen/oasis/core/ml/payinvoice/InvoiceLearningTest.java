/*
 * Builds one purchase order with eight invoices whose payments come either fourteen or thirty-five
 * days after the invoice. It runs the invoice learning job through its own context and reads back
 * the decision-tree XML that the job stores as a territory attachment. The job's work is committed
 * through its context before the test connection queries the attachment.
 */
package ingen.oasis.core.ml.payinvoice;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

import ingen.oasis.WebProgram;
import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import istad.chs.UserContext;
import norian.util.CLI;

/**
 * The invoice learning job as its main runs it: the payments of the invoices put in are learned,
 * and the commissioned first-payment tree written back to the default workgroup splits on their
 * manufacturer, whose invoices are paid in two or five weeks.
 */
public class InvoiceLearningTest
{
	@Test
	public void learnsWhenInvoicesArePaid() throws Exception
	{
		// Milliseconds in a day, used to place every date relative to now.
		long nDay = 24L * 3600 * 1000, nNow = System.currentTimeMillis();
		try (Connection conn = WebProgram.connect())
		{
			run(conn, "INSERT INTO CHSC_PO (DBID, POID, PONumber, ManufacturerID, DistributorID, BuySell, EntryDate) VALUES ('OASIS', 9401, 'P9401', 'LT9401', 'LD9401', 'N', ?)",
					new Timestamp(nNow - 300 * nDay));
			for (int n = 0; n < 8; n++)
			{
				// Invoices fall 200, 190, and so on down to 130 days back, all after the order.
				Timestamp tsInvoice = new Timestamp(nNow - (200 - 10 * n) * nDay);
				run(conn, "INSERT INTO CHSC_INVOICE (DBID, InvoiceID, InvoiceNumber, InvoiceDate, POID, ManufacturerID, DistributorID, BuySell, Status) VALUES ('OASIS', ?, ?, ?, 9401, 'LT9401', 'LD9401', 'N', 0)",
						9401 + n, "I" + (9401 + n), tsInvoice);
				// Even n pays after two weeks and odd n after five, giving four of each; these are
				// the counts that the tree's classes 2 and 5 are matched against.
				run(conn, "INSERT INTO CHSC_PAYMENT (DBID, PaymentID, DateReceived, Amount, ManufacturerID, BuySell, InvoiceDBID, InvoiceID) VALUES ('OASIS', ?, ?, 100, 'LT9401', 'N', 'OASIS', ?)",
						9401 + n, new Timestamp(tsInvoice.getTime() + (n % 2 == 0 ? 14 : 35) * nDay), 9401 + n);
			}

			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();
			UserContext context = new OASISUserContext(new Database(new CLI(new String[0])));
			SystemIntalizer.prepareCaches(context.getAnyConnection());
			new Invoice_learning(context).process();
			context.commit();
			context.getAnyConnection().close();

			try (PreparedStatement ps = conn.prepareStatement("SELECT Attachment FROM CHSC_TERRITORY_ATTACHMENTS WHERE FileName = 'invoices_comm_p1_dtree.xml'");
					ResultSet rs = ps.executeQuery())
			{
				assertTrue(rs.next());
				String strXML = new String(rs.getBytes(1));
				// (?s) lets the dot cross line breaks; the pattern needs the manufacturer node
				// before two class entries with four payments each.
				assertTrue(strXML.matches("(?s).*<Node Value=\"LT9401\".*<Class Value=\"2\" Count=\"4\"/>\\s*<Class Value=\"5\" Count=\"4\"/>.*"), strXML);
			}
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
}
