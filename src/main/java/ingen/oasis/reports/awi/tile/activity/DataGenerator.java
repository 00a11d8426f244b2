package ingen.oasis.reports.awi.tile.activity;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.interapp.metric.IMetric2;

import istad.chs.UserContext;

import norian.util.NString;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

/**
 * Produces a tile's snapshot data. setValues must be called first to store the context and metric
 * that setSnapshotResultData reads. setSnapshotResultData builds Parameters and a filtered
 * DataSets, adds each data set whose flag is enabled, writes the result as XML into the snapshot's
 * raw data, and then sends an email if the Parameters ask for one. ControlData later parses this
 * XML back into DataSets.
 */
public class DataGenerator implements IMetric2
{
	protected UserContext	context;
	protected METRIC		metric;
	protected METRIC_SNAPSHOT previousSnapShot;
	
	@Override
	public void setValues (UserContext context, METRIC metric) throws Exception
	{
		this.context = context;
		this.metric = metric;
	}

	@Override
	public void setSnapshotResultData (METRIC_SNAPSHOT snap) throws Exception
	{
		// Uses the context and metric from setValues; before that call both fields are null.
		Parameters parms = new Parameters (context, metric);
		DataSets dss = new DataSets (context);
		// Blank filters are skipped. Both filters are applied to dss before any DataSet factory is
		// handed dss.
		if (!NString.isBlank (parms.getUserFilter (context)))
		{
			dss.setUserIDFilters (parms.getUserFilter (context));
		}
		if (!NString.isBlank (parms.getWorkGroupFilters (context)))
		{
			dss.setWorkTerritoryFilters (parms.getWorkGroupFilters (context));
		}
		
		// data set filtering
		if (parms.isCreateContactHitDataSet ())
		{
			dss.addDataSet (DataSet.createContactHitDataSet (context, dss));
		}
		if (parms.isCreateContactWEBLoginDataSet ())
		{
			dss.addDataSet (DataSet.createContactWEBLoginDataSet (context, dss));
		}
		if (parms.isCreateUserAPILoginDataSet ())
		{
			dss.addDataSet (DataSet.createUserAPILoginDataSet (context, dss));
		}
		if (parms.isCreateUserCallsDataSet ())
		{
			dss.addDataSet (DataSet.createUserCallsDataSet (context, dss));
		}
		if (parms.isCreateUserConversationsDataSet ())
		{
			dss.addDataSet (DataSet.createUserConversationsDataSet (context, dss));
		}
		if (parms.isCreateUserHitDataSet ())
		{
			dss.addDataSet (DataSet.createUserHitDataSet (context, dss));
		}
		if (parms.isCreateUserInvoiceCreateDataSet ())
		{
			dss.addDataSet (DataSet.createUserInvoiceCreateDataSet (context, dss));
		}
		if (parms.isCreateUserPOActionCreateDataSet ())
		{
			dss.addDataSet (DataSet.createUserPOActionCreateDataSet (context, dss));
		}
		if (parms.isCreateUserPOCreateDataSet ())
		{
			dss.addDataSet (DataSet.createUserPOCreateDataSet (context, dss));
		}
		if (parms.isCreateUserPaymentCreateDataSet ())
		{
			dss.addDataSet (DataSet.createUserPaymentCreateDataSet (context, dss));
		}
		if (parms.isCreateUserQuoteActionCreateDataSet ())
		{
			dss.addDataSet (DataSet.createUserQuoteActionCreateDataSet (context, dss));
		}
		if (parms.isCreateUserQuoteCreateDataSet ())
		{
			dss.addDataSet (DataSet.createUserQuoteCreateDataSet (context, dss));
		}
		if (parms.isCreateSupportUserWEBLoginDataSet ())
		{
			dss.addDataSet (DataSet.createSupportUserWEBLoginDataSet (context, dss));
		}
		if (parms.isCreateUserWEBLoginDataSet ())
		{
			dss.addDataSet (DataSet.createUserWEBLoginDataSet (context, dss));
		}
		if (parms.isCreateUserPOAttachmentDataSet ())
		{
			dss.addDataSet (DataSet.createUserPOAttachmentDataSet (context, dss));
		}
		if (parms.isCreateUserQuoteAttachmentDataSet ())
		{
			dss.addDataSet (DataSet.createUserQuoteAttachmentDataSet (context, dss));
		}
		if (parms.isCreateUserProjectAttachmentDataSet ())
		{
			dss.addDataSet (DataSet.createUserProjectAttachmentDataSet (context, dss));
		}
		IXMLNode n = dss.getXML ();
		String strXML = DocWriter.getInstance ().getString (n);
		// The raw data is stored before the email step, so a failure while emailing still leaves
		// the snapshot data set.
		snap.setRawData (strXML);
		// end of XML data generation

		// send a message if the tile asks for it
		if (parms.isSendEmail())
		{
			// The email receives the same filtered DataSets that were just written into the
			// snapshot.
			SendDailyEmail email = new SendDailyEmail (metric, dss);
			email.sendEmail (context);
		}
	}

	@Override
	public void setPreviousSnapShot (METRIC_SNAPSHOT snapshot)
	{
		// The previous snapshot is only stored; this class does not read it.
		previousSnapShot = snapshot;
	}
}
