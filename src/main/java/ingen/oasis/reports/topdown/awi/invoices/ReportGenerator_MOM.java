/*
 * Month-of-monthly generator: it inherits the invoice queries and fields and only supplies a
 * TableData_MOM built over this generator and its parameters.
 */
package ingen.oasis.reports.topdown.awi.invoices;

import istad.chs.UserContext;

public class ReportGenerator_MOM extends ReportGenerator
{
	public ReportGenerator_MOM(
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
		return new ingen.oasis.reports.topdown.awi.TableData_MOM(
			getContext(), rp, this);
	}
}
