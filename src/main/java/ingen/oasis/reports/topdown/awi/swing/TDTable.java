/*
 * A Swing control that lays out a grid from ITableData: a corner cell, one header row, one header
 * column and the data cells. Each cell is built from a named sub-definition in the control's
 * config node. initControl must run first, because it stores the factory, parent registry, config
 * and border colour that setModel and getCell read. Each setModel call replaces the previous grid.
 * Most IControlSwing methods are empty because content comes from setModel, not from data binding.
 */
package ingen.oasis.reports.topdown.awi.swing;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.ContentFactory;
import ingen.oasis.core.awi.swing.ControlRegistry;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.WaitForMeContainer;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;
import ingen.oasis.reports.topdown.awi.ITDTable;
import ingen.oasis.reports.topdown.awi.ITableData;

import istad.chs.UserContext;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import norian.swing.border.LineBorder;
import norian.swing.layout.TableGridLayout;
import norian.xml.doc.IXMLNode;

public class TDTable extends WaitForMeContainer implements IControlSwing, ITDTable
{
	/**
	 * Pixels of empty space inside each cell border, on all four sides.
	 */
	static final int CELL_PADDING = 2;

	ITableData data;
	IXMLNode nSettings;
	AControlFactory cf;
	IControlRegistry crP;
	/**
	 * When this is null, getCell gives cells no border.
	 */
	Color cBorder = null;
	UserContext context;
	
	public TDTable()
	{
		super();
	}

	public void setModel(UserContext context, ITableData data) throws Exception
	{
		this.context = context;
		this.data = data;
		int nRowCount = data.getRowCount();
		int nColumnCount = data.getColumnCount();
		// The registry for this grid is a child of the parent registry stored by initControl,
		// which must be a ControlRegistry for the cast to succeed.
		ControlRegistry cr = new ControlRegistry((ControlRegistry)crP);
		// The extra row and column hold the headers, so 3 rows by 2 columns gives a 4 by 3 grid of
		// 12 cells. Cells are added row by row, so the order of the add calls below must match
		// that layout.
		JPanel pnlGrid = new JPanel(new TableGridLayout(nRowCount+1, nColumnCount+1));
		removeAll();
		add(pnlGrid);
		
		// The corner cell is bound with no data.
		pnlGrid.add(getCell(cr, "FirstCell", null));
		for(int nCol = 0; nCol < nColumnCount; nCol++)
			pnlGrid.add(getCell(cr, "ColumnHeader", data.getColumnHeader(nCol)));
		
		for(int nRow = 0; nRow < nRowCount; nRow++)
		{
			pnlGrid.add(getCell(cr, "RowHeader", data.getRowHeader(nRow)));
			for(int nCol = 0; nCol < nColumnCount; nCol++)
			{
				pnlGrid.add(getCell(cr, "Cell", data.getValueAt(nRow, nCol)));
			}
		}

		// Values are pushed only after every cell has been built and bound.
		cr.setValues(null, context);
		
		pnlGrid.invalidate();
		pnlGrid.validate();
		pnlGrid.repaint();
	}
	
	Component getCell(ControlRegistry cr, String strCellDefinition, IControlData cd) throws Exception
	{
		// Each cell gets its own registry made from the grid's registry, and its content is bound
		// to cd as row 0.
		cr = (ControlRegistry)cr.newRegistry();
		// The cell layout is looked up by name under the config node, e.g. "ColumnHeader" or
		// "Cell".
		ContentFactory cfact = new ContentFactory(cf.getControlSuppression(), nSettings.getNodeAtPath(strCellDefinition));

		Component cmp = cfact.createContentControl(cr);
		IControlSwing swing = (IControlSwing)cmp;
		cr.bind(cd, 0);
		
		if(cBorder != null)
		{
			JComponent cmpS = (JComponent)cmp;
			LineBorder lb = new LineBorder(1, cBorder);
			// With no top or left edge, each cell draws only its right and bottom lines, so
			// neighbouring cells do not draw doubled lines.
			lb.setTopWidth(0);
			lb.setLeftWidth(0);
			Border b = 
					BorderFactory.createCompoundBorder
					(
							lb,
							BorderFactory.createEmptyBorder(TDTable.CELL_PADDING, TDTable.CELL_PADDING, TDTable.CELL_PADDING, TDTable.CELL_PADDING)
					);
			cmpS.setBorder(b);
		}
		
		return cmp;
	}
	
	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
	{
		this.cf = cf;
		crP = cr;
		nSettings = set.getComponent();
		
		cBorder = set.getStyleValueAsAWTColor("cell-border-color");
		
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
		
		// The table registers itself with the parent registry, not with the per-grid registry
		// built in setModel.
		cr.addComponent(this);
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception
	{
	}

	@Override
	public void getValues() throws Exception
	{
	}

	@Override
	public void setValues() throws Exception
	{
	}

	@Override
	public void setValues(IFrame frm, UserContext context) throws Exception
	{
	}

	@Override
	public String getStringValue()
	{
		return "TDTable";
	}

	@Override
	public void setStringValue(String str)
	{
	}

	@Override
	public Object getNativeValue()
	{
		return null;
	}

	@Override
	public void setNativeValue(Object o)
	{
	}

	@Override
	public IControlData getControlData()
	{
		return null;
	}

	@Override
	public int getRow()
	{
		return -1;
	}

	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
	{
		// Returns the parent registry from initControl.
		return crP;
	}
	

	@Override
	public IControl getAWWParent()
	{
		IControl ctrl = null;
		
		if(getParent() instanceof IControl)
			ctrl = (IControl)getParent();
		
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
		return nSettings;
	}
}
