/*
 * Builds quote reports for a top-down report framework: it turns report parameters into a list of
 * shown value columns, builds SQL over the CHSC_QUOTE table for a rolling 12-month window, and
 * hands the query to a quote-specific cube builder. All the query methods join the same pieces in
 * the same order: a WHERE fragment from the saved selection filter, a date-range clause on either
 * the bid date or the earliest bid date among related quotes, and an optional clause that excludes
 * closed quotes. The flags bOriginalBidDate and bOmitClosed are shared by the query methods and by
 * the column grouping choice.
 */
package ingen.oasis.reports.topdown.awi.quotes;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.quotes.grp.BidMonth;
import ingen.oasis.quotes.grp.Cost;
import ingen.oasis.quotes.grp.Count;
import ingen.oasis.quotes.grp.L1Earnings;
import ingen.oasis.quotes.grp.L2Earnings;
import ingen.oasis.quotes.grp.L3Earnings;
import ingen.oasis.quotes.grp.Level1;
import ingen.oasis.quotes.grp.Level2;
import ingen.oasis.quotes.grp.Level3;
import ingen.oasis.quotes.grp.LossCount;
import ingen.oasis.quotes.grp.OriginalBidMonth;
import ingen.oasis.quotes.grp.QuoteURIs;
import ingen.oasis.quotes.grp.Sell;
import ingen.oasis.quotes.grp.SellCommission;
import ingen.oasis.quotes.grp.SellEarnings;
import ingen.oasis.quotes.grp.SellNet;
import ingen.oasis.quotes.grp.SellOverage;
import ingen.oasis.quotes.grp.SellOverageSplit;
import ingen.oasis.quotes.grp.SellTerritoryCommission;
import ingen.oasis.quotes.grp.SellTerritoryNet;
import ingen.oasis.quotes.grp.SellTerritoryOverageSplit;
import ingen.oasis.quotes.grp.WinCount;
import ingen.oasis.reports.topdown.awi.ShowingValues;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.calendar.FromToTimeframe;
import norian.sql.SQL;
import norian.util.Debug;
import norian.util.NString;

public class ReportGenerator extends ingen.oasis.reports.topdown.awi.ReportGenerator
{
  /**
   * Year and month that end the rolling window used by getCountEstimate, which has no year or
   * month argument of its own.
   */
  int nLastYear = 2017;
  String strLastMonth  = "12";
  
  /**
   * When true, quotes are dated by the earliest BidDate among rows with the same parent keys, and
   * columns are grouped by OriginalBidMonth instead of BidMonth.
   */
  boolean bOriginalBidDate = false;
  
  /**
   * Defaults to true, so every query built here leaves out quotes whose Status equals the closed
   * status ID.
   */
  boolean bOmitClosed = true;
  
  /**
   * Quote-specific parameters; only getSelection reads this field, for the saved selection filter.
   */
  ReportParameters rp;
          
  public ReportGenerator(UserContext context, ReportParameters rp, int nInstance)
    throws Exception
  {
    super(context, nInstance);
    
    this.rp = rp;
  }

