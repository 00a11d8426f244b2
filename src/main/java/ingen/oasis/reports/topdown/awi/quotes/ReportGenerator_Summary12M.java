/*
 * 12-month summary report generator for quotes; getTable returns a new summary table on each call,
 * built from the context, these parameters and this generator.
 */
package ingen.oasis.reports.topdown.awi.quotes;

import ingen.oasis.reports.topdown.awi.ITableData;
import ingen.oasis.reports.topdown.awi.TableData_Summary12M;

import istad.chs.UserContext;

public class ReportGenerator_Summary12M extends ReportGenerator
{
  public ReportGenerator_Summary12M(UserContext context, int nInstance, ReportParameters rp) throws Exception
  {       
    super(context, rp, nInstance);
  }
	    
  public ITableData getTable() throws Exception
  {
    return new TableData_Summary12M(getContext(), rp, this);    
  }
}
