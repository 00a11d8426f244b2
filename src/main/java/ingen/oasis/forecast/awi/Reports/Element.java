/*
 * Holds one cell of the pivot report: order count, line count, sales total and quantity for one
 * row and column key pair, served as formatted text through getValue. Cells are built from a query
 * row, summed into totals with add, and turned into percentage cells by percentOf. A Statistic
 * attached with setStatistic supplies the rank and percent-of columns; without one, those columns
 * stay null. Each value column is filled only when the matching TableData show flag is on.
 */
package ingen.oasis.forecast.awi.Reports;

import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.math.Constants;
import istad.print.Styles;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.math.BDMath;

public class Element implements IControlData
	{
	static final Styles styles = Styles.getInstance();
	/**
	 * Shared with the generator; its show flags decide which columns getValue fills.
	 */
	TableData data;
	BigDecimal bdSales;
	long nQuantity;
	long nTransactionCount;
	long nTransactionLineCount;
	Statistic stat;

	@Override
	public void setContext(UserContext context) {
		}

	@Override
	public UserContext getContext() {
		return null;
		}

	@Override
	public void setURI(String uri) throws Exception {
		}

	@Override
	public String getURI() {
		return null;
		}


	/**
	 * Wraps the Styles formatter so that a null result renders as "-" rather than an empty cell.
	 */
	String CFormat(BigDecimal bd)
		{
		String text = styles.CFormat(bd);
		if (text == null) text = "-";
		return text;
		}

	/**
	 * n must not be null, because intValue is called on it.
	 */
	String NFormat(Integer n)
		{
		String text = styles.NFormat(n.intValue());
		if (text == null) text = "-";
		return text;
		}

	String NFormat(long n)
		{
		String text = styles.NFormat(n);
		if (text == null) text = "-";
		return text;
		}

	String P2Format100(BigDecimal bd)
		{
		String text = styles.P2Format100(bd);
		if (text == null) text = "-";
		return text;
		}

	@Override
	public Object getValue(String column, int nRow)
		{
		String strR = null;
		if (column != null)
			{
			switch (column)
				{
				case "Sales":
					{
					if (data.isShowSales()) strR = CFormat(bdSales);
					break;
					}
				case "Quantity":
					{
					if (data.isShowQuantity()) strR = NFormat(nQuantity);
					break;
					}
				case "Count":
					{
					if (data.isShowCount()) strR = NFormat(nTransactionCount);
					break;
					}
				case "LineCount":
					{
					if (data.isShowLineCount()) strR = NFormat(nTransactionLineCount);
					break;
					}
				case "Sales Rank":
					{
					if (stat != null  && data.isShowSales()) strR = NFormat(stat.getSales());
					break;
					}
				case "Quantity Rank":
					{
					if (stat != null  && data.isShowQuantity()) strR = NFormat(stat.getQuantity());
					break;
					}
				case "Count Rank":
					{
					if (stat != null  && data.isShowCount()) strR = NFormat(stat.getCount());
					break;
					}
				case "Line Count Rank":
					{
					if (stat != null  && data.isShowLineCount()) strR = NFormat(stat.getLineCount());
					break;
					}
				case "Percent of Sales":
					{
					if (stat != null  && data.isShowSales()) strR = P2Format100(stat.getSalesPercent());
					break;
					}
				case "Percent of Quantity":
					{
					if (stat != null  && data.isShowQuantity()) strR = P2Format100(stat.getQuantityPercent());
					break;
					}
				case "Percent of Count":
					{
					if (stat != null  && data.isShowCount()) strR = P2Format100(stat.getCountPercent());
					break;
					}
				case "Percent of Line Count":
					{
					if (stat != null  && data.isShowLineCount()) strR = P2Format100(stat.getLineCountPercent());
					break;
					}
				case "Photo":
				default:
					break;
				}
			}
		return strR;
		}

	@Override
	public void setValue(String column, int nRow, Object o) {
		}
	
	public void setStatistic(Statistic statistic)
		{
		stat = statistic;
		}
	
	public Element(TableData data)
		{
		this.data = data;
		}
	
	/**
	 * The arguments are in a different order from the fields: counts first, then sales, then
	 * quantity.
	 */
	public Element(TableData data, long nTransactionCount, long nTransactionLineCount, BigDecimal bdSales, long nQuantity)
		{
		this.data = data;
		this.nTransactionCount = nTransactionCount;
		this.nTransactionLineCount = nTransactionLineCount;
		this.bdSales = bdSales;
		this.nQuantity = nQuantity;
		}

	/**
	 * Copies the four measures and the TableData reference but not stat. The copy therefore has no
	 * rank or percent columns until setStatistic is called.
	 */
	public Element(Element e)
		{
		this.data = e.data;
		this.nTransactionCount = e.nTransactionCount;
		this.nTransactionLineCount = e.nTransactionLineCount;
		this.bdSales = e.bdSales;
		this.nQuantity = e.nQuantity;
		}

	/**
	 * Reads the columns in the order Generator_orders selects them: distinct order count, distinct
	 * line count, sales sum, quantity sum.
	 */
	public Element(TableData data, ResultSet rset)
		throws SQLException
		{
		this.data = data;
		// columns 1 and 2 hold the row and column keys
		int nCol = 3;
		nTransactionCount = rset.getLong(nCol++);
		nTransactionLineCount = rset.getLong(nCol++);
		bdSales = rset.getBigDecimal(nCol++);
		nQuantity  = rset.getLong(nCol++);
		}

	/**
	 * Used to accumulate totals. Counts add as long values, and sales go through BDMath.add.
	 */
	public void add(Element e)
		{
		nTransactionCount += e.nTransactionCount;
		nTransactionLineCount += e.nTransactionLineCount;
		bdSales  = BDMath.add( bdSales, e.bdSales);
		nQuantity += e.nQuantity;
		}

	public void add(long nTransactionCount, long nTransactionLineCount, BigDecimal bdSales, long nQuantity)
		{
		this.nTransactionCount += nTransactionCount;
		this.nTransactionLineCount += nTransactionLineCount;
		this.bdSales  = BDMath.add(this.bdSales, bdSales);
		this.nQuantity += nQuantity;
		}

	public long getTransactionCount()
		{
		return nTransactionCount;
		}

	public long getTransactionLineCount()
		{
		return nTransactionLineCount;
		}

	/**
	 * Adds bd to the current sales through BDMath.add instead of replacing it, so two calls
	 * accumulate.
	 */
	public void setSales(BigDecimal bd)
		{
		bdSales = BDMath.add(bdSales, bd);
		}

	/**
	 * Unlike setSales, this replaces the quantity.
	 */
	public void setQuantity(long l)
		{
		nQuantity = l;
		}

	public BigDecimal getSales()
		{
		return bdSales;
		}

	public long getQuantity()
		{
		return nQuantity;
		}

	/**
	 * Builds a cell whose sales and quantity are this cell's share of eR in percent, with both
	 * counts set to 0. longValue truncates the quantity share: 25 of 200 gives 12.50 from calc and
	 * a quantity of 12. When calc returns null, the quantity becomes 0 while sales stays null.
	 */
	public Element percentOf(Element eR)
		{
		BigDecimal bdQuantity = calc(new BigDecimal(nQuantity), new BigDecimal(eR.nQuantity));
		return new Element(
			data,
			0,
			0,
			calc(bdSales, eR.bdSales),
			bdQuantity == null ? 0 : bdQuantity.longValue());
		}

	/**
	 * Returns bd*100/bdR at scale 2 through BDMath.divide; for example, 25 and 200 give 2500/200 =
	 * 12.50. A null input or a zero divisor gives null.
	 */
	BigDecimal calc(BigDecimal bd, BigDecimal bdR)
		{
		BigDecimal bdRet = null;
		if (bd != null && bdR != null && bdR.doubleValue() != 0)
			{
			bd = BDMath.multiply(bd, Constants.bd100);
			bdRet = BDMath.divide(bd, bdR, 2);
			}
		return bdRet;
		}

	}
