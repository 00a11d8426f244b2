/*
 * Defines a top-down table view that takes table data for a user and exposes a progress monitor.
 */
package ingen.oasis.reports.topdown.awi;

import istad.chs.UserContext;

import norian.util.WaitForMeMonitor;

public interface ITDTable
{
   void setModel(UserContext context, ITableData td) throws Exception;
   WaitForMeMonitor getMonitor();
}
