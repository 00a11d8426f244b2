/*
 * Supplies the fixed list of twenty field names for a combo control. Each name matches a case in
 * FieldRegistry.getField, so whatever the user picks can be resolved there.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

public class FieldList_model implements IComboModel
{
  String [] items = 
  { "Account",
    "Customer",
    "Parent Customer",
    "Parent Manufacturer",
    "Manufacturer",
    "ManufacturerID",
    "Manufacturer Product Type",
    "Order Status",
    "Order Type",
    "Quoter",
    "CSR",
    "Workgroup",
    "Vertical Market",
    "Product Name",
    "Product Category",
    "Month",
    "Week",
    "Year",
    "Quarter",
    "Day"
  };
  
  @Override
  public int getItemCount()
  { return items.length;
  }

  @Override
  public String getItemStringValue(int index)
  { return items[index];
  }

  /**
   * Does nothing, since the list never depends on bound data. setModelData below likewise ignores
   * its input.
   */
  @Override
  public void bind(IControlData cd, int nRow) throws Exception
  { }

  @Override
  public Object getNativeValue(int index)
  { return getItemStringValue(index);
  }
  
  @Override
  public void setModelData(String strData)
  { }
}