  /**
   * Reads the rp parameter, not the field of the same name. Each enabled flag adds one field
   * object and one label in the same order, so the n-th label names the n-th field added here. A
   * few flags and labels differ: SellTerritoryOverage adds SellTerritoryOverageSplit, and
   * LevelNEarnings adds LNEarnings.
   */
  @Override  
  public ShowingValues setupShowingFields(ingen.oasis.reports.topdown.awi.ReportParameters rp, boolean bShowLastYear)
  {
    ShowingValues sv = new ShowingValues();
      
    if (rp.get("Sell", false))
    {
      addShowingField(new Sell());
      
      sv.add("Sell");
    }
    
    if (rp.get("SellEarnings", false))
    {
      addShowingField(new SellEarnings());
      
      sv.add("SellEarnings");
    }
    
    if (rp.get("SellNet", false))
    {
      addShowingField(new SellNet());
      
      sv.add("SellNet");
    }

    if (rp.get("SellTerritoryNet", false))
    {
      addShowingField(new SellTerritoryNet());
      
      sv.add("SellTerritoryNet");
    }

    if (rp.get("SellCommission", false))
    {
      addShowingField(new SellCommission());
      
      sv.add("SellCommission");
    }

    if (rp.get("SellTerritoryCommission", false))
    {
      addShowingField(new SellTerritoryCommission());
      
      sv.add("SellTerritoryCommission");
    }

    if (rp.get("SellTerritoryOverage", false))
    {
      addShowingField(new SellTerritoryOverageSplit());
      
      sv.add("SellTerritoryOverageSplit");
    }

    if (rp.get("SellOverage", false))
    {
      addShowingField(new SellOverage());
      
      sv.add("SellOverage");
    }

    if (rp.get("SellOverageSplit", false))
    {
      addShowingField(new SellOverageSplit());
      
      sv.add("SellOverageSplit");
    }

    if (rp.get("Level1", false))
    {
      addShowingField(new Level1());
      
      sv.add("Level1");
    }

    if (rp.get("Level1Earnings", false))
    {
      addShowingField(new L1Earnings());
      
      sv.add("L1Earnings");
    }

    if (rp.get("Level2", false))
    {
      addShowingField(new Level2());
      
      sv.add("Level2");
    }

    if (rp.get("Level2Earnings", false))
    {
      addShowingField(new L2Earnings());
      
      sv.add("L2Earnings");
    }

    if (rp.get("Level3", false))
    {
      addShowingField(new Level3());
      
      sv.add("Level3");
    }

    if (rp.get("Level3Earnings", false))
    {
      addShowingField(new L3Earnings());
      
      sv.add("L3Earnings");
    }

    if (rp.get("Cost", false))
    {
      addShowingField(new Cost());
      
      sv.add("Cost");
    }

    if (rp.get("Count", false))
    {
      addShowingField(new Count());
      
      sv.add("Count");
    }

    if (rp.get("WinCount", false))
    {
      addShowingField(new WinCount());
      
      sv.add("WinCount");
    }

    if (rp.get("LossCount", false))
    {
      addShowingField(new LossCount());
      
      sv.add("LossCount");
    }

    // The last-year pass adds a second instance of the same field class under an "LY" label, and
    // only for a subset of the flags: Sell, SellEarnings, the Level and Earnings fields, Cost and
    // the three counts. With Sell and Count enabled, the labels are Sell, Count, LYSell, LYCount.
    if (bShowLastYear)
    {
      if (rp.get("Sell", false))
      {
        addShowingField(new Sell());
      
        sv.add("LYSell");
      }
    
      if (rp.get("SellEarnings", false))
      {
        addShowingField(new SellEarnings());
      
        sv.add("LYSellEarnings");
      }

      if (rp.get("Level1", false))
      {
        addShowingField(new Level1());
      
        sv.add("LYLevel1");
      }

      if (rp.get("Level1Earnings", false))
      {
        addShowingField(new L1Earnings());
      
        sv.add("LYL1Earnings");
      }

      if (rp.get("Level2", false))
      {
        addShowingField(new Level2());
      
        sv.add("LYLevel2");
      }

      if (rp.get("Level2Earnings", false))
      {
        addShowingField(new L2Earnings());
      
        sv.add("LYL2Earnings");
      }

      if (rp.get("Level3", false))
      {
        addShowingField(new Level3());
      
        sv.add("LYLevel3");
      }

      if (rp.get("Level3Earnings", false))
      {
        addShowingField(new L3Earnings());
      
        sv.add("LYL3Earnings");
      }

      if (rp.get("Cost", false))
      {
        addShowingField(new Cost());
      
        sv.add("LYCost");
      }

      if (rp.get("Count", false))
      {
        addShowingField(new Count());
      
        sv.add("LYCount");
      }

      if (rp.get("WinCount", false))
      {
        addShowingField(new WinCount());
      
        sv.add("LYWinCount");
      }

      if (rp.get("LossCount", false))
      {
        addShowingField(new LossCount());
      
        sv.add("LYLossCount");
      }
    }

    return sv;
  }
  
  @Override  
  protected void addURIField(Cube cube)
  {
    // QuoteURIs is added to the cube as a one-element list, carrying the quote URIs alongside the
    // value fields.
    ArrayList<IField> al = new ArrayList<>();
    al.add(new QuoteURIs());
    
    cube.addFields(al);
  }
        
  @Override
  public Cube getCube(String strQuery) throws Exception
  {
    // QueryToCube_Quote gets this generator, so it can reach its settings while it turns the query
    // results into a cube.
    return getCube(new QueryToCube_Quote(this), strQuery);
  }  
    
