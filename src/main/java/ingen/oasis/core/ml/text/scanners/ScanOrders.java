/*
 * Selects orders (CHSC_PO rows) updated inside the date window that lack a search trigger entry at
 * least as recent, queues a ScanOrder task for each, and waits for all of them. The query is built
 * in Oracle or SQL Server dialect with a 100000 row cap. It is drained and closed before the
 * ThreadBottle starts, and the return value counts the rows queued.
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
 * Scan and index all orders into TEXT index tables
 * 
 *
 */
public class ScanOrders extends DataScanner {

	//---------------------------------------------------------------------------------
	@Override
	public int scan( UserContext context, Date dateFrom, Date dateTo ) throws Exception{
		Connection conn = context.getAnyConnection();
		Quote q = Quote.getInstance( conn );

		String strQuery;
		// The subquery drops an order when a trigger row of type 2 with matching DBID and POID,
		// SubID -1 and AttachmentID -1 has LastUpdateDate >= po.UpdateDate. For example, an order
		// updated at 14:00 whose trigger shows 14:30 is skipped, and one whose trigger shows 13:00
		// is rescanned.
		if( RawConnect.getInstance().isType( "Oracle", context.getAnyConnection() )){
			strQuery = 
					"SELECT po.DBID, po.POID, po.UpdateDate " +
					" FROM CHSC_PO po " +
					" WHERE UpdateDate >= " + q.quote( dateFrom ) + 
					" AND UpdateDate <= " + q.quote( dateTo ) +
					" AND (SELECT COUNT(*) " +
					"  FROM TRANSACTION_SEARCH_TRIGGER " +
					"   WHERE TransactionType = " + 2 +
					"   AND TransactionDBID = po.DBID " +
					"   AND TransactionID = po.POID " +
					"   AND TransactionSubID = -1 " +
					"   AND AttachmentID = -1 " +
					"   AND LastUpdateDate >= po.UpdateDate) = 0" +
					" AND ROWNUM <= " + 100000 +
					" ORDER BY po.UpdateDate DESC ";
		}
		else{
			strQuery = 
					"SELECT TOP 100000 po.DBID, po.POID, po.UpdateDate " +
					" FROM CHSC_PO po " +
					" WHERE UpdateDate >= " + q.quote( dateFrom ) + 
					" AND UpdateDate <= " + q.quote( dateTo ) +
					" AND (SELECT COUNT(*) " +
					"  FROM TRANSACTION_SEARCH_TRIGGER " +
					"   WHERE TransactionType = " + 2 +
					"   AND TransactionDBID = po.DBID " +
					"   AND TransactionID = po.POID " +
					"   AND TransactionSubID = -1 " +
					"   AND AttachmentID = -1 " +
					"   AND LastUpdateDate >= po.UpdateDate) = 0" +
					" ORDER BY po.UpdateDate DESC ";
		}
		
		ThreadBottle tb = new ThreadBottle( "TextSearch-ScanQuotes", 1 );

		int nOrders = 0;
		try(
			Statement stmt = conn.createStatement();
			ResultSet rset = stmt.executeQuery( strQuery );
		){
			while( rset.next() ){
				nOrders++;
				tb.add( new ScanOrder( context, rset.getString(1), rset.getInt(2) ));
			}
		}
		System.out.println( "Processing " + nOrders + " orders - starting ..." );
		
		// setAutoStop is set before start, and waitAllDone then holds scan until the bottle
		// reports completion.
		tb.setAutoStop( true );
		tb.start();
		tb.waitAllDone();
		System.out.println( "Scnanned " + nOrders + " orders - done." );
		
		return( nOrders );
	}
	//---------------------------------------------------------------------------------

}
