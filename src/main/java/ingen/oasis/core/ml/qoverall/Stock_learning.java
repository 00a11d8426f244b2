/*
 * Rebuilds monthly stock-order history and a twelve-month forecast per group in
 * PAT_STOCK_ORDER_PREDICTION. process loads a TrainingSet and validates a LinearCycle1 model on
 * column 0 of group "COL" to get per-month variances. It then deletes every stored row and writes
 * one history row per month for each group with six months' coverage. Next it trains a fresh
 * LinearCycle1 on the whole series and writes twelve forecast months, splitting the total by each
 * group's average share. Each month's rows are committed together.
 */
package ingen.oasis.core.ml.qoverall;

import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.ml.data.PAT_STOCK_ORDER_PREDICTION;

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

public class Stock_learning 
{
	UserContext context;
	
	public Stock_learning(UserContext context)
	{
		this.context = context;
	}

	public void process() throws Exception
	{
		System.out.println("Learning stock orders - extracting data ...");
		TrainingSet ts = new TrainingSet();
		ts.loadCommissioned(context);
		
		System.out.println("Learning stock orders - modeling variances (history) ...");
		ts.setSelectedColumn(0);
		ts.setSelectedGroup("COL");
		SeriesValidation svSales = new SeriesValidation(ts) 
		{
			@Override
			public IModel getNewModel() 
			{
				return new LinearCycle1();
			}
		};
		// Asking for length-12 variances and reading index n-12 pairs them with months 12 onward;
		// with 36 months, month 12 reads index 0 and month 35 reads index 23.
		double[] dSalesVariance = svSales.getNVariances(ts.getLength()-12);
		
		System.out.println("Dropping old history/predictions ...");
		try (Statement stmt = context.getAnyConnection().createStatement();) {

			// Clears both history and forecast rows, since both are rewritten below.
			stmt.execute("DELETE FROM PAT_STOCK_ORDER_PREDICTION");
			
		}
		
		System.out.println("Learning stock orders - saving history ...");
		for (int n = 0;n < ts.getLength();n++)
		{
			Double dSales = null;
			// The first twelve months have no variance, so their rows keep no accuracy.
			if (n >= 12)
				dSales = dSalesVariance[n-12];
			
			System.out.println(
					ts.getDate(n)+" ==> "+
					ts.getValue(n, null, 0)+", "+
					ts.getValue(n, null, 1)+", "+
					dSales);
			
			
			for (GroupData group : ts.getGroups())
			{
				// Groups seen in fewer than six distinct months get no rows at all.
				if (group.hasLastSixMonthCoverage())
				{
					String strGroup = group.getGroupName();
					
					PAT_STOCK_ORDER_PREDICTION p =
						new PAT_STOCK_ORDER_PREDICTION(
							ts.getYear(n), ts.getMonth(n),
							strGroup);
					
					p.setPATSalesCredit(
							new BigDecimal(ts.getValue(n, strGroup, 0)));
					p.setPATEarnings(
							new BigDecimal(ts.getValue(n, strGroup, 1)));
					
					Date dateReleased = ts.getDate(n);
					p.setPATReleaseDate(dateReleased);
					
					TrainingSet_row row = ts.getRowValue(n, strGroup);
					if (row != null)
					{
						int nDaysToShip = row.getDaysToShip();
						// Floors the lag at 15 days: a row reporting 3 days to ship gives a
						// shipment date 15 days after release.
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
					
					if (dSales != null && !dSales.isInfinite() && !dSales.isNaN())
					{
						// Capping at 1 keeps accuracy from going below 0: a variance of 0.25 gives
						// 0.75, one of 1.4 gives 0.
						if (dSales > 1)
							dSales = 1.0;
						p.setAccuracy(new BigDecimal(1.0-dSales.doubleValue()));
					}
					
					p.save(context.getAnyConnection());
				}
			}
			// Commits once per history month, after all its groups are saved.
			context.commit();
		}
		
		System.out.println("Learning stock orders - making predictions ...");

		IModel modelSales = new LinearCycle1();
		ts.setSelectedColumn(0);
		modelSales.learn(ts);
		
		System.out.println("Learning stock orders - saving forecast ...");
		// Runs twelve months past the last observed index.
		for (int n = ts.getLength();n < ts.getLength()+12;n++)
		{
			// One total forecast per month, shared by all groups; with a forecast of 1000 and dR
			// of 0.2 a group's sales credit is 200.
			double dSales = modelSales.forecast(n);

			System.out.println(ts.getDate(n)+" ==> "+modelSales.forecast(n));
			
			for (GroupData group : ts.getGroups())
			{
				if (group.hasLastSixMonthCoverage())
				{
					String strGroup = group.getGroupName();
					
					double dR = ts.getAveragePercentage(strGroup);
					
					PAT_STOCK_ORDER_PREDICTION p =
						new PAT_STOCK_ORDER_PREDICTION(
							ts.getYear(n), ts.getMonth(n),
							strGroup);
					
					p.setPATSalesCredit(
							new BigDecimal(dSales*dR));
					
					double dER = ts.getEarningsRate(strGroup);
					
					double d = dSales*dR*dER;
					// NaN or infinite earnings, for example from a non-finite rate, are stored as
					// zero.
					if (Double.isFinite(d))
						p.setPATEarnings(
								new BigDecimal(d));
					else
						p.setPATEarnings(BigDecimal.ZERO);
					
					Date dateRelease = ts.getDate(n);
					Date dateShip = DateUtil.addDays(dateRelease, ts.getAverageDaysToShip(strGroup));
					Date datePaid = DateUtil.addDays(dateRelease, ts.getAverageDaysToPaid(strGroup));
					
					p.setPATReleaseDate(dateRelease);
					p.setPATShipmentDate(dateShip);
					p.setPATPaymentDate(datePaid);
					
					// Forecast rows have no measured accuracy.
					p.setAccuracy(null);
					
					p.save(context.getAnyConnection());
				}
			}
			context.commit();
		}

	}

	/**
	 * Failures are only logged, and the exit status is 0 either way.
	 */
	public static void main(String[] args) 
	{
		try {
			
			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();

			Connection conn = DBLogin.getAnyConnection();
			
			UserContext context = new OASISUserContext(conn);
			
			SystemIntalizer.prepareCaches(context.getAnyConnection());
			
			Stock_learning i = new Stock_learning(context);
			i.process();
			context.commit();
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		
		System.exit(0);
	}	
}
