/*
 * Holds a report's settings as string key/value pairs that can be read from and written to page
 * controls, XML and the session. When built with a control registry, the "Selection",
 * "SelectionVisual" and "ClickFilter" values live in the session preference area "MOSR2:<frame
 * instance>" rather than in the map. Without a registry, getSelectionFilter and getClickFilter
 * read from the map. getXML gathers both sources into one XML string, and setXML or getFromSession
 * spread that string back out. setValues pushes the stored values onto a page's controls.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_Factory;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class ReportParameters
   {
   /**
    * Setting key to string value; keys are control names plus "Selection", "SelectionVisual",
    * "ClickFilter", "ChartKind", "Sort" and any set through set().
    */
   HashMap<String, String> hm = new HashMap<>();
   UserContext context;
   IControlRegistry cr;
   /**
    * Session preference area, looked up once by getArea and then reused.
    */
   IArea area;
   
   public ReportParameters(UserContext context, IControlRegistry cr)
      {
      this.context = context;
      this.cr = cr;
      // The map starts out holding the current value of every control in getControlNameList.
      getValues(cr);
      }
   
   public ReportParameters(UserContext context)
      {
      this.context = context;
      this.cr = null;
      }
   
   /**
    * The area is fetched lazily from the frame instance, so two pages in different frames keep
    * separate settings; with no registry this returns null.
    */
   IArea getArea() throws Exception
      {
      if(area == null && cr != null)
         {
         int nInstance = cr.getFrame().getFrameInstance();
         area = context.getSessionPreferences("MOSR2:" + nInstance);
         }
      return area;
      }
   
   /**
    * The source depends on the constructor used: the map when there is no registry, otherwise the
    * session area, where a missing entry gives "".
    */
   public String getSelectionFilter() throws Exception
      {
      String str;
      if(cr == null)
         {
         str = hm.get("Selection");
         } else
         {
         str = getArea().get("Selection", "");
         }
      return str;
      }
   
   public String getSelectionVisualFilter() throws Exception
      {
      return getArea().get("SelectionVisual", "");
      }
   
   public void setSelectionFilter(String strSelection) throws Exception
      {
      getArea().set("Selection", strSelection);
      }
   
   public void setSelectionVisualFilter(String strSelectionVisual) throws Exception
      {
      getArea().set("SelectionVisual", strSelectionVisual);
      }
   
   /**
    * Adds one Selection (id, value) under the Field child named strField, creating the Field if
    * needed. If a Selection with that id already exists, nothing changes and its value is not
    * overwritten. For example, adding ("Rows", "7", "X") twice leaves one Selection with id 7.
    */
   void addSelection(IXMLNode n, String strField, String strID, String strValue)
      {
      IXMLNode nField = null;
      Iterator iterator;
      if(n.getNodeAtPathAL("Field") != null)
         {
         iterator = n.getNodeAtPathAL("Field").iterator();
      find_field: while(iterator.hasNext())
            {
            IXMLNode node = (IXMLNode) iterator.next();
            if(node.getAttributeValue("name").equals(strField))
               {
               nField = node;
               break find_field;
               }
            }
         }

      IXMLNode nSelection = null;
      if(nField != null)
         {
         iterator = nField.getNodeAtPathAL("Selection").iterator();
      find_selection: while(iterator.hasNext())
            {
            IXMLNode node = (IXMLNode) iterator.next();
            if(node.getAttributeValue("id").equals(strID))
               {
               nSelection = node;
               break find_selection;
               }
            }
         } else
         {
         nField = n.addNew();
         nField.setNodeName("Field");
         nField.setAttribute("name", strField);
         }
      // Reached either when the field was just created or when no child of it had strID.
      if(nSelection == null)
         {
         nSelection = nField.addNew();
         nSelection.setNodeName("Selection");
         nSelection.setAttribute("id", strID);
         nSelection.setAttribute("value", strValue);
         }
      }

   public String getClickFilter() throws Exception
       {
       String filterValue = "";
       if(cr == null)
          {
          filterValue = hm.get("ClickFilter");
          }
       else
          {
          filterValue = getArea().get("ClickFilter", "");
          }
       return filterValue;
       }
   
   /**
    * Builds Field/Selection nodes from a filter string made of ";"-separated parts of the form
    * "Name IN (id1, id2)". For "Rows IN (4, 9)" it adds Field name="Rows" with two Selection
    * nodes, ids "4" and "9", whose values are the field's user text for each id. A field not found
    * in FieldRegistry gets a Field node with no selections.
    */
   private IXMLNode createSubNodesForClickFilter(IXMLNode nRoot, String strFilterValues) throws SQLException
      {
      String sep = ";";
      String []filterList = strFilterValues.split(sep);
      for(String filterValue : filterList)
         {
         IXMLNode nFilter = nRoot.addNew();
         nFilter.setNodeName("Field");
         // The name is the text before the first "IN", and the ids are the text between the first
         // "(" and the first ")"; a part missing either one makes substring throw.
         String nodeName = filterValue.substring(0, filterValue.indexOf("IN")).trim();
         nFilter.setAttribute("name", nodeName);
        
         String fieldIds = filterValue.substring(filterValue.indexOf("(") + 1, filterValue.indexOf(")")).trim();
         String[] aFieldIds = NString.tokenize(fieldIds, ",");
         IField field = FieldRegistry.getInstance().getField(nodeName);
         if(field != null && aFieldIds.length > 0)
            {
            for(String id : aFieldIds)
               {
               IXMLNode nSelection = nFilter.addNew();
               String fieldName = field.getUserText(context, id.trim());
               // Blank user text is stored as an empty value, so the attribute is always set.
               if(NString.isBlank(fieldName))
                  {
                  fieldName = "";
                  }
               nSelection.setNodeName("Selection");
               nSelection.setAttribute("id", id.trim());
               nSelection.setAttribute("value", fieldName.trim());
               }
            }
         }
      return nRoot;
      }
   
   public String getChartKind() throws Exception
      {
      return hm.get("ChartKind");
      }
   
   public String getSort() throws Exception
      {
      return hm.get("Sort");
      }
   
   public void setClickFilter(String strClickFilter) throws Exception
      {
      try (UserContext c = context.startTransaction())
         {
         if(cr == null)
            {
            hm.put("ClickFilter", strClickFilter);
            } else
            {
            getArea().set("ClickFilter", strClickFilter);
            }
         }
      }
   
   /**
    * Fills the map from XML with no context and no registry; only the map-based getters apply to
    * such an instance.
    */
   public ReportParameters(String strXML) throws Exception
      {
      norian.xml.HashMap.getXML(hm, strXML);
      }

   /**
    * Replaces the whole map, then writes the three filter values back to their store. Keys that
    * the XML lacks are passed on as null, so an earlier filter is not kept.
    */
   public void setXML(String strXML) throws Exception
      {
      hm.clear();
      if(strXML != null)
         {
         norian.xml.HashMap.getXML(hm, strXML);
         }
      setSelectionFilter(hm.get("Selection"));
      setSelectionVisualFilter(hm.get("SelectionVisual"));
      setClickFilter(hm.get("ClickFilter"));
      }

   /**
    * Same parse as setXML, but the session area and click filter are left untouched.
    */
   public void setStoredXML(String strXML) throws Exception
      {
      hm.clear();
      if(strXML != null)
         {
         norian.xml.HashMap.getXML(hm, strXML);
         }
      }
   
   /**
    * Together with getFromSession, stores and restores the full parameter set under
    * "LastUpdateXML" in the session area.
    */
   public void saveToSession() throws Exception
      {
      getArea().set("LastUpdateXML", getXML());
      }
   
   public void getFromSession() throws Exception
      {
      setXML(getArea().get("LastUpdateXML", null));
      }
   
   /**
    * First copies the current filter values into the map, taking them from the session area when a
    * registry is present, so the XML reflects the latest choices before serialising.
    */
   public String getXML() throws Exception
      {
      hm.put("Selection", getSelectionFilter());
      hm.put("SelectionVisual", getSelectionVisualFilter());
      hm.put("ClickFilter", getClickFilter());
      hm.put("ChartKind", getChartKind());
      hm.put("Sort", getSort());
      return norian.xml.HashMap.getXML(hm);
      }

   public void set(String strKey, String strValue)
      {
      hm.put(strKey, strValue);
      }
   
   public String get(String strKey)
      {
      return hm.get(strKey);
      }
   
   public String get(String strKey, String strDefault)
      {
      String strRC = hm.get(strKey);
      if(strRC == null)
         {
         strRC = strDefault;
         }
      return strRC;
      } 

   /**
    * "Year" accepts two labels as counts: "Last 3 Years" gives 3 and "Last 5 Years" gives 5; any
    * other stored text is parsed as a number, and a missing key returns nDefault.
    */
   public int get(String strKey, int nDefault)
      {
      int nRC = nDefault;
      String strRC = hm.get(strKey);
      if(strRC != null)
         {
         if(strKey.equals("Year") && strRC.equals("Last 3 Years"))
            {
            nRC = 3;
            } else if(strKey.equals("Year") && strRC.equals("Last 5 Years"))
            {
            nRC = 5;
            } else
            {
            nRC = norian.math.Integer.parse(strRC);
            }
         }
      return nRC;
      } 
   
   /**
    * Only "Y" and "N" are recognised; any other value, or a missing key, returns bDefault.
    */
   public boolean get(String strKey, boolean bDefault)
      {
      boolean bRC = bDefault;
      String strRC = hm.get(strKey);
      if(strRC != null)
         {
         switch(strRC)
            {
            case "Y":
               bRC = true;
               break;
            case "N":
               bRC = false;
               break;
            }
         }
      return bRC;
      } 

   public static String[] getControlNameList()
      {
      String[] astr =
         {
         "Source",
         "Rows",
         "Columns",
         "Year",
         "Month",
         "ShowSales",
         "ShowMFGSell",
         "ShowLanded",
         "ShowTerritorySales",
         "ShowEarnings",
         "ShowTerritoryEarnings",
         "ShowEarningsPercent",
         "ShowProfit",
         "ShowMFGSell",
         "ShowOverage",
         "ShowTerritoryOverage",
         "ShowOverageSplit",
         "ShowTerritoryOverageSplit",
         "ShowNet",
         "ShowTerritoryNet",
         "ShowCommission",
         "ShowTerritoryCommission",
         "ShowCount",
         "ShowLineCount",
         "ChartKind",
         "Sort"
         };
      return astr;
      }
   
   public String[] getShowList()
      {
      String[] astr =
         {
         "ShowSales",
         "ShowTerritorySales",
         "ShowEarnings",
         "ShowTerritoryEarnings",
         "ShowEarningsPercent",
         "ShowProfit",
         "ShowMFGSell",
         "ShowOverage",
         "ShowTerritoryOverage",
         "ShowOverageSplit",
         "ShowTerritoryOverageSplit",
         "ShowNet",
         "ShowTerritoryNet",
         "ShowCommission",
         "ShowTerritoryCommission",
         "ShowCount",
         "ShowLineCount"
         };
      return astr;
      }
   
   /**
    * Being final, it cannot be overridden, so the call in the constructor always runs this
    * version.
    */
   public final void getValues(IControlRegistry cr)
      {
      for(String strControl : getControlNameList())
         {
         set(strControl, cr.getControlValueString(strControl));
         }
      }
   
   /**
    * Only keys with a stored value are copied, so controls without one keep their current value.
    * The "Selection" and "Filter" controls then receive display text from the session and from a
    * ClickFilter built over these parameters; the page must have both controls.
    */
   public void setValues(IControlRegistry cr) throws Exception
      {
      for(String strControl : getControlNameList())
         {
         String strValue = get(strControl);
         if(strValue != null)
            {
            cr.setControlValue(strControl, strValue);
            }
         }
      IControl ctrlSelection = cr.getControl("Selection");
      ctrlSelection.setStringValue(getSelectionVisualFilter());
      
      ClickFilter cf = new ClickFilter(this);
      cf.initXML();
      IControl ctrlFilter = cr.getControl("Filter");
      ctrlFilter.setStringValue(cf.getVisualFilter());
      }

   public void setURI(String strURI)
      {
      try
         {
         // A URI of exactly four ":"-separated parts loads a stored report. For example,
         // "a:b:DB1:42" fetches report 42 from database DB1, and its parameter bytes become the
         // new settings through setXML.
         String[] astr = NString.tokenize(strURI, ":");
         if(astr != null && astr.length == 4)
            {
            CHSC_REPORT rpt = CHSC_REPORT_Factory.getInstance().getReport(context, astr[2], norian.math.Integer.parse(astr[3]));
            if(rpt != null)
               {
               hm.put("URI", strURI);
               setXML(new String(rpt.getParameters()));
               }
            }
         } catch (Exception ex)
         {
         Debug.getInstance().log(ex);
         }
      }
   }
