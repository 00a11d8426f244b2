/*
 * Finds distributors changed within a date range that have no newer search-trigger row. It queues
 * one ScanDistributor per row, waits for them, and returns how many were queued.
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

public class ScanDistributors extends DataScanner
{
	public ScanDistributors()
	{
	}

	
	@Override
	public int scan(UserContext context, Date dateFrom, Date dateTo) throws Exception
	{
		Connection conn = context.getAnyConnection();
		Quote q = Quote.getInstance(conn);
		String strQuery;
		// Both forms filter on an inclusive date range, sort newest first and cap rows at 100000,
		// using ROWNUM for Oracle and TOP otherwise. A distributor is kept only if no type 9
		// trigger row with -1 IDs has a LastUpdateDate at or after its UpdateDate.
		if(RawConnect.getInstance().isType("Oracle", context.getAnyConnection()))
			strQuery = 
				  "SELECT  dist.DistributorID, dist.UpdateDate "
				+ " FROM CHSC_DISTRIBUTORS dist "
				+ " WHERE UpdateDate >= " + q.quote(dateFrom)
				+ " AND UpdateDate <= " + q.quote(dateTo)
				+ " AND (SELECT COUNT(*) "
				+ "  FROM TRANSACTION_SEARCH_TRIGGER "
				+ "   WHERE TransactionType = " + 9
				+ "   AND TransactionDBID = dist.DistributorID "
				+ "   AND TransactionID = -1 "
				+ "   AND TransactionSubID = -1 "
				+ "   AND AttachmentID = -1 "
				+ "   AND LastUpdateDate >= dist.UpdateDate) = 0"
				+ " AND ROWNUM <= " + 100000
				+ " ORDER BY dist.UpdateDate DESC ";
		else
			strQuery =
				  "SELECT TOP " + 100000 + " dist.DistributorID, dist.UpdateDate "
				+ " FROM CHSC_DISTRIBUTORS dist "
				+ " WHERE UpdateDate >= " + q.quote(dateFrom)
				+ " AND UpdateDate <= " + q.quote(dateTo)
				+ " AND (SELECT COUNT(*) "
				+ "  FROM TRANSACTION_SEARCH_TRIGGER "
				+ "   WHERE TransactionType = " + 9
				+ "   AND TransactionDBID = dist.DistributorID "
				+ "   AND TransactionID = -1 "
				+ "   AND TransactionSubID = -1 "
				+ "   AND AttachmentID = -1 "
				+ "   AND LastUpdateDate >= dist.UpdateDate) = 0"
				+ " ORDER BY dist.UpdateDate DESC ";
		
		ThreadBottle tb = new ThreadBottle("TextSearch-ScanQuotes", 1);
		int nDistributors = 0;
		
		// Tasks are only queued while rows are read; the statement and result set close before any
		// task starts.
		try(
			Statement stmt = conn.createStatement();
			ResultSet rset = stmt.executeQuery(strQuery);
		)
		{
			while(rset.next())
			{
				nDistributors++;
				tb.add(new ScanDistributor(context, rset.getString(1)));
			}
		}
		System.out.println("Processing " + nDistributors + " Distributors - starting ...");
		
		tb.setAutoStop(true);
		// scan returns only after waitAllDone returns; the count is of rows queued, not histograms
		// saved, since task failures are only logged.
		tb.start();
		tb.waitAllDone();
		
		System.out.println("Scnanned " + nDistributors + " Distributors - done.");
		return nDistributors;
	}
}
