/*
 * Selects project attachments updated inside the date window whose search trigger entry is missing
 * or older than their UpdateDate, and queues a ScanProjectAttachment for each before running them
 * all. The query uses Oracle syntax, or SQL Server syntax for any other database, and returns at
 * most 100000 rows. Rows are drained and the result set closed before the ThreadBottle starts, and
 * the returned count is the number of tasks queued.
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
 * Scan attachments of Projects/Packages
 * 
 *
 */
public class ScanProjectAttachments extends DataScanner {
	
	public static final int TOP_ATTACHMENT_THROTTLE = 10;
	
	
	//-------------------------------------------------------------------------------------------------
	@Override
	public int scan( UserContext context, Date dateFrom, Date dateTo ) throws Exception {
		Connection conn = context.getAnyConnection();
		Quote q = Quote.getInstance( conn );
		
		String strQuery;
		
		// Project attachments use TransactionType 12, the same kind ScanProjectAttachment gives
		// its histogram. All three keys come from the row: TransactionID is ProjectID,
		// TransactionSubID is PackageID and AttachmentID is the attachment's own. For example, a
		// trigger at 09:00 for an attachment updated at 10:00 lets it through.
		if( RawConnect.getInstance().isType( "Oracle", context.getAnyConnection() )){
			strQuery = 
					"SELECT a.DBID, a.ProjectID, a.PackageID, a.AttachmentID, a.UpdateDate " +
					" FROM CHSC_PROJECT_ATTACHMENTS a" +
					" WHERE UpdateDate >= " + q.quote( dateFrom ) + 
					" AND UpdateDate <= " + q.quote( dateTo ) +
					" AND DBMS_LOB.GETLENGTH(Attachment) > 0 and DBMS_LOB.GETLENGTH(Attachment) <= " + 0 +
					" AND (SELECT COUNT(*) " +
					"  FROM TRANSACTION_SEARCH_TRIGGER " +
					"   WHERE TransactionType = " + 12 +
					"   AND TransactionDBID = a.DBID " +
					"   AND TransactionID = a.ProjectID " +
					"   AND TransactionSubID = a.PackageID " +
					"   AND AttachmentID = a.AttachmentID " +
					"   AND LastUpdateDate >= a.UpdateDate) = 0" +
					" AND ROWNUM <= " + 100000 +
					" ORDER BY UpdateDate DESC ";
		}
		else{
			strQuery = 
					"SELECT TOP 100000 a.DBID, a.ProjectID, a.PackageID, a.AttachmentID, a.UpdateDate " +
					" FROM CHSC_PROJECT_ATTACHMENTS a" +
					" WHERE UpdateDate >= " + q.quote( dateFrom ) + 
					" AND UpdateDate <= " + q.quote( dateTo ) +
					" AND DataLength(Attachment) > 0 and DataLength(Attachment) <= " + 0 +
					" AND (SELECT COUNT(*) " +
					"  FROM TRANSACTION_SEARCH_TRIGGER " +
					"   WHERE TransactionType = " + 12 +
					"   AND TransactionDBID = a.DBID " +
					"   AND TransactionID = a.ProjectID " +
					"   AND TransactionSubID = a.PackageID " +
					"   AND AttachmentID = a.AttachmentID " +
					"   AND LastUpdateDate >= a.UpdateDate) = 0" +
					" ORDER BY UpdateDate DESC ";
		}
		
		ThreadBottle tb = new ThreadBottle( "TextSearch-ScanProjectAttachments", 1 );

		int nAttachments = 0;
		try(
			Statement stmt = conn.createStatement();
			ResultSet rset = stmt.executeQuery( strQuery );
		){
			while( rset.next() ){
				nAttachments++;
				// PackageID from column 3 is passed as the task's phase ID, and columns 2 and 4
				// are the project and attachment IDs.
				tb.add( new ScanProjectAttachment( context, rset.getString(1), 
						rset.getInt(2), rset.getInt(3), rset.getInt(4) ));
			}
		}
		System.out.println( "Processing " + nAttachments + " project attachments - starting ..." );
		
		tb.setAutoStop( true );
		tb.start();
		tb.waitAllDone();
		System.out.println( "Scnanned " + nAttachments + " project attachments - done." );
		
		return( nAttachments );
	}
	//-------------------------------------------------------------------------------------------------
	
}
