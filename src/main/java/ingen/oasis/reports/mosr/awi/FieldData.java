/*
 * Presents one field value, an IField plus an id, to the UI control layer as read-only data.
 * getValue turns a column name into the field name, the id, display text, a database object, or
 * the label of a measure column. The TableData show flags decide whether a measure column gives
 * its label or null, so a hidden measure shows up as null.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.Internet;

public class FieldData implements IControlData
{
  UserContext context;
  String      strURI;
  TableData   data;
  IField      field;
  /**
   * The id of the field value, passed to the field's getUserText and getDBO lookups.
   */
  String      strID;

  
  public FieldData(UserContext context, TableData data, IField field, String strID)
  { this.context = context;
    this.data    = data;
    this.field   = field;
    this.strID   = strID;
  }
  
  /**
   * The argument is ignored, so the context is only ever the one given to the constructor.
   */
  @Override
  public void setContext(UserContext context)
  { }

  @Override
  public UserContext getContext()
  { return context;
  }

  @Override
  public void setURI(String uri) throws Exception
  { strURI =uri;
  }

  @Override
  public String getURI()
  { return strURI;
  }

  /**
   * nRow is ignored because the object holds a single value. A null column or an unknown name
   * returns null.
   */
  @Override
  public Object getValue(String column, int nRow)
  { Object result = null;
  
    if (column!=null)
      try
      { switch (column)
        { case "Field"                  : result = field.getFieldName(); break;
          case "ID"                     : result = strID; break;
          case "Name"                   : result = field.getUserText(context, strID); break;
          case "UrlEncodedName"         : result = Internet.url_encode(field.getUserText(context, strID)); break;
          case "Photo"                  : result = field.getDBO(context, strID); break;
          case "Sales"                  : if (data.isShowSales()               ) result = "Sales"; break;
          case "TerritorySales"         : if (data.isShowTerritorySales()      ) result = "TerritorySales"; break;
          // "Profit" and "Margin" share one show flag and both return the label "Margin".
          case "Profit"                 :
          case "Margin"                 : if (data.isShowProfit()              ) result = "Margin"; break;
          case "Earnings"               : if (data.isShowEarnings()            ) result = "Earnings"; break;
          case "TerritoryEarnings"      : if (data.isShowTerritoryEarnings()   ) result = "TerritoryEarnings"; break;
          case "EarningsPercent"        : if (data.isShowEarningsPercent()     ) result = "EarningsPercent"; break;
          case "Landed"                 : if (data.isShowLanded()              ) result = "Landed"; break;
          // Some labels differ from their column names, for example "MFGSell" gives "MFG Sell" and
          // "LineCount" gives "Line Count".
          case "MFGSell"                : if (data.isShowMFGSell()             ) result = "MFG Sell"; break;
          case "OverageSplit"           : if (data.isShowOverageSplit()        ) result = "Overage Split"; break;
          case "TerritoryOverageSplit"  : if (data.isShowTerritoryOverageSplit()) result = "TerritoryOverage Split"; break;
          case "Overage"                : if (data.isShowOverage()             ) result = "Overage"; break;
          case "TerritoryOverage"       : if (data.isShowTerritoryOverage()    ) result = "TerritoryOverage"; break;
          case "Commission"             : if (data.isShowCommission()          ) result = "Commission"; break;
          case "TerritoryCommission"    : if (data.isShowTerritoryCommission() ) result = "TerritoryCommission"; break;
          case "Net"                    : if (data.isShowNet()                 ) result = "Net"; break;
          case "TerritoryNet"           : if (data.isShowTerritoryNet()        ) result = "TerritoryNet"; break;
          case "Count"                  : if (data.isShowCount()               ) result = "Count"; break;
          case "LineCount"              : if (data.isShowLineCount()           ) result = "Line Count"; break;
        }
      }
      catch(Exception ex) { Debug.getInstance().log(ex); }
    
    return result;
  }

  /**
   * Writes are ignored.
   */
  @Override
  public void setValue(String column, int nRow, Object value)
  { }
  
  

}
