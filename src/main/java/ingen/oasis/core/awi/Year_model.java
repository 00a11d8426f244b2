package ingen.oasis.core.awi;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Combo model of year choices, rebuilt on each bind from the current calendar year.
 */
public class Year_model implements IComboModel
{
  String strData;
  ArrayList<String> al = new ArrayList<String>();
  
  public int getItemCount() { return(al.size()); }
  public String getItemStringValue(int n) { return(al.get(n)); }

  /**
   * Reloads on every call, so binding twice still lists each year once.
   */
  public void bind(IControlData cd, int nRow) throws Exception
  {
    al.clear();
    Calendar cal = Calendar.getInstance();
    int nYear = cal.get(Calendar.YEAR);

    al.add(String.valueOf(nYear--));
    
    // Model data containing "numbers" omits the three text choices, leaving only years.
    if(strData == null || !strData.contains("numbers"))
    {
      al.add("All");
      al.add("Last 3 Years");
      al.add("Last 5 Years");
    }

    // For a current year Y the list is Y, then the options, then Y-1 down to 2000; a year at or
    // before 2000 lists only Y.
    while(nYear >= 2000)
      al.add(String.valueOf(nYear--));
  }

  public Object getNativeValue(int n) 
  { 
    return(this.getItemStringValue(n)); 
  }
  
  public void setModelData(String strData) { this.strData = strData; }
}
