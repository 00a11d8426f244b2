/*
 * Twelve-month summary payment generator that keeps its report parameters and wraps itself in a
 * TableData_Summary12M when asked for its table.
 */
package ingen.oasis.reports.topdown.awi.payments;

import ingen.oasis.reports.topdown.awi.ITableData;
import ingen.oasis.reports.topdown.awi.TableData_Summary12M;

import istad.chs.UserContext;

public class ReportGenerator_Summary12M extends ReportGenerator
	{
	ReportParameters rp;

	public ReportGenerator_Summary12M(UserContext context,int nInstance,ReportParameters rp) throws Exception
		{
		super(context,nInstance);
		this.rp = rp;
		}

	public ITableData getTable() throws Exception
		{
		return new TableData_Summary12M(getContext(),rp,this);
		}
	}
