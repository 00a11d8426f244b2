/*
 * Adapts a labeled toggle checkbox widget to the control interface so that a data source can drive
 * it. initControl stores the registry and the XML node, applies the style set and registers the
 * control. bind then records the data source and row, and setValues and getValues copy one named
 * data attribute between that source and the widget. Values cross this boundary as Booleans: a
 * stored Boolean is written as "Y" or "N", and the widget text is read back through a
 * string-to-boolean conversion.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class LabeledToggleCheckBox
   extends norian.web.widgets.LabeledToggleCheckBox
   implements IControlNWW
{
   String   strModelClass;
   IXMLNode n;
   IControlData cd;
   IControlRegistry cr;
   /**
    * Name of the data attribute this control reads and writes; while it is blank, setValues and
    * getValues do nothing.
    */
   String strData;
   /**
    * Row index passed to the data source on every read and write; a negative row leaves the input
    * name without a suffix.
    */
   int nDataRow;
   
   @Override
   public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
   {
      this.cr = cr;
      n = set.getComponent();
      
      // Styles are applied before registration, so the registry receives a control that is already
      // configured.
      OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
   
      cr.addComponent(this);
   }
  
   
   /**
    * Alignment has no effect on this widget.
    */
   @Override
   public void setHorizontalAlignment(String strAlign)
   {
   }

   @Override
   public void setEditable(boolean editable)
   {
      super.setEditable(editable);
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
   public void setCaptionColor(String colorName)
   {
      // The color name is turned into a widget Color and passed to the overload that takes a
      // Color.
      Color color = new Color(colorName);
      setCaptionColor(color);
   }

   @Override
   public void bind(IControlData cd, int nRow)
      throws Exception
   {
      this.cd = cd;
      this.nDataRow = nRow;
      if (nRow >= 0)
      {
         // The row number is appended so that input names stay distinct when the control repeats
         // per row; row 3, for example, gives the suffix "3".
         setInputNameSuffix(nRow + "");
      }
   }

   @Override
   public void getValues()
      throws Exception
   {
      // getNativeValue always yields a Boolean, so the data source receives TRUE or FALSE. A
      // failure while storing is logged and swallowed, so getValues does not throw from the store.
      if (cd != null && !NString.isBlank(strData))
      {
         try
         {
            cd.setValue(strData, nDataRow, getNativeValue());
         }
         catch(Exception ex)
         {
            Debug.getInstance().log(ex);
         }
      }
   }

   @Override
   public void setValues()
      throws Exception
   {
      
      if (cd != null && !NString.isBlank(strData))
      {
         Object value = cd.getValue(strData, nDataRow);
         // Dispatch by type: null clears the box, a String passes through unchanged, a Boolean
         // goes through setNativeValue to become "Y" or "N", and any other object is stored as its
         // toString text.
         if (value == null)
         {
            setValue("");
         }
         else if (value instanceof String)
         {
            setValue((String)value);
         }
         else if (value instanceof Boolean)
         {
            setNativeValue((Boolean)value);
         }
         else
         {
            setValue(value.toString());
         }
         
         // When no name was set explicitly, the data attribute becomes the input name; strData
         // "active" gives the name "active".
         if (NString.isBlank(getName()))
         {
            setName(strData);
         }
      }
   }

   @Override
   public void setValues(Page pg, PageContext pc, UserContext context)
      throws Exception
   {
      // The page and contexts are not needed here, so this delegates to the no-argument form.
      setValues();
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
      Object value;

      // The result is never null: any text that does not convert to true yields FALSE.
      if (NString.convertStringToBoolean(stringValue()))
      {
         value = Boolean.TRUE;
      }
      else
      {
         value = Boolean.FALSE;
      }
      
      return value;
   }

   @Override
   public void setNativeValue(Object value)
   {
      // A value that is not a Boolean is cast to String, so callers must pass a String or null.
      if (value instanceof Boolean)
      {
         if ((Boolean)value)
         {
            setValue("Y");
         }
         else
         {
            setValue("N");
         }
      }
      else
      {
         setValue((String)value);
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

      // The parent is returned only when it is itself a control; otherwise the result is null.
      if (getParent() instanceof IControl)
      {
         ctrl = (IControl)getParent();
      }
      
      return ctrl;
   }


   @Override
   public ArrayList<IControl>  getAWWChildren()
   {
      // The checkbox has no child controls and returns null rather than an empty list.
      return null;
   }
   
   @Override
   public IXMLNode getAWWConfig()
   {
      return n;
   }

}
