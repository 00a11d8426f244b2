/*
 * Builds a two-dimensional summary from a query whose first two columns are a row key and a column
 * key; Element reads the rest of each result row. The constructor runs the query and calls load.
 * load feeds each row through addEntry into the per-cell map, the row and column totals and a
 * grand total. It then attaches a Statistic to every row total and ranks the rows four times, once
 * per percent measure. Readers such as TableModel then ask for sorted row and column keys, cell
 * values, totals and percents of the grand total, while the show flags are plain settings for
 * callers.
 */
package ingen.oasis.forecast.awi.Reports;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class TableData
{
	/**
	 * Selectors shared by rank and ElementCompare; each one picks one of the four percent measures
	 * of a Statistic and the matching rank setter.
	 */
	static final int CMP_SalesPercent = 0;
	static final int CMP_QuantityPercent = 1;
	static final int CMP_CountPercent = 2;
	static final int CMP_LineCountPercent = 3;

	UserContext context;
	IField fRows;
	IField fColumns;
	/**
	 * Cell accumulators keyed by the row key, a colon and the column key, the same key that
	 * addEntry and getValueAt build.
	 */
	HashMap<String, Element>hmData = new HashMap<String, Element>();
	/**
	 * Distinct keys seen so far; getRows and getColumns return them sorted.
	 */
	HashSet<String>hsRows = new HashSet<String>();
	HashSet<String>hsColumns = new HashSet<String>();
	HashMap<String, Element>hmColumnTotals = new HashMap<String, Element>();
	HashMap<String, Element>hmRowTotals = new HashMap<String, Element>();
	/**
	 * Sum of every loaded entry; it stays null until the first addEntry, so it is still null after
	 * an empty result.
	 */
	Element eGrandTotal;

	boolean bShowSales = true;
	boolean bShowQuantity = true;
	boolean bShowCount = true;
	boolean bShowLineCount = true;

	public String getRowFieldName()
	{
		return fRows.getFieldName();
	}
	public String getColumnFieldName()
	{
		return fColumns.getFieldName();
	}
	public String getRowUserText( String strRow)
	throws 	SQLException
	{
		return fRows.getUserText(context, strRow);
	}
	public String getColumnUserText( String strColumn)
	throws 	SQLException
	{
		return fColumns.getUserText(context, strColumn);
	}
	public Element getRowTotal(String strRow)
	{
		return hmRowTotals.get(strRow);
	}
	public Element getColumnTotal( String strColumn)
	{
		return hmColumnTotals.get( strColumn);
	}
	/**
	 * Returns null when the row key was never loaded; otherwise returns the row total's percentOf
	 * result against the grand total.
	 */
	public Element getRowPercent(String strRow)
	{
		Element e = null;
		Element eD = getRowTotal(strRow);
		if (eD != null)
		{
			e = eD.percentOf( eGrandTotal);
		}
		return e;
	}
	/**
	 * Same as getRowPercent, but for a column total.
	 */
	public Element getColunnPercent( String strColumn)
	{
		Element e = null;
		Element eD = getColumnTotal( strColumn);
		if (eD != null)
		{
			e = eD.percentOf( eGrandTotal);
		}
		return e;
	}
	public Element getGrandTotal()
	{ return eGrandTotal; }
	/**
	 * Runs strQuery on any connection from the context and loads it; try-with-resources closes the
	 * statement and result set even when load throws.
	 */
	public TableData( UserContext context, IField fRows, IField fColumns, String strQuery)
	throws SQLException
	{
		this.context = context;
		this.fRows = fRows;
		this.fColumns = fColumns;
		try( Statement stmt = context.getAnyConnection().createStatement())
		{
			try( ResultSet rset = stmt.executeQuery( strQuery))
			{
				load( rset);
			}
		}
	}
	/**
	 * Column 1 must hold the row key and column 2 the column key. Calling load a second time adds
	 * onto the existing totals rather than replacing them.
	 */
	public void load( ResultSet rset)
	throws SQLException
	{
		while (rset.next())
		{
			String strRow = rset.getString( 1);
			String strColumn = rset.getString( 2);
			Element e = new Element( this, rset);
			addEntry( strRow, strColumn, e);
		}
		DBObject.close( rset);
		// One Statistic per distinct row key, pairing the grand total with that row's total; it is
		// also stored on the row Element so readers find the ranks there.
		Statistic[] stats = new Statistic[hmRowTotals.size()];
		String strRow;
		int nStat = 0;
		for (Iterator<String> itr = hmRowTotals.keySet().iterator()
			; itr.hasNext()
			; )
		{
			strRow = itr.next();
			Element e = hmRowTotals.get(strRow);
			Statistic stat = new Statistic( eGrandTotal, hmRowTotals.get( strRow));
			e.setStatistic( stat);
			stats[nStat++] = stat;
		}
		// Each rank call re-sorts the same array, so the four orders are independent and only the
		// rank numbers stored on each Statistic last.
		rank( stats, TableData.CMP_SalesPercent);
		rank( stats, TableData.CMP_QuantityPercent);
		rank( stats, TableData.CMP_CountPercent);
		rank( stats, TableData.CMP_LineCountPercent);
	}
	/**
	 * Sorts with ElementCompare so the largest percent comes first, then numbers positions from 1;
	 * e.g. percents 40, 35 and 25 get ranks 1, 2 and 3. Arrays.sort on objects is stable, so equal
	 * percents keep their order from the previous sort and get consecutive ranks.
	 */
	void rank( Statistic[] stats, int nCompare)
	{
		Arrays.sort( stats, new ElementCompare( nCompare));
		for( int nIndex=0; nIndex < stats.length; nIndex++)
		{
			switch(nCompare)
			{
				case CMP_SalesPercent:
					stats[nIndex].setSales( nIndex + 1);
					break;
				case CMP_QuantityPercent:
					stats[nIndex].setQuantity( nIndex + 1);
					break;
				case CMP_CountPercent:
					stats[nIndex].setCount( nIndex + 1);
					break;
				case CMP_LineCountPercent:
					stats[nIndex].setLineCount( nIndex + 1);
					break;
			}
		}
	}
	/**
	 * Orders Statistics by one percent measure, descending, by negating the BigDecimal comparison.
	 * A null Statistic or null percent counts as larger before the negation, so nulls end up at
	 * the front and get the lowest rank numbers.
	 */
	public class ElementCompare implements Comparator<Statistic>
	{
		int nCompare;
		ElementCompare( int n) { nCompare = n; }
		BigDecimal getValue( Statistic e)
		{
			BigDecimal bd = null;
			if (e != null)
			{
				switch( nCompare)
				{
					case CMP_SalesPercent:
						bd = e.getSalesPercent();
						break;
					case CMP_QuantityPercent:
						bd = e.getQuantityPercent();
						break;
					case CMP_CountPercent:
						bd = e.getCountPercent();
						break;
					case CMP_LineCountPercent:
						bd = e.getLineCountPercent();
						break;
				}
			}
			return bd;
		}
		@Override
		public int compare(Statistic e1, Statistic e2)
		{
			int n = 0;
			BigDecimal bd1 = getValue( e1);
			BigDecimal bd2 = getValue( e2);
			if (bd1 == null && bd2 == null)
			{ n = 0; }
			else if (bd1 == null)
			{ n = 1; }
			else if (bd2 == null)
			{ n = -1; }
			else
			{ n = bd1.compareTo( bd2); }
			return -n;
		}
	}
	/**
	 * Merges one entry into four accumulators: its cell, its column total, its row total and the
	 * grand total. The first entry for a key is stored as new Element(e) and later ones are added
	 * into it, so e itself is kept in no map.
	 */
	public void addEntry( String strRow, String strColumn, Element e)
	{
		String strKey = strRow + ":" + strColumn;
		Element eD = hmData.get(strKey);
		if (eD != null)
		{ eD.add( e); }
		else
		{ hmData.put( strKey, new Element( e)); }
		hsColumns.add( strColumn);
		Element eC = hmColumnTotals.get( strColumn);
		if (eC != null)
		{ eC.add( e); }
		else
		{ hmColumnTotals.put( strColumn, new Element( e)); }
		hsRows.add( strRow);
		Element eR = hmRowTotals.get( strRow);
		if (eR != null)
		{ eR.add( e); }
		else
		{ hmRowTotals.put( strRow, new Element( e)); }
		if (eGrandTotal != null)
		{ eGrandTotal.add( e); }
		else
		{ eGrandTotal = new Element( e); }
	}
	/**
	 * Returns null for a row and column pair that had no entry; TableModel then returns null for
	 * that cell.
	 */
	public Element getValueAt( String strRow, String strColumn)
	{
		String strKey = strRow + ":" + strColumn;
		return hmData.get( strKey);
	}
	public String[] getColumns()
	{ return norian.util.HashSet.getAndSortKeys( hsColumns); }
	public FieldData getColumnFieldData( String strColumn)
	{ return new FieldData( context, this, fColumns, strColumn); }
	/**
	 * Same as getColumnFieldData, but with a null column key.
	 */
	public FieldData getFieldData()
	{ return new FieldData( context, this, fColumns, null); }
	/**
	 * Builds one FieldData per column key, in the sorted order from getColumns.
	 */
	public FieldData[] getColumnFieldData()
	{
		String[] strs = getColumns();
		FieldData[] fields = new FieldData[strs.length]; 
		for( int nIndex=0; nIndex<fields.length; nIndex++)
		{ fields[nIndex] = new FieldData( context, this, fColumns, strs[nIndex]); }
		return fields;
	}
	public IField getColumnField() { return fColumns; }
	public String[] getRows()
	{ return norian.util.HashSet.getAndSortKeys( hsRows); }
	public FieldData getRowFieldData( String strRow)
	{ return new FieldData( context, this, fRows, strRow); }
	public FieldData[] getRowFieldData()
	{
		String[] strs = getRows();
		FieldData[] fields = new FieldData[strs.length]; 
		for( int nIndex=0; nIndex<fields.length; nIndex++)
		{ fields[nIndex] = new FieldData( context, this, fRows, strs[nIndex]); }
		return fields;
	}
	public IField getRowField() { return fRows; }
	public boolean isShowSales()
	{
		return bShowSales;
	}
	public void setShowSales(boolean bShowSales)
	{
		this.bShowSales = bShowSales;
	}
	public boolean isShowQuantity()
	{
		return bShowQuantity;
	}
	public void setShowQuantity(boolean bShowQuantity)
	{
		this.bShowQuantity = bShowQuantity;
	}
	public boolean isShowCount()
	{
		return bShowCount;
	}
	public void setShowCount(boolean bShowCount)
	{
		this.bShowCount = bShowCount;
	}
	public boolean isShowLineCount()
	{
		return bShowLineCount;
	}
	public void setShowLineCount(boolean bShowLineCount)
	{
		this.bShowLineCount = bShowLineCount;
	}
}
