/*
 * Learns in which week of the month payments arrive. extractData reads the last ten years of
 * payments, writes each one as a JSON line to a temporary resell file or commissioned file, and
 * prints per-key counts. The two training methods then read those files back, and each fits a
 * SimplifiedClassifier that predicts week of month. The files hand data from one step to the next,
 * so extraction must run first, which process ensures; nLeaves sums the leaf counts of both trees.
 */
package ingen.oasis.core.ml.whenpaid;

import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.ml.AnalysisSettings;
import ingen.oasis.core.ml.util.DataSet;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE_STATUS;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENT_FACTORY;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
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
import norian.util.Debug;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

public class Payment_learning
{
	UserContext     context;
	AnalysisSettings  settings;
	int             nCount = 0;
	File            fileResell;
	File            fileCommissioned;
	int             nLeaves = 0;

	public Payment_learning (UserContext context) throws IOException
	{
		 this.context = context;
		 settings = new AnalysisSettings (context);
		 // Both files start empty and are filled by extractData.
		 fileResell = TempFile.createTempFile ("analysis_payments_resell.dat");
		 fileCommissioned = TempFile.createTempFile ("analysis_payments_commissioned.dat");
	}

	public void process () throws Exception
	{
		 System.out.println ("Learning payment dates - extracting data ...");
		 extractData();
		 System.out.println ("Learning payment - training ...");
		 doResellTraining();
		 doCommissionedP1Training();
	}

	void doResellTraining() throws Exception
	{
		 DataSet ds = new DataSet (fileResell);
		 SimplifiedClassifier c = new SimplifiedClassifier();
		 c.setFirstAttribute (Payment_extract.JO_DISTRIBUTORID);
		 c.setPruneChildrenOnly (true);

		 // The resell tree splits on distributor first; its state is fetched but not used.
		 c.learn (ds,Payment_extract.JO_WEEK_OF_MONTH);
		 c.getState();
		 nLeaves += c.getLeafCount();
	}

	void doCommissionedP1Training() throws Exception
	{
		 DataSet ds = new DataSet (fileCommissioned);
		 SimplifiedClassifier c = new SimplifiedClassifier();
		 c.setFirstAttribute (Payment_extract.JO_MANUFACTURERID);
		 c.setPruneChildrenOnly (true);

		 // For commissioned payments the tree starts at manufacturer, and its state is printed as
		 // XML.
		 c.learn (ds,Payment_extract.JO_WEEK_OF_MONTH);
		 IXMLNode n = c.getState();
		 System.out.println (DocWriter.getInstance().getString (n));
		 nLeaves += c.getLeafCount();
	}

