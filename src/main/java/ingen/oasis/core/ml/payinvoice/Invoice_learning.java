/*
 * Builds three payment-time models from invoice history. extractData reads every invoice dated
 * after the configured history window. It hands each invoice to an Invoice_learning_thread on a
 * ThreadBottle pool, and those workers append JSON lines to three temp files through one shared
 * synchronized writer set. process then trains a SimplifiedClassifier on each file to predict
 * JO_WEEKS_TO_PAID, saves each classifier's state through AnalysisSettings, and deletes the files.
 * The files come from the constructor, so the order is: construct, then process, and read getCount
 * only after process returns.
 */
package ingen.oasis.core.ml.payinvoice;

import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.ml.util.DataSet;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.payments.CHSC_INVOICE_STATUS;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;

import norian.io.TempFile;
import norian.ml.classifiers.Simplified.SimplifiedClassifier;
import norian.sql.Quote;
import norian.util.CLI;
import norian.util.Debug;
import norian.util.ThreadBottle;
import norian.util.ThreadBottleListener;
import norian.xml.doc.IXMLNode;

public class Invoice_learning {
	UserContext		context;
	AnalysisSettings	settings;
	File				fileResell;
	File				fileCommissionedP1;		// first payment (P1)
	File				fileCommissionedPN;		// Subsequent payments (PN) from data in P1 is available.
	
	/**
	 * Invoices with a PO that the workers evaluated; incremented from worker threads through
	 * addCount and reset at the start of each extractData.
	 */
	int					nCount			= 0;
	/**
	 * Sum of the leaf counts of the classifiers trained so far; each training method adds to it
	 * and nothing resets it, so a second process call adds on top.
	 */
	int					nLeaves			= 0;
	
	public Invoice_learning( UserContext _context ) throws IOException
	{
		context = _context;
		
		settings = new AnalysisSettings( context );
		
		// Created up front so the writers in extractData and the DataSet readers in the training
		// methods use the same paths.
		fileResell = TempFile.createTempFile( "analysis_invoices_resell.dat" );
		fileCommissionedP1 = TempFile.createTempFile( "analysis_invoices_commissioned_p1.dat" );
		fileCommissionedPN = TempFile.createTempFile( "analysis_invoices_commissioned_pN.dat" );
	}
	
	public void process() throws Exception
	{
		Debug.getInstance().log( "Learning invoices - extracting data ..." );
		extractData();

		Debug.getInstance().log( "Learning invoices - training ..." );
		// Training has to follow extractData, because only then are the three FileWriters closed
		// and the files fully flushed for DataSet to read.
		doResellTraining();
		doCommissionedP1Training();
		doCommissionedPNTraining();
		
		fileResell.delete();
		fileCommissionedP1.delete();
		fileCommissionedPN.delete();
		Debug.getInstance().log( "Learning invoices - done." );
	}
	
	/**
	 * The resell model splits first on distributor ID, while both commissioned models split first
	 * on manufacturer ID; all three predict JO_WEEKS_TO_PAID.
	 */
	void doResellTraining() throws Exception
	{
		DataSet ds = new DataSet( fileResell );
		SimplifiedClassifier c = new SimplifiedClassifier();
		c.setFirstAttribute( Invoice_extract.JO_DISTRIBUTORID );
		c.setPruneChildrenOnly( true );
		c.learn( ds, Invoice_extract.JO_WEEKS_TO_PAID);
		
		IXMLNode n =  c.getState();
		settings.saveInvoiceResellAnalysis( context, n );
		nLeaves += c.getLeafCount();
	}

	/**
	 * Rows here keep the JO_WEEKS_TO_PAID from the extracted JSON unchanged, since the worker only
	 * overrides it for later payments.
	 */
	void doCommissionedP1Training() throws Exception
	{
		DataSet ds = new DataSet( fileCommissionedP1 );
		SimplifiedClassifier c = new SimplifiedClassifier();
		c.setFirstAttribute( Invoice_extract.JO_MANUFACTURERID );
		c.setPruneChildrenOnly( true );
		c.learn( ds, Invoice_extract.JO_WEEKS_TO_PAID );
		
		IXMLNode n = c.getState();
		settings.saveInvoiceCommissionedP1Analysis( context, n );
		nLeaves += c.getLeafCount();
	}
	
