/*
 * Finds manufacturers updated inside the date window that have no search trigger entry at least as
 * recent as their UpdateDate, and queues one ScanManufacturer task for each match. The query is
 * built in Oracle or SQL Server dialect. All rows are read and the result set is closed before the
 * ThreadBottle starts, and scan waits in waitAllDone. The returned value is the number of rows
 * queued.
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
 * Scan and index all Manufacturers into TEXT index tables.
 *
 */
public class ScanManufacturers extends DataScanner {
	
	//---------------------------------------------------------------------------------
	@Override
	public int scan( UserContext context, Date dateFrom, Date dateTo ) throws Exception{
		Connection conn = context.getAnyConnection();
		Quote q = Quote.getInstance( conn );
		
		String strQuery;
		// Any database not reported as Oracle gets the SQL Server form below. Both forms cap the
		// result at 100000 rows, with ROWNUM here and TOP there.
		if( RawConnect.getInstance().isType( "Oracle", context.getAnyConnection() )){
			// The subquery keeps a manufacturer only when it has no trigger row of type 8
			// (transaction, sub and attachment IDs all -1) whose LastUpdateDate is at or after
			// m.UpdateDate. For example, UpdateDate 10:00 with a trigger at 10:05 is skipped,
			// while a trigger at 09:00 lets it be scanned.
			strQuery = 
					"SELECT m.ManufacturerID, m.UpdateDate " +
					" FROM CHSC_MANUFACTURERS m " +
					" WHERE UpdateDate >= " + q.quote( dateFrom ) + 
					" AND UpdateDate <= " + q.quote( dateTo ) +
					" AND (SELECT COUNT(*) " +
					"  FROM TRANSACTION_SEARCH_TRIGGER " +
					"   WHERE TransactionType = " + 8 +
					"   AND TransactionDBID = m.ManufacturerID " +
					"   AND TransactionID = -1 " +
					"   AND TransactionSubID = -1 " +
					"   AND AttachmentID = -1 " +
					"   AND LastUpdateDate >= m.UpdateDate) = 0" +
					" AND ROWNUM <= " + 100000 +
					" ORDER BY m.UpdateDate DESC ";
		}
		else{
			/*SQLServer*/
			strQuery = 
					"SELECT TOP 100000 m.ManufacturerID, m.UpdateDate " +
					" FROM CHSC_MANUFACTURERS m " +
					" WHERE UpdateDate >= " + q.quote( dateFrom ) + 
					" AND UpdateDate <= " + q.quote( dateTo ) +
					" AND (SELECT COUNT(*) " +
					"  FROM TRANSACTION_SEARCH_TRIGGER " +
					"   WHERE TransactionType = " + 8 +
					"   AND TransactionDBID = m.ManufacturerID " +
					"   AND TransactionID = -1 " +
					"   AND TransactionSubID = -1 " +
					"   AND AttachmentID = -1 " +
					"   AND LastUpdateDate >= m.UpdateDate) = 0" +
					" ORDER BY m.UpdateDate DESC ";
		}
		
		ThreadBottle tb = new ThreadBottle( "TextSearch-ScanManufacturers", 1 );

		int nManufacturers = 0;
		// Statement and ResultSet are closed here, before any task is started, so the workers
		// never use this cursor.
		try(
			Statement stmt = conn.createStatement();
			ResultSet rset = stmt.executeQuery( strQuery );
		){
			while( rset.next() ){
				nManufacturers++;
				tb.add( new ScanManufacturer( context, rset.getString(1) ));
			}
		}
		System.out.println( "Processing " + nManufacturers + " Manufacturers - starting ..." );
		
		tb.setAutoStop( true );
		tb.start();
		tb.waitAllDone();
		System.out.println( "Scnanned " + nManufacturers + " Manufacturers - done." );
		
		return( nManufacturers );
	}
	//---------------------------------------------------------------------------------

}
