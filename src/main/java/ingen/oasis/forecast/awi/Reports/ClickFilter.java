/*
 * Keeps click selections per field as an XML string under the "ClickFilter" key of a preference
 * area, and renders them as readable text or as an SQL condition. initXML loads or creates the
 * root node lazily, and toggleClick adds or removes one selection and saves straight back. A root
 * attribute decides whether new selections are included or omitted. Each Field node holds
 * Selection nodes with an id, a display value and an optional omit flag. A field left with no
 * selections is dropped, so every saved field has at least one.
 */
package ingen.oasis.forecast.awi.Reports;

import istad.chs.UserContext;

import norian.pref.IArea;
import norian.sql.Quote;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class ClickFilter
{
   IArea area;
   IXMLNode root;
   
   public ClickFilter(IArea area)
   {
      this.area = area;
   }
   
   void initXML() throws Exception
   {
      // Loading happens only once; after that the in-memory tree is used even if the stored string
      // changes.
      if (root == null)
      {
         String str = area.get("ClickFilter", "");
         if (!NString.isBlank(str))
         {
            root = DocReader.getInstance().parse(str, true);
         }
         
         // If parsing yields nothing or a root with another name, an empty ClickFilter root
         // replaces it and the stored content is dropped.
         if (root == null || !NString.equals(root.getNodeName(), "ClickFilter"))
         {
            root = new XMLNode();
            root.setNodeName("ClickFilter");
         }
      }
   }
   
   public void save() throws Exception
   {
      if (root != null)
      {
         String str = DocWriter.getInstance().getString(root);
         area.set("ClickFilter", str);
      }
   }
   
   public void toggleClick(String str) throws Exception
   {
      initXML();
      
      // The click must have the form "field=id=value", for example "Region=7=West". Anything that
      // does not split into exactly three parts changes nothing, though the tree is still saved.
      String[] astr = NString.tokenize(str, "=");
      if ((astr != null) && (astr.length == 3))
      {
         IXMLNode nodeField = null;
         if (root.getChildren() != null)
         {
            for (IXMLNode nFT: root.getChildren())
            {
               if (nFT.getNodeName().equals("Field") && nFT.getAttributeValue("name").equals(astr[0]))
               {
                  nodeField = nFT;
                  break;
               }
            }
         }
         if (nodeField == null)
         {
            nodeField = root.addNew();
            nodeField.setNodeName("Field");
            nodeField.setAttribute("name", astr[0]);
         }

         IXMLNode nodeValue = null;
         if (nodeField.getChildren() != null)
         {
            for (IXMLNode nVT: nodeField.getChildren())
            {
               if (nVT.getNodeName().equals("Selection") && nVT.getAttributeValue("id").equals(astr[1]))
               {
                  nodeValue = nVT;
                  break;
               }
            }
         }
         
         // Clicking a selection that is already present removes it, so the same click twice
         // restores the earlier state. The omit flag is fixed at the moment the selection is
         // added.
         if (nodeValue == null)
         {
            nodeValue = nodeField.addNew();
            nodeValue.setNodeName("Selection");
            nodeValue.setAttribute("id", astr[1]);
            nodeValue.setAttribute("value", astr[2]);
            if (isNextAsOmit())
            {
               nodeValue.setAttribute("omit", "Y");
            }
         }
         else
         {
            nodeField.remove(nodeValue);
         }
         
         // Removing the field once its last selection is gone keeps empty fields out of both
         // filter strings.
         if (nodeField.getChildren() == null || nodeField.getChildren().isEmpty())
         {
            root.remove(nodeField);
         }
      }
      
      save();
   }
   
   /**
    * Returns null when there are no fields.
    */
   public String getVisualFilter() throws Exception
   {
      String str = null;
      
      initXML();
      if (root.getChildren() != null)
      {
         for (IXMLNode nFT: root.getChildren())
         {
            String strName = nFT.getAttributeValue("name");

            String strIncludeValue = null;
            String strOmitValue = null;

            // Selections are split by their omit flag. Region with West and East included and
            // North omitted gives "Region IN (West, East) OMIT (North)", and separate fields are
            // joined with "; ".
            for (IXMLNode nVT: nFT.getChildren())
            {
               if (NString.equals(nVT.getAttributeValue("omit"), "Y"))
               {
                  if (strOmitValue == null)
                  {
                     strOmitValue = "";
                  }
                  else
                  {
                     strOmitValue += ", ";
                  }
                  strOmitValue += NString.trim(nVT.getAttributeValue("value"));
               }
               else
               {
                  if (strIncludeValue == null)
                  {
                     strIncludeValue = "";
                  }
                  else
                  {
                     strIncludeValue += ", ";
                  }
                  strIncludeValue += NString.trim(nVT.getAttributeValue("value"));
               }
            }
            
            if (str == null)
            {
               str = "";
            }
            else
            {
               str += "; ";
            }
            str += strName;
            
            if (strIncludeValue != null)
            {
               str += " IN (" + strIncludeValue + ")";
            }
            if (strOmitValue != null)
            {
               str += " OMIT (" + strOmitValue + ")";
            }
         }         
      }
      return str;
   }
   
   public String getSQLFilter(UserContext context, Generator gen) throws Exception
   {
      String str = null;
      // Ids go through the connection's quoting helper instead of being pasted in directly, and
      // display values are not used for SQL at all.
      Quote q = Quote.getInstance(context.getAnyConnection());
      
      initXML();
      if (root.getChildren() != null)
      {
         for (IXMLNode nFT: root.getChildren())
         {
            String strName = nFT.getAttributeValue("name");

            String strIncludeValue = null;
            String strOmitValue = null;
            
            // The field name is resolved through the registry, which supplies the column
            // expression for the given generator.
            IField field = FieldRegistry.getInstance().getField(strName);

            for (IXMLNode nVT: nFT.getChildren())
            {
               if (NString.equals(nVT.getAttributeValue("omit"), "Y"))
               {
                  if (strOmitValue == null)
                  {
                     strOmitValue = "";
                  }
                  else
                  {
                     strOmitValue += ", ";
                  }
                  strOmitValue += q.quote(nVT.getAttributeValue("id"));
               }
               else
               {
                  if (strIncludeValue == null)
                  {
                     strIncludeValue = "";
                  }
                  else
                  {
                     strIncludeValue += ", ";
                  }
                  strIncludeValue += q.quote(nVT.getAttributeValue("id"));
               }
            }
            
            if (strIncludeValue != null)
            {
               if (str == null)
               {
                  str = "";
               }
               else
               {
                  str += " AND ";
               }
               // Each field adds an IN term for its included ids and a NOT IN term for its omitted
               // ids, and all terms are joined with AND. For example, ids 7 and 9 included for one
               // field give that column IN the two quoted ids. The result is null when there are
               // no fields.
               str += field.getSQLField(gen) + " IN (" + strIncludeValue + ")";
            }
            if (strOmitValue != null)
            {
               if (str == null)
               {
                  str = "";
               }
               else
               {
                  str += " AND ";
               }
               
               str += field.getSQLField(gen) + " NOT IN (" + strOmitValue + ")";
            }
         }         
      }
      return str;
   }
   
   
   public void toggleNextAsOmit() throws Exception
   {
      // Reading the flag first also runs initXML, so root exists before the attribute is set on
      // it.
      boolean bOmit = !isNextAsOmit();
      // The flag only affects selections added later; existing selections keep their own omit
      // attribute.
      root.setAttribute("NextAsOmit", (bOmit) ? "Y" : "N");
      save();
   }
   
   public boolean isNextAsOmit() throws Exception
   {
      initXML();
      return NString.equals(root.getAttributeValue("NextAsOmit"), "Y");
   }
   
   /**
    * Gives a short label for the mode that the next click will use.
    */
   public String getNextAsOmitVisual() throws Exception
   {
      String strRC;
      if (isNextAsOmit())
      {
         strRC = "omit";
      }
      else
      {
         strRC = "include";
      }
      return strRC;
   }
}
