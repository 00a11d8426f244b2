/*
 * Renders a captioned multi-select field as an HTML table. The table holds a Clear button, an
 * optional Select All button, a hidden input with the selected values joined by semicolons, an
 * editable search box wired to page scripts, and one removable bubble per selected value. The
 * selection lives in an IMultiSelectModel given through setModel. write reads the model to render,
 * and post refills it from the request parameter, the widget's own value or the model's string.
 * setParent adds a MultiSelect_dialog to the page when none is present. Layout stacks into rows
 * when vertical layout is set or the request comes from a phone that is not a tablet.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.DefaultMultiSelectModel;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JPopupMenu;

import norian.iui.IMultiSelectModel;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.web.widgets.Container;
import norian.web.widgets.Dialog;
import norian.web.widgets.InputBase;
import norian.web.widgets.MultiSelect_dialog;
import norian.web.widgets.PageContext;

public class MultiSelect
  extends InputBase
{
  IMultiSelectModel dm;
  HashSet<String> alPredicates = new HashSet<String>();
  boolean bAddNewLine = false;
  JPopupMenu popup;
  int nMaxPopupCount = 32;
  int nMinPopupMatch = 1;
  
  /**
   * Caption label; the caption setters forward to it, and write renders it before the field.
   */
  norian.web.widgets.Label lbl = new norian.web.widgets.Label();
  
  Boolean bVertical = false;
  Boolean bShowAll = false;

  /**
   * Pixel width of the caption cell, used only by the horizontal layout; zero or less leaves the
   * cell unstyled.
   */
  int nCaptionWidth;
  
  public MultiSelect()
  {
    super();
    // Starts at 300 px; getWidth also falls back to 300 whenever the stored width is negative.
    setWidth(300);
  }

  public void setMaxPopupCount(int n)
  {
    nMaxPopupCount = n;
  }

  public int getMaxPopupCount()
  {
    return nMaxPopupCount;
  }

  public void setMinPopupMatch(int n)
  {
    nMinPopupMatch = n;
  }

  public int getMinPopupMatch()
  {
    return nMinPopupMatch;
  }

  public void setModel(IMultiSelectModel dm)
  {
    this.dm = dm;
  }

  public IMultiSelectModel getModel()
  {
    return dm;
  }

  public void setCaption(String strValue)
  {
    lbl.setValue(strValue);
  }
  
  public String getCaption()
  {
    return lbl.stringValue();
  }
  
  public void setCaptionWidth(int n)
  {
    nCaptionWidth = n;
  }

  public void setCaptionFontSize(int n)
  {
    lbl.setFontSize(n);
  }

  /**
   * Reports the label's own width, which setCaptionWidth does not change, since that setter only
   * feeds getLabelDivStyle.
   */
  public int getCaptionWidth()
  {
    return lbl.getWidth();
  }

  public void setCaptionColor(Color c)
  {
    lbl.setForeground(c);
  }

  /**
   * Returns null and logs when no model is set; an empty selection gives "" and ["A","B"] gives
   * "A;B", the same separator post splits on.
   */
  public String getValues()
  {
    String strReturn = null;
    if (dm == null)
      Debug.getInstance().log("Null model for LabeldMultiSelect: " + NString.removeChars(getName(), " "));
    else
    {
      StringBuilder sb = new StringBuilder();
      for (String str : dm.getSelectedList())
      {
        // The separator goes only between items, so the result never starts or ends with ';'.
        if (sb.length() > 0)
          sb.append(";");
        sb.append(str);
      }
      strReturn = sb.toString();
    }
    return strReturn;
  }

  public void setValues(String strValue)
  {
    // A model must be set before this is called, since the string goes straight to it.
    dm.setValues(strValue);
  }

  public void setAddNewLine(boolean bValue)
  {
    bAddNewLine = bValue;
  }

  public boolean getAddNewLine()
  {
    return bAddNewLine;
  }

  private String getLabelDivStyle()
  {
    // For a width of 120 this yields " style='width: 120px'"; the leading space lets it sit
    // directly after "<td".
    String strReturn = "";
    if(nCaptionWidth > 0)
      strReturn = " style='width: " + nCaptionWidth + "px'";
    return strReturn;
  }
  
  public void write(PageContext pc, Writer os)
    throws IOException
  {
    String strClearClasses = "nms_button_label nms_button_clear";
    // The extra clear class is added only when at least one value is selected; a null model or
    // list keeps the plain classes.
    if (dm != null && dm.getSelectedList() != null && !dm.getSelectedList().isEmpty()) {
        strClearClasses += " nms_button_label_clear";
    }
    
    
    os.write("<table class='nms'>\n");
    // Stacked layout uses one column, with the caption and buttons sharing the first row and the
    // field on the next. The horizontal layout puts an empty cell above the caption column, then
    // the caption and field side by side.
    if(bVertical || isMobile(pc))
    {
      os.write("<tr>\n");
      os.write("<td>\n");
      os.write("<div class=\"nhcp\" style=\"align-items: center;\">");
      
      lbl.write(pc, os);
      
      os.write("<div style=\'margin-left: auto'>");
      
      if(bShowAll)
      {
      // The data attributes give the script the model class and data, plus the ids of the search
      // box, hidden input and bubble container. Each id is the name with spaces removed plus a
      // suffix, e.g. "My Field" → "MyField-inner", and must match the elements written further
      // down.
      os.write("<label data-textcontainer=\"" + NString.removeChars(getName() + "-inner", " ") + "\" data-class=\"" + modelClassPath + "\" data-modelData=\""+modelData+"\"  data-savedvaluesid=\"" + NString.removeChars(getName() + "-savedvaluesparent", " ") + "\"  data-selecteditemsid='" + NString.removeChars(getName() + "-inner-saved", " ") + "'   class='nms_button_label' style='margin-right: 10px;' onclick='event.stopPropagation();selectAllOptions(this);return false;'>Select All</label>\n");
      }
      
      os.write("<label data-textcontainer=\"" + NString.removeChars(getName() + "-inner", " ") + "\"  data-savedvaluesid=\"" + NString.removeChars(getName() + "-savedvaluesparent", " ") + "\"  data-selecteditemsid='" + NString.removeChars(getName() + "-inner-saved", " ") + "'   class='" + strClearClasses + "' style='margin-right: 5px;' onclick='event.stopPropagation();clearMultiSelectSearch(this);return false;'>Clear</label>\n");
      
      os.write("</div>");
      os.write("</div>");
      os.write("</td>\n");
      os.write("</tr>\n");
      os.write("<tr>\n");
    }
    else
    {
      os.write("<tr>\n");
      os.write("<td></td>");
      os.write("<td>\n");
      os.write("<div class='nhcp' style='justify-content: flex-end;'>");
      if(bShowAll)
      {
        os.write("<label data-textcontainer=\"" + NString.removeChars(getName() + "-inner", " ") + "\" data-class=\"" + modelClassPath + "\" data-modelData=\""+modelData+"\"  data-savedvaluesid=\"" + NString.removeChars(getName() + "-savedvaluesparent", " ") + "\"  data-selecteditemsid='" + NString.removeChars(getName() + "-inner-saved", " ") + "'   class='nms_button_label' style='margin-right: 10px;' onclick='event.stopPropagation();selectAllOptions(this);return false;'>Select All</label>\n");
      }
      
      os.write("<label data-textcontainer=\"" + NString.removeChars(getName() + "-inner", " ") + "\"  data-savedvaluesid=\"" + NString.removeChars(getName() + "-savedvaluesparent", " ") + "\"  data-selecteditemsid='" + NString.removeChars(getName() + "-inner-saved", " ") + "'   class='" + strClearClasses + "' style='margin-right: 5px;' onclick='event.stopPropagation();clearMultiSelectSearch(this);return false;'>Clear</label>\n");
      os.write("</div>");
      os.write("</td>");
      os.write("</tr>");
      os.write("<tr>\n");
      
      // getLabelDivStyle supplies either nothing or a width style for the caption cell.
      os.write("<td " + getLabelDivStyle() + ">\n");
      lbl.setMarginRight(5);
      lbl.write(pc, os);
      os.write("</td>\n");
    }
    // Both branches leave a <tr> open; this cell completes that row.
    os.write("<td>\n");
    
    os.write("<div class=\"nms_outer\"");
    os.write(getAttributeSetters());
    os.write(getOnScripts());
    os.write(">\n");

    // The hidden input is submitted under getInputName, which post reads back, and carries the
    // semicolon-joined selection.
    os.write("<input id=\"" + NString.removeChars(getName() + "-savedvaluesparent", " ") + "\" type=\"hidden\"");
    os.write(" name=\"" + getInputName() + "\"");
    os.write(" value=\"" + Internet.normalize(getValues()) + "\"");
    os.write(">\n");

    // Editable search box; both click and keyup call multiSelect_key_type with the element and
    // event.
    os.write("<div tabindex=\"-1\" data-class=\"" + modelClassPath + "\" data-modelData=\""+modelData+"\" id='" + NString.removeChars(getName(), " ") + "-inner' class=\"nms_inner\" name=\"" + NString.removeChars(getName(), " ") + "\" contenteditable=\"true\" onclick=\"multiSelect_key_type(this, event);\" onkeyup=\"multiSelect_key_type(this, event);\">\n");

    os.write("</div>\n");

    // Bubble container: each selected value becomes a span whose remove image calls
    // multiselect_RemoveSelected.
    os.write("<div id='" + NString.removeChars(getName(), " ") + "-inner-saved' class=\"nms_inner_saved\" name=\"" + NString.removeChars(getName(), " ") + "-saved\">\n");
    if (dm == null)
      Debug.getInstance().log("Null model for LabeldMultiSelect: " + NString.removeChars(getName(), " "));
    else
    {
      ArrayList<String> al = dm.getSelectedList();
      if (al != null)
      {
        for (String str1 : al)
        {
          os.write("<span style=\"background-color: white;\"" + "class=\"nms_found\">"+"<label style=\"margin-right: 9px;\" class=\"bubbleItem-value\">");
          os.write(Internet.normalize(str1));
          os.write("</label><img onclick=\"multiselect_RemoveSelected(this)\" class=\"multiselect-deleteButton\"" + "src=\"?GetFile=REMOVE_ICON.svg\" /></span>");
        }
      }
    }
    os.write("</div>\n");

    os.write("</div>\n");

    os.write("</td>\n");
    os.write("</tr>\n");
    os.write("</table>\n");
  }

  /**
   * The value is taken from the request parameter if one was posted, which also sets the widget
   * value and marks it posted. Otherwise it comes from stringValue(), then from a non-blank model
   * string. Tokens are split on ';' and trimmed, so "A; B" adds "A" and "B".
   */
  public void post(PageContext pc)
  {
    String value = "";
    if (getInputName() != null)
    {
      value = pc.getParameter(getInputName());
      if (value != null)
      {
        setValue(value);
        setDidHavePost(true);
      }
    }
    if (stringValue() != null)
    {
      value = stringValue();
    }
    else if (dm != null && !NString.isBlank(dm.getValues()))
    {
      value = dm.getValues();
    }

    // A missing parameter with no widget or model value leaves value null, and the model is left
    // as it was.
    if (dm != null && value != null)
    {
      // Only DefaultMultiSelectModel is cleared first; other models receive the tokens on top of
      // whatever they already hold.
      if (dm instanceof DefaultMultiSelectModel)
      {
        DefaultMultiSelectModel model = (DefaultMultiSelectModel)dm;
        model.clearSelected();
      }
      for (String strT : NString.tokenize(value, ";"))
      {
        dm.addSelected(strT.trim());
      }
    }
  }

  /**
   * After attaching, the page's dialogs are scanned, and a MultiSelect_dialog is added only if
   * none exists yet, so a page with several of these controls ends up with one.
   */
  public void setParent(Container cntr)
  {
    super.setParent(cntr);
    if(getPage() != null)
    {
      boolean bHaveMSDialog = false;
      //Iterating through dialogs.
      for(Dialog d : getPage().getDialogs())
      {
        //checking the class of each dialog
        if(d instanceof MultiSelect_dialog)
        {
          bHaveMSDialog = true;
          break;
        }
      }
      //if there is no MultiSelect_dialog added to page yet
      if(!bHaveMSDialog)
      {
        //add to page in order to enable multiple selection
        getPage().addDialog(new MultiSelect_dialog());
      }
    }
  }
  
  //sets vertical layout
  public void setVerticalLayout(boolean ifVertical)
  {
	  this.bVertical=ifVertical;
  }
  
  public boolean isVerticalLayout()
  {
	  return this.bVertical;
  }
  
  //model info written for the Select All button
  private String modelClassPath;
  /**
   * Written unescaped into the data-class attributes; if never set, string concatenation writes
   * the text "null".
   */
  public void setModelClassPath(String values)
  {
    this.modelClassPath = values;
  }
  
  //model info written for the Select All button
  private String modelData;
  public void setModelData(String values)
  {
	  // Blank input is stored as "", so the data-modelData attribute is written empty instead of
	  // as "null".
	  if (!NString.isBlank(values))  this.modelData = values;
	  else this.modelData = "";
  }
  
  public int getWidth()
  {
    if (super.getWidth() < 0)
      return (300);
    return (super.getWidth());
  }
  
  public void setShowAll(boolean values)
  {
	  this.bShowAll=values;
  }
  
  /**
   * Phones count as mobile but tablets do not, so tablets keep the horizontal layout.
   */
  public boolean isMobile(PageContext pc) {
      return pc.isMobile() && !pc.isTablet();
  }
}
