/*
 * Defines a grid of control data with row and column headers, cell values, the shared showing
 * values and a hook that builds charts into a control registry.
 */
package ingen.oasis.reports.topdown.awi;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlRegistry;

public interface ITableData
{
   int      getRowCount();
   int      getColumnCount();
   IControlData getRowHeader(int rows);
   IControlData getColumnHeader(int columns);
   IControlData getValueAt(int rows, int columns);
   
   ShowingValues getShowingValues();
   
   void     buildCharts(IControlRegistry cr, ReportGenerator rg, String strCacheKey) throws Exception;
}
