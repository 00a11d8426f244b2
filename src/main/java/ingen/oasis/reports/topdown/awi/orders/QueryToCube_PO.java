/*
 * Streams a query of (database ID, PO ID) rows into a cube. Each PO is loaded and its transaction
 * set built, and the set is added as a cube row only if the generator's transaction filter selects
 * it. Reading stops early once the generator reports stop. Progress is reported as a percentage of
 * the generator's count estimate.
 */
package ingen.oasis.reports.topdown.awi.orders;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.reports.topdown.awi.QueryToCube;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;

import java.sql.ResultSet;
import java.sql.Statement;

import norian.util.WaitForMeMonitor;

public class QueryToCube_PO extends QueryToCube
{
  public QueryToCube_PO(ingen.oasis.reports2.srb.ReportGenerator rg) throws Exception
	{
    super(rg);
	} // QueryToCube_PO
	
	public void queryToCube(WaitForMeMonitor gs,String strProgress,Cube cube,String strQuery) throws Exception
	{
    // With an estimate of zero or less, no progress is reported.
    long nTotalCount=rg.getCountEstimate();
    
		Statement stmt=rg.getContext().getAnyConnection().createStatement();
		try
		{
		ResultSet rset=stmt.executeQuery(strQuery);
    long nCount=0;
    int nLast=-1;
    // Each row holds the database ID and the PO ID
		while (rset.next() && !rg.isStop())
		{
			String strDBID=rset.getString(1);
			int nPOID=rset.getInt(2);
			CHSC_PO po=CHSC_PO_Factory.getInstance().getPO(rg.getContext(),strDBID,nPOID);
	    if (gs!=null && nTotalCount>0)
	    {
        nCount++;
	      // For example, 250 of 1000 rows gives 25. A status is only sent when this whole
	      // percentage changes, so identical values are not repeated.
	      int nThis=(int)((nCount*100)/nTotalCount);
	      if (nThis!=nLast)
	      {
	        nLast=nThis;
	        gs.setStatus(nLast,strProgress+"Processing PO# "+po.getPONumber()+" ...");
	      } // if nThis!=nLast
	    } // if gs!=null
	    // Build the transaction set for the PO
			ITransactionSet tset=TransactionSet_Factory.getInstance().getTransactionSetForPO(null,rg.getContext(),po);

			if (rg.getTransactionFilter().isSelected(rg.getContext(),tset))
				cube.addRow(tset);
		} // while rset.next
		rset.close();
		}
		finally
		{
			// The statement is closed here even when loading a PO or building its set throws.
			stmt.close();
		}
	} // queryToCube
} // class QueryToCube_PO
