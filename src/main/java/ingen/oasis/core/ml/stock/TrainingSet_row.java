/*
 * Holds one group-and-month row from the totals query. The constructor reads eight columns by
 * position, so their order must match TrainingSet.getBaseQuery. Day counts start at 0 and are set
 * later by TrainingSet.loadCommissioned from the ship and paid queries.
 */
package ingen.oasis.core.ml.stock;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.math.BDMath;
import norian.util.NString;

public class TrainingSet_row {
    String strGroup;
    String strDate;
    int nPOCount;
    int nPOLineCount;
    BigDecimal bdTerritorySell;
    BigDecimal bdTerritoryOverageSplit;
    BigDecimal bdTerritoryCommission;
    BigDecimal bdMarkup;
    int nDaysToShip;
    int nDaysToPaid;


    /**
     * Overage split, commission and markup combined through BDMath; TrainingSet.initSales divides
     * this by sell to get the earnings rate.
     */
    public BigDecimal getTerritoryEarnings() {
        return BDMath.add(bdTerritoryOverageSplit, bdTerritoryCommission, bdMarkup);
    }

    public TrainingSet_row(ResultSet res) throws SQLException {
        int nCol = 1;
        // The group is trimmed and upper-cased and spaces are removed from the month, so keys
        // match those TrainingSet builds from the day queries.
        strGroup = NString.trim(res.getString(nCol++)).toUpperCase();
        strDate = NString.removeChars(res.getString(nCol++), " ");
        nPOCount = res.getInt(nCol++);
        nPOLineCount = res.getInt(nCol++);
        bdTerritorySell = res.getBigDecimal(nCol++);
        bdMarkup = res.getBigDecimal(nCol++);
        bdTerritoryOverageSplit = res.getBigDecimal(nCol++);
        bdTerritoryCommission = res.getBigDecimal(nCol++);
    }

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

    public BigDecimal getMarkup() { return bdMarkup; }

    public BigDecimal getTerritorySell() {
        return bdTerritorySell;
    }

    public BigDecimal getTerritoryOverageSplit() {
        return bdTerritoryOverageSplit;
    }

    public BigDecimal getTerritoryCommission() {
        return bdTerritoryCommission;
    }

    /**
     * Stays 0 when no ship-query row matched this group and month.
     */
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
