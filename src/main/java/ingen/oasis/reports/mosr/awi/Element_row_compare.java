/*
 * Sorts row keys by the value stored under "Show" plus the given name in each row's total Element,
 * largest first. A missing value counts as zero, and setting bReverse sorts smallest first.
 */
package ingen.oasis.reports.mosr.awi;

import java.math.BigDecimal;
import java.util.Comparator;

public class Element_row_compare implements Comparator
{
  String    strShowValue;
  TableData td;
  
  boolean bReverse = false;
  
  public Element_row_compare(String strShowValue, TableData td)
  { this.strShowValue = "Show"+strShowValue;
    this.td = td;
  }

  
  @Override
  public int compare(Object o1, Object o2)
  { String s1 = (String) o1;
    String s2 = (String) o2;
    
    Element e1 = td.getRowTotal(s1);
    Element e2 = td.getRowTotal(s2);
    
    BigDecimal bd1 = e1.get(strShowValue);
    BigDecimal bd2 = e2.get(strShowValue);
    
    if (bd1==null) bd1 = BigDecimal.ZERO;
    if (bd2==null) bd2 = BigDecimal.ZERO;
    
    int result = bd2.compareTo(bd1);

    if (bReverse) result = -result;
    
    return result;
    
  }

}
