/*
 * Scheduled task that expires bid board entries; it may run at any hour and rests four hours
 * between runs.
 */
package ingen.oasis.core.ml;

import ingen.oasis.interapp.jobs.JobData;

import istad.chs.UserContext;
import istad.chs.quotes.utility.BidBoard;

import norian.util.Debug;

public class ExpireBidBoard_task implements ITask{

	public String getName(){ return "ExpireBidBoard_task"; }
	public boolean isLongRunning(){ return false; }
	public int getExpireAfterHours(){ return 4; }
	
	public void run( UserContext cc, JobData jd ){
	
		try {
			
			BidBoard.expireBidBoard( cc );
			jd.setSummary("Expired bid board");
			
		} catch(Exception ex ){
			Debug.getInstance().log( ex );
			
			jd.setException( true );
			jd.setSummary("Error: " + ex );
			
		}
		
	}
	
}
