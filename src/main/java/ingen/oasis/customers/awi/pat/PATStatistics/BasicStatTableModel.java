/*
 * Adapts a map of BasicStat objects into a table model whose rows are the map's keys, whose
 * columns hold those stats and whose row links point to statistics pages. The constructor fixes
 * the row list from the map's keys. Each row index is resolved back to its key and then to its
 * stat. The column objects built on the first getColumns call read their rows through this model.
 * Row headers and row links come from the two ':'-separated parts of a key: StatUtilities turns
 * "Overall" keys into display names, and URIGenerator turns the second part into a link.
 * getColumns must run before either getColumn lookup, because both only search the list it fills.
 */
package ingen.oasis.customers.awi.pat.PATStatistics;

import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.customers.awi.pat.PATStatistics.BasicStatTableModelColumns.LostQuoteCount;
import ingen.oasis.customers.awi.pat.PATStatistics.BasicStatTableModelColumns.LostQuoteValue;
import ingen.oasis.customers.awi.pat.PATStatistics.BasicStatTableModelColumns.OrderCount;
import ingen.oasis.customers.awi.pat.PATStatistics.BasicStatTableModelColumns.OrderValue;
import ingen.oasis.customers.awi.pat.PATStatistics.BasicStatTableModelColumns.RowHeader;
import ingen.oasis.customers.awi.pat.PATStatistics.BasicStatTableModelColumns.UnknownQuoteCount;
import ingen.oasis.customers.awi.pat.PATStatistics.BasicStatTableModelColumns.UnknownQuoteValue;
import ingen.oasis.customers.awi.pat.PATStatistics.BasicStatTableModelColumns.WonQuoteCount;
import ingen.oasis.customers.awi.pat.PATStatistics.BasicStatTableModelColumns.WonQuoteValue;
import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.iui.table2.ITableModel;
import norian.iui.table2.ITableModelColumn;
import norian.util.NString;

public class BasicStatTableModel implements ITableModel {
	UserContext context;
	Timeframe timeframe;
	public  List<ITableModelColumn> alColumns = new ArrayList<ITableModelColumn>();
	public ArrayList<String> alRows = new ArrayList<String>();
	/**
	 * This is the same map instance the constructor received, so later changes to its values show
	 * up per row, while the row list stays as the constructor built it.
	 */
	HashMap<String,BasicStat> hmStats;
	public String customerID;
	public StatisticType type;
	StatUtilities statUtilities = new StatUtilities();
	
	private URIGenerator urig;
	
	
	public BasicStatTableModel(UserContext context, Timeframe timeframe,HashMap<String,BasicStat> rows,URIGenerator urig)
	{
		this.context = context;
		this.timeframe = timeframe;
		
		// Row order is the HashMap's iteration order, which HashMap does not define, so rows are
		// not sorted.
		for (String key:rows.keySet())
		{
			alRows.add(key);
		}
		
		hmStats = rows;
		this.urig = urig;
	}
	
	public BasicStat getStatAtRowN(int rowN)
	{
		return hmStats.get(this.getKeyAtRowN(rowN));
	}
	
	public String getKeyAtRowN(int rowN)
	{
		return alRows.get(rowN);
	}
	
	public String getRowHeaderAtRowN(int rowN)
	{
		String rowKey = getKeyAtRowN(rowN);
		// A key such as "Overall:OverallRoleStat" has the stat type "Overall" and is shown as
		// "Overall Role Stats". Any other key is shown unchanged.
		String tempStr = StatUtilities.parseCellUniqueIdForStatType(rowKey);	
		if(NString.equals(tempStr, "Overall"))
		{
			rowKey = StatUtilities.parseOverallUniqueIdForOverallString(rowKey);
		}
		return rowKey;
	}
	
	@Override
	public List<ITableModelColumn> getColumns()
	{
		// Columns are built once, on the first call, in a fixed order: the row header, won, lost
		// and unknown quote count and value, then order count and value.
		if(this.alColumns == null || this.alColumns.size()<=0)
		{
			this.alColumns.add(new RowHeader(this));
			alColumns.add(new WonQuoteCount(this));
			alColumns.add(new WonQuoteValue(this));			
			alColumns.add(new LostQuoteCount(this));
			alColumns.add(new LostQuoteValue(this));
			alColumns.add(new UnknownQuoteCount(this));
			alColumns.add(new UnknownQuoteValue(this));
			alColumns.add(new OrderCount(this));			
			alColumns.add(new OrderValue(this));
		}
		return this.alColumns;
	}
	
	@Override
	public ITableModelColumn getColumn(String columnName)
	{
		ITableModelColumn column = null;
		
		// Returns null when no column has that name, which includes any call made before
		// getColumns has filled the list.
		for(ITableModelColumn cT:alColumns)
		{
			if(cT.getColumnName().equals(columnName))
			{
				column = cT;
				break;
			}
		}
		return column;
	}
	
	public ITableModelColumn getColumn(int nCol)
	{
		return alColumns.get(nCol);
	}
	
	@Override
	public String getRowUri(int rowIndex) {
		// Passes on the second ':'-separated piece of the key, so "Overall:OverallRoleStat" links
		// with the stat key "OverallRoleStat", which URIGenerator turns into "&Stat=Role".
		return this.urig.getUriForSpecificStats(StatUtilities.parseOverallUniqueIdForOverall(this.getKeyAtRowN(rowIndex)));
	}

	@Override
	public void setRowUri(int rowIndex, String uri) {
	}
	
	@Override
	public String getExternalRowUri(int rowIndex) 
	{
		return null;
	}
	
	@Override
	public void setExternalRowUri(int rowIndex, String externalUri) 
	{
	}
	
	@Override
	public boolean hasExternalUri()
	{
		return false;
	}

	@Override
	public int getRowCount()
	{
		return this.alRows.size();
	}
}
