/*
 * Indexes one manufacturer as a background task on its own cloned connection. It adds the name,
 * display ID keyword and order-entry notes to a histogram and saves it. A missing manufacturer is
 * skipped and failures are logged.
 */
package ingen.oasis.core.ml.text.scanners;

import ingen.oasis.core.ml.text.DocumentHistogram;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import norian.util.Debug;

public class ScanManufacturer extends ScanTransactionBase
{
	UserContext contextP;
	String strManufacturerID;

	
	public ScanManufacturer(UserContext context, String strManufacturerID)
	{
		contextP = context;
		this.strManufacturerID = strManufacturerID;
	}
	
	
	@Override
	public void run()
	{
		try(UserContext context = contextP.cloneNewConnection())
		{
			CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID); 
			if(mfg != null)
			{
				// transaction type 8 = manufacturer
				DocumentHistogram dh = new DocumentHistogram
					(
						8, 
						strManufacturerID,
						-1,
						mfg.getUpdateDate()
					);
				// Unlike the distributor scan, no alias names are added here.
				dh.addRawText(context, mfg.getManufacturerName());
				dh.addKeyword(context, "ManufacturerID", mfg.getDisplayID());		
				dh.addRawText(context, mfg.getOrderEntryNotes());
				dh.save(context);
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
}
