/*
 * Job wrapper that runs Order_learning only when AnalysisSettings reports the saved
 * order-to-invoice analysis out of date. It records the processed count in the job summary. On any
 * exception it marks the job failed and stores the message instead of throwing.
 */
package ingen.oasis.core.ml.shiporder.invoices;

import ingen.oasis.core.ml.ITask;
import ingen.oasis.core.ml.shiporder.AnalysisSettings;
import ingen.oasis.interapp.jobs.JobData;

import istad.chs.UserContext;

import norian.util.Debug;

public class Order_learning_task implements ITask
{
	@Override
	public String getName()
	{
		return "shiporder.invoices.Order_learning_task";
	}

	@Override
	public boolean isLongRunning()
	{
		return true;
	}

	@Override
	public int getExpireAfterHours()
	{
		// Thirty days expressed in hours, 720.
		return 30 * 24;
	}

	@Override
	public void run(UserContext context, JobData jd)
	{
		try
		{
			AnalysisSettings sOrders = new AnalysisSettings(context);

			if (sOrders.isOutOfDate(sOrders.getOrderToInvoiceAnalysis(context)))
			{
				Order_learning orders = new Order_learning(context);

				orders.process();
				jd.setSummary("Processed " + orders.getCount() + " events");
			}
			else
			{
				Debug.getInstance().log("Not time to do invoice learing.");
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			jd.setException(true);
			jd.setSummary("Error: " + ex);
		}
	}

}
