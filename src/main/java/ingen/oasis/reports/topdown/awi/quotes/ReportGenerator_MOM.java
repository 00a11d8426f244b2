/*
 * Month-of-monthly report generator for quotes: it passes the context, parameters and frame
 * instance to the shared generator and builds a month-of-monthly table from them.
 */
package ingen.oasis.reports.topdown.awi.quotes;

import ingen.oasis.reports.topdown.awi.ITableData;
import ingen.oasis.reports.topdown.awi.TableData_MOM;

import istad.chs.UserContext;

public class ReportGenerator_MOM extends ReportGenerator
{
  public ReportGenerator_MOM(UserContext context, int nInstance, ReportParameters rp) throws Exception
  {       
    super(context, rp, nInstance);
  }
	    
  public ITableData getTable() throws Exception
  {
    return new TableData_MOM(getContext(), rp, this);    
  }
}
