/*
 * Builds a sales training set from the commissioned data, rates a LinearCycle1 model on that
 * history, and then rewrites the whole PAT_STOCK_ORDER_PREDICTION table with per-group history
 * rows followed by a 12-period forecast. process() needs this order: variances are computed before
 * the table is cleared, then history is saved, and only then does the model learn the full series
 * and forecast. Only groups with at least six distinct month entries get rows. Each period's rows
 * are committed before the next period starts.
 */
package ingen.oasis.core.ml.stock;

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

/**
 * Learns and projects stock sales data, storing history and forecast
 * together with shipping and payment dates.
 * 
 */
public class Stock_learning {
    UserContext context;
    
    public Stock_learning(UserContext context) {
        this.context = context;
    }
    
    public void process() throws Exception {
        System.out.println("Learning stock orders - extracting data ...");

        TrainingSet ts = new TrainingSet();
        ts.loadCommissioned(context);
        
        System.out.println("Learning stock orders - modeling variances (history) ...");

        // Modeling variance, used as accuracy of the history
        ts.setSelectedColumn(0); // Sales only
        // Validation runs on column 0 (sales). The returned variances are indexed so that period n
        // uses dSalesVariance[n - 12], which means the first 12 periods have no variance.
        SeriesValidation svSales = new SeriesValidation(ts) {
            @Override
            public IModel getNewModel() {
                return new LinearCycle1();
            }
            
        };
        double dSalesVariance[] = svSales.getNVariances(ts.getLength() - 12);
        
        System.out.println("Dropping old history/predictions ...");

        // Delete old pat_stock_order_predictions ...
        try (Statement stmt = context.getAnyConnection().createStatement()) {
            // Removes every earlier history and forecast row for all groups, so each run fully
            // replaces the table's contents.
            stmt.execute("DELETE FROM PAT_STOCK_ORDER_PREDICTION");
        }
        
        System.out.println("Learning stock orders - saving history ...");

        // Build past, which can be checked. Last being predecessor of first future
        for (int n = 0; n < ts.getLength(); n++) {
            Double dSales = null;
            // For periods 0 to 11, dSales stays null, so those rows are saved with no accuracy.
            if (n >= 12)
                dSales = dSalesVariance[n - 12];
            System.out.println(ts.getDate(n) + " ==> " + ts.getValue(n, null, 0) + ", " + ts.getValue(n, null, 1) + ", " + dSales);

            for (GroupData group : ts.getGroups()) {
                if (group.hasLastSixMonthCoverage()) { // demand a minimum
                    String strGroup = group.getGroupName();

                    PAT_STOCK_ORDER_PREDICTION p = new PAT_STOCK_ORDER_PREDICTION(ts.getYear(n), ts.getMonth(n), strGroup);
                    p.setPATSalesCredit(new BigDecimal(ts.getValue(n, strGroup, 0)));
                    p.setPATEarnings(new BigDecimal(ts.getValue(n, strGroup, 1)));
                    
                    Date dateReleased = ts.getDate(n);
                    p.setPATReleaseDate( dateReleased );
                                        
                    // A group may have no row for period n. Its shipment and payment dates are
                    // then left unset, while sales and earnings are still saved.
                    TrainingSet_row row = ts.getRowValue(n, strGroup);
                    
                    if ( row != null ) {
                        int nDaysToShip = row.getDaysToShip();
                        // Both offsets are floored at 15 days. For example, a row with 3 days to
                        // ship gets a shipment date 15 days after release.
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
                    
                    // Accuracy is 1 minus the variance, capped so that it never goes below 0. A
                    // variance of 0.2 gives 0.8, and 1.7 is capped to 1.0, which gives 0. Infinite
                    // or NaN variances leave accuracy unset.
                    if ( dSales != null && !dSales.isInfinite() && !dSales.isNaN() ) {
                        if ( dSales > 1.0 ) dSales = 1.0;
                        p.setAccuracy( new BigDecimal( 1.0 - dSales.doubleValue() ) );
                    }                    
                    p.save(context.getAnyConnection());
                }
            }
            
            context.commit(); // per period, so we don't rollback too much on failure.
        }
        
        System.out.println("Learning stock orders - making predictions ...");
        
        // Forecast = future
        IModel modelSales = new LinearCycle1();
        ts.setSelectedColumn(0);
        // The model learns the full sales history, including the last period, so forecast indices
        // start directly after it.
        modelSales.learn(ts);
        
        System.out.println("Learning stock orders - saving forecast ...");

        // Covers the 12 indices after the last known period, from getLength() to getLength() + 11.
        for (int n = ts.getLength(); n < ts.getLength() + 12; n++) {
            double dSales = modelSales.forecast(n);
            System.out.println(ts.getDate(n) + " ==> " + modelSales.forecast(n));

            for (GroupData group : ts.getGroups()) {
                if (group.hasLastSixMonthCoverage()) { // demand a minimum
                    String strGroup = group.getGroupName();
                    
                    // A group's forecast is its share of the total. With a total forecast of 1000,
                    // a share dR of 0.25 and an earnings rate of 0.1, the sales credit is 250 and
                    // earnings are 25. Earnings that are not finite are stored as zero.
                    double dR = ts.getAveragePercentage( strGroup );

                    PAT_STOCK_ORDER_PREDICTION p = new PAT_STOCK_ORDER_PREDICTION(ts.getYear(n), ts.getMonth(n), strGroup);
                    p.setPATSalesCredit(new BigDecimal(dSales * dR) );
                    double dER = ts.getEarningsRate( strGroup );
                    double d = (dSales * dR * dER);
                    if ( Double.isFinite(d)) {
                        p.setPATEarnings(new BigDecimal(d));
                    } else {
                        p.setPATEarnings(BigDecimal.ZERO );
                    }
                    
                    Date dateRelease = ts.getDate(n);
                    // Forecast dates use the group's average day offsets, and the 15-day floor
                    // applied to history rows is not applied here.
                    Date dateShip = DateUtil.addDays( dateRelease, ts.getAverageDaysToShip( strGroup ));
                    Date datePaid = DateUtil.addDays( dateRelease, ts.getAverageDaysToPaid( strGroup ));
                    p.setPATReleaseDate( dateRelease );
                    p.setPATShipmentDate( dateShip );
                    p.setPATPaymentDate( datePaid );
                    p.setAccuracy( null ); // no accuracy for projections, obviously
                    
                    p.save(context.getAnyConnection());
                }
            }
            
            context.commit(); // per period, so we don't rollback too much on failure.
        }
        
    }
    
    /**
     * Initializes the system, opens a database connection wrapped in an OASISUserContext, prepares
     * caches, runs process() and commits. Any exception is only logged, and the JVM then exits
     * with status 0.
     */
    static public void main(String args[]) {
        try {
            SystemIntalizer.beforeDatabaseConnect();
            SystemIntalizer.getPreferencesPath();

            Connection conn = DBLogin.getAnyConnection();
            UserContext context = new OASISUserContext(conn);
            SystemIntalizer.prepareCaches( context.getAnyConnection());
            
            Stock_learning i = new Stock_learning(context);
            i.process();
            context.commit();
        } catch (Exception ex) {
            Debug.getInstance().log( ex );
        }
        
        System.exit(0);
    }
}
