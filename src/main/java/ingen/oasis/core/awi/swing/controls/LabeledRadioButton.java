/*
 * Turns a Swing JRadioButton into a framework control whose selection maps to "Y"/"N" strings and
 * to Boolean values. initControl applies styles and then forces the button non-opaque before
 * registering it. getValues writes a Boolean to the bound data cell, while setValues accepts
 * either a Boolean or a "Y"/"N" style string. The caption and caption colour become the button's
 * own text and foreground.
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

import javax.swing.JRadioButton;

import norian.util.NString;
import norian.web.widgets.Color;
import norian.xml.doc.IXMLNode;

public class LabeledRadioButton extends JRadioButton implements IControlSwing {
  IXMLNode node;
  IControlData cd;
  IControlRegistry cr;
  String strData;
  int nDataRow;

  /**
   * The button is selected only when a string value equals SELECTED; any other string deselects
   * it.
   */
  public static final String SELECTED = "Y";
  public static final String NOT_SELECTED = "N";

  @Override
  public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
    this.cr = cr;
    this.node = set.getComponent();

    OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
    // Because this runs after styling, the button is non-opaque whatever the style attributes set.
    setOpaque(false);

    cr.addComponent(this);
  }

  @Override
  public void setHorizontalAlignment(String strValue) {
  }
  @Override
  public void setEditable(boolean editable) {
    // Editability is expressed by enabling or disabling the button.
    super.setEnabled(editable);
  }
  @Override
  public void setDataAttribute(String value) {
    strData = value;
  }

  @Override
  public void setDataFormat(String value) {
  }

  @Override
  public void setCaption(String value) {
    // There is no separate label; the caption is the button text.
    setText(value);
  }

  @Override
  public void setCaptionColor(String value) {
    Color c = new Color(value);
    java.awt.Color color = c.getAWTColor();
    if (color != null) {
      // An unparseable colour yields null and leaves the foreground unchanged.
      setForeground(color);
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
      setNativeValue(cd.getValue(strData, nDataRow));
    }
  }


  public void setValue(String value) {
    // For example, "Y" selects the button, while "y" or "N" deselects it.
    this.setSelected(NString.equals(value, SELECTED));
  }


  @Override
  public void setValues(IFrame frm, UserContext context) throws Exception {
    setValues();
  }

  @Override
  public String getStringValue() {
    // Returns exactly "Y" or "N".
    return this.isSelected() ? SELECTED : NOT_SELECTED;
  }

  @Override
  public void setStringValue(String value) {
    this.setSelected(NString.equals(value, SELECTED));
  }

  @Override
  public Object getNativeValue() {
    // Returns a Boolean, so getValues stores Boolean.TRUE or Boolean.FALSE in the data, not
    // "Y"/"N".
    Object o;
    if (isSelected()) {
      o = Boolean.TRUE;
    }
    else {
      o = Boolean.FALSE;
    }
    return o;
  }

  @Override
  public void setNativeValue(Object o) {
    // Boolean values are first mapped to "Y"/"N"; anything else must be a String or null, or the
    // cast fails.
    if (o instanceof Boolean) {
      if (((Boolean)o)) {
        setValue(SELECTED);
      }
      else {
        setValue(NOT_SELECTED);
      }
    }
    else {
      setValue((String)o);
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
    // Returns the parent or grandparent that is an IControl, or null when neither is.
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
