/*
 * Supplies column layouts for the price list editor through one lazily created static instance.
 * That instance caches two JSON column maps read from class-path resources. Per-manufacturer
 * layouts are stored as rootless XML in the user's global preferences, under
 * "istad.chs.plu.layout." plus the manufacturer ID. getCurrentColumnPreferences turns the stored
 * XML, or a built-in default, into a JSON array of name, width and type objects, taking types from
 * the column map and appending Catalog and EffectiveEnd when absent. savePreferences writes a
 * client's column array back in the same XML shape. Exception layouts come from fixed name lists
 * filtered through the exceptions map.
 */
package ingen.oasis.manufacturers.awi.editor.products.ple.api;

import istad.chs.UserContext;

import java.util.HashMap;

import norian.io.LoadResource;
import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class Preferences {
   
   /**
    * Parsed column maps keyed by column name, each null until its getter first loads it; entries
    * are read here for Column and Type, for optional Commission and Resell flags in the main map,
    * and for Length in the exceptions map.
    */
   JObject
      joDefaults,
      joExceptionsDefaults;
   
   static Preferences
      one;
   
   /**
    * Creates the shared instance on the first call and returns that same object afterwards, so
    * both cached maps are shared by every caller.
    */
   public static Preferences getInstance() {
      
      if (one == null) {
         one = new Preferences();
      }
      
      return one;
   }
   
   
   /**
    * Loads ColumnMap.json, resolved relative to PriceListEditorGetPreferences, on the first call
    * and keeps the parsed object; if loading or parsing throws, the field stays null and the next
    * call tries again.
    */
   public JObject getDefaults() throws Exception {
      
      if (joDefaults == null) {
         
         String
         strJSON = LoadResource.loadAsString(PriceListEditorGetPreferences.class, "ColumnMap.json");
         
         joDefaults = new JObject(strJSON);         
      }
      
      return joDefaults;
   }
   
   /**
    * Same lazy load for ExceptionsColumnMap.json, which drives the exception data query and the
    * default exception layouts.
    */
   public JObject getExceptionsDefaults() throws Exception {
      
      if (joExceptionsDefaults == null) {
         
         String
         strJSON = LoadResource.loadAsString(PriceListEditorGetPreferences.class, "ExceptionsColumnMap.json");
         
         joExceptionsDefaults = new JObject(strJSON);         
      }
      
      return joExceptionsDefaults;
   }
   
   
   /**
    * Resolves a client column name to its database column through the Column key of the matching
    * map entry; a name with no entry gives null instead of an exception.
    */
   public String getDBColumnFromColumn(String strColumn) throws Exception {
      
      String
      strDBColumn = null;
      
      JObject
      jo = getDefaults();
      
      JObject
      joColumn = jo.getObjectAtPath(strColumn);
      
      if (joColumn != null) {
         strDBColumn = joColumn.getStringForKey("Column");
      }
      
      return strDBColumn;
   }
   
   
   /**
    * Builds the manufacturer's current column list in stored display order; columns get width and
    * type only when a matching width entry exists.
    */
   public JArray getCurrentColumnPreferences(
      UserContext
         context,
      String
         strManufacturerID
      )
      
      throws Exception
      
   {
      
      // The second argument is the fallback layout used when nothing is stored: twenty columns in
      // display order, with their widths.
      String
      str = context.getGlobalPreferences(null).get(
         "istad.chs.plu.layout." + strManufacturerID,
         
         // START DEFAULT -----------------------------------
         
         "<PROJECTIONMODEL>"
         + "<COL>Catalog</COL>"
         + "<COL>Description</COL>"
         + "<COL>Book</COL>"
         + "<COL>Book Comm</COL>"
         + "<COL>Cost</COL>"
         + "<COL>Price 1</COL>"
         + "<COL>Cost 1</COL>"
         + "<COL>Comm 1</COL>"
         + "<COL>Price 2</COL>"
         + "<COL>Cost 2</COL>"
         + "<COL>Comm 2</COL>"
         + "<COL>Price 3</COL>"
         + "<COL>Cost 3</COL>"
         + "<COL>Comm 3</COL>"
         + "<COL>Price 4</COL>"
         + "<COL>Cost 4</COL>"
         + "<COL>Comm 4</COL>"
         + "<COL>Price 5</COL>"
         + "<COL>Cost 5</COL>"
         + "<COL>Comm 5</COL>"
         + "</PROJECTIONMODEL>"
         + "<SORTMODEL>"
         + "</SORTMODEL>"
         + "<COLUMNWIDTHS>"
         + "<COL><NAME>Catalog</NAME><WIDTH>75</WIDTH></COL>"
         + "<COL><NAME>Description</NAME><WIDTH>90</WIDTH></COL>"
         + "<COL><NAME>Book</NAME><WIDTH>50</WIDTH></COL>"
         + "<COL><NAME>Book Comm</NAME><WIDTH>50</WIDTH></COL>"
         + "<COL><NAME>Cost</NAME><WIDTH>50</WIDTH></COL>"
         + "<COL><NAME>Price 1</NAME><WIDTH>50</WIDTH></COL>"
         + "<COL><NAME>Cost 1</NAME><WIDTH>75</WIDTH></COL>"
         + "<COL><NAME>Comm 1</NAME><WIDTH>75</WIDTH></COL>"
         + "<COL><NAME>Price 2</NAME><WIDTH>75</WIDTH></COL>"
         + "<COL><NAME>Cost 2</NAME><WIDTH>75</WIDTH></COL>"
         + "<COL><NAME>Comm 2</NAME><WIDTH>75</WIDTH></COL>"
         + "<COL><NAME>Price 3</NAME><WIDTH>75</WIDTH></COL>"
         + "<COL><NAME>Cost 3</NAME><WIDTH>75</WIDTH></COL>"
         + "<COL><NAME>Comm 3</NAME><WIDTH>75</WIDTH></COL>"
         + "<COL><NAME>Price 4</NAME><WIDTH>75</WIDTH></COL>"
         + "<COL><NAME>Cost 4</NAME><WIDTH>75</WIDTH></COL>"
         + "<COL><NAME>Comm 4</NAME><WIDTH>75</WIDTH></COL>"
         + "<COL><NAME>Price 5</NAME><WIDTH>75</WIDTH></COL>"
         + "<COL><NAME>Cost 5</NAME><WIDTH>75</WIDTH></COL>"
         + "<COL><NAME>Comm 5</NAME><WIDTH>75</WIDTH></COL>"
         + "</COLUMNWIDTHS>"
         );
      
      // END DEFAULT -------------------------------------------------------
      
      JArray
      ja = new JArray();
      
      // Keyed by the stored name, so a repeated projection entry is added only once and the width
      // pass can find its output object by name.
      HashMap<String,JObject>
      hm = new HashMap<String,JObject>();
      
      int
      nWidth;
      
      JObject
      joCol;
      
      boolean
      bHasCatalog,
      bHasExpiration;
      
      JObject
      jo;
      
      String
      strName;
      
      // Wrapping the rootless fragments in a P element gives them one root, so PROJECTIONMODEL and
      // COLUMNWIDTHS can be reached by path.
      IXMLNode
      nRoot = DocReader.getInstance().parse("<P>" + str + "</P>", true);
      
      if (nRoot.getNodeAtPath("PROJECTIONMODEL") != null) {
         for (IXMLNode n: nRoot.getNodeAtPath("PROJECTIONMODEL").getChildren()) {
            if (!hm.containsKey(n.getNodeValue())) {
               jo = new JObject();
               
               // A stored Part column is output as Catalog but stays keyed as Part in hm, so its
               // width entry must still be named Part to be matched.
               if (isPart(n.getNodeValue())) {
                  jo.set("name", "Catalog");
                  ja.add(jo);
                  hm.put(n.getNodeValue(), jo);
               } else {
                  jo.set("name", n.getNodeValue());
                  ja.add(jo);
                  hm.put(n.getNodeValue(), jo);
               }
            }
         }
      }
      
      // TODO: handle sort model
      
      if (nRoot.getNodeAtPath("COLUMNWIDTHS") != null) {
         for (IXMLNode n: nRoot.getNodeAtPath("COLUMNWIDTHS").getChildren()) {
            
            // Widths are applied only to names already in the projection; width entries for any
            // other name are ignored.
            strName = n.getNodeValueAtPath("NAME");
            
            if (hm.containsKey(strName)) {
               // Widths below 10 are reset to 100, so a stored 5 becomes 100 while a stored 10 is
               // kept.
               nWidth = norian.math.Integer.parse(n.getNodeValueAtPath("WIDTH"));
               
               // cleanup possible bad data
               
               if (nWidth < 10) {
                  nWidth = 100;
               }
               
               // add width to an existing column definitiion
               
               hm.get(strName).set("width", nWidth);
               
               // The type is looked up by the stored name; a name missing from the column map
               // keeps its width but gets no type and is only logged.
               jo = getDefaults().getObjectAtPath(strName);
               
               if (jo != null) {
                  hm.get(strName).set("type", jo.getStringForKey("Type"));                  
               } else {
                  Debug.getInstance().log("Could not find column " + strName);
               }
            }
         }
      }         
      
      bHasExpiration = false;
      bHasCatalog = false;
      
      // look for required columns and create them witih a default witdh
      
      for (int nC = 0; nC < ja.getSize(); nC++) {
         // Checks the final output names, so a Part column already renamed to Catalog counts as
         // Catalog here.
         joCol = ja.getObject(nC);
         strName = joCol.getStringForKey("name");
         
         if (strName.equals("Catalog")) {
            bHasCatalog = true;
         } else if (strName.equals("EffectiveEnd")) {
            bHasExpiration = true;
         }
      }
      
      // Missing required columns are appended after the stored ones with width 100; the default
      // layout has Catalog but no EffectiveEnd, so it yields its twenty columns followed by a Date
      // column EffectiveEnd.
      if (!bHasExpiration) {
         joCol = new JObject();
         ja.add(joCol);
         
         joCol.set("name", "EffectiveEnd");
         joCol.set("width", 100);
         joCol.set("type", "Date");
      }
      
      if (!bHasCatalog) {
         joCol = new JObject();
         ja.add(joCol);
         
         joCol.set("name", "Catalog");
         joCol.set("width", 100);
         joCol.set("type", "Text");
      }         
      
      return ja;
   }
   
   
   /**
    * Only the exact name Part, compared through NString.equals, counts as a part column.
    */
   public boolean isPart(String str) {
      
      if (NString.equals(str, "Part")) {
         return true;
      } else {         
         return false;
      }
   }      
   
      
   /**
    * Lists every column-map entry as a name and type. An entry with a Commission flag is kept only
    * when that flag equals bCommission. Otherwise, an entry with a Resell flag is kept only when
    * it equals bResell, and an entry with neither flag is always kept. For example, with
    * bCommission false, an entry flagged Commission true is dropped even if it also carries a
    * matching Resell flag.
    */
   public JArray getlAvailableColumns(
      boolean
         bCommission,
      boolean
         bResell
         )
      
      throws Exception {
      
      JArray
      ja = new JArray();
      
      JObject
      jo,
      joDefault,
      joDefaults = getDefaults();
      
      for (String strKey: getDefaults().getKeys()) {
         
         jo = new JObject();
         jo.set("name", strKey);
         jo.set("type", joDefaults.getObjectForKey(strKey).getStringForKey("Type"));         
         
         joDefault = joDefaults.getObjectForKey(strKey);
         
         if (joDefault.hasKey("Commission")) {
            if (joDefault.getBooleanForKey("Commission") == bCommission) {
               ja.add(jo);
            } else {
               // skip properties not relevant to the current manufacturer class
            }
         } else if (joDefault.hasKey("Resell")) {
            if (joDefault.getBooleanForKey("Resell") == bResell) {
               ja.add(jo);
            } else {
               // skip properties not relevant to teh current manufacturer class
            }
         } else {
            ja.add(jo);
         }         
      }   
      
      return ja;
   }
   
   
   /**
    * Serializes the client's columns array into the stored layout XML. It returns ok after saving,
    * or an error text without saving when the array is missing or has no Part or Catalog column.
    */
   public String savePreferences(
      UserContext
         context,
      JObject
         request,
      String
         strManufacturerID
         )
      
      throws Exception
      
      {
      
      JArray
      ja = request.getArrayForKey("columns");
      
      String
      strResponse;
      
      if (ja == null) {
         strResponse = "missing columns as array";
      } else {
         
         IXMLNode
         nRoot = new XMLNode();
         
         boolean
         bHasPartNumber;
         
         // The temporary P root mirrors the wrapper added when reading and is stripped before
         // saving, giving the rootless fragment form the reader parses.
         nRoot.setNodeName("P");
         
         IXMLNode
         nColumns = nRoot.addNew();
         
         nColumns.setNodeName("PROJECTIONMODEL");
         
         // sort model currently not used
         
         IXMLNode
         nSort = nRoot.addNew();
         
         // An empty SORTMODEL is still written, so the saved text keeps the same three sections as
         // the built-in default.
         nSort.setNodeName("SORTMODEL");
         
         IXMLNode
         nWidths = nRoot.addNew();
         
         nWidths.setNodeName("COLUMNWIDTHS");
         
         // verify sound data
         
         JObject
         joColumn;
         
         bHasPartNumber = false;
         
         IXMLNode
         nCol;
         
         for (int nColumn = 0; nColumn < ja.getSize(); nColumn++) {
            
            joColumn = ja.getObject(nColumn);
            
            if (joColumn != null) {
               String
               strName = joColumn.getStringForKey("name");
               
               // Each entry adds a projection COL plus a NAME and WIDTH pair, so array order
               // becomes display order on the next read; null entries are skipped.
               nColumns.addNew("COL", strName);
               
               nCol = nWidths.addNew();
               nCol.setNodeName("COL");
               nCol.addNew("NAME", joColumn.getStringForKey("name"));
               nCol.addNew("WIDTH", joColumn.getIntegerForKey("width"));
               
               // make sure there is a part column of some sort (either internal or external) in this list
               
               if (strName.equals("Part") || strName.equals("Catalog")) {
                  bHasPartNumber = true;
               }
               
            }
         }
         
         // With no Part or Catalog column nothing is written, and the previously stored layout
         // stays in place.
         if (bHasPartNumber) {
            
            // save changes
            
            String
            strXML = DocWriter.getInstance().getString(nRoot);
            
            // Removing the root tags leaves the three sections as sibling fragments under the
            // manufacturer key.
            strXML = NString.replace(strXML, "<P>","");
            strXML = NString.replace(strXML, "</P>", "");
                                  
            context.getGlobalPreferences(null).set("istad.chs.plu.layout." + strManufacturerID, strXML);
            strResponse = "ok";            
         } else {
            strResponse = "missing part or catalog column";
         }
         
         
         
      }
      
      return strResponse;
   }      
   
   
   String[]
   // columns which can show for Resell Only exception items
   astrExceptionResellOnly = new String[] {
      "Catalog", 
      "Customer",
      "Cost",
      // no commissiona
      "Price",
      "MFGQuote",
      "EffectiveEnd"
   };
   
   String[]
   // columns which can show for Resell OK exception items
   astrExceptionResellOk = new String[] {
   "Catalog",
   "Customer",
   "Cost",
   "Commission",
   "Price",
   "MFGQuote",
   "EffectiveEnd"
   };

   
   String[]
   // columns which can show for Commission Only exception item
   astrExceptionCommissionOnly = new String[] {
      "Catalog",
      "Customer",
      "Price",
      "Commission",
      "MFGQuote",
      "EffectiveEnd"
   };
      
   
   /**
    * Builds a default exception layout from the manufacturer class alone, without reading stored
    * preferences. Resell manufacturers get the resell-only or resell-ok list and all others the
    * commission list. Each listed name found in the exceptions map becomes an entry with its Type,
    * using its Length as the width; names absent from the map are left out.
    */
   public JArray getCurrentExceptionColumnPreferences(
      UserContext
         context,
      String
         strManufacturerID,
      boolean
         bResell,
      boolean
         bResellOnly
         )
      
      throws Exception {
      
      JArray
      ja = new JArray();
      
      
      JObject
      jo,
      joPreference;
      
      String[]
      astrList;
      
      if (bResell) {
         if (bResellOnly) {
            astrList = astrExceptionResellOnly;
         } else {         
            astrList = astrExceptionResellOk;
         }
      } else {
         // bCommission
         astrList = astrExceptionCommissionOnly;
      }      
      
      // create a default display list for ths manufacturer type condition 
      
      joExceptionsDefaults = getExceptionsDefaults();
      
      // Output order follows the chosen name list, for example Catalog, Customer, Cost, Price,
      // MFGQuote, EffectiveEnd for resell-only.
      for (String strName: astrList) {
         
         jo = joExceptionsDefaults.getObjectAtPath(strName);
         
         if (jo != null) {
            joPreference = new JObject();
            ja.add(joPreference);
            
            joPreference.set("name", strName);
            joPreference.set("type", jo.getStringForKey("Type"));
            joPreference.set("width", jo.getIntegerForKey("Length"));
         }
      }
      
      return ja;
   }      
}
