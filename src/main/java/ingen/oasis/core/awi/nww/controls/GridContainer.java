/*
 * Builds an HTML table layout from an XML node. Each child named Row that the control suppression
 * allows becomes one table row, and its child cells become columns. A node with no name or no
 * children takes a row by itself in the first column. Rows may also carry a hover background,
 * added as mouse-over and mouse-out scripts on the row's components, and a border that is turned
 * into a cell border style. write emits every grid position from 0 to nMaxRows and 0 to nMaxCols,
 * looking each cell up by an R<row>:C<col> key.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.Borders;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import norian.util.NString;
import norian.web.widgets.Color;
import norian.web.widgets.Component;
import norian.web.widgets.IScript;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class GridContainer extends norian.web.widgets.GridContainer implements IControlNWW {

    IControlRegistry cr;
    IXMLNode rootNode;
    IControlData cd;
    int nRow;

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        rootNode = set.getComponent();
        if (rootNode.getChildren() != null) {
            // Starts at -1 so the first row placed gets index 0. It advances only for rows
            // actually placed, so suppressed or non-Row nodes leave no gap in the numbering.
            int nRowT = -1;
            for (IXMLNode nChild : rootNode.getChildren()) {
                // Collects the components placed in this row so that hover scripts can be attached
                // to them afterwards.
                List<Component> rowsComponents = new ArrayList<>();
            	
                if (nChild.getNodeName() != null && nChild.getChildren() != null) {
                    if (nChild.getNodeName().equals("Row") && cf.getControlSuppression().showControl(nChild)) {
                        nRowT++;
                        // The column index advances only when the factory returns a component, so
                        // a cell that yields null leaves no empty column.
                        int nCol = 0;
                        for (IXMLNode nCell : nChild.getChildren()) {
                            Component cmp = cf.createContentControl(cr, nCell);
                            if (cmp != null) {
                                add(cmp, nRowT, nCol++);
                                rowsComponents.add(cmp);
                            }
                        }
                    }
                    // These checks run for every named node that has children, even one that is
                    // not a Row or was suppressed. In that case rowsComponents is empty and no
                    // hover script is attached.
                    if(rowHasOnHoverBackgroundEvent(nChild)) {
                		addOnHoverBackGroundToRow(nChild.getAttributeValue(XmlAttribute.ON_HOVER_HIGHLIGHT_BACKGROUND.getValue()), rowsComponents);
                	}
                    if(rowHasBorder(nChild)) {
                    	addBorderToRow(set, nChild, rowsComponents);
                    }
                } else {
                    // A node without children fills a whole row on its own
                    nRowT++;
                    Component cmp = cf.createContentControl(cr, nChild);
                    // The component is placed once, in the first column, so it is written only once.
                    add(cmp, nRowT, 0);
                }
            }
            	
        }
        // The style set given to applyAttributes has already had any row attribute keys removed
        // again by addBorderToRow.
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
	public void setDataAttribute(String attribute){
	}
  
	@Override
	public void setDataFormat(String format) {
	}
	
	@Override
	public void setCaption(String caption) {
		super.setContainerCaption(caption);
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
	}

	@Override
  public void setValues(Page page, PageContext pageContext, UserContext context) throws Exception {
		if(getName() != null && getName().startsWith("{")) {
			AWIScriptEngine ae = cr.getScriptEngine();
			ae.setControl(this);
			ae.eval(getName());
			setName(ae.getStringResult());
		}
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
	  return cr;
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
	  // Only components that are controls are returned. The result is an empty list, never null,
	  // when there are none.
	  ArrayList<IControl> al = new ArrayList<IControl>();
	  for (Component c : getComponents()) 
	  {
	    if (c instanceof IControl)
	    {
	      al.add((IControl) c);
	    }
	  }

	  return al;
	}

	@Override
	public IXMLNode getAWWConfig()
	{
	  return rootNode;
	}
	
	@Override
	public void write(PageContext pageContext, Writer writer) throws IOException
	{
	  writer.write("<table" + getAttributeSetters() + ">\n");
	  // The cell style is built once and then reused for every cell of the table.
	  StringBuilder style = new StringBuilder("style=\" ");
	  String strCellBorder;
	
	  // A cell border colour takes precedence over the borderStyle text, and with neither, cells
	  // get an empty style attribute. Example: a width of 2 gives "border: 2px solid <colour>;".
	  if (cCellBorder != null) 
	  {
	    strCellBorder = "border: " + nCellBorderWidth + "px solid " + cCellBorder.getStyleColor() + ";";
	    style.append(strCellBorder);
	  }
	  else if (!NString.isBlank(borderStyle)) 
	  {
		  style.append(borderStyle);
	  }
	
	  style.append("\"");
	  // Both bounds are inclusive, so every position up to nMaxRows and nMaxCols gets a cell, even
	  // one with no component, which keeps the table rectangular.
	  for (int nRow = 0; nRow <= nMaxRows; nRow++) 
	  {
	    writer.write("<tr>\n");
	    for (int nCol = 0; nCol <= nMaxCols; nCol++) 
	    {
    		writer.write("<td " + style.toString() + ">\n");
	      	String strKey = "R" + nRow + ":C" + nCol;
	      	Component c = (Component)hs.get(strKey);
	      	if (c != null) 
	      	{
		        // Each component is given the grid's left and right margin just before it is
		        // written.
		        c.setMarginLeft(getMargin());
		        c.setMarginRight(getMargin());
		        c.write(pageContext, writer);
	      	}
    		writer.write("</td>\n");
	    }
	    writer.write("</tr>\n");
	  }
	  writer.write("</table>\n");
	}

	private int getMargin() {
	    // Values of 0 or less give 0. The attribute is parsed again on every call, which means
	    // once per written cell.
	    int leftRightMargin = norian.math.Integer.parse(rootNode.getAttributeValue(XmlAttribute.GRID_CONTAINER_LEFT_RIGHT_MARGINS.getValue()));
		if(leftRightMargin > 0) {
			return leftRightMargin;
		}
        return 0;
	}
	private static Boolean rowHasOnHoverBackgroundEvent(IXMLNode nChild)
	{
	  return !NString.isBlank(nChild.getAttributeValue(XmlAttribute.ON_HOVER_HIGHLIGHT_BACKGROUND.getValue()));
	}
	
	private void addOnHoverBackGroundToRow(String attributeValue, List<Component> rowsComponents) {
		// The original background is captured when the scripts are built, so mouse-out restores
		// the colour the component had at that moment. A blank background is restored as an empty
		// string.
		final Color onHoverBackgroundColor = new Color(attributeValue);
		for(final Component cmp: rowsComponents) {
			final String orginalBackGroundColor = NString.isBlank(cmp.getBackground()) ? "" : cmp.getBackground();
		    cmp.addOnMouseover(new IScript(){
		        public String getScript()
		        {
		          return "highlightTableRow(this, '"+onHoverBackgroundColor.getStyleColor()+"')";
		        }
		      });
		    cmp.addOnMouseOut(new IScript(){
		        public String getScript()
		        {
		          return "unHighlightTableRow(this, '"+orginalBackGroundColor+"')";
		        }
		      });			
    	}
	}
	
	private boolean rowHasBorder(IXMLNode nChild) {
		String strBorder = nChild.getAttributeValue(XmlAttribute.BORDER.getValue());
		// A border of "none" gives no border declarations, so such a row adds no cell border.
		return !NString.isBlank(strBorder) && !strBorder.equals("none");
	}
	
	private void addBorderToRow(OCSS_StyleSet set, IXMLNode rowNode, List<Component> rowsComponents ) {
		// Row attributes are applied to the style set only while the border styles are read
		for(String key: rowNode.getAttributeKeys()) {
			set.setStyle(key, rowNode.getAttributeValue(key));
		}
		Borders bordersXmlReader = new Borders();
		// Only the first two strings from Borders are used, each followed by a semicolon.
		List<String> styles = bordersXmlReader.getStyle(set);
		StringBuilder allStyles = new StringBuilder();
		allStyles.append(styles.get(0)).append(";  ");
		allStyles.append(styles.get(1)).append("; ");
		// The style is set on the grid itself rather than on this row's components.
		setCellBorderStyle(allStyles.toString());
		// Removing the row keys afterwards keeps one row's attributes from leaking into the next
		// row's border or into the grid's own applyAttributes call.
		for(String key: rowNode.getAttributeKeys()) {
			set.removeStyle(key);
		}
  }
}
