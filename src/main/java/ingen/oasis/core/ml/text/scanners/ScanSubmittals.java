/*
 * Finds submittals updated within the date range that have no type 3 trigger row dated at or after
 * their UpdateDate. It queues one ScanSubmittal task per row and runs them all before returning
 * the count. The query is fully read and closed before any task starts.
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

public class ScanSubmittals  extends DataScanner {
	@Override
	public int scan(UserContext context, Date dateFrom, Date dateTo) throws Exception {
		Connection conn = context.getAnyConnection();
		Quote q = Quote.getInstance(conn);
		String strQuery;

		// Oracle limits rows with ROWNUM, and the other branch uses TOP 100000. For example, a
		// submittal updated at 14:00 whose trigger row has LastUpdateDate 13:00 is selected again,
		// while one with 14:00 or later is skipped.
		if (RawConnect.getInstance().isType("Oracle", context.getAnyConnection()))
			strQuery = 
				"SELECT sub.DBID, sub.SubmittalID, sub.UpdateDate" +
				"  FROM CHSC_SUBMITTAL sub" +
				"  WHERE UpdateDate >= " + q.quote(dateFrom) + 
				" AND UpdateDate <= " + q.quote(dateTo) +
				" AND (SELECT COUNT(*)" + 
				"   FROM TRANSACTION_SEARCH_TRIGGER" +
				"    WHERE TransactionType = " + 3 +
				"   AND TransactionDBID = sub.DBID" +
				"    AND TransactionID = sub.SubmittalID" +
				"    AND TransactionSubID = -1" +
				"    AND AttachmentID = -1" +
				"    AND LastUpdateDate >= sub.UpdateDate) = 0"
				+ " AND ROWNUM <= " + 100000
				+ " ORDER BY sub.UpdateDate DESC ";
			else
				strQuery = 
				"SELECT TOP 100000 sub.DBID, sub.SubmittalID, sub.UpdateDate" + 
				"  FROM CHSC_SUBMITTAL sub" +
				"  WHERE UpdateDate >= " + q.quote(dateFrom) + 
				" AND UpdateDate <= " + q.quote(dateTo) +
				" AND (SELECT COUNT(*)" + 
				"   FROM TRANSACTION_SEARCH_TRIGGER" +
				"    WHERE TransactionType = " + 3 +
				"   AND TransactionDBID = sub.DBID" +
				"    AND TransactionID = sub.SubmittalID" +
				"    AND TransactionSubID = -1" +
				"    AND AttachmentID = -1" +
				"    AND LastUpdateDate >= sub.UpdateDate) = 0"
				+ " ORDER BY sub.UpdateDate DESC ";

		ThreadBottle tb = new ThreadBottle("TextSearch-ScanQuotes", 1);
		int nSubmittals = 0;

		try (Statement stmt = conn.createStatement();
				ResultSet rset = stmt.executeQuery(strQuery)) { 
			while (rset.next()) {
				nSubmittals++;
				// Only DBID and SubmittalID are passed; the UpdateDate column is used only by the
				// query's ordering.
				tb.add(new ScanSubmittal(context, rset.getString(1), rset.getInt(2)));
			}
		}

		System.out.println("Processing " + nSubmittals + " submittal - starting ...");
		// Auto-stop is set before start, and waitAllDone blocks until every queued ScanSubmittal
		// has run.
		tb.setAutoStop(true);
		tb.start();
		tb.waitAllDone();
		System.out.println("Scnanned " + nSubmittals + " submittals - done.");
		return nSubmittals;
	}
}
