/*
 * Builds a statistics grid with one row per role. After the parent constructor runs, the
 * customer's role stats are flattened into the inherited cell map, with one cell per role and
 * month. Row headers show the update date. Every link method returns null, so the grid has no
 * links.
 */
package ingen.oasis.customers.awi.pat.PATStatistics.StatsAsRole;

import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.core.ml.stats.RoleStats;
import ingen.oasis.customers.awi.pat.PATStatistics.Customer.PATCustomerStatisticsDIRModel;
import ingen.oasis.customers.awi.pat.PATStatistics.StatisticType;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.util.HashMap;

import norian.util.HashSet;

public class CustomerEditorStatisticsAsRoleDIRModel extends PATCustomerStatisticsDIRModel
{
    // *************************************************************************
    //
    public CustomerEditorStatisticsAsRoleDIRModel( UserContext context, StatisticType statType, CHSC_DISTRIBUTORS distributor )
    {
        super( context, statType, distributor );
        // Runs after super so that getCustomerStats() is available; cells the parent has already
        // put in hmCells are kept as they are.
        setAsRoleCells();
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
    private void setAsRoleCells()
    {
        // Only an empty map is filled. For example, roles A and B with months Jan and Feb produce
        // rows A and B and four cells keyed by createCellUniqueId(role, month). Null role stats
        // leave no rows and no cells.
        if ( hmCells.isEmpty() )
        {
            hsRows.clear();
            RoleStats roleStats = getCustomerStats().getRoleStats();
            if ( roleStats != null )
            {
                for ( String role : roleStats.getHmRole().keySet())
                {
                    hsRows.add( role );
                    // Each role's entry is looked up again by its key, so every key from keySet
                    // must map to a non-null entry.
                    HashMap<String, BasicStat> hmMontly = roleStats.getHmRole().get( role ).getMonthlyBasicStats();
                    for ( String strMonth : hmMontly.keySet())
                    {
                        hmCells.put( createCellUniqueId(role, strMonth), hmMontly.get( strMonth ) );
                    }
                }
            }
        }
    }
}
