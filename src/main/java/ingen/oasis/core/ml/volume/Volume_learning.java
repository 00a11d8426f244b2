/*
 * Runs a manufacturer order-volume prediction. It makes sure the PAT_ORDER_VOLUME_PREDICTION table
 * exists, then gathers order and quote history from one start date into a single DataExtract. It
 * adds twelve monthly trend fields, trains Classifiers on that data, and writes test and forward
 * predictions for TerritorySell back to the database. process runs these steps in order, because
 * each step fills or reads the shared DataExtract, and main supplies the connection and context.
 */
package ingen.oasis.core.ml.volume;

import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;

import istad.chs.DBLogin;
import istad.chs.UserContext;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;

import norian.util.Debug;

public class Volume_learning
{
	UserContext      context;
	boolean          bDebug         = true;
	boolean          bHLI           = true;


	public Volume_learning (UserContext context)
	{
		 this.context = context;
	}

	/**
	 * Any failure here, such as the table already existing, is only logged, so process carries on
	 * regardless.
	 */
	void createTable (UserContext context)
	{
		try ( Statement stmt = context.getAnyConnection().createStatement() )
		{
			stmt.execute ("CREATE TABLE PAT_ORDER_VOLUME_PREDICTION\n"
						+ "(\n"
						+ "  PATReleaseYear                       INTEGER NOT NULL,\n"
						+ "  PATReleaseMonth                      INTEGER NOT NULL,\n"
						+ "  ManufacturerID                       CHAR(32) NOT NULL,\n"
						+ "\n"
						+ "  UpdateDate                           DATETIME NULL,\n"
						+ "\n"
						+ "  PATSalesCredit                       NUMERIC(12,2) NULL,\n"
						+ "  PATEarnings                          NUMERIC(12,2) NULL,\n"
						+ "\n"
						+ "  PATReleaseDate                       DATETIME NULL,\n"
						+ "  PATShipmentDate                      DATETIME NULL,\n"
						+ "  PATPaymentDate                       DATETIME NULL,\n"
						+ "\n"
						+ "  Accuracy                             NUMERIC(5,2) NULL, -- if in the past - how good was the prediction?\n"
						+ "\n"
						+ "  PRIMARY KEY\n"
						+ "  (\n"
						+ "    PATReleaseYear,\n"
						+ "    PATReleaseMonth,\n"
						+ "    ManufacturerID\n"
						+ "  )\n"
						+ ")");
		} catch (Exception ex)
		{
			Debug.getInstance().log (ex);
		}
	}

	public void process () throws Exception
	{
		createTable (context);
		// Commits the DDL before any data work begins.
		context.commit();
		AnalysisSettings     settings = new AnalysisSettings (context);
		Calendar             cal = Calendar.getInstance();
		// The learning window starts getYearsForLearning years before now; with 3 it starts three
		// years before today, and every extract below uses this same start date.
		cal.add (Calendar.YEAR, -settings.getYearsForLearning());
		Date                 dateStart = cal.getTime();

		// prepare a storage area
		DataExtract de = new DataExtract (settings);


		// Order data ...
		Debug.getInstance().log ("Loading order data ...");
		OrderDataExtract ode = new OrderDataExtract (settings,dateStart,true,false,bHLI);
		ode.addToTrainingSet (context,de);

		// Quote data ... by Original Bid Date
		Debug.getInstance().log ("Loading quote data by Original Bid Date ...");
		BacklogDataExtract bde = new BacklogDataExtract (settings,dateStart,bHLI);
		// The same BacklogDataExtract is loaded into the set twice, first by original bid date
		// (true) and then by bid date (false).
		bde.addToTrainingSet (context,de,true);

		// Quote data ... by Bid Date
		Debug.getInstance().log ("Loading quote data by Bid Date ...");
		bde.addToTrainingSet (context,de,false);

		// Evaluate trends
		Debug.getInstance().log ("Evaluating trends ...");
		TrendPercentage tp = new TrendPercentage (dateStart);
		tp.setTargetOutputFields();
		// Adds one trend per horizon from 1 to 12 months, under fields MT1 through MT12.
		for (int nMonth=1;nMonth<=12;nMonth++)
		{
			tp.applyTrends (de,"MT" + nMonth,nMonth);
		}


		Debug.getInstance().log ("Learning ...");
		Classifiers      c = new Classifiers();
		c.learn (de,bDebug);

		// bDebug is initialised true and never changed, so the classifier XML and the XLSX extract
		// are written to the working directory on every run.
		if ( bDebug == true )
		{
			File f = new File ("Classifer.xml");
			c.save (f);
		}
		// Test predictions come before forward predictions, and both are held in de until
		// saveToDatabase persists them.
		c.makeTestPredictions (de,"TerritorySell",settings.getTestMonths());
		c.makePredictions (de,"TerritorySell",settings.getPredictMonths());

		if ( bDebug == true )
		{
			Debug.getInstance().log ("Saving XLSX training set ...");
			File f = new File ("SeriesExtract.xlsx");
			de.saveToExcelExtractWithSeries (context,f);
		}

		de.saveToDatabase (context);

		context.commit();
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
			Volume_learning i = new Volume_learning (context);
			i.process();
			context.commit();
		}
		catch (Exception ex)
		{
			Debug.getInstance().log (ex);
		}
		// The exit status is 0 even when an exception was logged.
		System.exit (0);
	}
}
