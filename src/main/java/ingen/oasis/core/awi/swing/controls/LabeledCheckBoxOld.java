/*
 * Older check-box control built directly on JCheckBox that stores its state as the strings "Y" and
 * "N". initControl records the registry and XML node, applies OCSS attributes, makes the box
 * transparent and registers it. Values pass through layers: setNativeValue maps Boolean or string
 * input onto setValue, setValue sets the selection, and getNativeValue and getStringValue read it
 * back as a Boolean or as "Y"/"N". getValues and setValues copy the native value to and from the
 * bound data row once bind and setDataAttribute have both been called.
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

import java.util.ArrayList;

import javax.swing.JCheckBox;

import norian.util.NString;
import norian.web.widgets.Color;
import norian.xml.doc.IXMLNode;

public class LabeledCheckBoxOld extends JCheckBox implements IControlSwing {
   IXMLNode node;
   IControlData cd;
   IControlRegistry cr;
   String strData;
   int nDataRow;

   public static final String SELECTED = "Y";
   public static final String NOT_SELECTED = "N";

   public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
      this.cr = cr;
      this.node = set.getComponent();

      OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);

      // Transparency is set after the style attributes, so this is the opacity left in place when
      // initialisation ends.
      setOpaque(false);
      cr.addComponent(this);
   }

    public void setHorizontalAlignment(String strValue)
    {
    }

    /**
     * Only true moves the text to the left of the box; false leaves the current text position
     * unchanged rather than restoring the right side.
     */
    public void setCaptionOnLeft (Boolean captionOnLeft) {
      if(captionOnLeft) super.setHorizontalTextPosition(JCheckBox.LEFT);
    }

    /**
     * The caption width is realised as the gap between the check icon and its text.
     */
    public void setCaptionWidth (int width) {
      super.setIconTextGap(width);
    }

    /**
     * Editability maps onto the enabled state, so a box that is not editable is also drawn
     * disabled by Swing.
     */
    public void setEditable(boolean editable) {
      super.setEnabled(editable);
    }

    public void setDataAttribute(String value)
    {
        strData = value;
    }

    public void setDataFormat(String value)
    {
    }

    public void setCaption(String value)
    {
       this.setText(value);
    }

    public void setCaptionColor(String value)
    {
        norian.web.widgets.Color c = new norian.web.widgets.Color(value);
        java.awt.Color color = c.getAWTColor();
        if (color != null) {
            this.setForeground(color);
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

    /**
     * A blank value leaves the selection unchanged; otherwise only a match with SELECTED checks
     * the box, and any other text, such as "N", clears it.
     */
    public void setValue(String value) {
      if(!NString.isBlank(value)) {
        this.setSelected(NString.equals(value, SELECTED));
      }
    }

    public void setValues(IFrame frm, UserContext context) throws Exception
    {
        setValues();
    }

    public String getStringValue() {
      return isSelected() ? SELECTED : NOT_SELECTED;
    }

    public void setStringValue(String value) {
      setValue(value);
    }

    /**
     * Always returns a Boolean, so getValues writes Boolean.TRUE or Boolean.FALSE into the data
     * source, not "Y"/"N".
     */
    public Object getNativeValue() {
      Object result = null;
      if(isSelected()) {
        result = Boolean.TRUE;
      } else {
        result = Boolean.FALSE;
      }
      return result;
    }

    /**
     * A Boolean is first turned into "Y" or "N"; any other value is cast to String, so setValues
     * accepts either form from the data source.
     */
    public void setNativeValue(Object value) {
      if(value instanceof Boolean) {
        if(((Boolean) value).booleanValue()) {
          this.setValue(SELECTED);
        } else {
          this.setValue(NOT_SELECTED);
        }
      } else {
        this.setValue((String) value);
      }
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
