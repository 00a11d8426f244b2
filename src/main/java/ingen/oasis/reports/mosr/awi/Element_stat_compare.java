package ingen.oasis.reports.mosr.awi;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * Sorts statistics by one percentage picked through nCompare, largest first, with missing values
 * last.
 */
public class Element_stat_compare implements Comparator<Statistic>
{
  int nCompare;

  Element_stat_compare(int nCompare)
  { this.nCompare = nCompare;
  }

  /**
   * Codes outside 0 to 15, and a null statistic, give null, which sorts as missing.
   */
  BigDecimal getValue(Statistic statistic)
  { BigDecimal value = null;
    if (statistic!=null)
      switch (nCompare)
      {
        case  0: value = statistic.getSalesPercent(); break;
        case  1: value = statistic.getTerritorySalesPercent(); break;
        case  2: value = statistic.getEarningsPercent(); break;
        case  3: value = statistic.getTerritoryEarningsPercent(); break;
        case  4: value = statistic.getMarginPercent(); break;
        case  5: value = statistic.getLandedPercent(); break;
        case  6: value = statistic.getOverageSplitPercent(); break;
        case  7: value = statistic.getTerritoryOverageSplitPercent(); break;
        case  8: value = statistic.getOveragePercent(); break;
        case  9: value = statistic.getTerritoryOveragePercent(); break;
        case 10: value = statistic.getCommissionPercent(); break;
        case 11: value = statistic.getTerritoryCommissionPercent(); break;
        case 12: value = statistic.getNetPercent(); break;
        case 13: value = statistic.getTerritoryNetPercent(); break;
        case 14: value = statistic.getCountPercent(); break;
        case 15: value = statistic.getLineCountPercent(); break;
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
    
    return -result;
  }
  
}
