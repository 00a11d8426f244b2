/*
 * Indexes one distributor as a background task. It loads the distributor on its own cloned
 * connection, adds the name, display ID keyword, order-entry notes and every alias name to a
 * histogram, and saves it. A missing distributor is skipped and any failure is logged.
 */
package ingen.oasis.core.ml.text.scanners;

import ingen.oasis.core.ml.text.DocumentHistogram;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_ALIAS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import norian.util.Debug;

public class ScanDistributor extends ScanTransactionBase
{
	UserContext contextP;
	String strDistributorID;

	
	public ScanDistributor(UserContext context, String strDistributorID)
	{
		contextP = context;
		this.strDistributorID = strDistributorID;
	}
	
	
	@Override
	public void run()
	{
		// The clone gives this task its own connection and is closed when the block ends.
		try(UserContext context = contextP.cloneNewConnection())
		{
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistributorID); 
			if(dist != null)
			{
				// transaction type 9 = distributor
				DocumentHistogram dh = new DocumentHistogram
					(
						9, 
						strDistributorID, 
						dist.getUpdateDate()
					);
				dh.addRawText(context, dist.getDistributorName());
				dh.addKeyword(context, "DistributorID", dist.getDisplayID());
				dh.addRawText(context, dist.getOrderEntryNotes());

				for(CHSC_DISTRIBUTORS_ALIAS alias : CHSC_DISTRIBUTORS_ALIAS.getDistributorAliasList(context.getAnyConnection(), strDistributorID))
					dh.addRawText(context, alias.getDistributorName());
							
				dh.save(context);
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
}
