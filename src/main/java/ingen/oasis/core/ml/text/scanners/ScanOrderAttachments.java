/*
 * Selects order attachments updated inside the date window that the search trigger table does not
 * show at or after their UpdateDate. It queues one ScanOrderAttachment per row and runs them all
 * before returning. The query is capped at 100000 rows, and the result set is drained and closed
 * before the ThreadBottle starts. The returned count is rows queued, not attachments indexed,
 * because each task logs its own failures.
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
 * Scan attachments of Orders

 *
 */
public class ScanOrderAttachments extends DataScanner {
	
	//-------------------------------------------------------------------------------------------------
	@Override
	public int scan( UserContext context, Date dateFrom, Date dateTo ) throws Exception {
		Connection conn = context.getAnyConnection();
		Quote q = Quote.getInstance( conn );
		String strQuery;
		// Any database not reported as Oracle takes the TOP form below. The trigger subquery
		// matches TransactionType 2 with TransactionID = POID, SubID -1 and the row's own
		// AttachmentID. ScanOrders uses AttachmentID -1 for the order itself, so the two kinds of
		// entry stay distinct.
		if( RawConnect.getInstance().isType( "Oracle", context.getAnyConnection() )){
			strQuery = 
					"SELECT  DBID, POID, AttachmentID, UpdateDate " +
					" FROM CHSC_PO_ATTACHMENTS a " + 
					" WHERE UpdateDate >= " + q.quote( dateFrom ) + 
					" AND UpdateDate <= " + q.quote( dateTo ) +
					" AND DBMS_LOB.GETLENGTH(Attachment) > 0 and DBMS_LOB.GETLENGTH(Attachment) <= " + 0 +
					" AND (SELECT COUNT(*) " +
					"  FROM TRANSACTION_SEARCH_TRIGGER " +
					"   WHERE TransactionType = " + 2 +
					"   AND TransactionDBID = a.DBID " +
					"   AND TransactionID = a.POID " +
					"   AND TransactionSubID = -1 " +
					"   AND AttachmentID = a.AttachmentID " +
					"   AND LastUpdateDate >= a.UpdateDate) = 0" +
					" AND ROWNUM <= " + 100000 +
					" ORDER BY UpdateDate DESC ";
		}
		else{
			strQuery = 
					"SELECT TOP 100000 DBID, POID, AttachmentID, UpdateDate " +
					" FROM CHSC_PO_ATTACHMENTS a " + 
					" WHERE UpdateDate >= " + q.quote( dateFrom ) + 
					" AND UpdateDate <= " + q.quote( dateTo ) +
					" AND DataLength(Attachment) > 0 and DataLength(Attachment) <= " + 0 +
					" AND (SELECT COUNT(*) " +
					"  FROM TRANSACTION_SEARCH_TRIGGER " +
					"   WHERE TransactionType = " + 2 +
					"   AND TransactionDBID = a.DBID " +
					"   AND TransactionID = a.POID " +
					"   AND TransactionSubID = -1 " +
					"   AND AttachmentID = a.AttachmentID " +
					"   AND LastUpdateDate >= a.UpdateDate) = 0" +
					" ORDER BY UpdateDate DESC ";
		}
		
		ThreadBottle tb = new ThreadBottle( "TextSearch-ScanOrderAttachments", 1 );

		int nAttachments = 0;
		try(
			Statement stmt = conn.createStatement();
			ResultSet rset = stmt.executeQuery( strQuery );
		){
			while( rset.next() ){
				nAttachments++;
				// Columns 1 to 3 are DBID, POID and AttachmentID; UpdateDate in column 4 is
				// selected but not read here.
				tb.add( new ScanOrderAttachment( context, rset.getString(1), rset.getInt(2), rset.getInt(3) ));
			}
		}
		System.out.println( "Processing " + nAttachments + " order attachments - starting ..." );
		
		tb.setAutoStop( true );
		tb.start();
		tb.waitAllDone();
		System.out.println( "Scnanned " + nAttachments + " order attachments - done." );
		
		return( nAttachments );
	}
	//-------------------------------------------------------------------------------------------------
	
}