	void extractData() throws Exception
	{
		 nCount = 0;
		 CHSC_INVOICE_STATUS status = CHSC_INVOICE_STATUS.getAutoClosedStatuse (context.getAnyConnection());
		 int nStatus = -1;
		 if ( status != null )
		 {
			  nStatus = status.getStatusID();
		 }
		 // only payments received in the last ten years
		 Calendar calNext = Calendar.getInstance();
		 // The window is measured from settings.getNow() rather than the clock, so a fixed now
		 // gives a repeatable extract.
		 calNext.setTime (settings.getNow());
		 calNext.add (Calendar.YEAR,-10);
		 java.util.Date    date = calNext.getTime();
		 Quote q = Quote.getInstance (context.getAnyConnection());
		 String strQuery = "SELECT " + CHSC_PAYMENT.getSelectListS() + " FROM CHSC_PAYMENT"
							+ "  WHERE DateReceived > " + q.quote (date);

		 HashMap <String,PaymentCount> hm =  new HashMap<String,PaymentCount>();
		 Payment_extract    extract = new Payment_extract (context);
		 HashMap <String,int[]> mfgHashMap = new HashMap<String,int[]>();
		 try (
				FileWriter        fwResell = new FileWriter (fileResell);
				FileWriter        fwCommissioned = new FileWriter (fileCommissioned);
				Statement         stmt = context.getAnyConnection().createStatement();
				ResultSet         rset = stmt.executeQuery (strQuery)
			 )
		 {
			  while (rset.next())
			  {
					CHSC_PAYMENT pmt =      CHSC_PAYMENT_FACTORY.getInstance().newCHSC_PO (context,rset);
					JObject      jo = extract.getLearningJSON (pmt);
					// isSell is checked first, so a payment that is both goes only to the resell
					// file, and one that is neither goes to no file but is still counted below.
					if ( pmt.isSell() )
					{
						 fwResell.append (jo.getJSON());
						 fwResell.append ("\n");
					}
					else if ( pmt.isCommissioned() )
					{
						 fwCommissioned.append (jo.getJSON());
						 fwCommissioned.append ("\n");
					}
					Calendar    calDateReceived = Calendar.getInstance();
					calDateReceived.setTime (pmt.getDateReceived());
					// nMonth stays 0, so the key groups a combination's payments across all
					// months, whereas the JSON carries the real month.
					int         nMonth = 0;
					int         nWeekOfMonth = calDateReceived.get (Calendar.WEEK_OF_MONTH);
					if ( nWeekOfMonth > 4 ) nWeekOfMonth = 4;
					// Clamping the week to 1..4 keeps nWeekOfMonth-1 a valid index into the
					// four-slot array.
					if ( nWeekOfMonth < 1 ) nWeekOfMonth = 1;
					String      strKey = pmt.getManufacturerID() + ":" + pmt.getDistributorID() + ":" + pmt.getPaymentType() + ":" + nMonth + ":" + nWeekOfMonth;
					PaymentCount pc = hm.get (strKey);
					if ( pc == null )
					{
						if ( !mfgHashMap.containsKey(pmt.getManufacturerID()) ) {
							int[] arr = new int[4];
							mfgHashMap.put(pmt.getManufacturerID(), arr);
						}
						pc = new PaymentCount (pmt.getManufacturerID(),pmt.getDistributorID(),pmt.getPaymentType(),nMonth,nWeekOfMonth);
						hm.put (strKey,pc);
					}
					pc.count();
					int[] tempArr = mfgHashMap.get(pmt.getManufacturerID());
					// Each slot holds the count of whichever key for that manufacturer and week
					// was updated last, not a sum. If distributor A reaches 3 in week 2 and then
					// distributor B records its first, slot 1 becomes 1.
					tempArr[nWeekOfMonth-1] = pc.getCount();
					mfgHashMap.put(pmt.getManufacturerID(), tempArr);
					nCount++;
			  }
		 }
		 context.commit();

		 // sort & print, marking the manufacturer's busiest week with ":x"
		 for ( String strKey : norian.util.HashMap.getAndSortKeys (hm) )
		 {
			int[] weeksInMonth = mfgHashMap.get(hm.get(strKey).getManufacturerID());
			// Finds the manufacturer's busiest slot; for [2,5,5,1] the index ends at 2.
			int indexOfMaxValue = 0;
			if (weeksInMonth.length > 1) {
				for (int i = 1; i < weeksInMonth.length; ++i) {
					if (weeksInMonth[i] >= weeksInMonth[indexOfMaxValue]) { // ">=" so that a tie picks the later week
						indexOfMaxValue = i;
					}
				}
			}
			// A key is marked when its count equals that maximum, whatever its own week is; with
			// the slots above, any key of that manufacturer with count 5 gets ":x".
			if (weeksInMonth[indexOfMaxValue] == hm.get (strKey).getCount()) {
				System.out.println (
					strKey + ":" + hm.get (strKey).getCount() + ":x"
				);
			} else {
				System.out.println (
					strKey + ":" + hm.get (strKey).getCount()
				);
			}
		 }
		 System.out.println ("Evaluated " + nCount + " payments");
	}

	public static void main (String argv[])
	{
		try
		{
			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();

			Connection connection =  DBLogin.getAnyConnection();
			UserContext context = new OASISUserContext (connection);
			SystemIntalizer.prepareCaches (context.getAnyConnection());
			Payment_learning i = new Payment_learning (context);
			i.process();
			context.commit();
		}
		catch (Exception ex)
		{
			Debug.getInstance().log (ex);
		}
		// The exit status is 0 whatever happened.
		System.exit (0);
	}
}
