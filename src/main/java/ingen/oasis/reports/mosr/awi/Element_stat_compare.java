/*
 * Sorts Statistic objects by one percentage, chosen through a TableData.CMP_ code, largest first,
 * with missing values placed last.
 */
package ingen.oasis.reports.mosr.awi;

import java.math.BigDecimal;
import java.util.Comparator;

public class Element_stat_compare implements Comparator<Statistic>
{
  int nCompare;

  Element_stat_compare(int nCompare)
  { this.nCompare = nCompare;
  }

  /**
   * Returns null for a null statistic, and for a code that matches none of the cases. Both kinds
   * of null are then handled as missing values by compare.
   */
  BigDecimal getValue(Statistic statistic)
  { BigDecimal value = null;
    if (statistic!=null)
      switch (nCompare)
      {
        case TableData.CMP_SalesPercent: value = statistic.getSalesPercent(); break;
        case TableData.CMP_TerritorySalesPercent: value = statistic.getTerritorySalesPercent(); break;
        case TableData.CMP_EarningsPercent: value = statistic.getEarningsPercent(); break;
        case TableData.CMP_TerritoryEarningsPercent: value = statistic.getTerritoryEarningsPercent(); break;
        case TableData.CMP_MarginPercent: value = statistic.getMarginPercent(); break;
        case TableData.CMP_LandedPercent: value = statistic.getLandedPercent(); break;
        case TableData.CMP_OverageSplitPercent: value = statistic.getOverageSplitPercent(); break;
        case TableData.CMP_TerritoryOverageSplitPercent: value = statistic.getTerritoryOverageSplitPercent(); break;
        case TableData.CMP_OveragePercent: value = statistic.getOveragePercent(); break;
        case TableData.CMP_TerritoryOveragePercent: value = statistic.getTerritoryOveragePercent(); break;
        case TableData.CMP_CommissionPercent: value = statistic.getCommissionPercent(); break;
        case TableData.CMP_TerritoryCommissionPercent: value = statistic.getTerritoryCommissionPercent(); break;
        case TableData.CMP_NetPercent: value = statistic.getNetPercent(); break;
        case TableData.CMP_TerritoryNetPercent: value = statistic.getTerritoryNetPercent(); break;
        case TableData.CMP_CountPercent: value = statistic.getCountPercent(); break;
        case TableData.CMP_LineCountPercent: value = statistic.getLineCountPercent(); break;
      }
    return value;
  }

  @Override
  public int compare(Statistic e1, Statistic e2)
  { int result = 0;
    
    BigDecimal bd1 = getValue(e1);
    BigDecimal bd2 = getValue(e2);
    
    // A null value counts as smaller before the sign is flipped, so after negation it ends up
    // after every real value.
    if  (bd1==null && bd2==null) result = 0;
    else if (bd1==null) result = -1;
    else if (bd2==null) result =  1;
    else                result = bd1.compareTo(bd2);
    
    // The negation makes the order descending. For example, with 10 and 20, compareTo gives -1,
    // the method returns 1, and 20 sorts first.
    return -result;
  }
  
}
