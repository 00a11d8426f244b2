/*
 * Summary12M generator: it inherits the invoice queries and fields and only supplies a
 * TableData_Summary12M built over this generator and its parameters.
 */
package ingen.oasis.reports.topdown.awi.invoices;

import istad.chs.UserContext;

public class ReportGenerator_Summary12M extends ReportGenerator
{
	public ReportGenerator_Summary12M(
		UserContext context,
		int nInstance,
		ReportParameters rp)
	throws Exception
	{
		super(context, rp, nInstance);
	}
	
	public ingen.oasis.reports.topdown.awi.ITableData getTable()
	throws Exception
	{
		return new ingen.oasis.reports.topdown.awi.TableData_Summary12M(
			getContext(), rp, this);
	}
}
