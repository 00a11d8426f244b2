/*
 * Streams quote rows from a SQL query into a report cube. Each row becomes a quote, and that
 * quote's transaction set is loaded and added to the cube only if the generator's transaction
 * filter selects it. Progress is reported as a whole percentage of the generator's count estimate.
 */
package ingen.oasis.reports.topdown.awi.quotes;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.reports.topdown.awi.QueryToCube;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import java.sql.ResultSet;
import java.sql.Statement;

import norian.util.WaitForMeMonitor;

public class QueryToCube_Quote extends QueryToCube
{
  public QueryToCube_Quote(ingen.oasis.reports2.srb.ReportGenerator rg) throws Exception
  {
    super(rg);
  }
  
  @Override
  public void queryToCube(WaitForMeMonitor gs, String strProgress, Cube cube, String strQuery)
    throws Exception
  {
    long nTotalCount = rg.getCountEstimate();
    
    Statement stmt = rg.getContext().getAnyConnection().createStatement();
    try
    {
    ResultSet rset = stmt.executeQuery(strQuery);
    
    long nCount = 0;
    
    int nLast = -1;
    
    // Checking the generator's stop flag on every row lets a cancel end the scan between quotes.
    while (rset.next() && !rg.isStop())
    {
      CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().newCHSC_QUOTE(rg.getContext(), rset);
      
      if ((gs != null) && (nTotalCount > 0))
      {
        ++nCount;
        
        // This is an integer percent: for example, 37 of 200 rows gives 3700 / 200 = 18. Status is
        // sent only when this number changes, so a large query sends about one update per percent.
        int nThis = (int) (nCount * 100 / nTotalCount);
        
        if (nThis != nLast)
        {
          nLast = nThis;
          
          gs.setStatus(nLast, strProgress + "Processing quote " + quote.getFullQuoteNumber() + " ...");
        }
      }

      IQuoteTransactionSet tset = 
          QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(
              null, rg.getContext(), quote.getDBID(), quote.getQuoteID());
      
      if (rg.getTransactionFilter().isSelected(rg.getContext(), tset))
      {
        cube.addRow(tset);
      }
    }
    }
    finally
    {
      // Closing the statement also closes the result set it produced, even when a row fails
      // partway through.
      stmt.close();
    }
  }
}
