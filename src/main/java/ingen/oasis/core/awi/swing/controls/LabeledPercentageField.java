/*
 * Adapts a library percentage-field widget into a framework control. Values read from the data are
 * shown rounded to a configurable scale with a percent sign, and the sign is stripped again when
 * the text is written back. initControl reads the scale and registers the control, and bind
 * records the data source and row. getValues and setValues copy values only when data is bound and
 * a data name is set.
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import norian.math.BDMath;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class LabeledPercentageField extends norian.swing.LabeledPercentageField implements IControlSwing {
  IXMLNode node;
  IControlData cd;
  IControlRegistry cr;
  String strData;
  int scale;
  int nDataRow;


  @Override
  public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
    getTextfield().setBackground(new java.awt.Color(244,244,244));
    this.cr = cr;
    this.node = set.getComponent();

    // The default scale is 2. A scale attribute that is not an integer makes Integer.parseInt
    // throw out of initControl.
    scale = 2;
    if (node.getAttributeValue("scale") != null) {
      scale = Integer.parseInt(node.getAttributeValue("scale"));
    }

    OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);

    cr.addComponent(this);
  }


  @Override
  public void setHorizontalAlignment(String strValue) {
  }


  @Override
  public void setDataAttribute(String value) {
    strData = value;
  }

  @Override
  public void setDataFormat(String value) {
  }

  @Override
  public void setCaptionColor(String value) {
    norian.web.widgets.Color c = new norian.web.widgets.Color(value);
    java.awt.Color color = c.getAWTColor();
    if (color != null) {
      super.setCaptionColor(color);
    }
  }

  @Override
  public void bind(IControlData cd, int nRow) throws Exception {
    this.cd = cd;
    nDataRow = nRow;
  }

  @Override
  public void getValues() throws Exception {
    if (cd != null && !NString.isBlank(strData)) {
      cd.setValue(strData, nDataRow, getNativeValue());
    }
  }

  @Override
  public void setValues() throws Exception {
    if (cd != null && !NString.isBlank(strData)) {
      String strValue = null;
      Object o = cd.getValue(strData, nDataRow);
      // Only String cell values are formatted, and any other value, including null, leaves
      // strValue null, which clears the field. For example, "12.345" at scale 2 rounds half-up to
      // "12.35" and is shown as "12.35%".
      if (o instanceof String) {
        strValue = (String)o;
        BigDecimal bd = BDMath.convert(strValue);
        bd = bd.setScale(scale, RoundingMode.HALF_UP);
        strValue = bd.toString() + "%";
      }

      setNativeValue(strValue);
    }
  }

  @Override
  public void setValues(IFrame frm, UserContext context) throws Exception {
    // The frame and user context are not used; this delegates to setValues().
    setValues();
  }

  @Override
  public String getStringValue() {
    return this.getValue();
  }

  @Override
  public void setStringValue(String value) {
    this.setValue(value);
  }

  @Override
  public Object getNativeValue() {
    // Removes every percent sign, so "12.35%" goes back to the data as "12.35", and digits dropped
    // by rounding are not restored.
    return getValue().replace("%", "");
  }

  @Override
  public void setNativeValue(Object o) {
    // null clears the field, and values that are not Strings are shown through toString.
    if (o == null) {
      setValue("");
    }
    else  if (o instanceof String) {
      setValue((String)o);
    }
    else {
      setValue(o.toString());
    }
  }

  @Override
  public IControlData getControlData() {
    return cd;
  }

  @Override
  public int getRow() {
    return nDataRow;
  }

  @Override
  public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
    return cr;
  }

  @Override
  public IControl getAWWParent() {
    IControl ctrl = null;
    // Returns the parent or grandparent that is an IControl, or null otherwise.
    if (this.getParent() instanceof IControl) {
      ctrl = (IControl)this.getParent();
    }
    else if (this.getParent().getParent() instanceof IControl) {
      ctrl = (IControl)this.getParent().getParent();
    }
    return ctrl;
  }

  @Override
  public ArrayList<IControl> getAWWChildren() {
    // Returns null, not an empty list.
    return null;
  }

  @Override
  public IXMLNode getAWWConfig() {
    return node;
  }
}
