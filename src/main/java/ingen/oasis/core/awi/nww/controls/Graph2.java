/*
 * Adapts a Chart.js chart widget to the control interface. initControl reads width, height and a
 * responsive flag from the XML node, applies the style attributes and registers the control. bind
 * stores the control data and row. setValues later resolves a graph model from the data attribute
 * and hands it to the chart: a braced attribute is evaluated as a script, and any other value is
 * read as a field of the bound row. Most other interface methods do nothing or return null, since
 * the chart carries no editable value.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.iui.graph.model.IGraphModel;
import norian.util.NString;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.web.widgets.graph2.chartjs.ChartJs;
import norian.xml.doc.IXMLNode;

public class Graph2 extends ChartJs implements IControlNWW {

  protected IControlRegistry controlRegistry;
  protected IXMLNode rootNode;
  protected IControlData cd;
  protected int nRow;
  
  /**
   * Either a script expression that starts with a brace or the name of a field in the bound
   * control data. It is set through setDataAttribute and read only by getGraphModel.
   */
  private String dataAttribute;

  /**
   * Name of the XML attribute that setResponsiveness reads.
   */
  private String RESPONSIVE_KEY = "responsive";
  
  @Override
  public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
    // rootNode must be assigned before setDimensions and setResponsiveness run, because both do
    // nothing when it is null.
    controlRegistry = cr;
    rootNode = set.getComponent();
    setDimensions();
    setResponsiveness();
    OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
    cr.addComponent(this);
  }

  @Override
  public void setHorizontalAlignment(String strAlign) {
  }

  @Override
  public void setEditable(boolean editable) {
  }

  @Override
  public void setDataAttribute(String attribute) {
    dataAttribute = attribute;
  }

  @Override
  public void setDataFormat(String format) {
  }

  @Override
  public void setCaption(String caption) {
  }

  @Override
  public void setCaptionColor(String color) {
  }

  @Override
  public void bind(IControlData cd, int nRow) throws Exception {
    this.cd = cd;
    this.nRow = nRow;
  }

  @Override
  public void getValues() throws Exception {
  }

  @Override
  public void setValues() throws Exception {
    // getGraphModel never reads its argument, so passing null here builds the same model as the
    // overload that has a user context.
    IGraphModel graphModel = getGraphModel(null);
    setGraphModel(graphModel);
  }

  @Override
  public void setValues(Page page, PageContext pageContext, UserContext context) throws Exception {
    // A name in braces is evaluated as a script against this control and replaced by its string
    // result before the graph model is built.
    if(getName() != null && getName().startsWith("{")) {
      AWIScriptEngine ae = controlRegistry.getScriptEngine();
      ae.setControl(this);
      ae.eval(getName());
      setName(ae.getStringResult());
    }
    IGraphModel graphModel = getGraphModel(context);
    setGraphModel(graphModel);
  }

  @Override
  public String getStringValue() {
    return null;
  }

  @Override
  public Object getNativeValue() {
    return null;
  }

  @Override
  public void setNativeValue(Object value) {
  }

  @Override
  public void setStringValue(String value) {
  }
  
  @Override
  public IControlData getControlData() {
      return cd;
  }

  @Override
  public int getRow() {
      return nRow;
  }

  @Override
  public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
  {
    return controlRegistry;
  }

  @Override
  public IControl getAWWParent()
  {
    IControl ctrl = null;

    if (getParent() instanceof IControl) 
    {
      ctrl = (IControl) getParent();
    }

    return ctrl;
  }

  @Override
  public ArrayList<IControl> getAWWChildren()
  {
    return null;
  }

  @Override
  public IXMLNode getAWWConfig()
  {
    return rootNode;
  }
  
  /**
   * Returns null when the script result or field value is null or is not an IGraphModel. The field
   * branch reads cd at nRow, so bind must have run first.
   */
  private IGraphModel getGraphModel(UserContext context) {
    Object graphModel = null;
    // A data attribute in braces is a script expression; otherwise it names a bound data field
    if(dataAttribute != null && dataAttribute.startsWith("{")) {
        AWIScriptEngine se = controlRegistry.getScriptEngine();
        se.setControl(this);
        se.setControlRegistry(controlRegistry);
        se.eval(dataAttribute);
        graphModel = se.getResult();
    } else {
        graphModel = cd.getValue(dataAttribute, nRow);
    }
    if(graphModel != null && graphModel instanceof IGraphModel) return (IGraphModel)graphModel;
    return null;
  }

  /**
   * Copies the node's width and height attributes onto the chart. Does nothing when there is no
   * node.
   */
  private void setDimensions() {
    if(rootNode != null) {
      int width = rootNode.getAttributeIntValue(XmlAttribute.WIDTH.getValue());
      setWidth(width);
      int height = rootNode.getAttributeIntValue(XmlAttribute.HEIGHT.getValue());
      setHeight(height);
    }
  }
  
  private void setResponsiveness() {
    if(rootNode != null) {
      String isResponsiveAttr = rootNode.getAttributeValue(RESPONSIVE_KEY);
      // A blank or missing attribute leaves the chart's responsiveness unchanged. Any other text
      // goes through convertStringToBoolean.
      if(!NString.isBlank(isResponsiveAttr)) {
        setIsRepsonsive(NString.convertStringToBoolean(isResponsiveAttr));
      }
    }
  }
}
