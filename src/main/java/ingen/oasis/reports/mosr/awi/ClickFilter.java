/*
 * Keeps the user's clicked filter selections as an XML tree that is stored as text in the report
 * parameters, and turns that tree into display text and SQL fragments. initXML parses the stored
 * text once into root. Every public method except save and getReportParameters reaches initXML,
 * directly or through isNextAsOmit, before it reads root. toggleClick and toggleNextAsOmit change
 * the tree and then call save to write it back. Under root, each Field child is keyed by name and
 * holds Selection children with id, value and an optional omit="Y" flag. A NextAsOmit attribute on
 * root decides how new selections are flagged.
 */
package ingen.oasis.reports.mosr.awi;

import istad.chs.UserContext;

import java.util.Iterator;

import norian.sql.Quote;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class ClickFilter
{
  /**
   * May be null, in which case getReportParameters creates an empty ReportParameters the first
   * time it is needed.
   */
  private ReportParameters		 rp;
  
  public ClickFilter(ReportParameters rp)
  { this.rp = rp;
  }
  
  /**
   * Stays null until initXML runs and is not reset afterwards, so later calls reuse the parsed
   * tree instead of reading the parameters again.
   */
  IXMLNode		root;
  
  void initXML() throws Exception { if (root==null) { String filterText = getReportParameters().getClickFilter();
      if (!NString.isBlank(filterText)) root = DocReader.getInstance().parse(filterText, true);
      // If parsing gives nothing, or the top element is not ClickFilter, a fresh empty tree
      // replaces it, and the next save overwrites the stored text.
      if (root==null || !NString.equals(root.getNodeName(), "ClickFilter")) { root = new XMLNode(); root.setNodeName("ClickFilter"); }
    }
  }

  /**
   * Does nothing while root has never been built, so the stored parameter text is left as it was.
   */
  public void save() throws Exception
  { if (root!=null)
    { String xml = DocWriter.getInstance().getString(root);
      getReportParameters().setClickFilter(xml);
    }
  }
  
  public void toggleClick(String click) throws Exception
  { initXML();
    // The click is read as "field=id=value". Input that does not split into exactly three tokens
    // changes nothing, but save still runs. For example "Customer= A =Acme" gives field
    // "Customer", id "A" after trimming, and value "Acme".
    String[] parts = NString.tokenize(click, "=");
    if (parts!=null && parts.length==3)
    { IXMLNode nodeField = null;
      if (root.getChildren()!=null)
        for (IXMLNode fieldNode : root.getChildren())
          if (fieldNode.getNodeName().equals("Field") && fieldNode.getAttributeValue("name").equals(parts[0])) { nodeField = fieldNode; break; }
      // The first selection for a field creates its Field node.
      if (nodeField==null) { nodeField = root.addNew(); nodeField.setNodeName("Field"); nodeField.setAttribute("name", parts[0]); }
      
      IXMLNode nodeValue = null;
      if (nodeField.getChildren()!=null)
        for (IXMLNode valueNode : nodeField.getChildren())
          if (valueNode.getNodeName().equals("Selection") && valueNode.getAttributeValue("id").equals(parts[1].trim())) { nodeValue = valueNode; break; }
      // This toggles the selection: an unknown id is added, and a known id is removed. The omit
      // flag comes from NextAsOmit at the moment the selection is added and does not follow later
      // changes to it.
      if (nodeValue==null) { nodeValue = nodeField.addNew(); nodeValue.setNodeName("Selection"); nodeValue.setAttribute("id", parts[1].trim()); nodeValue.setAttribute("value", parts[2]); if (isNextAsOmit()) nodeValue.setAttribute("omit", "Y"); }
      else
        nodeField.remove(nodeValue);
      // A Field with no Selection left is removed, so empty fields never reach the visual or SQL
      // text.
      if (nodeField.getChildren()==null || nodeField.getChildren().isEmpty()) root.remove(nodeField);
    }
    save();
  }

  /**
   * Calls initXML first, so the tree is built even when no earlier call has done so. Returns
   * null when no field is selected, otherwise text like "Customer IN (A, B) OMIT (C); Year IN
   * (2)".
   */
  public String getVisualFilter() throws Exception
  { String result = null;
    initXML();
    if (root.getChildren()!=null)
      for (IXMLNode fieldNode : root.getChildren())
        { String fieldName = fieldNode.getAttributeValue("name");
          String strIncludeValue = null;
          String strOmitValue = null;
          for (IXMLNode valueNode : fieldNode.getChildren())
          { if (NString.equals(valueNode.getAttributeValue("omit"), "Y"))
            { if (strOmitValue==null) strOmitValue = "";
              else strOmitValue += ", ";
              strOmitValue += NString.trim(valueNode.getAttributeValue("id"));
            }
            else
            { if (strIncludeValue==null) strIncludeValue = "";
              else strIncludeValue += ", ";
              strIncludeValue += NString.trim(valueNode.getAttributeValue("id"));
            }
          }
          if (result==null) result = "";
          else result += "; ";
          result += fieldName;
          if (strIncludeValue!=null) result += " IN (" + strIncludeValue + ")";
          if (strOmitValue!=null) result += " OMIT (" + strOmitValue + ")";
        }
    return result;
  }
  
  /**
   * Joins each selected field's getJoin text, with spaces around each one. With no fields the
   * result is a single space.
   */
  public String getSQLFilterJoin(UserContext context) throws Exception
  { Quote.getInstance(context.getAnyConnection());
    initXML();
    String join = " ";
    if (root.getChildren()!=null)
      for (IXMLNode fieldNode : root.getChildren())
        { String fieldName = fieldNode.getAttributeValue("name");
          IField field = FieldRegistry.getInstance().getField(fieldName);
          join += field.getJoin() + " ";
        }
    return join;
  }
  
  /**
   * Collects the split fields of the selected fields, joined with " * ". The contains check is a
   * substring test: with "a" then "b" the result is "a * b", but a split field already found
   * inside the result is skipped. Returns null when no field has a split field.
   */
  public String getSQLFilterSplitField(UserContext context) throws Exception
  { Quote.getInstance(context.getAnyConnection());
    initXML();
    String result = null;
    if (root.getChildren()!=null)
      for (IXMLNode fieldNode : root.getChildren())
        { String fieldName = fieldNode.getAttributeValue("name");
          IField field = FieldRegistry.getInstance().getField(fieldName);
          String splitField = field.getSplitField();
          if (!NString.blank(splitField))
            if (result==null) result = splitField;
            else if (!result.contains(splitField)) result += " * " + splitField;
        }
    return result;
  }
  
  /**
   * Builds the conditions joined with AND, each id quoted through Quote for this connection.
   * Included ids give "TRIM(column) IN (...)". Omitted ids give "column NOT IN (...)" without
   * TRIM. A field with both kinds adds two conditions. Returns null when no selections exist.
   */
  public String getSQLFilter(UserContext context, Generator generator) throws Exception
  { String sql = null;
    Quote q = Quote.getInstance(context.getAnyConnection());
    initXML();
    if (root.getChildren()!=null)
      for (IXMLNode fieldNode : root.getChildren())
        { String fieldName = fieldNode.getAttributeValue("name");
          String strIncludeValue = null;
          String strOmitValue = null;
          IField field = FieldRegistry.getInstance().getField(fieldName);
          for (IXMLNode valueNode : fieldNode.getChildren())
          { if (NString.equals(valueNode.getAttributeValue("omit"), "Y"))
            { if (strOmitValue==null) strOmitValue = "";
              else strOmitValue += ", ";
              strOmitValue += q.quote(valueNode.getAttributeValue("id"));
            }
            else
            { if (strIncludeValue==null) strIncludeValue = "";
              else strIncludeValue += ", ";
              strIncludeValue += q.quote(valueNode.getAttributeValue("id"));
            }
          }
          if (strIncludeValue!=null)
          { if (sql==null) sql = "";
            else sql += " AND ";
            sql += "TRIM(" + field.getSQLField(generator) + ") IN (" + strIncludeValue + ")";
          }
          if (strOmitValue!=null)
          { if (sql==null) sql = "";
            else sql += " AND ";
            sql += field.getSQLField(generator) + " NOT IN (" + strOmitValue + ")";
          }
        }
    return sql;
  }
  
  public void toggleNextAsOmit() throws Exception
  { boolean omit = !isNextAsOmit();
    // root is set here because isNextAsOmit has just called initXML.
    root.setAttribute("NextAsOmit", omit?"Y":"N");
    save();
  }
  
  public boolean isNextAsOmit() throws Exception
  { initXML();
    return NString.equals(root.getAttributeValue("NextAsOmit"), "Y");
  }
  
  public String getNextAsOmitVisual() throws Exception
  { String visual;
    if (isNextAsOmit())
      visual = "omit";
    else
      visual = "include";
    return visual;
  }
  
  public ReportParameters getReportParameters() throws Exception
  { if (rp==null) rp = new ReportParameters("");
    return rp;
  }
}
