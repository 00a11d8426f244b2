/*
 * Holds one group's figures for one month, read from the current row of a result set. The
 * days-to-ship and days-to-paid values are filled in afterwards through setters and stay 0 until
 * they are set.
 */
package ingen.oasis.core.ml.qoverall;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.math.BDMath;
import norian.util.NString;

public class TrainingSet_row {

	public TrainingSet_row(ResultSet res) throws SQLException {

		// Columns are read by position, so the query must select them in this order: group, date,
		// two counts, then sell, markup, overage split and commission.
		int nCol = 1;
		strGroup = res.getString(nCol++); // 1
		// Trimming and upper-casing let the group match keys built the same way from other result
		// sets.
		strGroup = NString.trim(strGroup).toUpperCase();
		strDate = res.getString(nCol++); // 2
		// Spaces are removed so the date can be joined with the group into a lookup key.
		strDate = NString.removeChars(strDate, " ");
		nPOCount = res.getInt(nCol++); // 3
		nPOLineCount = res.getInt(nCol++); // 4
		bdTerritorySell = res.getBigDecimal(nCol++); // 5
		bdMarkup = res.getBigDecimal(nCol++); // 6
		bdTerritoryOverageSplit = res.getBigDecimal(nCol++); // 7
		bdTerritoryCommission = res.getBigDecimal(nCol++);// 8

	}

	/*
	 * DATABASE
	 */
	String strGroup;
	String strDate;
	int nPOCount;
	int nPOLineCount;
	BigDecimal bdTerritorySell;
	BigDecimal bdTerritoryOverageSplit;
	BigDecimal bdTerritoryCommission;
	BigDecimal bdMarkup;
	public BigDecimal getTerritoryEarnings(){
		// Earnings are overage split plus commission plus markup, combined through BDMath.add.
		return BDMath.add(bdTerritoryOverageSplit, bdTerritoryCommission, bdMarkup);
	}

	/*
	 * DATA TO DISPLAY
	 */
	int nDaysToShip;
	int nDaysToPaid;
	

	public String getGroup() {
		return NString.trim(strGroup);
	}

	public String getDate() {
		return strDate;
	}

	public int getPOCount() {
		return nPOCount;
	}

	public int getPOLineCount() {
		return nPOLineCount;
	}

	public BigDecimal getMarkup() {
		return bdMarkup;
	}

	public BigDecimal getTerritorySell() {
		return bdTerritorySell;
	}

	public BigDecimal getTerritoryOverageSplit() {
		return bdTerritoryOverageSplit;
	}

	public BigDecimal getTerritoryCommission() {
		return bdTerritoryCommission;
	}

	public int getDaysToShip() {
		return nDaysToShip;
	}

	public void setDaysToShip(int nDaysToShip) {
		this.nDaysToShip = nDaysToShip;
	}
	
	public int getDaysToPaid() {
		return nDaysToPaid;
	}

	public void setDaysToPaid(int nDaysToPaid) {
		this.nDaysToPaid = nDaysToPaid;
	}
}