	/**
	 * In these rows the worker has replaced JO_WEEKS_TO_PAID with the whole weeks since the
	 * invoice's previous payment.
	 */
	void doCommissionedPNTraining() throws Exception
	{
		DataSet ds = new DataSet( fileCommissionedPN );
		SimplifiedClassifier c = new SimplifiedClassifier();
		c.setFirstAttribute( Invoice_extract.JO_MANUFACTURERID );
		c.setPruneChildrenOnly( true );
		c.learn( ds, Invoice_extract.JO_WEEKS_TO_PAID);
		
		IXMLNode n = c.getState();
		settings.saveInvoiceCommissionedPNAnalysis( context, n );
		nLeaves += c.getLeafCount();
	}
	
	void extractData() throws Exception
	{
		nCount = 0;
		CHSC_INVOICE_STATUS status = CHSC_INVOICE_STATUS.getAutoClosedStatuse( context.getAnyConnection() );
		int nStatus = -1;
		if( status != null ){
			nStatus = status.getStatusID();
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime( settings.getNow() );
		// With a history of 3 years, the cutoff is three years before settings.getNow(). The query
		// uses a strict greater-than, so an invoice dated exactly on the cutoff is left out.
		cal.add( Calendar.YEAR, -settings.getInvoiceHistoryYears()  );
		Date date = cal.getTime();
			
		Quote q = Quote.getInstance( context.getAnyConnection() );
		
		String strQuery = "SELECT " + CHSC_INVOICE.getSelectListS() + 
				" FROM CHSC_INVOICE " + 
				" WHERE INVOICEDATE > " + q.quote( date );
		
		Debug.getInstance().log( "Learning invoices - extracting data ... Identifying invoices" );
		
		// The nesting closes, and so flushes, all three writers only after waitAllDone returns,
		// which is before the training methods open the files.
		try( FileWriter fwResell = new FileWriter( fileResell ) ){
			try( FileWriter fwCommissionedP1 = new FileWriter( fileCommissionedP1 ) ){
				try( FileWriter fwCommissionedPN = new FileWriter( fileCommissionedPN ) ){
					Invoice_learning_file_writers ilfw = new Invoice_learning_file_writers( fwResell, fwCommissionedP1, fwCommissionedPN );
					
					// The pool size comes from settings.getThreadCount(), and each queued worker
					// opens its own cloned connection rather than sharing this one.
					ThreadBottle tb = new ThreadBottle( "Invoice Learning TB", settings.getThreadCount() );
					try( Statement stmt = context.getAnyConnection().createStatement() ){
						try( ResultSet rset = stmt.executeQuery( strQuery ) ){
							while( rset.next() ){
								// Each row is turned into an invoice object on the main connection
								// before it goes to a worker.
								CHSC_INVOICE inv = CHSC_INVOICE_Factory.getInstance().newCHSC_INVOICE( context, rset );
								tb.add( new Invoice_learning_thread( this, inv, ilfw ) );
							}
						}
					}
					
					ThreadBottleListener tbl = new ThreadBottleListener() {
						@Override
						public void complete( Object run, int nRemaining, int nComplete ) {
							// Logs only when the remaining count is a multiple of 1000, for
							// example at 2000, 1000 and 0.
							if( nRemaining % 1000 == 0 ){
								Debug.getInstance().log( "Status: Remaining: " + nRemaining + " invoices." );
							}
						}
					};
					
					tb.addListener( tbl );
					Debug.getInstance().log( "Learning invoices - extracting data ... processing invoices" );
					tb.setKeepCompletedWork( false );
					tb.start();
					// Blocks until every queued worker has finished, so nCount and the three files
					// are complete before the writers close.
					tb.waitAllDone();
				}
		    }
		}
		
		Debug.getInstance().log( "Evaluated " + nCount + " invoices" );
	}
	
	/**
	 * Synchronized because many workers call this at once; a plain increment could lose counts.
	 */
	synchronized public void addCount()
	{
		nCount++;
	}
	
	public UserContext getContext()
	{
		return( context );
	}
	
	synchronized public int getCount()
	{
		return( nCount );
	}
	
	/**
	 * Standalone entry point that runs one learning pass and commits the context. Any exception is
	 * only logged, and the JVM still exits with status 0.
	 */
	static public void main( String[] args )
	{
		try{
			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();

			// Connection settings come from the command line or the settings; this entry point is for running by hand.
			Database db = new Database( new CLI( args ) );
			
			UserContext context = new OASISUserContext( db );
			
			SystemIntalizer.prepareCaches( context.getAnyConnection() );
			Invoice_learning i = new Invoice_learning( context );
			i.process();
			context.commit();
		}
		catch( Exception ex ){
			Debug.getInstance().log(ex);
		}
		System.exit(0);
	}
	

}