  @Override
  public long getCountEstimate()throws SQLException
  {    
    // Stays -1 if building or running the query throws, because the exception is logged and not
    // rethrown, so callers see -1 as "no estimate".
    int nCount = -1;
  
    try 
    {
      String strQuery = "SELECT COUNT(*) " +
      " FROM CHSC_QUOTE quote " +
      " WHERE " + getSelection();
      
      FromToTimeframe tfField = new FromToTimeframe();
      
      // The window always ends at nLastYear/strLastMonth (2017, "12"), whatever period the report
      // itself uses.
      tfField.setValue(getRolling12mTF(nLastYear, strLastMonth));

      if (bOriginalBidDate)
      {
        // Correlated subquery: for each outer quote row, it takes the smallest BidDate among rows
        // sharing ParentID, ParentDBID and ParentSubID, so all related quotes fall into the window
        // of the first bid.
        String strField =
          "(SELECT MIN(BidDate)\n" +
          "FROM CHSC_QUOTE m\n" +
          "WHERE quote.ParentID = m.ParentID\n" +
          "AND quote.ParentDBID = m.ParentDBID\n" +
          "AND quote.ParentSubID = m.ParentSubID)";

        
        strQuery += " AND " +
        tfField.getQuery(getContext().getAnyConnection(), strField, getContext().getDBTime());
      }
      else
      {
        strQuery += " AND " +
        tfField.getQuery(getContext().getAnyConnection(), "BidDate", getContext().getDBTime());
      }  

      if (bOmitClosed)
      {
        CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getClosed();
        
        // The status ID is appended straight into the SQL as a number from CHSC_QUOTE_STATUS, not
        // as a bound parameter.
        strQuery += " AND quote.Status <> " + status.getQuoteStatusID();
      }
      
      System.out.println(strQuery);
      
      nCount = SQL.getInt(getContext().getAnyConnection(), strQuery);
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
    
    return nCount;
  }
        
  /**
   * Builds the same select list, selection filter and closed-quote clause as the two-argument
   * overload, but does not call setValue on the timeframe before asking it for a date clause.
   */
  public String getQuery(int nYear) throws Exception
  {    
    String strQuery = "SELECT " + CHSC_QUOTE.getSelectListS() +
    " FROM CHSC_QUOTE quote " +
    " WHERE " + getSelection();
  
    FromToTimeframe tfField = new FromToTimeframe();
    
    if (bOriginalBidDate)
    {
      String strField =
        "(SELECT MIN(BidDate)\n" +
        "FROM CHSC_QUOTE m\n" +
        "WHERE quote.ParentID = m.ParentID\n" +
        "AND quote.ParentDBID = m.ParentDBID\n" +
        "AND quote.ParentSubID = m.ParentSubID)";

      strQuery += " AND " +
      tfField.getQuery(getContext().getAnyConnection(), strField, getContext().getDBTime());
    }
    else
    {
      strQuery += " AND " +
      tfField.getQuery(getContext().getAnyConnection(), "BidDate", getContext().getDBTime());
    }    
      
    if (bOmitClosed)
    {
      CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getClosed();
      
      strQuery += " AND quote.Status <> " + status.getQuoteStatusID();
    }
    
    System.out.println(strQuery);
    
    return strQuery;
  }
  
  /**
   * Always returns a fragment that can be followed by " AND ...": either the WHERE condition from
   * the saved filter, aliased to "quote", or " 1 = 1 " when there is no filter or the filter gives
   * a blank condition.
   */
  public String getSelection()
    throws Exception
  {
    String strSelectFilter = rp.getSelectionFilter();
    
    String strSelect = null;
    
    if (!NString.isBlank(strSelectFilter))
    {
      // The "quote" alias must match the alias in the FROM clauses of the query methods, or the
      // conditions from the filter would not resolve.
      FindQuery fq = new FindQuery(getContext().getDBContext(), null, "CHSC_QUOTE", "quote");
          
      fq.loadPreferences(strSelectFilter);
          
      // The condition is padded with spaces so it concatenates safely after " WHERE " and before "
      // AND ".
      String strNewSel = " " + fq.getWhere() + " ";
          
      if (!NString.isBlank(strNewSel))
      {
        strSelect = strNewSel;
      }
    }
    

    if (strSelect == null)
    {
      strSelect = " 1 = 1 ";
    }
         
    return strSelect;
  }
        
  /**
   * Main query for a report period: the window is the rolling 12 months ending at nYear/strMonth,
   * for example 2017 and "12", applied to the BidDate column or to the original-bid subquery.
   */
  @Override
  public String getQuery(int nYear, String strMonth) throws Exception
  {    
    String strQuery = "SELECT " + CHSC_QUOTE.getSelectListS() +
    " FROM CHSC_QUOTE quote " +
    " WHERE " + getSelection();
  
    
    FromToTimeframe tfField = new FromToTimeframe();
      
    // The timeframe must get its value before getQuery is called on it, because the date clause is
    // produced from that value.
    tfField.setValue(getRolling12mTF(nYear, strMonth));

    if (bOriginalBidDate)
    {
      String strField =
        "(SELECT MIN(BidDate)\n" +
        "FROM CHSC_QUOTE m\n" +
        "WHERE quote.ParentID = m.ParentID\n" +
        "AND quote.ParentDBID = m.ParentDBID\n" +
        "AND quote.ParentSubID = m.ParentSubID)";

        
      strQuery += " AND " +
      tfField.getQuery(getContext().getAnyConnection(), strField, getContext().getDBTime());
    }
    else
    {
      strQuery += " AND " +
      tfField.getQuery(getContext().getAnyConnection(), "BidDate", getContext().getDBTime());
    }  

    if (bOmitClosed)
    {
      CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getClosed();
        
      strQuery += " AND quote.Status <> " + status.getQuoteStatusID();
    }
      
    System.out.println(strQuery);
    
    return strQuery;
  }
  
  @Override
  public URL getFieldListXML()
  {
    // Resolved relative to this class's package, so the XML file must sit next to the class on the
    // classpath; returns null if it is not found.
    return getClass().getResource("QuoteSummaryGenerator_FieldList.xml");
  }
  
  @Override
  public IField getSelectedColumnIField()
  {
    // Keeps the column grouping consistent with the date used to filter the queries, so a quote's
    // month column matches the date that placed it in the window.
    if (bOriginalBidDate)
    {
      return new OriginalBidMonth();
    }
    else
    {
      return new BidMonth();
    }
  }
}
