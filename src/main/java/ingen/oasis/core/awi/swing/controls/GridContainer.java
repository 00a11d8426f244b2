/*
 * Panel that lays out a configured grid, where Row child nodes become grid rows and each row's
 * child nodes become cells built by the control factory. initControl first counts the rows and the
 * widest row, then builds a TableGridLayout of that size with optional margins, and only then adds
 * the cells, padding short rows to the full column count. A row can carry a hover-highlight colour
 * that all its cells share. The container holds no value of its own, and setValues with a frame
 * hands the work to InlineScript.adjust.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.events.OnHoverBackGroundMutiple;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import norian.swing.layout.TableGridLayout;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.xml.doc.IXMLNode;

public class GridContainer extends JPanel implements IControlSwing {
    IControlRegistry cr;
    IXMLNode rootNode;
    IControlData cd;
    /**
     * Row count taken from the configuration; bind later overwrites this same field with the bound
     * row.
     */
    int nRow = 0;
    /**
     * Child count of the widest row, used both to size the layout and to pad short rows.
     */
    int nCols = 0;

    public GridContainer() {
        // Transparent so the parent's background shows through.
        setOpaque(false);
    }

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        rootNode = set.getComponent();
        // Without child nodes no layout is set and no cells are added; the three calls must run in
        // this order because both the layout and the padding depend on the counts.
        if (rootNode.getChildren() != null) {
            setNumberOfColumnsAndRows();
            setLayoutManager();
            addRows(cf, cr, set);
        }
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
        cr.addComponent(this);
    }
    @Override
    public void setHorizontalAlignment(String strValue) {
    }

    @Override
    public void setCaption(String strCaption) {
        if (!NString.isBlank(strCaption)) {
            setBorder(BorderFactory.createTitledBorder(strCaption));
        }
    }
    @Override
    public void setEditable(boolean b) {
    }
    @Override
    public void setDataAttribute(String strAttribute) {
    }
    @Override
    public void setDataFormat(String strFormat) {
    }
    @Override
    public void setCaptionColor(String strColor) {
    }

    /**
     * Counts Row nodes that have children and tracks the largest child count; other node names are
     * ignored. Example: rows with 2, 3 and 1 children give three rows and three columns, and the
     * column count is returned.
     */
    public int setNumberOfColumnsAndRows() {
        for (IXMLNode nChild : rootNode.getChildren()) {
            if (nChild.getNodeName() != null
                  && nChild.getChildren() != null) {
                switch (nChild.getNodeName()) {
                    case "Row": {
                        nRow++;
                        int nColsThis = nChild.getChildren().size();
                        if (nColsThis > nCols) nCols = nColsThis;
                        break;
                    }
                }
            }
        }
        return nCols;
    }

    public void addRows(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        for (IXMLNode nChild : rootNode.getChildren()) {
            int nRowT= -1;
            if (nChild.getNodeName() != null
                  && nChild.getChildren() != null
                  && (nChild.getNodeName().equals("Row"))) {
              // A suppressed row adds no components and no padding.
              if(cf.getControlSuppression().showControl(nChild)) {
            	  List<JComponent> rowsComponents = new ArrayList<>();
            	  nRowT++;
            	  int nCol = 0;
            	  for (IXMLNode nCell : nChild.getChildren()) {
            		  Component cmp = cf.createContentControl(cr, nCell);
            		  // Null cells take no grid slot and no place in the hover list.
            		  if (cmp != null) {
            			  rowsComponents.add((JComponent) cmp);
            			  add(cmp);
            			  nCol++;
            		  }
            	  }
            	  // pad short rows with empty cells
            	  while (nCol < nCols) {
            		  nCol++;
            		  add(new JLabel());
            	  }
            	  // Each cell in the row gets its own listener holding the whole row's list and
            	  // the parsed colour.
            	  if(rowHasOnHoverBackgroundEvent(nChild)) {
            		  addOnHoverBackGroundToRow(nChild.getAttributeValue(XmlAttribute.ON_HOVER_HIGHLIGHT_BACKGROUND.getValue()),rowsComponents);
            	  }
              }
            }
        }
    }

	/**
	 * True when the row carries a non-blank hover-highlight attribute.
	 */
	private static Boolean rowHasOnHoverBackgroundEvent(IXMLNode nChild) {
		return !NString.isBlank(nChild.getAttributeValue(XmlAttribute.ON_HOVER_HIGHLIGHT_BACKGROUND.getValue()));
	}

    /**
     * Sized from the counts gathered earlier; both margins are set before the layout is installed
     * on the panel.
     */
    public void setLayoutManager() throws NumberFormatException {
    	TableGridLayout layout = new TableGridLayout(nRow, nCols);
    	setLeftRightMargins(layout);
    	setTopBottomMargins(layout);
        setLayout(layout);
    }

	public void setLeftRightMargins(TableGridLayout layout) throws NumberFormatException {
		// The margin is applied only when the attribute exists, and its text is parsed as an
		// integer.
		if(rootNode.getAttributeValue(XmlAttribute.GRID_CONTAINER_LEFT_RIGHT_MARGINS.getValue())!=null){
        	int leftRightMargin=norian.math.Integer.parse(rootNode.getAttributeValue(XmlAttribute.GRID_CONTAINER_LEFT_RIGHT_MARGINS.getValue()));
        	layout.setLeftRightMargins(leftRightMargin);
        }
	}

	public void setTopBottomMargins(TableGridLayout layout) throws NumberFormatException {
		// Same rule as the left and right margins: set only when the attribute is present.
		if(rootNode.getAttributeValue(XmlAttribute.GRID_CONTAINER_TOP_BOTTOM_MARGINS.getValue())!=null){
        	int topBottomMargin=norian.math.Integer.parse(rootNode.getAttributeValue(XmlAttribute.GRID_CONTAINER_TOP_BOTTOM_MARGINS.getValue()));
        	layout.setTopBottomMargins(topBottomMargin);
        }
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
    public void setValues(IFrame frm, UserContext context) throws Exception {
        // The plain value methods are empty, and only this frame-aware variant does work, through
        // InlineScript.adjust.
        InlineScript.adjust(this, frm, context);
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
    public void setNativeValue(Object o) {
    }
    @Override
    public void setStringValue(String str) {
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
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return cr;
    }

    /**
     * Checks the parent, then the grandparent, and returns null when neither is a control.
     */
    @Override
    public IControl getAWWParent() {
        IControl ctrl = null;
        if (getParent() instanceof IControl) {
            ctrl = (IControl) getParent();
        } else if (getParent().getParent() instanceof IControl) {
            ctrl = (IControl)getParent().getParent();
        }
        return ctrl;
    }

    /**
     * Returns only direct components that are controls, so padding labels are left out.
     */
    @Override
    public ArrayList<IControl> getAWWChildren() {
        ArrayList<IControl> al = new ArrayList<>();
        for (Component c : getComponents()) {
            if (c instanceof IControl) al.add((IControl)c);
        }
        return al;
    }

    @Override
    public IXMLNode getAWWConfig() {
        return rootNode;
    }

    /**
     * The colour is parsed again for each cell, and every listener in the row shares the same
     * component list.
     */
    private void addOnHoverBackGroundToRow(String attributeValue,List<JComponent >rowsComponents) {
    	for(JComponent component:rowsComponents) {
    		component.addMouseListener(new OnHoverBackGroundMutiple(rowsComponents, new Color(attributeValue).getAWTColor()));
    	}
	}

}
