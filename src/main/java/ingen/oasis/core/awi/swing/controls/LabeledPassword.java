/*
 * Adapts a library password widget into a framework control bound to one data cell by name and
 * row. initControl applies styles, installs the focus listeners and registers the control; bind
 * only records the data source and row. getValues writes the raw field text to the data, and
 * setValues reads the cell back into the field. Both do nothing until bind has supplied data and
 * setDataAttribute has given a non-blank name.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.events.FocusLostUpdate;
import ingen.oasis.core.awi.swing.controls.events.ISelectAllTextOnFocus;
import ingen.oasis.core.awi.swing.controls.events.TextSelection;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.util.ArrayList;

import javax.swing.JTextField;

import norian.swing.listener.InputFocus;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class LabeledPassword extends norian.swing.LabeledPassword implements IControlSwing, ISelectAllTextOnFocus {
  IXMLNode rootNode;
  IControlData cd;
  IControlRegistry cr;
  String strData;
  int nDataRow;


  @Override
  public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
    // The background is set before styling, so style attributes applied afterwards can override
    // it.
    getTextField().setBackground(new java.awt.Color(244,244,244));
    this.cr = cr;
    this.rootNode = set.getComponent();

    OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);

    // Listeners are added only after rootNode is assigned, because setInputFocusListener reads an
    // attribute from it.
    setUpFocusListeners();

    cr.addComponent(this);
  }


  /**
   * Alignment is ignored for this control.
   */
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
      setNativeValue(cd.getValue(strData, nDataRow));
    }
  }

  @Override
  public void setValues(IFrame frm, UserContext context) throws Exception {
    // The frame and user context are not used; this behaves exactly like setValues().
    setValues();
  }

  @Override
  public String getStringValue() {
    // Unlike the number field, the text is returned untrimmed and no baseline is recorded.
    return this.getValue();
  }

  @Override
  public void setStringValue(String value) {
    this.setValue(value);
  }

  @Override
  public Object getNativeValue() {
    return getValue();
  }

  @Override
  public void setNativeValue(Object o) {
    // A null data value clears the field; values that are not Strings are shown through toString.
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
    return rootNode;
  }

  @Override
  public void selectAllCharsInField() {
    final JTextField field = getTextField();
    field.selectAll();
  }

  private void setInputFocusListener(JTextField field) {
    field.addFocusListener(new InputFocus(field));

    String onFocusUpdate = rootNode.getAttributeValue(XmlAttribute.ON_FOCUS_LOST_UPDATE.getValue());
    // The focus-lost update listener is installed only when the node sets a non-blank
    // focus-lost-update attribute.
    if (!NString.isBlank(onFocusUpdate)) {
      getTextField().addFocusListener(new FocusLostUpdate(this, rootNode));
    }
  }

  private void setUpFocusListeners() {
    final JTextField field = getTextField();
    // Adds the input focus handling first and the select-all-on-focus listener second, all on the
    // same text field.
    setInputFocusListener(field);
    setSelectAllTextOnFocusGained(field);
  }

  private void setSelectAllTextOnFocusGained(JTextField field) {
    field.addFocusListener(new TextSelection(this));
  }
}
