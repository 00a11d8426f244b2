/*
 * Month-of-monthly payment generator that keeps its report parameters and wraps itself in a
 * TableData_MOM when asked for its table.
 */
package ingen.oasis.reports.topdown.awi.payments;

import ingen.oasis.reports.topdown.awi.ITableData;
import ingen.oasis.reports.topdown.awi.TableData_MOM;

import istad.chs.UserContext;

public class ReportGenerator_MOM extends ReportGenerator
	{
	ReportParameters rp;

	public ReportGenerator_MOM(UserContext context,int nInstance,ReportParameters rp) throws Exception
		{
		super(context,nInstance);
		this.rp = rp;
		}

	public ITableData getTable() throws Exception
		{
		return new TableData_MOM(getContext(),rp,this);
		}
	}
