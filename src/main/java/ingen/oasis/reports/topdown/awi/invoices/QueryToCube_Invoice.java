/*
 * Runs an invoice query and loads each matching invoice's transaction set into a cube, one result
 * row at a time. For each row it builds an invoice object and looks up that invoice's transaction
 * set. The set is added to the cube only if the generator's transaction filter selects it. The
 * loop ends early once the generator's stop flag is set.
 */
package ingen.oasis.reports.topdown.awi.invoices;

import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.reports.topdown.awi.QueryToCube;
import ingen.oasis.reports2.srb.cube.Cube;

import norian.util.WaitForMeMonitor;

public class QueryToCube_Invoice extends QueryToCube {

	public QueryToCube_Invoice(ingen.oasis.reports2.srb.ReportGenerator rg) throws Exception {
		super(rg);
	}

	@Override
	public void queryToCube(
		WaitForMeMonitor gs,
		String strProgress,
		Cube cube, 
		String strQuery)
	throws Exception
	{
		long nTotalCount = rg.getCountEstimate();
		java.sql.Statement stmt = rg.getContext().getAnyConnection().createStatement();
		try
		{
		java.sql.ResultSet rset =
			stmt.executeQuery(strQuery);
		long nCount = 0;
		int nLast = -1;
		while (
			rset.next()
			&& !rg.isStop())
		{
			istad.chs.payments.CHSC_INVOICE invoice = 
				istad.chs.payments.CHSC_INVOICE_Factory.getInstance().newCHSC_INVOICE(rg.getContext(), rset);
			// Status is shown only when the percentage changes. With an estimate of 400, it is set
			// at row 1 (0%), row 4 (1%), row 8 (2%) and so on. An estimate of zero, or the -1
			// returned when counting fails, shows no progress.
			if (gs != null && nTotalCount > 0)
			{
				nCount++;
				int nThis = (int)((nCount * 100)/ nTotalCount);
				if (nThis != nLast)
				{
					nLast = nThis;
					gs.setStatus(nLast, strProgress + "Processing Invoice# " + invoice.getInvoiceNumber() + " ...");
				}
			}
			TransactionSet transactionSetForInvoice = 
				ingen.oasis.invoices.TransactionSet_Factory.getInstance().getTransactionSetForInvoice(
					null, rg.getContext(), invoice);
			if (rg.getTransactionFilter().isSelected(rg.getContext(), transactionSetForInvoice))
				cube.addRow(transactionSetForInvoice);
		}
		}
		finally
		{
			// Closing the statement also closes its result set, whether the loop ends normally, by
			// the stop flag or by an exception.
			stmt.close();
		}
	}
}
