/*
 * Orders table rows by the numeric value of one showing value in the totals column, largest first;
 * setting bReverse makes the order ascending. Values that are missing or do not convert count as
 * zero.
 */
package ingen.oasis.reports.topdown.awi;

import ingen.oasis.core.awi.IControlData;

import java.math.BigDecimal;
import java.util.Comparator;

import norian.math.BDMath;

public class Element_row_compare implements Comparator
{
   String strShowValue;
   TableData td;
   int nTotalsColumn;
   boolean bReverse = false;
   
   public Element_row_compare(String strShowValue, TableData td)
   {
      this.strShowValue = strShowValue;
      this.td = td;
      // The totals column index is captured once, at construction.
      nTotalsColumn = td.getTotalsColumn();
   }
   
   @Override
   public int compare(Object o1, Object o2)
   {
      TableData_row r1 = (TableData_row)o1;
      TableData_row r2 = (TableData_row)o2;
      IControlData icd1 = r1.getValue(nTotalsColumn);
      IControlData icd2 = r2.getValue(nTotalsColumn);
      
      // The values are cast to String, so a cell returning a non-String object throws
      // ClassCastException. A "-" placeholder converts to null and is then treated as zero.
      String s1 = (String)icd1.getValue(strShowValue, -1);
      String s2 = (String)icd2.getValue(strShowValue, -1);
      BigDecimal bd1 = BDMath.convert(s1);
      BigDecimal bd2 = BDMath.convert(s2);

      if (bd1 == null) bd1 = BigDecimal.ZERO;
      if (bd2 == null) bd2 = BigDecimal.ZERO;
      // Comparing bd2 to bd1 gives descending order, e.g. a row totalling 10 sorts before one
      // totalling 5.
      int n = bd2.compareTo(bd1);
      if (bReverse) n = -n;
      
      return n;
   }

}
