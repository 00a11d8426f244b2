/*
 * Holds one cell's shares of a total as percentages, computed once in the constructor. Integer
 * rank values are set afterwards through the setters. Element.getValue reads both to fill its rank
 * and percent-of columns.
 */
package ingen.oasis.forecast.awi.Reports;

import java.math.BigDecimal;

public class Statistic
	{
	BigDecimal bdSalesPercent;
	BigDecimal bdQuantityPercent;
	BigDecimal bdCountPercent;
	BigDecimal bdLineCountPercent;
	Integer nSales;
	Integer nQuantity;
	Integer nCount;
	Integer nLineCount;

	/**
	 * Each percent is the second element's value as a percentage of the first element's value.
	 */
	public Statistic(Element eGT, Element eRT)
		{
		bdSalesPercent = calculate(eGT.getSales(), eRT.getSales());
		bdQuantityPercent = calculate(eGT.getQuantity(), eRT.getQuantity());
		bdCountPercent = calculate(eGT.getTransactionCount(), eRT.getTransactionCount());
		bdLineCountPercent = calculate(eGT.getTransactionLineCount(), eRT.getTransactionLineCount());
		}

	/**
	 * Returns 100*RT/GT as an unrounded BigDecimal from double arithmetic; for example, GT 400 and
	 * RT 50 give 12.5. A null input or a zero GT gives null.
	 */
	BigDecimal calculate(BigDecimal bdGT, BigDecimal bdRT)
		{
		BigDecimal bd = null;
		if(bdGT != null && bdRT != null)
			{
			double dGT = bdGT.doubleValue();
			double dRT = bdRT.doubleValue();
			if (dGT != 0) bd = new BigDecimal(100 * dRT / dGT);
			}
		return bd;
		}

	/**
	 * Multiplying by 100.0 first makes the division double rather than integer, so 50 of 400 gives
	 * 12.5 instead of 0.
	 */
	BigDecimal calculate(long nGT, long nRT)
		{
		BigDecimal bd = null;
		if (nGT != 0) bd = new BigDecimal(100.0 * nRT / nGT);
		return bd;
		}

	public BigDecimal getSalesPercent()
		{
		return bdSalesPercent;
		}

	public BigDecimal getQuantityPercent()
		{
		return bdQuantityPercent;
		}

	public BigDecimal getCountPercent()
		{
		return bdCountPercent;
		}

	public BigDecimal getLineCountPercent()
		{
		return bdLineCountPercent;
		}

	public   Integer getSales()
		{
		return nSales;
		}

	public   Integer getQuantity()
		{
		return nQuantity;
		}

	public   Integer getCount()
		{
		return nCount;
		}

	public   Integer getLineCount()
		{
		return nLineCount;
		}

	public void setSales(Integer nSales)
		{
		this.nSales = nSales;
		}

	public void setQuantity(Integer nQuantity)
		{
		this.nQuantity = nQuantity;
		}

	public void setCount(Integer nCount)
		{
		this.nCount = nCount;
		}

	public void setLineCount(Integer nLineCount)
		{
		this.nLineCount = nLineCount;
		}

	}
