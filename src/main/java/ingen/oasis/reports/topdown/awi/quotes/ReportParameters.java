/*
 * Quote-specific report parameters that differ from the shared top-down parameters only in their
 * list of control names.
 */
package ingen.oasis.reports.topdown.awi.quotes;

import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;

public class ReportParameters extends ingen.oasis.reports.topdown.awi.ReportParameters
{
  public ReportParameters()
  {
  }
  
  public ReportParameters(UserContext context, IControlRegistry cr)
  {
    super(context, cr);
  }
  
  @Override
  public String[] getControlNameList()
  {
    // Returns a new array of 25 names on each call, covering the chart and report choice, period,
    // rows, sort and the sell, level, cost, count and commission values.
    String[] astr = new String[]
    {
    "ChartKind", "Report", "Month", "Year", 
    "Rows", "Sort", "Sell", "SellEarnings", "Level1", "Level1Earnings", "Level2", 
    "Level2Earnings", "Level3", "Level3Earnings",
    "Cost", "Count", "WinCount", "LossCount",
    "SellNet", "SellTerritoryNet", "SellCommission", "SellTerritoryCommission",
    "SellOverage", "SellOverageSplit", "SellTerritoryOverage"
    };
          
    return astr;
  }
}
