/*
 * Builds a statistics grid with one row per vertical. After the parent constructor runs, the
 * customer's vertical stats are flattened into the inherited cell map, one cell per vertical and
 * month, and the vertical names become the row keys. Row headers show the update date, and every
 * link method returns null. A null vertical name is logged with its position but is still added as
 * a row.
 */
package ingen.oasis.customers.awi.pat.PATStatistics.StatsAsVertical;

import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.core.ml.stats.VerticalStats;
import ingen.oasis.customers.awi.pat.PATStatistics.Customer.PATCustomerStatisticsDIRModel;
import ingen.oasis.customers.awi.pat.PATStatistics.StatisticType;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.util.HashMap;

import norian.util.Debug;
import norian.util.HashSet;
import norian.util.NString;

public class CustomerEditorStatisticsAsVerticalDIRModel extends PATCustomerStatisticsDIRModel
{
    // *************************************************************************
    //
    public CustomerEditorStatisticsAsVerticalDIRModel( UserContext context, StatisticType statType, CHSC_DISTRIBUTORS distributor )
    {
        super( context, statType, distributor );
        // Runs after super so that getCustomerStats() is available; if hmCells already holds
        // cells, neither rows nor cells change.
        setAsVerticalCells();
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
        return HashSet.getAndSortKeys( hsRows );
    }

    // *************************************************************************
    //
    private void setAsVerticalCells()
    {
        // For example, verticals X and Y, each with months Jan, Feb and Mar, give rows X and Y and
        // six cells; null vertical stats leave the row set empty.
        if ( hmCells.isEmpty() )
        {
            hsRows.clear();
            VerticalStats verticalStats = getCustomerStats().getVerticalStats();
            if ( verticalStats != null )
            {
                // Counts loop passes only so that the log message can say where a null name sat in
                // the key iteration order.
                int verticalCount = 0;
                for ( String vertical : verticalStats.getHmVertical().keySet())
                {
                    // Blank names other than null pass through without a log line; both kinds are
                    // still added as rows below.
                    if(NString.isBlank(vertical)){
                        if(vertical == null){
                            Debug.getInstance().log("vertical name was null for vertical at index[" + verticalCount +"].");
                        }
                    }
                    hsRows.add( vertical );
                    HashMap<String, BasicStat> hmMontly = verticalStats.getHmVertical().get( vertical ).getMonthlyBasicStats();
                    for ( String strMonth : hmMontly.keySet())
                    {
                        hmCells.put( createCellUniqueId(vertical, strMonth), hmMontly.get( strMonth ) );
                    }
                    verticalCount++;
                }
            }

        }
    }
}
