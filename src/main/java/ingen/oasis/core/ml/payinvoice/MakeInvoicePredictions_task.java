/*
 * Job that always runs MakePredictions.process and reports either success or the exception text in
 * the job summary.
 */
package ingen.oasis.core.ml.payinvoice;

import ingen.oasis.core.ml.ITask;
import ingen.oasis.interapp.jobs.JobData;

import istad.chs.UserContext;

import norian.util.Debug;

public class MakeInvoicePredictions_task implements ITask {
	
	public MakeInvoicePredictions_task() 
	{	
	}
	
	@Override
	public String getName() 
	{
		return( "payinvoice.MakePredictions_task" );
	}
	
	@Override
	public boolean isLongRunning() 
	{
		return( true );
	}
	
	@Override
	public int getExpireAfterHours() 
	{
		// 24 hours, a day instead of the 720 used by the learning task.
		return 24;
	}
	
	@Override
	public void run( UserContext context, JobData jd ) 
	{
		try{			
			MakePredictions p = new MakePredictions( context );
			p.process();		
			jd.setSummary( "Made invoice payment predictions" );		
		}
		catch( Exception ex ) {
			Debug.getInstance().log(ex);
			// Failures flag the job and put the exception text in the summary instead of being
			// rethrown.
			jd.setException( true );
			jd.setSummary( "Error: " + ex );
		}
	}
}
