/*
 * Builds short cycle order history and forecasts for each group and stores them as
 * PAT_SHORT_CYCLE_ORDER_PREDICTION rows. process loads a training set, validates a LinearCycle1
 * model on the sales credit column, then deletes all previous rows. It then saves one row per
 * month of history for each qualifying group, with accuracy taken from the validation variances. A
 * second model learns from the same series and forecasts twelve more months, which are split
 * across groups by their average shares. main runs this once against a fresh connection and
 * commits at the end.
 */
package ingen.oasis.core.ml.shortcycle;

import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.ml.data.PAT_SHORT_CYCLE_ORDER_PREDICTION;

import istad.chs.DBLogin;
import istad.chs.UserContext;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;

import norian.ml.timeseries.IModel;
import norian.ml.timeseries.linear.LinearCycle1;
import norian.ml.timeseries.test.SeriesValidation;
import norian.util.DateUtil;
import norian.util.Debug;

public class ShortCycle_learning {
	
	UserContext context;
	
	public ShortCycle_learning(UserContext context)
	{
		this.context = context;
	}

	public void process() throws Exception {
		//
		//==================================================================
		// LOAD TRAINING SET
		//==================================================================
		//
		System.out.println("Learning short cycle orders - extracting data ...");
		TrainingSet ts = new TrainingSet();
		// All later steps read their groups, dates and per-group values from this loaded set.
		ts.loadCommissioned(context);
		//
		//==================================================================
		// BUILD SALES CREDIT MODEL
		//==================================================================
		//
		System.out.println("Learning short cycle orders - modeling variances (history) ...");
		// Column 0 feeds setPATSalesCredit and column 1 feeds setPATEarnings below; validation and
		// forecasting both use column 0.
		ts.setSelectedColumn(0);
		SeriesValidation svSales = new SeriesValidation(ts) {
			@Override
			public IModel getNewModel() {
				return new LinearCycle1();
			}
		};
		// Asks for one variance per month after the first twelve; month n later reads entry n-12,
		// so 30 months of history use entries 0 to 17.
		double[] dSalesVariance = svSales.getNVariances(ts.getLength()-12);
		//
		//==================================================================
		// SAVE: Sales, Earnings, Variance for each month of history,
		//       for groups covering the last six months
		//==================================================================
		//
		//
		// Drop
		//
		System.out.println("Dropping old history/predictions ...");
		// Every earlier row, history and forecast alike, is removed first, so a rerun replaces the
		// stored rows instead of adding to them.
		try (Statement stmt = context.getAnyConnection().createStatement())
		{
			stmt.execute("DELETE FROM PAT_SHORT_CYCLE_ORDER_PREDICTION");
		}
		System.out.println("Learning short cycle orders - saving history ...");
		for (int n = 0; n < ts.getLength(); n++)
		{
			// Validation variance, available from the 12th month on
			Double dSales = null;
			// The first twelve months have no variance, so their rows are saved without accuracy.
			if (n >= 12)
				dSales = dSalesVariance[n-12];
			//
			//============================
			// SHOW
			//============================
			//
			System.out.println(
			  ts.getDate(n) +
			  " ==> " +
			  ts.getValue(n, null, 0) +
			  ", " +
			  ts.getValue(n, null, 1) +
			  ", " +
			  dSales);
			for (GroupData group : ts.getGroups())
			{
				// Only groups with at least six distinct counted months get rows, here and in the
				// forecast.
				if (group.hasLastSixMonthCoverage() == false)
					continue;
				String strGroup = group.getGroupName();
				PAT_SHORT_CYCLE_ORDER_PREDICTION p = new PAT_SHORT_CYCLE_ORDER_PREDICTION(ts.getYear(n), ts.getMonth(n), strGroup);
				p.setPATSalesCredit(new BigDecimal(ts.getValue(n, strGroup, 0)));
				p.setPATEarnings(new BigDecimal(ts.getValue(n, strGroup, 1)));
				Date dateReleased = ts.getDate(n);
				p.setPATReleaseDate(dateReleased);
				//
				// Specific to a row
				//
				TrainingSet_row row = ts.getRowValue(n, strGroup);
				// Without a row for this group and month, the shipment and payment dates stay
				// unset.
				if (row != null)
				{
					int nDaysToShip = row.getDaysToShip();
					// Day counts under 15 are raised to 15; for example, 3 days to ship puts
					// shipment 15 days after release.
					if (nDaysToShip < 15)
						nDaysToShip = 15;
					Date dateShippied = DateUtil.addDays(dateReleased, nDaysToShip);
					p.setPATShipmentDate(dateShippied);
					int nDaysToPayment = row.getDaysToPaid();
					if (nDaysToPayment < 15)
						nDaysToPayment = 15;
					Date datePayment = DateUtil.addDays(dateReleased, nDaysToPayment);
					p.setPATPaymentDate(datePayment);
				}
				//
				// Accuracy
				//
				if (dSales != null && dSales.isInfinite() == false && dSales.isNaN() == false)
				{
					// Set it to 1 if it's over
					if (dSales > 1)
						dSales = 1.0;
					// Accuracy is one minus the variance, capped so it cannot fall below zero: 0.2
					// gives 0.8, and 1.7 is clamped to 1 and gives 0. Non-finite variances leave
					// accuracy unset.
					p.setAccuracy(new BigDecimal(1.0 - dSales));
				}
				p.save(context.getAnyConnection());
			}
		}
		//
		//==================================================================
		// BUILD SALES CREDIT FORECAST
		//==================================================================
		//
		System.out.println("Learning short cycle orders - making predictions ...");
		// A fresh model learns from the whole column 0 series to project total sales credit.
		IModel modelSales = new LinearCycle1();
		ts.setSelectedColumn(0);
		modelSales.learn(ts);
		//
		//==================================================================
		// SAVE FORECAST
		//==================================================================
		//
		System.out.println("Learning short cycle orders - saving forecast ...");
		// Covers the twelve months right after the history, indices getLength() to getLength()+11.
		for (int n = ts.getLength(); n < ts.getLength()+12; n++)
		{
			// Total Sales for date
			double dSales = modelSales.forecast(n);
			//
			//============================
			// SHOW
			//============================
			//
			System.out.println(
			  ts.getDate(n) +
			  " ==> " +
			  modelSales.forecast(n));
			for (GroupData group : ts.getGroups())
			{
				if (group.hasLastSixMonthCoverage() == false)
					continue;
				String strGroup = group.getGroupName();
				// The total forecast is split by the group's average share; a forecast of 1000, a
				// share of 0.25 and an earnings rate of 0.4 give sales credit 250 and earnings
				// 100.
				double dR = ts.getAveragePercentage(strGroup);
				PAT_SHORT_CYCLE_ORDER_PREDICTION p = new PAT_SHORT_CYCLE_ORDER_PREDICTION(ts.getYear(n), ts.getMonth(n), strGroup);
				p.setPATSalesCredit(new BigDecimal(dSales*dR));
				double dER = ts.getEarningsRate(strGroup);
				p.setPATEarnings(new BigDecimal(dSales*dR*dER));
				Date dateRelease = ts.getDate(n);
				// These dates use the group's average day counts, with no 15-day floor as history
				// rows have.
				Date dateShip    = DateUtil.addDays(dateRelease, ts.getAverageDaysToShip(strGroup));
				Date datePaid    = DateUtil.addDays(dateRelease, ts.getAverageDaysToPaid(strGroup));
				p.setPATReleaseDate(dateRelease);
				p.setPATShipmentDate(dateShip);
				p.setPATPaymentDate(datePaid);
				//
				// Accuracy
				//
				p.setAccuracy(null);
				// Forecast rows are saved with null accuracy because no actual value exists yet.
				p.save(context.getAnyConnection());
			}
		}
	}
	
	/**
	 * Standalone entry point: it initializes the system, opens a connection, runs process and
	 * commits only if no exception is thrown; the JVM exits with status 0 either way.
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
			//
			//=======================================
			// PROCESS
			//=======================================
			//
			ShortCycle_learning i = new ShortCycle_learning(context);
			i.process();
			//
			//=======================================
			// COMMIT
			//=======================================
			//
			context.commit();
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		//
		//=======================================
		// SHUTDOWN
		//=======================================
		//
		System.exit(0);
	}
	
}
