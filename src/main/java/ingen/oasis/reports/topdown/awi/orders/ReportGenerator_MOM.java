/*
 * Monthly variant of the orders report generator; it supplies a TableData_MOM built from the
 * shared orders parameters.
 */
package ingen.oasis.reports.topdown.awi.orders;

import ingen.oasis.reports.topdown.awi.ITableData;
import ingen.oasis.reports.topdown.awi.TableData_MOM;

import istad.chs.UserContext;

//CHSC_PO OrdersReport
public class ReportGenerator_MOM extends ReportGenerator {
	/**
	 * The argument order differs from the parent, which takes context, parameters and then
	 * instance.
	 */
	public ReportGenerator_MOM(UserContext context, int nInstance, ReportParameters rp) throws Exception  {
        super(context, rp, nInstance);
    }

	public ITableData getTable() throws Exception {
		return new TableData_MOM(getContext(), rp, this);
	}
}
