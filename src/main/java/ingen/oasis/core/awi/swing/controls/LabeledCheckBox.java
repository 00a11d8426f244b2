/*
 * Adapts the norian labeled check box to the IControlSwing contract. initControl stores the
 * registry and XML config, shows the image that matches the inherited active and checked flags,
 * applies OCSS style attributes and registers the control. bind records a data source and row.
 * getValues and setValues then copy the inherited native value to and from the data attribute, and
 * both do nothing until a data source is bound and setDataAttribute has given a non-blank name.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.awt.BorderLayout;
import java.util.ArrayList;

import norian.util.NString;
import norian.web.widgets.Color;
import norian.xml.doc.IXMLNode;

public class LabeledCheckBox extends norian.swing.LabeledCheckBox implements IControlSwing {
   IXMLNode node;
   IControlData cd;
   IControlRegistry cr;
   String strData;
   int nDataRow;

   public LabeledCheckBox() {

   }

   public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
      this.cr = cr;
      this.node = set.getComponent();

      // The four images and both flags come from the superclass, and the two flags together pick
      // one image; for example, inactive and checked shows inactiveCheckedImage.
      if (bActive)
      {
         if (bValue)
            current = activeCheckedImage;
         else
            current = activeUncheckedImage;
      }
      else
      {
         if (bValue)
            current = inactiveCheckedImage;
         else
            current = inactiveUncheckedImage;
      }

      add(current, BorderLayout.CENTER);

      // Style attributes are applied only after the registry and node are stored, and registration
      // comes last, so the registry receives an already configured control.
      OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
      cr.addComponent(this);


   }

    public void setHorizontalAlignment(String strValue)
    {

    }

    public void setDataAttribute(String value)
    {
        strData = value;
    }

    public void setDataFormat(String value)
    {
    }

    public void setCaptionColor(String value)
    {
        // The colour string is parsed by the norian Color widget; when it yields no AWT colour,
        // the caption keeps its current colour.
        norian.web.widgets.Color c = new norian.web.widgets.Color(value);
        java.awt.Color color = c.getAWTColor();
        if (color != null) {
            super.setCaptionColor(color);
        }
    }

    public void bind(IControlData cd, int nRow) throws Exception
    {
        this.cd = cd;
        nDataRow = nRow;
    }

    public void getValues() throws Exception
    {
        if (cd != null && !NString.isBlank(strData)) {
            cd.setValue(strData, nDataRow, getNativeValue());
        }
    }

    public void setValues() throws Exception
    {
        if (cd != null && !NString.isBlank(strData)) {
            setNativeValue(cd.getValue(strData, nDataRow));
        }
    }

    public void setValues(IFrame frm, UserContext context) throws Exception
    {
        setValues();
    }

    public IControlData getControlData()
    {
        return cd;
    }

    public int getRow()
    {
        return nDataRow;
    }

    public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
    {
        return cr;
    }

    /**
     * Checks the direct Swing parent first, then the grandparent, and returns null when neither is
     * an IControl.
     */
    public IControl getAWWParent()
    {
        IControl ctrl = null;
        if (getParent() instanceof IControl)
            ctrl = (IControl)getParent();
        else if (getParent().getParent() instanceof IControl)
            ctrl = (IControl)(getParent().getParent());
        return ctrl;
    }

    public ArrayList<IControl> getAWWChildren()
    {
        return null;
    }

    public IXMLNode getAWWConfig()
    {
        return node;
    }

}
