/*
 * Presents a button carrying the "link" CSS class as a data-bound control. It is set up either by
 * the factory path, which applies a style set, or by the short initControl, which gives a
 * programmatic link a fixed name and value. Both paths register the link with the registry. The
 * button value serves as the caption and as the data it exchanges: setValues loads the named
 * attribute as text, and getValues writes the current text back. When the link is bound to a
 * ListPanel inside a form, clicks get a PostAndReload script aimed at that panel's section.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.ListPanel;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.NString;
import norian.web.widgets.Container;
import norian.web.widgets.Form;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.web.widgets.scripts.False;
import norian.web.widgets.scripts.PostAndReload;
import norian.xml.doc.IXMLNode;

public class Link
   extends norian.web.widgets.Button
   implements IControlNWW
{
   String   strModelClass;
   IXMLNode n;
   IControlData cd;
   IControlRegistry cr;
   String strData;
   int nDataRow;
   
   public Link()
   {
      super.addCSSClass("link");
   }
   
   public Link(String caption)
   {
      // The caption is stored as the button value, which is the same field getStringValue reads
      // back.
      setCSSClass("link");
      setValue(caption);
   }
   
   @Override
   public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
   {
      this.cr = cr;
      n = set.getComponent();
      
      OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
   
      cr.addComponent(this);
   }
  
   
   @Override
   public void setHorizontalAlignment(String strAlign)
   {
      if (strAlign != null)
      {
         switch(strAlign)
         {
            // Alignment names map to the widget codes 1, 2 and 3. Any other string, or null,
            // leaves the alignment unchanged.
            case "left": super.setAlign(1); break;
            case "center": super.setAlign(2); break;
            case "right": super.setAlign(3); break;
         }
      }
   }

   /**
    * A link is never editable, so the flag is ignored.
    */
   @Override
   public void setEditable(boolean editable)
   {
   }
   
   @Override
   public void setDataAttribute(String attribute)
   {
      this.strData = attribute;
   }
   
   @Override
   public void setDataFormat(String format)
   {
      
   }

   @Override
   public void setCaption(String caption)
   {
      // Caption and value share the button value, so setting the caption replaces any bound data
      // text, and the reverse.
      setStringValue(caption);
   }

   @Override
   public void setCaptionColor(String colorName)
   {
   }
   
   /**
    * Lighter initialisation without a factory or style set. The name and value are set directly
    * and the link is registered, while the XML node and data attribute stay unset.
    */
   public void initControl(IControlRegistry cr, String strName, String strValue)
   {
      setValue(strValue);
      setName(strName);
      
      cr.addComponent(this);
   }
   
   @Override
   public void bind(IControlData cd, int nRow)
      throws Exception
   {
      this.cd = cd;
      this.nDataRow = nRow;
   }

   @Override
   public void getValues()
      throws Exception
   {
      // A failing store is not caught here and propagates to the caller.
      if (cd != null && !NString.isBlank(strData))
      {
         cd.setValue(strData, nDataRow, getNativeValue());
      }
   }

   @Override
   public void setValues()
      throws Exception
   {
      if (cd != null && !NString.isBlank(strData))
      {
         // Conversion to text happens in setNativeValue: null becomes "", and other objects become
         // their toString text.
         setNativeValue(cd.getValue(strData, nDataRow));
      }
   }
   

   @Override
   public void setValues(Page pg, PageContext pc, UserContext context)
      throws Exception
   {
      setValues();
      
      Form fFrm = getForm();
      // Click handlers are added only when there is an enclosing form and the data source is a
      // ListPanel; any other source adds none.
      if (fFrm != null && cd instanceof ListPanel)
      {
         ListPanel pl = (ListPanel)cd;
         Container cSection = pl.getSection();
         // The PostAndReload script is built from the form and the panel's section, so its reload
         // is scoped to that section.
         addOnClick(new PostAndReload(fFrm, cSection));
         addOnClick(new False());  // stop the submit
      }
   }

   @Override
   public String getStringValue()
   {
      return stringValue();
   }

   @Override
   public void setStringValue(String value)
   {
      setValue(value);
   }

   @Override
   public Object getNativeValue()
   {
      // The native value is the text itself, so getValues stores a String.
      return stringValue();
   }

   @Override
   public void setNativeValue(Object value)
   {
      if (value == null)
      {
         setValue("");
      }
      else if (value instanceof String)
      {
         setValue((String)value);
      }
      else
      {
         setValue(value.toString());
      }    
   }

   @Override
   public IControlData getControlData()
   {
      return cd;
   }

   @Override
   public int getRow()
   {
      return nDataRow;
   }

   @Override
   public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
   {
      return cr;
   }

   @Override
   public IControl getAWWParent()
   {
      IControl ctrl = null;

      if (getParent() instanceof IControl)
      {
         ctrl = (IControl)getParent();
      }
      
      return ctrl;
   }


   @Override
   public ArrayList<IControl>  getAWWChildren()
   {
      return null;
   }
   
   @Override
   public IXMLNode getAWWConfig()
   {
      return n;
   }

}
