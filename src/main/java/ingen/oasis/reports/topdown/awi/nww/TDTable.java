/*
 * Lays out an `ITableData` as a grid cross-tab. A corner cell and the column headers fill the
 * first grid row, then each data row becomes a row header followed by its values. Each cell is
 * built from the XML definition named FirstCell, ColumnHeader, RowHeader or Cell under this
 * control's settings node. `initControl` must run before `setModel`, since it stores the factory
 * and settings. `setValues(Page,...)` must also run before `setModel`, since it supplies the page
 * the cell registry is built on. Most other control methods do nothing.
 */
package ingen.oasis.reports.topdown.awi.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.reports.topdown.awi.ITDTable;
import ingen.oasis.reports.topdown.awi.ITableData;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.NString;
import norian.util.WaitForMeMonitor;
import norian.web.widgets.Color;
import norian.web.widgets.Component;
import norian.web.widgets.GridContainer;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class TDTable extends GridContainer implements IControlNWW,ITDTable
{
  String strName;
  ITableData data;
  Page pg;
  PageContext pc;
  AControlFactory cf;
  IControlRegistry crP;
  IXMLNode nSettings;
  UserContext context;
  
	public TDTable()
	{
	} // TDTable
	
  /**
   * Clears all existing children and rebuilds the grid, which is one larger than the data in each
   * direction. For example, 3 rows by 2 columns fill a 4 by 3 grid.
   */
  public void setModel(UserContext context,ITableData data) throws Exception
  {
  	this.context=context;
  	this.data=data;
  	removeAll();
  	int nRowG=0,nColG=0;
  	int nRowCount=data.getRowCount();
		int nColumnCount=data.getColumnCount();

    // The border color is optional; a blank attribute leaves the current border color unchanged.
    String strColor=nSettings.getAttributeValue("cell-border-color");
    if (!NString.blank(strColor))
    {
    	Color cBorder=new Color(strColor);
    	setCellBorderColor(cBorder);
    } // if strColor
    
  	// A new registry is made on each call. All cell registries derive from it, and it is given
  	// page and context once all cells are added.
  	ControlRegistry cr=new ControlRegistry(pg);
  	cr.setUserContext(context);
  	
  	// Top row is TableName and ColumnHeaders
  	add(getCell(cr,"FirstCell",null),nRowG,nColG++);
		for (int nCol=0; nCol<nColumnCount; nCol++)
		{
			add(getCell(cr,"ColumnHeader",data.getColumnHeader(nCol)),nRowG,nColG++);
		} // for nCol
		
		// Other rows are row header followed by data
		nRowG++;
		// Each data row restarts at grid column 0, where its row header goes.
		nColG=0;
		for (int nRow=0; nRow<nRowCount; nRow++)
		{
  		add(getCell(cr,"RowHeader",data.getRowHeader(nRow)),nRowG,nColG++);

			for (int nCol=0; nCol<nColumnCount; nCol++)
			{
  			add(getCell(cr,"Cell",data.getValueAt(nRow,nCol)),nRowG,nColG++);
			} // for nCol
			nRowG++;
			nColG=0;
		} // for nRow

  	cr.setValues(pg,pc,context);
  } // setModel
  
  /**
   * Each cell gets a child registry from `cr` and is bound to its own data before and after its
   * content is created. The content comes from the settings node at the given definition path.
   */
  Component getCell(IControlRegistry cr,String strCellDefinition,IControlData cd) throws Exception
  {
    cr=(ControlRegistry)cr.newRegistry();
  	cr.bind(cd,-1);

    ContentFactory cfact=new ContentFactory(cf.getControlSuppression(),nSettings.getNodeAtPath(strCellDefinition));
    Component cmp=cfact.createContentControl(cr);
    IControlNWW nww=(IControlNWW)cmp;
    cr.bind(cd,0);
  	return cmp;
  } // getCell
	
	/**
	 * Stores the factory, parent registry and settings node, then registers itself with the parent
	 * registry. The control name comes from the "name" attribute.
	 */
	public void initControl(AControlFactory cf,IControlRegistry cr,OCSS_StyleSet set)
	{
		this.cf=cf;
		this.crP=cr;
		
    nSettings=set.getComponent();
    cr.addComponent(this);
    strName=nSettings.getAttributeValue("name");
	} // initControl

  public void setHorizontalAlignment(String strAlign)
  {
  } // setHorizontalAlignment
	
	public void setEditable(boolean bEditable) {}
	public void setDataAttribute(String str) {}
	public void setDataFormat(String str) {}
  public void setCaption(String str)
  {
  	setStringValue(str);
  } // setCaption
  public void setCaptionColor(String str) {}
	public void bind(IControlData cd,int nRow) throws Exception {}
	public void getValues() throws Exception {}
	public void setValues() throws Exception {}
	/**
	 * Only the page and page context are stored. `setModel` records its own context.
	 */
	public void setValues(Page pg,PageContext pc,UserContext context) throws Exception
	{
		this.pg=pg;
		this.pc=pc;
	} // setValues
	public String getName() { return strName; }
	public String getStringValue() { return "MOSRTable"; }
	public void setStringValue(String str) {}
	public Object getNativeValue() { return null; }
	public void setNativeValue(Object o) {}
	public IControlData getControlData() { return null; }
	public int getRow() { return -1; }
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() { return crP; }
	/**
	 * Returns the parent only when it is an `IControl`, otherwise null.
	 */
	public IControl getAWWParent()
	{
  	IControl ctrl=null;
    if (getParent() instanceof IControl)
    {
    	ctrl=(IControl)getParent();
    } // if instanceOf IControl
    return ctrl;
	} // getAWWParent
	public ArrayList<IControl> getAWWChildren() { return null; }
	public IXMLNode getAWWConfig() { return nSettings; }
	public WaitForMeMonitor getMonitor() { return null; }
} // class TDTable
