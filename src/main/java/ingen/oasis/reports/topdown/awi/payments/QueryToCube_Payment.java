package ingen.oasis.reports.topdown.awi.payments;

import ingen.oasis.reports.topdown.awi.QueryToCube;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.payments.CHSC_PAYMENT;

import java.sql.ResultSet;
import java.sql.Statement;

import norian.util.WaitForMeMonitor;

public class QueryToCube_Payment extends QueryToCube
	{
	public QueryToCube_Payment(ingen.oasis.reports2.srb.ReportGenerator rg) throws Exception
		{
		super(rg);
		}

	/**	Process the query for the specified cube and update the status of the dialog.
		Be careful to not call any controls directly, in order to avoid any
		thread locking issues.
	*/
	@Override
	public void queryToCube(WaitForMeMonitor gs,String strProgress,Cube cube,String strQuery) throws Exception
		{
		// The estimate is -1 when counting fails; progress is then not reported, because it is
		// only shown when the total is positive.
		long nTotalCount = rg.getCountEstimate();
		Statement stmt = rg.getContext().getAnyConnection().createStatement();
		try
			{
			ResultSet rset = stmt.executeQuery(strQuery);
			CHSC_PAYMENT pmt;
			long nCount = 0;
			int nThis;
			int nLast = -1;

			// Checks the stop flag before each row so a cancelled run ends early with a partial cube.
			while (rset.next() && !rg.isStop())
				{
				pmt = new CHSC_PAYMENT(rg.getContext(),rset);

				if (gs != null && nTotalCount > 0)
					{
					nCount++;
					// Percent done with a long product, e.g. row 50 of 200 gives 25; if the estimate
					// is too low this can exceed 100.
					nThis = (int)(nCount * 100L / nTotalCount);

					// The status is sent only when the whole percent changes, so at most about 101
					// updates are made however many rows there are.
					if (nThis != nLast && gs != null)
						{
						nLast = nThis;
						gs.setStatus(nLast, strProgress+"Processing payment "+pmt.getCheckNumber()+" ...");
						}
					}

				cube.addRow(pmt);
				}
			rset.close();
			}
		finally
			{
			stmt.close();
			}
		}
	}
