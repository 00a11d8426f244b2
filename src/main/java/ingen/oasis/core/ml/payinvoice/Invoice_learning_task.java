/*
 * Scheduled job that reruns invoice learning only when the stored resell analysis is out of date.
 * The age of that one model decides whether all three models are retrained.
 */
package ingen.oasis.core.ml.payinvoice;

import ingen.oasis.core.ml.ITask;
import ingen.oasis.interapp.jobs.JobData;

import istad.chs.UserContext;

import norian.util.Debug;

public class Invoice_learning_task implements ITask {
	
	public Invoice_learning_task() 
	{
	}
	
	@Override
	public String getName() 
	{
		return( "payinvoice.Invoice_learning_task" );
	}
	
	@Override
	public boolean isLongRunning() 
	{
		return( true );
	}
	
	@Override
	public int getExpireAfterHours() 
	{
		// 30 × 24 = 720 hours.
		return( 30 * 24 ); 		// keep for 1 month
	}
	
	@Override
	public void run( UserContext context, JobData jd ) 
	{
		try{

			AnalysisSettings sInvoices = new AnalysisSettings( context );

			if( sInvoices.isOutOfDate( sInvoices.getInvoiceResellAnalysis( context ) ) ){
				Invoice_learning invoices = new Invoice_learning( context );
				invoices.process();
				jd.setSummary( "Processed " + invoices.getCount() + " invoices" );
			}
			else
			{
				Debug.getInstance().log( "Not time to do invoice learing." );
			}
		}
		catch( Exception ex ) {
			Debug.getInstance().log(ex);
			// On failure the job is flagged and the exception text becomes its summary instead of
			// the exception being rethrown.
			jd.setException( true );
			jd.setSummary( "Error: " + ex );
		}
	}
}
