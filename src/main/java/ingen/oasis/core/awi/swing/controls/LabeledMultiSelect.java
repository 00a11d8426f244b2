/*
 * Adapts a library multi-select widget into a framework control that is configured from an XML
 * node and bound to one row of a data source. initControl reads the model, model-data and default
 * attributes, applies style attributes and registers the control. bind then loads the model class
 * by reflection, binds it to the same data and row, and applies the default selection. getValues
 * and setValues copy the selection between the widget and the data cell named by the data
 * attribute, but only once bind has supplied data and a non-blank data name has been set.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IMultiSelectModel;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.awt.FlowLayout;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class LabeledMultiSelect extends norian.swing.LabeledMultiSelect implements IControlSwing {
  IXMLNode node;
  IControlData cd;
  IControlRegistry cr;
  String strData;
  int nDataRow;
  String strModel;
  String strModelData;
  IMultiSelectModel model;
  String strList;
  String strDefault;

  @Override
  public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
    getEditorPane().setBackground(new java.awt.Color(244, 244, 244));
    this.cr = cr;
    this.node = set.getComponent();

    // The model attribute must be a fully qualified class name; bind loads it with this class's
    // class loader, and model-data is passed through to the model untouched.
    strModel = node.getAttributeValue("model");
    strModelData = node.getAttributeValue("model-data");
    strList = node.getAttributeValue("list");
    strDefault = node.getAttributeValue("default");

    OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);

    cr.addComponent(this);
  }

  @Override
  public void setHorizontalAlignment(String strValue) {
    // Any value other than center or right falls back to left alignment, and every branch uses
    // zero horizontal and vertical gaps.
    switch (strValue) {
      case "center":
        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        break;

      case "right":
        setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        break;

      case "left":
      default:
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        break;
    }
  }

  /**
   * Editability requests are ignored, so this control stays as the widget leaves it.
   */
  @Override
  public void setEditable(boolean editable) {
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
      setCaptionColor(color);
    }
  }

  @Override
  public void bind(IControlData cd, int nRow) throws Exception {
    this.cd = cd;
    nDataRow = nRow;

    // No model is built when the attribute is blank, and the widget keeps whatever model it
    // already has.
    if (!NString.isBlank(strModel)) {
      try {
        // Build the model class
        Class cls = this.getClass().getClassLoader().loadClass(strModel);
        // Reflective creation needs a public no-argument constructor on the model class.
        model = (IMultiSelectModel)cls.newInstance();
        model.setModelData(strModelData);
        model.bind(cd, nRow);
        setModel(model);
      }
      catch (Exception ex) {
        Debug.getInstance().log("Error loading model: " + strModel);
      }
    }

    // Determine a default selection
    if (strDefault != null) {
      // Runs on every bind, after the model step, so a rebind resets the selection to the default.
      setStringValue(strDefault);
    }
  }

  @Override
  public IControlData getControlData() {
    return cd;
  }

  @Override
  public void getValues() throws Exception {
    if (cd != null && !NString.isBlank(strData)) {
      // The stored value is the string from getModelValues, the same text getStringValue returns.
      cd.setValue(strData, nDataRow, getNativeValue());
    }
  }

  @Override
  public void setValues() throws Exception {
    if (cd != null && !NString.isBlank(strData)) {
      Object o = cd.getValue(strData, nDataRow);
      // Non-null cell values are turned into strings before they reach the widget, and the
      // superclass update runs afterwards.
      setNativeValue(o == null ? null : o.toString());
      super.update();
    }
  }

  @Override
  public void setValues(IFrame frm, UserContext context) throws Exception {
    if (cd != null && !NString.isBlank(strData)) {
      Object o = cd.getValue(strData, nDataRow);
      // Unlike setValues(), only a value that is not a String triggers setModelValues after the
      // text is set; null and String values skip it.
      if (o == null) {
        setValues(null);
      }
      else if (o instanceof String) {
        setValues((String)o);
      }
      else {
        setValues(o.toString());
        super.setModelValues();
      }
    }
  }

  @Override
  public String getStringValue() {
    return this.getModelValues();
  }

  @Override
  public void setStringValue(String value) {
    setValues(value);
  }

  @Override
  public Object getNativeValue() {
    return this.getModelValues();
  }

  @Override
  public void setNativeValue(Object o) {
    // Callers must pass a String or null; any other type fails the cast.
    setValues((String)o);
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
    // Checks the direct parent and then the grandparent, and returns null when neither is an
    // IControl.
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
    // Returns null, not an empty list, so callers must handle null.
    return null;
  }

  @Override
  public IXMLNode getAWWConfig() {
    return node;
  }
}
