/*
 * Combo model listing the quote fields that can serve as row headings. bind reads the field list
 * XML stored beside this class and appends the display name of every field that can group. Items
 * are then read by index, and the native value equals the display text.
 */
package ingen.oasis.reports.topdown.awi.quotes;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;

import java.net.URL;
import java.util.ArrayList;

public class RowHeading_model implements IComboModel
{
  ArrayList<String> al = new ArrayList<>();
  
  public RowHeading_model()
  {
    
  }
  
  @Override
  public int getItemCount()
  {
    return al.size();
  }
  
  @Override
  public String getItemStringValue(int n)
  {
    return al.get(n);
  }

  @Override
  public void bind(IControlData cd, int nRow) throws Exception
  {    
    URL url = this.getClass().getResource("QuoteSummaryGenerator_FieldList.xml");

    FieldFactory fact = new FieldFactory(cd.getContext(), url);
        
    for (IField f: fact.getAllFields(cd.getContext()))
    {
      if (f.canGroup())
      {
        al.add(f.getDisplayName());
      }
    }
  }
  
  @Override
  public Object getNativeValue(int n)
  {
    return getItemStringValue(n);
  }
        
  @Override
  public void setModelData(String strData) 
  {
    
  }
}
