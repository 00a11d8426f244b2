/*
 * Retrains the ship-to-invoice classifier from recent invoice history. process runs extractData,
 * which writes one JSON record per line into a temporary file. It then runs doTraining, which
 * learns from that file and saves the classifier state, and afterwards deletes the file and logs
 * the data-point and leaf counts. nCount and nLeaves are instance state filled by those two steps,
 * so the logged stat is only complete after both have run. main runs one such pass from the
 * command line.
 */
package ingen.oasis.core.ml.shiporder.invoices;

import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.ml.shiporder.AnalysisSettings;
import ingen.oasis.core.ml.shiporder.Order_data;
import ingen.oasis.core.ml.util.DataSet;
import ingen.oasis.interapp.logging.LogStats;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;
import ingen.oasis.invoices.TransactionSet_Factory;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import norian.io.TempFile;
import norian.json.JObject;
import norian.ml.classifiers.Simplified.SimplifiedClassifier;
import norian.sql.Quote;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.xml.doc.IXMLNode;

public class Order_learning
{
	UserContext context;
	AnalysisSettings settings;

	/**
	 * Counts invoices that had a transaction set, not JSON records written.
	 */
	int nCount = 0;
	int nLeaves = 0;
	public Order_learning(UserContext context)
	{
		this.context = context;
		this.settings = new AnalysisSettings(context);
	}

	public void process() throws Exception
	{
		System.out.println("Learning orders - extracting data ...");
		
		File fileDat = extractData();

		System.out.println("Learning orders - training ...");

		doTraining(fileDat);

		fileDat.delete();
		
		System.out.println("Learning orders - done");

		LogStats.getInstance().sendStat(context, "ML_SHIP_ORDER", "ML_SHIP_ORDER", "DataPoints: " + nCount + "; Leaves: " + nLeaves + "; ", "");
	}

	public int getCount()
	{
		return nCount;
	}

	/**
	 * Manufacturer is set as the first attribute and wts as the target, so the model learns weeks
	 * to ship from the other record keys. The saved state is stamped with a CreateDate taken from
	 * database time.
	 */
	void doTraining(File fileDat) throws Exception
	{
		DataSet ds = new DataSet(fileDat);

		SimplifiedClassifier c = new SimplifiedClassifier();
		c.setFirstAttribute(Order_extract.JO_MANUFACTURERID);
		c.setPruneChildrenOnly(true);
		c.learn(ds, Order_extract.JO_WEEKS_TO_SHIP);

		IXMLNode n = c.getState();
		n.setAttribute("CreateDate", DateUtil.getDatabaseStandard(context.getDBTime()));
		settings.saveOrderToInvoiceAnalysis(context, n);
		
		nLeaves = c.getLeafCount();
	}

	File extractData() throws Exception
	{
		nCount = 0;

		// The window starts the configured number of history years before the settings' now. For
		// example, 2 years keeps invoices dated after the same day two years back.
		Calendar cal = Calendar.getInstance();
		cal.setTime(settings.getNow());
		cal.add(Calendar.YEAR, -settings.getOrderHistoryYears());
		java.util.Date date = cal.getTime();

		Quote q = Quote.getInstance(context.getAnyConnection());

		String strQuery = "SELECT " + CHSC_INVOICE.getSelectListS() + " FROM CHSC_INVOICE "
					+ " WHERE INVOICEDATE > " + q.quote(date);

		Order_data data = new Order_data(context);
		File fileDat = TempFile.createTempFile("analysis_orders.dat");
		try (FileWriter fwDat = new FileWriter(fileDat))
		{
			try (Statement stmt = context.getAnyConnection().createStatement(); ResultSet rset = stmt.executeQuery(strQuery))
			{
				while (rset.next())
				{
					CHSC_INVOICE inv = CHSC_INVOICE_Factory.getInstance().newCHSC_INVOICE(context, rset);
					TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, inv);
					if (tset != null)
					{
						// Records use the transaction set's referenced invoice rather than the row
						// just read, so the label's invoice date comes from it.
						inv = tset.getReferencedInvoice();
						
						// keep one released row per release date and manufacturer
						HashMap<String, ITransactionSetRow> hm = new HashMap<>();
						// Only rows with a positive released quantity count. A later row with the
						// same key replaces an earlier one: rows A and B for manufacturer M on one
						// date, plus C for manufacturer N, give two records, from B and C.
						for (ITransactionSetRow row : tset.getRows())
						{
							if (row.getReleased() > 0)
							{
								String strKey = DateUtil.getDatabaseStandard(row.getCustomerPOLine().getReleasedDate()) + ":" + row.getManufacturerID();
								hm.put(strKey, row);
							}
						}
						for (String strKey : hm.keySet())
						{
							// The cast assumes every row from the transaction set is a
							// TransactionSetRow.
							TransactionSetRow row = (TransactionSetRow) hm.get(strKey);
							if (row.getCustomerPOLine().getReleasedDate() != null)
							{
								Order_extract_row extract = new Order_extract_row(context, data, row);

								// Only a positive day count is written, so, given the clamp in
								// getWeeksToShip, every written wts lies between 1 and 60.
								if ( extract.getDaysToShip(inv) > 0)
								{
									JObject jo = extract.getLearningJSON(inv);
									fwDat.append(jo.getJSON());
									fwDat.append("\n");
								}
							}
						}
						
						nCount++;
					}
					// Commits after each invoice, whether or not it had a transaction set.
					context.commit();
				}
			} 
		}
		System.out.println("Evaluated " + nCount + " orders");
		return fileDat;
	}

	/**
	 * The exit status is 0 whether process succeeded or an exception was logged.
	 */
	public static void main(String[] args)
	{
		try
		{
			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();

			Connection conn = DBLogin.getAnyConnection();

			UserContext context = new OASISUserContext(conn);
			SystemIntalizer.prepareCaches(context.getAnyConnection());
			Order_learning i = new Order_learning(context);
			i.process();
			context.commit();
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}

		System.exit(0);
	}
}
