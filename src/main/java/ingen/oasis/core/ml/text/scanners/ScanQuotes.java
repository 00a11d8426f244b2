/*
 * Finds quotes updated within the date range that lack a trigger row for the quote itself
 * (TransactionSubID and AttachmentID both -1). It queues one ScanQuote task per quote and runs
 * them all before returning the count. The result set is fully read and closed, and the context
 * committed, before any task starts.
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

public class ScanQuotes extends DataScanner {
	/**
	 * Returns how many quotes were queued; both dialects cap this at 100000 rows.
	 */
	@Override
	public int scan(UserContext context, Date dateFrom, Date dateTo) throws Exception {
		Connection conn = context.getAnyConnection();
		Quote q = Quote.getInstance(conn);
		String strQuery;

		// The Oracle branch matches LastUpdateDate with "=" while the other branch uses ">=", so
		// the two dialects can select different rows for the same data.
		if (RawConnect.getInstance().isType("Oracle", context.getAnyConnection()))
			strQuery = 
				"SELECT q.DBID, q.QuoteID, q.UpdateDate" +
				"  FROM CHSC_QUOTE q" +
				"  WHERE q.UpdateDate >= " + q.quote(dateFrom) + 
				" AND q.UpdateDate <= " + q.quote(dateTo) +
				" AND (SELECT COUNT(*)" + 
				"   FROM TRANSACTION_SEARCH_TRIGGER" +
				"    WHERE TransactionType = " + 1 +
				"   AND TransactionDBID = q.DBID" +
				"    AND TransactionID = q.QuoteID" +
				"    AND TransactionSubID = -1" +
				"    AND AttachmentID = -1" +
				"    AND LastUpdateDate = q.UpdateDate) = 0"
				+ " AND ROWNUM <= " + 100000
				+ " ORDER BY q.UpdateDate DESC ";
			else
				strQuery = 
				"SELECT TOP 100000 q.DBID, q.QuoteID, q.UpdateDate" + 
				"  FROM CHSC_QUOTE q" +
				"  WHERE q.UpdateDate >= " + q.quote(dateFrom) + 
				" AND q.UpdateDate <= " + q.quote(dateTo) +
				" AND (SELECT COUNT(*)" + 
				"   FROM TRANSACTION_SEARCH_TRIGGER" +
				"    WHERE TransactionType = " + 1 +
				"   AND TransactionDBID = q.DBID" +
				"    AND TransactionID = q.QuoteID" +
				"    AND TransactionSubID = -1" +
				"    AND AttachmentID = -1" +
				"    AND LastUpdateDate >= q.UpdateDate) = 0"
				+ " ORDER BY q.UpdateDate DESC ";

		// The tasks are only queued here and do not run until start() is called after the result
		// set is closed.
		ThreadBottle tb = new ThreadBottle("TextSearch-ScanQuotes", 1);
		int nQuotes = 0;

		try (Statement stmt = conn.createStatement();
				ResultSet rset = stmt.executeQuery(strQuery)) {
			while (rset.next()) {
				nQuotes++;
				// Only DBID and QuoteID are handed to the task; the selected UpdateDate column is
				// not read.
				tb.add(new ScanQuote(context, rset.getString(1), rset.getInt(2)));
			}
		}
		
		// The commit runs after the statement and result set are closed and before any worker task
		// starts.
		context.commit();

		System.out.println("Processing " + nQuotes + " quotes - starting ...");
		// Auto-stop is set before start, and waitAllDone blocks until the queued work is finished.
		tb.setAutoStop(true);
		tb.start();
		tb.waitAllDone();
		System.out.println("Scnanned " + nQuotes + " quotes - done.");
		return nQuotes;
	}
}
