/*
 * Builds invoice payment predictions by handing each recent invoice to a worker on a thread pool.
 * process tries to create PAT_INVOICE_PREDICTION, empties it when its oldest UpdateDate is outside
 * the current month, and selects invoices dated within the last three years. It queues one
 * Invoice_predictor_thread per invoice on a ThreadBottle, then starts the workers and waits for
 * them. Each worker shares this instance, the single InvoicePrediction, the run's database time
 * and the auto-closed status ID.
 */
package ingen.oasis.core.ml.payinvoice;

import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.ml.InvoicePrediction;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE_STATUS;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

import norian.sql.Quote;
import norian.sql.SQL;
import norian.util.CLI;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.ThreadBottle;

public class MakePredictions 
{
	
	/**
	 * 3*365 = 1095 days back from database time, ignoring leap days, gives the earliest
	 * InvoiceDate selected.
	 */
	static final int DAYS_ANALYSIS = 365*3;
	
	UserContext context;
	AnalysisSettings settings;

	int nCount = 0;
	int nLeaves = 0;
	
	public MakePredictions(UserContext context)
	{
		this.context = context;
		settings = new AnalysisSettings(context);
	}

	public UserContext getContext() {
		return context;
	}
	
	/**
	 * Any exception from the CREATE is swallowed, so a failure such as the table already existing
	 * does not stop process.
	 */
	void initTable()
	{
		String strQuery = 
"CREATE TABLE PAT_INVOICE_PREDICTION\n"+
"(\n"+
"  DBID                                 CHAR(32) NOT NULL,\n"+
"  InvoiceID                            INTEGER NOT NULL,\n"+
"\n"+
"  UpdateDate                           DATETIME NULL,\n"+
"\n"+
"  Closed                               CHAR(1) NULL,\n"+
"\n"+
"  PATSalesCredit                       NUMERIC(12,2) NULL,\n"+
"  PATEarnings                          NUMERIC(12,2) NULL,\n"+
"\n"+
"  PATPaymentDate                       DATETIME NULL,\n"+
"\n"+
"  FirstPaymentDate                     DATETIME NULL, -- null if event didn't happen\n"+ 
"   PaymentDiffDays                      INTEGER NULL,\n"+
"   AuditState                           CHAR(1) NULL, \n"+
"\n"+
"  PRIMARY KEY\n"+
"  (\n"+
"    DBID,\n"+
"    InvoiceID\n"+
"  )\n"+
")";
		try 
		(
				Statement stmt = context.getAnyConnection().createStatement(); 
		) 
		{
			stmt.execute(strQuery);
		} catch (Exception e) {
		}
	}

	public void process() throws Exception
	{
		initTable();

		InvoicePrediction pred = InvoicePrediction.getInstance(context);

		CHSC_INVOICE_STATUS statusClosed = CHSC_INVOICE_STATUS.getAutoClosedStatuse(context.getAnyConnection());
		// -1 stands in for the closed status ID when no auto-closed status is found, and it is
		// passed to every worker.
		int nClosed = statusClosed == null?-1:statusClosed.getStatusID();
		Date now = context.getDBTime();
		Date start = DateUtil.addDays(now, -DAYS_ANALYSIS);
		
		Quote q = Quote.getInstance(context.getAnyConnection());
		
		Date dateOldest = 
		SQL.getDate(context.getAnyConnection(), "select min(UpdateDate) from PAT_INVOICE_PREDICTION");
		
		// Rows from a month other than the current database month are dropped in bulk before new
		// predictions are written.
		if (!DateUtil.isSameMonth(now, dateOldest)) {
			try (Statement stmt = context.getAnyConnection().createStatement();) {
				stmt.execute("truncate table PAT_INVOICE_PREDICTION");
			}			
		}
		
		Debug.getInstance().log("PAT - Predicting when invoices will be paid and auditing paid invoice predictions.");
		// Counts the queued invoices only for the final log line.
		int nCount = 0;
		
		String strQuery = 
		"SELECT DBID, INVOICEID  "+
		"FROM CHSC_INVOICE inv "+
		" WHERE InvoiceDate >= "+q.quote(start);

		Debug.getInstance().log("PAT - Predicting/Auditing invoices ... Identifying invoices");
		
		ThreadBottle tb = new ThreadBottle("Invoice predictions TB", settings.getThreadCount());
		
		try (
				Statement stmt = context.getAnyConnection().createStatement();
				ResultSet rset = stmt.executeQuery(strQuery);) {
			while (rset.next()) {
				nCount++;
				String strDBID = rset.getString(1);
				int nInvoiceID = rset.getInt(2);
				
				// Workers are only collected here; they begin at tb.start below, after the result
				// set is closed and the commit is done.
				tb.add(new Invoice_predictor_thread(this, pred, 
						strDBID, nInvoiceID, now, nClosed));
			}
		}
		
		// Commits the truncate before any worker runs.
		context.commit();
	
		Debug.getInstance().log("PAT - Predicting/Auditing invoices ... performing analysis");
		tb.start();
		
		// Blocks until every queued worker finishes, so the count log follows completion.
		tb.waitAllDone();
		
		Debug.getInstance().log("PAT - Evaluated "+nCount+" invoices.");
	}

	/**
	 * Any failure is only logged, and the process exits with status 0 either way.
	 */
	public static void main(String[] args) 
	{
		try {
			
			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();


			Database db = new Database(new CLI(args));
			
			UserContext context = new OASISUserContext(db);
			
			SystemIntalizer.prepareCaches(context.getAnyConnection());
			
			MakePredictions i = new MakePredictions(context);
			i.process();
			context.commit();
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		
		System.exit(0);
	}
}
