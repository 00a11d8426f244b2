/*
 * Builds a one-row statistics grid for a single distributor. The constructor lets the parent set
 * up, then fills the inherited cell map with that distributor's monthly stats as a customer, keyed
 * by row and month. The row header text shows the stats' update date. Every link method returns
 * null, so no header or cell in the grid links anywhere.
 */
package ingen.oasis.customers.awi.pat.PATStatistics.StatsAsCustomer;

import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.core.ml.stats.MonthlyStats;
import ingen.oasis.customers.awi.pat.PATStatistics.Customer.PATCustomerStatisticsDIRModel;
import ingen.oasis.customers.awi.pat.PATStatistics.StatisticType;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.util.HashMap;

import norian.util.HashSet;

public class CustomerEditorStatisticsAsCustomerDIRModel extends PATCustomerStatisticsDIRModel
{
    // *************************************************************************
    //
    public CustomerEditorStatisticsAsCustomerDIRModel( UserContext context, StatisticType statType, CHSC_DISTRIBUTORS distributor )
    {
        super( context, statType, distributor );
        // Runs after super so that getCustomerStats() and getDistributor() are available; if the
        // parent has already put cells in hmCells, nothing is rebuilt.
        setAsCustomerCells();
    }

    // *************************************************************************
    //
    @Override
    public String[] getRowHeaderKeys()
    {
        return new String[] { "Updated: " + getCustomerStats().getDateUpdated() };
    }

    // *************************************************************************
    //
    @Override
    public String getRowHeaderURI( String strRowKey, String strRowHeaderKey )
    {
        return null;
    }

    // *************************************************************************
    //
    @Override
    public String getCellPageURI( String strRowKey, String strColumnKey )
    {
        return null;
    }

    // *************************************************************************
    //
    @Override
    public String getColumnHeaderURI( String strColumnHeaderKey )
    {
        return null;
    }

    // *************************************************************************
    //
    @Override
    public String[] getRowKeys()
    {
        // Row keys come from hsRows, which setAsCustomerCells leaves holding only the distributor
        // name.
        return HashSet.getAndSortKeys( hsRows );
    }

    // *************************************************************************
    //
    private void setAsCustomerCells()
    {
        // Cells are filled only when none exist. For example, distributor D with months Jan and
        // Feb yields one row D and two cells, keyed createCellUniqueId(D, Jan) and
        // createCellUniqueId(D, Feb). With no as-customer stats the row still exists but has no
        // cells.
        if ( hmCells.isEmpty() )
        {
            hsRows.clear();
            hsRows.add( getDistributor().getDistributorName() );
            MonthlyStats monthlyStatAsCustomer = getCustomerStats().getStatAsCustomer();
            if ( monthlyStatAsCustomer != null )
            {
                HashMap<String, BasicStat> hmMontly = monthlyStatAsCustomer.getMonthlyBasicStats();
                for ( String strMonth : hmMontly.keySet())
                {
                    hmCells.put( createCellUniqueId(getDistributor().getDistributorName(), strMonth), hmMontly.get( strMonth ) );
                }
            }
        }
    }
}
