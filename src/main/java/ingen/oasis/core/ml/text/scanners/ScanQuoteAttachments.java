/*
 * Selects quote attachments updated within the date range that have no matching search trigger
 * row, queues one ScanQuoteAttachment task per row on a ThreadBottle, then starts the tasks and
 * blocks until they finish. The SQL text is built in one of two dialects, chosen by whether the
 * connection is Oracle. Every row is read and the statement closed before any task starts.
 */
package ingen.oasis.core.ml.text.scanners;

import ingen.oasis.core.ml.text.DataScanner;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

import norian.sql.Quote;
import norian.sql.RawConnect;
import norian.util.ThreadBottle;

/**
 * Finds quote attachments updated in the date range that have no search trigger row at or after
 * their update date, and indexes each one on a worker thread.
 */
public class ScanQuoteAttachments extends DataScanner {
	/**
	 * Returns the number of attachment tasks queued, which both queries cap at 100000.
	 */
	@Override
	public int scan(UserContext context, Date dateFrom, Date dateTo) throws Exception {
		Connection conn = context.getAnyConnection();
		Quote q = Quote.getInstance(conn);
		String strQuery;
		
		// Oracle has no TOP, so that branch limits rows with ROWNUM. The other branch uses TOP
		// 100000 with the same filters. In both, the correlated COUNT(*) keeps an attachment only
		// when no type 1 trigger row for its DBID, quote and attachment has a LastUpdateDate at or
		// after its UpdateDate. For example, an attachment updated at 10:00 with a trigger at
		// 09:00 is kept, while one with a trigger at 10:00 is skipped.
		if (RawConnect.getInstance().isType("Oracle", context.getAnyConnection()))
			strQuery = 
					"SELECT  a.DBID, a.QuoteID, a.AttachmentID, a.UpdateDate" +
					"  FROM CHSC_QUOTE_ATTACHMENTS a" +
					"  WHERE UpdateDate >= " + q.quote(dateFrom) + 
					" AND UpdateDate <= " + q.quote(dateTo) +
					" AND DBMS_LOB.GETLENGTH(Attachment) > 0 and DBMS_LOB.GETLENGTH(Attachment) <= " + 0 +
					" AND (SELECT COUNT(*)" + 
					"   FROM TRANSACTION_SEARCH_TRIGGER" +
					"    WHERE TransactionType = " + 1 +
					"   AND TransactionDBID = a.DBID" +
					"    AND TransactionID = a.QuoteID" +
					"    AND TransactionSubID = -1" +
					"    AND AttachmentID = a.AttachmentID" +
					"    AND LastUpdateDate >= a.UpdateDate) = 0"
					+ " AND ROWNUM <= " + 100000
					+ " ORDER BY a.UpdateDate DESC ";
				else
					strQuery = 
					"SELECT TOP 100000 a.DBID, a.QuoteID, a.AttachmentID, a.UpdateDate" + 
					"  FROM CHSC_QUOTE_ATTACHMENTS a" +
					"  WHERE UpdateDate >= " + q.quote(dateFrom) + 
					" AND UpdateDate <= " + q.quote(dateTo) +
					" AND DataLength(Attachment) > 0 and DataLength(Attachment) <= " + 0 +
					" AND (SELECT COUNT(*)" + 
					"   FROM TRANSACTION_SEARCH_TRIGGER" +
					"    WHERE TransactionType = " + 1 +
					"   AND TransactionDBID = a.DBID" +
					"    AND TransactionID = a.QuoteID" +
					"    AND TransactionSubID = -1" +
					"    AND AttachmentID = a.AttachmentID" +
					"    AND LastUpdateDate >= a.UpdateDate) = 0"
					+ " ORDER BY a.UpdateDate DESC ";

		ThreadBottle tb = new ThreadBottle("TextSearch-ScanQuoteAttachments", 1);
		int nAttachments = 0;

		// Try-with-resources closes the result set and statement before the workers run, so no
		// task starts while the query is still open.
		try (Statement stmt = conn.createStatement();
				ResultSet rset = stmt.executeQuery(strQuery)) {
			while (rset.next()) {
				nAttachments++;

				// Only DBID, QuoteID and AttachmentID reach the task; the fourth column,
				// UpdateDate, is selected but never read.
				tb.add(new ScanQuoteAttachment(context, rset.getString(1),
						rset.getInt(2),
						rset.getInt(3)));
			}
		}

		System.out.println("Processing " + nAttachments + " quote attachments - starting ...");
		// Auto-stop is set before start, and waitAllDone blocks, so scan returns only after the
		// queued tasks have run.
		tb.setAutoStop(true);
		tb.start();
		tb.waitAllDone();
		System.out.println("Scnanned " + nAttachments + " quote attachments - done.");
		return nAttachments;
	}
}
