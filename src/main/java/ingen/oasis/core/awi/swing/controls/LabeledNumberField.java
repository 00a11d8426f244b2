/*
 * Adapts a library number-field widget into a framework control that is bound to one data cell and
 * tracks whether its text has changed. initControl takes the column width from the style set, sets
 * the placeholder, applies styles, installs focus listeners and registers the control.
 * originalValue is the baseline for didChange: setStringValue sets it, and getStringValue resets
 * it to the current trimmed text. setValues and setNativeValue change the text without touching
 * that baseline.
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

public class LabeledNumberField extends norian.swing.LabeledNumberField implements IControlSwing, ISelectAllTextOnFocus {
  IXMLNode rootNode;
  IControlData cd;
  IControlRegistry cr;
  String strData;
  int nDataRow;
  /**
   * The baseline starts empty, so didChange reports a change for any non-blank text until a string
   * value has been set or read.
   */
  private String originalValue = "";

  @Override
  public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
    getTextField().setBackground(new java.awt.Color(244, 244, 244));
    this.cr = cr;
    this.rootNode = set.getComponent();
    // Only a positive column count is applied; zero or a negative result leaves the widget's own
    // width.
    int nColumns = norian.math.Integer.parse(set.getStyleValue(XmlAttribute.TEXTFIELD_COLUMN_WIDTH.getValue()));

    if (nColumns > 0) {
      this.setFieldColumns(nColumns);
    }

    setPlaceHolder(rootNode);

    OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);

    // rootNode must already be set here, because the focus-lost-update attribute is read from it.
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
      // Bypasses originalValue, so didChange still compares against the previous baseline after
      // data is loaded this way.
      setNativeValue(cd.getValue(strData, nDataRow));
    }
  }

  @Override
  public void setValues(IFrame frm, UserContext context) throws Exception {
    setValues();
  }

  @Override
  public String getStringValue() {
    String currentValue = this.getValue().trim();

    // Reading also resets the baseline. For example, with baseline "5" and typed text " 7 ", this
    // returns "7", stores "7", and didChange then returns false.
    originalValue = currentValue;
    return originalValue;
  }

  @Override
  public void setStringValue(String value) {
    // The baseline is stored untrimmed while the field gets the trimmed text. With " 5 ", the
    // field shows "5" and didChange compares " 5 " with "5", so it returns true.
    originalValue = value;
    this.setValue(originalValue.trim());
  }

  public boolean didChange() {
    return !originalValue.equals(getValue().trim());
  }

  public String getOriginalValue()
  {
    return originalValue;
  }

  @Override
  public Object getNativeValue() {
    // Returns the raw text without trimming, unlike getStringValue, and this is what getValues
    // writes to the data.
    return getValue();
  }

  @Override
  public void setNativeValue(Object o) {
    // null clears the field, and values that are not Strings are shown through toString.
    if (o == null) {
      setValue("");
    }
    else if (o instanceof String) {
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
    // The InputFocus listener is always added; FocusLostUpdate is added only when the node's
    // focus-lost-update attribute is non-blank.
    field.addFocusListener(new InputFocus(field));

    String onFocusUpdate = rootNode.getAttributeValue(XmlAttribute.ON_FOCUS_LOST_UPDATE.getValue());
    if (!NString.isBlank(onFocusUpdate)) {
      getTextField().addFocusListener(new FocusLostUpdate(this, rootNode));
    }
  }

  private void setUpFocusListeners() {
    final JTextField field = getTextField();
    setInputFocusListener(field);
    setSelectAllTextOnFocusGained(field);
  }

  private void setSelectAllTextOnFocusGained(JTextField field) {
    // TextSelection receives this control, which provides selectAllCharsInField through
    // ISelectAllTextOnFocus.
    field.addFocusListener(new TextSelection(this));
  }

  private void setPlaceHolder(IXMLNode node) {
    // A blank or missing placeholder attribute leaves the widget's placeholder as it was.
    if (!NString.isBlank(node.getAttributeValue("placeholder"))) {
      super.setPlaceholder(node.getAttributeValue("placeholder"));
    }
  }
}
