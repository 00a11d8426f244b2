/*
 * Trains, stores and applies the prediction models for one quote state. writeExtract appends rows
 * as JSON lines to a temporary file; learn trains a general pair on the whole file and one pair
 * per distributor on the rows whose CUSTOMER-<id> attribute is Y; testModel scores each pair on
 * the same data. save and loadClassifiers write and read all pairs as one XML tree through the
 * settings. makePrediction asks the general pair and each matching distributor pair, and sorts the
 * results by accuracy.
 */
package ingen.oasis.core.ml.qr2;

import ingen.oasis.core.ml.util.DataSet;

import istad.chs.UserContext;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import norian.io.TempFile;
import norian.json.JObject;
import norian.ml.classifiers.tools.DataSetSlice;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class QuoteClassifier
{
	AnalysisSettings			settings;
	String						strStateNow;
	File						fileData;
	BufferedWriter				bw;
	QuoteClassifierPair			qcpGeneral = new QuoteClassifierPair();
	/**
	 * One pair per distributor ID, created by getClassifiersForCustomer when first registered.
	 */
	HashMap<String, QuoteClassifierPair> hmCustomer = new HashMap<String, QuoteClassifierPair>();

	public QuoteClassifier(AnalysisSettings settings, String stateNow)
	{
		this.settings = settings;
		strStateNow = stateNow;
	}

	public String getStateNow()
	{
		return strStateNow;
	}

	/**
	 * Reads the tree written by save: the general pair from its QuoteClassifierPair node, then one
	 * pair per child of Customers, keyed by its DistributorID attribute.
	 */
	public void loadClassifiers(UserContext context)
			throws Exception
	{
		// first we have the general pair
		IXMLNode nQ2 = settings.getQuoteClassifierState(context, strStateNow);
		qcpGeneral.setState(nQ2.getNodeAtPath("QuoteClassifierPair"));

		IXMLNode nCustomers = nQ2.getNodeAtPath("Customers");

		if (nCustomers != null)
		{
			if (nCustomers.getChildren() != null)
			{
				for (IXMLNode nCustomer: nCustomers.getChildren())
				{
					String strDistributorID = nCustomer.getAttributeValue("DistributorID");
					QuoteClassifierPair qcp = getClassifiersForCustomer(strDistributorID, true);

					qcp.setState(nCustomer);
				}
			}
		}
	}

	/**
	 * Created on first use; main assigns the field directly so learning runs on an existing file.
	 */
	public File getFileData()
			throws IOException
	{
		if (fileData == null)
		{
			fileData = TempFile.createTempFile("DataFile-" + strStateNow + ".json");
		}

		return fileData;
	}

	/**
	 * Synchronized, so rows from several threads are written one whole line at a time.
	 */
	public synchronized void writeExtract(JObject jo)
			throws IOException
	{
		if (bw == null)
		{
			// first we need to determine all of the customers so we don't have to
			// keep looking them up in the further iterations
			for (String strKey: jo.getKeys())
			{
				if (strKey.startsWith("CUSTOMER-"))
				{
					// Drops the nine characters of "CUSTOMER-", e.g. "CUSTOMER-D42" gives "D42".
					String strDistributorID = strKey.substring(9);

					getClassifiersForCustomer(strDistributorID, true);
				}
			}

			// Only the first row's keys register distributors; a CUSTOMER- key first seen in a
			// later row gets no pair.
			bw = new BufferedWriter(new FileWriter(getFileData()));
		}

		bw.write(jo.getJSON());
		bw.newLine();
	}

	/**
	 * Returns null for a blank ID, and for an unknown ID unless bCreate is set.
	 */
	QuoteClassifierPair getClassifiersForCustomer(String strDistributorID, boolean bCreate)
	{
		QuoteClassifierPair pair = null;

		if (!NString.blank(strDistributorID))
		{
			pair = hmCustomer.get(strDistributorID);

			if (pair == null && bCreate)
			{
				pair = new QuoteClassifierPair();

				hmCustomer.put(strDistributorID, pair);
			}
		}

		return pair;
	}

	/**
	 * Clearing the writer means a later writeExtract rescans keys and reopens the same file from
	 * the start, replacing its contents.
	 */
	public void closeExtractFile()
			throws IOException
	{
		if (bw != null)
		{
			bw.close();

			bw = null;
		}
	}

	public void deleteExtractFile()
	{
		if (fileData != null)
		{
			fileData.delete();

			fileData = null;
		}
	}

	/**
	 * Each pair's learn returns 1, so the total is 1 plus the number of distributors.
	 */
	public int learn()
			throws Exception
	{
		DataSet ds = new DataSet(getFileData());

		int nLeafs = qcpGeneral.learn(ds);

		// now the customer stuff (which is really just a slice on the data source)
		for (String strDistributorID: hmCustomer.keySet())
		{
			// The slice filters the shared data set to rows flagged Y for this distributor.
			DataSetSlice dsCustomer = new DataSetSlice(ds, false);
			String strKey = "CUSTOMER-" + strDistributorID;
			dsCustomer.addWhereAttributeEquals(strKey, "Y");

			nLeafs += hmCustomer.get(strDistributorID).learn(dsCustomer);
		}

		return nLeafs;
	}

	/**
	 * Distributor pairs are looked up without creating, so distributors with no trained pair are
	 * skipped, and pairs that give no prediction add nothing.
	 */
	public List<Prediction> makePrediction(JObject jo, Date dateLast)
	{
		List<Prediction> alPredictions = new ArrayList<Prediction>();

		// first the general child
		Prediction pGeneral = qcpGeneral.makePrediction(jo, dateLast);

		if (pGeneral != null)
			alPredictions.add(pGeneral);

		for (String strKey: jo.getKeys())
		{
			if (strKey.startsWith("CUSTOMER-"))
			{
				String strDistributorID = strKey.substring(9);

				QuoteClassifierPair qcp = getClassifiersForCustomer(strDistributorID, false);

				if (qcp != null)
				{
					Prediction pCustomer = qcp.makePrediction(jo, dateLast);

					if (pCustomer != null)
						alPredictions.add(pCustomer);
				}

			}
		}

		// Ascending by accuracy, so the most accurate prediction is last.
		alPredictions.sort(new Comparator<Prediction>()
				{
					// Equal accuracies keep their insertion order because List.sort is stable, so
					// the general prediction stays ahead at a tie.
					@Override
					public int compare(Prediction o1, Prediction o2)
					{
						double d1 = o1.getAccuracy();
						double d2 = o2.getAccuracy();

						int n;

						if (d1 < d2)
							n = -1;
						else if (d1 > d2)
							n = 1;
						else
							n = 0;

						return n;
					} });

		return alPredictions;
	}

	/**
	 * Builds the Q2 tree, version attribute 1.00, in the layout loadClassifiers reads back.
	 */
	public void save(UserContext context)
			throws Exception
	{
		IXMLNode nQ2 = new XMLNode();
		nQ2.setNodeName("Q2");
		nQ2.setAttribute("V", "1.00");

		nQ2.add(qcpGeneral.getState());

		IXMLNode nCustomers = new XMLNode();
		nCustomers.setNodeName("Customers");
		nQ2.add(nCustomers);

		for (String strDistributorID: hmCustomer.keySet())
		{
			IXMLNode nCustomer = hmCustomer.get(strDistributorID).getState();
			nCustomer.setAttribute("DistributorID", strDistributorID);

			nCustomers.add(nCustomer);
		}

		settings.saveQuoteClassifierState(context, strStateNow, nQ2);
	}

	/**
	 * The accuracies found here are stored in each pair, so they go into saved state and into
	 * later prediction accuracy; testing uses the same file as learning.
	 */
	public void testModel()
			throws Exception
	{
		DataSet ds = new DataSet(getFileData());

		qcpGeneral.testModel(ds, strStateNow + " Overall");

		for (String strDistributorID: hmCustomer.keySet())
		{
			QuoteClassifierPair qcp = hmCustomer.get(strDistributorID);

			// then got the slice for this customer
			DataSetSlice dsCustomer = new DataSetSlice(ds, false);
			String strKey = "CUSTOMER-" + strDistributorID;
			dsCustomer.addWhereAttributeEquals(strKey, "Y");

			qcp.testModel(dsCustomer, strStateNow + " for " + strDistributorID);
		}
	}

	public static void main(String[] args)
	{
		try
		{
			// Runs learning and testing on an extract file outside any user context.
			QuoteClassifier qc = new QuoteClassifier(new AnalysisSettings(null), "TEST");
			// the extract file to learn from is named on the command line
			qc.fileData = new File(args.length > 0 ? args[0] : "/Users/sampleuser/Desktop/RAW/DataFileBREAKOUT17614908907397237271.json");

			qc.learn();
			qc.testModel();
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
}
