/*
 * Holds one month's aggregated figures for one group, read by position from a base-query row; the
 * ship and pay day averages are set afterwards. Rows for the same month and group are folded
 * together with add, and the getters feed TrainingSet's series and summaries.
 */
package ingen.oasis.core.ml.shortcycle;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.math.BDMath;
import norian.util.NString;

public class TrainingSet_row
{
	/**
	 * Trimmed upper-case group code and space-free month key; together they form TrainingSet's
	 * "month:group" key.
	 */
	String	strGroup;
	String	strDate;

	int		nPOCount;
	int		nPOLineCount;

	Date	dateRelease;

	BigDecimal	bdTerritorySell;
	BigDecimal	bdTerritoryOverageSplit;
	BigDecimal	bdTerritoryCommission;
	BigDecimal	bdMarkup;

	String	strParentDBID;	//QUOTE.PDBID
	int		nParentID;		//QUOTE.ID

	//--
	int		nDaysToShip;
	/**
	 * Both day fields stay 0 until set from the ship and pay queries.
	 */
	int		nDaysToPaid;

	/*****************************************************************
	*
	*****************************************************************/
	public void add(TrainingSet_row row)
	{
		// Money totals and counts are summed, so the stored row holds the month's totals for its
		// group.
		bdTerritorySell = BDMath.add(bdTerritorySell, row.bdTerritorySell);
		bdTerritoryOverageSplit = BDMath.add(bdTerritoryOverageSplit, row.bdTerritoryOverageSplit);
		bdTerritoryCommission = BDMath.add(bdTerritoryCommission, row.bdTerritoryCommission);
		bdMarkup = BDMath.add(bdMarkup, row.bdMarkup);
		nPOCount += row.nPOCount;
		nPOLineCount += row.nPOLineCount;
		// Day fields take the mean of just the two operands, so later rows weigh more: 10 and 20
		// give 15, then adding 30 gives 22.
		nDaysToShip = (nDaysToShip + row.nDaysToShip) / 2;
		nDaysToPaid = (nDaysToPaid + row.nDaysToPaid) / 2;
	}

	/*****************************************************************
	*
	*****************************************************************/
	public BigDecimal getTerritoryEarnings()
	{
		// Earnings here include markup, unlike the COL_EARNINGS sum in TrainingSet.getValue.
		return BDMath.add(bdTerritoryOverageSplit, bdTerritoryCommission, bdMarkup);
	}

	/*****************************************************************
	*
	*****************************************************************/

	public TrainingSet_row ( ResultSet res )
		throws SQLException
	{
		// Columns are read by position, so this order must follow the SELECT list built by
		// TrainingSet.getBaseQuery.
		int		nCol;
		nCol = 1;
		strGroup = NString.trim(res.getString(nCol++)).toUpperCase();
		strDate = NString.removeChars(res.getString(nCol++), " ");

		nPOCount = res.getInt(nCol++);
		nPOLineCount = res.getInt(nCol++);
		bdTerritorySell = res.getBigDecimal(nCol++);
		bdMarkup = res.getBigDecimal(nCol++);
		bdTerritoryOverageSplit = res.getBigDecimal(nCol++);
		bdTerritoryCommission = res.getBigDecimal(nCol++);

		strParentDBID = res.getString(nCol++);
		// JDBC getInt maps a SQL NULL to 0.
		nParentID = res.getInt(nCol++);
		dateRelease = res.getDate(nCol++);
	}

	public String getGroup()
	{
		// Trims again even though the constructor already trimmed; TrainingSet builds its keys
		// from this value.
		return NString.trim(strGroup);
	}

	public String getDate()
	{
		return strDate;
	}

	public int getPOCount()
	{
		return nPOCount;
	}

	public int getPOLineCount()
	{
		return nPOLineCount;
	}

	public BigDecimal getMarkup()
	{
		return bdMarkup;
	}

	public BigDecimal getTerritorySell()
	{
		return bdTerritorySell;
	}

	public BigDecimal getTerritoryOverageSplit()
	{
		return bdTerritoryOverageSplit;
	}

	public BigDecimal getTerritoryCommission()
	{
		return bdTerritoryCommission;
	}

	public int getDaysToShip()
	{
		return nDaysToShip;
	}

	public void setDaysToShip(int ndays)
	{
		nDaysToShip = ndays;
	}

	public int getDaysToPaid()
	{
		return nDaysToPaid;
	}

	public void setDaysToPaid(int nDaysToPaid)
	{
		this.nDaysToPaid = nDaysToPaid;
	}

	public String getQuoteParentDBID()
	{
		return strParentDBID;
	}

	public int getQuoteParentID()
	{
		return nParentID;
	}

	public Date getReleaseDate()
	{
		return dateRelease;
	}

}
