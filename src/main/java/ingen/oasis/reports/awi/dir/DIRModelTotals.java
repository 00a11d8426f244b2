/*
 * Builds total strings for a drill-in report model along three axes: one row across all column
 * keys, one column across all row keys, and one value key across every row and column cell. Each
 * method adds up the model's cell strings with BDMath. The value key "Thread Engagement %" gets
 * the sum divided by the number of cells visited. Otherwise the total is formatted as currency
 * when any visited cell contains "$", and as a plain number when none does.
 */
package ingen.oasis.reports.awi.dir;

import java.math.BigDecimal;

import norian.math.BDMath;
import norian.util.Styles;

public class DIRModelTotals
{
	IDrillInReportModel		model;
	/**
	 * Both display flags start as true; they are only held and handed back through the accessors
	 * below.
	 */
	boolean bShowRowTotals = true;
	boolean bShowColumnTotals = true;
	
	public DIRModelTotals (IDrillInReportModel model)
	{
		this.model = model;
	}
	public boolean isShowRowTotals ()
	{
		return bShowRowTotals;
	}
	public void setShowRowTotals (boolean bShowRowTotals)
	{
		this.bShowRowTotals = bShowRowTotals;
	}
	public boolean isShowColumnTotals ()
	{
		return bShowColumnTotals;
	}
	public void setShowColumnTotals (boolean bShowColumnTotals)
	{
		this.bShowColumnTotals = bShowColumnTotals;
	}
	/**
	 * Totals one row for one value key by walking every column key in the model's order.
	 */
	public String getRowTotalsString (String strRowKey, String strValueKey)
	{
		BigDecimal bd = null;
		boolean bHasDollars = false;
		int count = 0;
		for (String strColumnKey: model.getColumnKeys())
		{
			String strValue = model.getCellValueString (strRowKey, strColumnKey, strValueKey);
			// A single cell containing "$" is enough to switch the whole total to currency format.
			if (strValue != null && strValue.contains ("$"))
			{
				bHasDollars = true;
			}
			bd = BDMath.add (bd, BDMath.convert (strValue));
			// The count grows for every column key, whether or not the cell string is null, so it
			// equals the number of column keys.
			count++;
		}
		// The percentage check comes before the dollar check, so this value key is never formatted
		// as currency.
		if (strValueKey.equals ("Thread Engagement %"))
		{
			// Example: two columns holding "40" and "60" add up to 100, and 100 divided by a count
			// of 2 gives 50 before P2Format100 formats it.
			bd = BDMath.divide (bd, new BigDecimal(count), 2);
			return Styles.getInstance().P2Format100 (bd);				
		}
		if (bHasDollars)
		{
			return Styles.getInstance().CFormat (bd);
		}
		return Styles.getInstance().NFormat (bd);
	}
	/**
	 * Follows the same rules as the row total, but walks every row key for one column.
	 */
	public String getColumnTotalsString (String strColumnKey, String strValueKey)
	{
		BigDecimal bd = null;
		boolean bHasDollars = false;
		int count = 0;
		for (String strRowKey: model.getRowKeys())
		{
			String strValue = model.getCellValueString (strRowKey, strColumnKey, strValueKey);
			if (strValue != null && strValue.contains ("$"))
			{
				bHasDollars = true;
			}
			bd = BDMath.add (bd, BDMath.convert (strValue));
			count++;
		}
		if (strValueKey.equals ("Thread Engagement %"))
		{
			bd = BDMath.divide (bd, new BigDecimal(count), 2);
			return Styles.getInstance().P2Format100 (bd);				
		}
		if (bHasDollars)
		{
			return Styles.getInstance().CFormat (bd);
		}
		return Styles.getInstance().NFormat (bd);
	}
	public String getValueTotalsString (String strValueKey)
	{
		BigDecimal bd = null;
		boolean bHasDollars = false;
		int count = 0;
		for (String strRowKey: model.getRowKeys())
		{
			for (String strColumnKey: model.getColumnKeys())
			{
				String strValue = model.getCellValueString (strRowKey, strColumnKey, strValueKey);
				if (strValue != null && strValue.contains ("$"))
				{
					bHasDollars = true;
				}
				bd = BDMath.add (bd, BDMath.convert (strValue));
				// The count becomes rows times columns, for example 3 row keys by 4 column keys
				// gives 12 for the percentage average.
				count++;
			}
		}
		if (strValueKey.equals ("Thread Engagement %"))
		{
			bd = BDMath.divide (bd, new BigDecimal(count), 2);
			return Styles.getInstance().P2Format100 (bd);				
		}
		if (bHasDollars)
		{
			return Styles.getInstance().CFormat (bd);
		}
		return Styles.getInstance().NFormat (bd);
	}
}
