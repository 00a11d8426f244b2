/*
 * Twelve-month summary variant of the orders report generator; it supplies a TableData_Summary12M
 * built from the shared orders parameters.
 */
package ingen.oasis.reports.topdown.awi.orders;

import ingen.oasis.reports.topdown.awi.ITableData;
import ingen.oasis.reports.topdown.awi.TableData_Summary12M;

import istad.chs.UserContext;

//CHSC_PO OrdersReport
public class ReportGenerator_Summary12M extends ReportGenerator {
	public ReportGenerator_Summary12M(UserContext context, int nInstance, ReportParameters rp) throws Exception  {
        super(context, rp, nInstance);
    }

	/**
	 * The table gets this generator, so it uses the selection, queries and showing fields defined
	 * in the parent class.
	 */
	public ITableData getTable() throws Exception {
		return new TableData_Summary12M(getContext(), rp, this);
	}
}
