/*
 * Renders a forecast TableData as a grid widget whose cells are built from child nodes of this
 * control's XML settings. initControl must run first to store the factory, parent registry and
 * settings, and setValues(Page, PageContext, UserContext) then supplies the page that setModel
 * uses. setModel lays out a header row, one row per data row and a final totals row. It creates
 * each cell through a ContentFactory in its own child registry and binds it to the matching
 * Element, then pushes values through the registry. toggleFilter and toggleOmit edit click-filter
 * state kept in the user's session preferences.
 */
package ingen.oasis.forecast.awi.Reports.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.forecast.awi.Reports.ClickFilter;
import ingen.oasis.forecast.awi.Reports.Element;
import ingen.oasis.forecast.awi.Reports.IForecastTable;
import ingen.oasis.forecast.awi.Reports.TableData;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.web.widgets.Component;
import norian.web.widgets.GridContainer;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class ForecastTable extends GridContainer implements IControlNWW, IForecastTable
{
	String strName;
	TableData data;	
	/**
	 * Set by setValues(Page, PageContext, UserContext). setModel builds its ControlRegistry on
	 * this page, so that call must come before setModel.
	 */
	Page pg;
	PageContext pc;	
	AControlFactory cf;
	/**
	 * The parent registry from initControl. toggleFilter and toggleOmit reach the user context
	 * through it.
	 */
	IControlRegistry crP;
	/**
	 * Each cell kind is configured by a child node found at a path such as ColumnHeader, Cell or
	 * GrandTotal.
	 */
	IXMLNode nSettings;
	
	UserContext context;
	
	/**
	 * Places cells by row and column index. With 2 columns and 3 rows, header row 0 holds 6 cells
	 * (corner, 2 headers, totals, percent, rank), and rows 1 to 3 hold 6 cells each. Row 4 holds 4
	 * cells: a label, 2 column totals and the grand total.
	 */
	@Override
	public void setModel( UserContext context, TableData data ) throws Exception
	{
		this.data = data;
		
		this.context = context;
		
		String[] strColumns = data.getColumns();
		String[] strRows = data.getRows();
		
		ControlRegistry cr = new ControlRegistry( pg );	
		
		int nRow = 0;

		// The border color is applied only when the cell-border-color attribute is non-blank.
		String strColor = nSettings.getAttributeValue("cell-border-color");
		  
		if (! NString.blank(strColor) )
		{
			Color cBorder = new Color(strColor);  
			setCellBorderColor(cBorder);		  
		}         
		
		int nCol = 0;
		
		// columns header row	
		add( getTextCell( cr,"FirstCell" ),nRow, nCol++ );
		
		for( String strColumn : strColumns )
		{
			add( getColumnHeader( cr,strColumn ), nRow, nCol++ );
		}

		add( getTextCell( cr,"TotalsColumnHeader" ), nRow, nCol++ );
		add( getTextCell(cr, "PercentColumnHeader" ), nRow, nCol++  );
		add( getTextCell(cr, "RankColumnHeader" ), nRow, nCol++ );
		
		// rows / data cells row	
		for( String strRow : strRows )
		{
			nRow++;
			nCol = 0;
			
			add( getRowHeader( cr, strRow ), nRow, nCol++ );
			
			for( String strColumn : strColumns )
			{
				add( getCell( cr, strRow, strColumn ),nRow, nCol++ );
			}

			// All three trailing cells bind the same row-total Element. They differ only in the
			// settings node used to build them: RowTotal, RowPercent or RowRank.
			add( getRowTotal( cr, "RowTotal", strRow ), nRow,nCol++ );
			add( getRowTotal( cr,"RowPercent", strRow ), nRow, nCol++ );
			add( getRowTotal( cr,"RowRank", strRow ), nRow, nCol++ );
		}
		
		// grand totals row
		nRow++; 
		nCol = 0;
		
		add( getTextCell(cr, "TotalsRowHeader" ),nRow, nCol++  );
				
		for( String strColumn : strColumns )
		{
			add( getColumnTotal( cr,strColumn ), nRow, nCol++ );
		}

		add( getGrandTotals( cr ), nRow, nCol++ );
		
		// Runs once, after every cell has been added, on the registry from which each cell's child
		// registry was made.
		cr.setValues( pg,pc, context );
	}
	
	/**
	 * Every cell builder follows the same steps: make a child registry, build the control from one
	 * settings node, bind one data object at row 0, and return the control.
	 */
	Component getColumnHeader(ControlRegistry cr, String strColumn ) throws Exception
	{
		cr = (ControlRegistry)cr.newRegistry();

		ContentFactory cfact = new ContentFactory( cf.getControlSuppression(), nSettings.getNodeAtPath("ColumnHeader"));
		Component cmp = cfact.createContentControl( cr );
		IControlNWW nww = (IControlNWW)cmp;		
		//widget can be formatted here...
		cr.bind( data.getColumnFieldData( strColumn ),0 );
		return cmp;
	}
	
	Component getRowHeader(ControlRegistry cr,String strRow ) throws Exception
	{
		cr = (ControlRegistry)cr.newRegistry();

		ContentFactory cfact = new ContentFactory( cf.getControlSuppression(), nSettings.getNodeAtPath( "RowHeader" ) );
		Component cmp = cfact.createContentControl( cr );
		IControlNWW nww = (IControlNWW)cmp;		
		//widget can be formatted here...
		cr.bind( data.getRowFieldData(strRow),0 );		
		return cmp;
	}
	
	Component getCell(IControlRegistry cr,String strRow, String strColumn) throws Exception
	{
		cr = (ControlRegistry)cr.newRegistry();

		Element e = data.getValueAt( strRow, strColumn );

		ContentFactory cfact = new ContentFactory( cf.getControlSuppression(), nSettings.getNodeAtPath("Cell") );
		Component cmp = cfact.createContentControl( cr );
		IControlNWW nww = (IControlNWW)cmp;
		//widget can be formatted here...
		cr.bind( e,0 );
		return cmp;
	}
	
	
	Component getRowTotal(IControlRegistry cr, String strKind, String strRow) throws Exception
	{
		cr = (ControlRegistry)cr.newRegistry();
		
		Element e = data.getRowTotal( strRow );
		ContentFactory cfact = new ContentFactory( cf.getControlSuppression(), nSettings.getNodeAtPath( strKind ) );
		Component cmp = cfact.createContentControl( cr );
		IControlNWW nww = (IControlNWW)cmp;
		//widget can be formatted here...
		cr.bind( e,0 );
		return cmp;
	}
	
	
	
	/**
	 * setModel passes a column name here, and that column's total Element becomes the cell's data.
	 */
	Component getColumnTotal( IControlRegistry cr, String strRow ) throws Exception
	{
		cr = (ControlRegistry)cr.newRegistry();
		
		Element e = data.getColumnTotal( strRow );
		ContentFactory cfact = new ContentFactory( cf.getControlSuppression(), nSettings.getNodeAtPath( "ColumnTotal" ) );
		Component cmp = cfact.createContentControl( cr );
		IControlNWW nww = (IControlNWW)cmp;
		//widget can be formatted here...
		cr.bind( e,0 );
		return cmp;
	}
	
	
	Component getGrandTotals(ControlRegistry cr) throws Exception
	{
		cr = (ControlRegistry)cr.newRegistry();
		
		Element e = data.getGrandTotal();
		ContentFactory cfact = new ContentFactory( cf.getControlSuppression(), nSettings.getNodeAtPath("GrandTotal") );
		Component cmp = cfact.createContentControl( cr );
		IControlNWW nww = (IControlNWW)cmp;
		//widget can be formatted here...
		cr.bind( e,0 );
		return cmp;
	}
	
	
	/**
	 * Used for fixed labels such as the corner cell and the total, percent and rank headers. It
	 * binds null instead of a data Element.
	 */
	Component getTextCell(ControlRegistry cr, String strCell) throws Exception
	{
		cr = (ControlRegistry)cr.newRegistry();
		
		ContentFactory cfact = new ContentFactory( cf.getControlSuppression(), nSettings.getNodeAtPath( strCell ) );
		Component cmp = cfact.createContentControl( cr );
		IControlNWW nww = (IControlNWW)cmp;
		//widget can be formatted here...
		cr.bind( null, 0 );
		return cmp;		
	}
	
	

	/**
	 * Registers this table in the parent registry and takes its name from the settings' name
	 * attribute. It must run before setModel, which reads nSettings and cf.
	 */
	@Override
	public void initControl( AControlFactory cf,IControlRegistry cr, OCSS_StyleSet set )
	{
		this.cf = cf;
		this.crP = cr;
		nSettings = set.getComponent();
		cr.addComponent( this );
		strName = nSettings.getAttributeValue("name");

	}

	@Override
	public void setHorizontalAlignment( String strAlign )
	{
		// not used
	}

	@Override
	public void setEditable( boolean bEditable )
	{
		// not used
	}

	@Override
	public void setDataAttribute( String strAttribute )
	{
		// not used
	}

	@Override
	public void setDataFormat( String strFormat )
	{
		// not used
	}
	
	@Override
	public void setCaption( String strCaption )
	{
		setStringValue(strCaption);
	}
		
	
	@Override
	public void setCaptionColor( String strCaptionColor )
	{
		// not used
	}

	@Override
	public void bind( IControlData cd, int nRow ) throws Exception
	{
		// not used
	}

	@Override
	public void getValues() throws Exception
	{
		// not used
	}		
	
	@Override
	public void setValues() throws Exception
	{
		// not used
	}
	
	/**
	 * Only stores the page and page context for setModel. The user context passed here is not
	 * kept, since setModel receives its own.
	 */
	@Override
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception
	{
		this.pg = pg;
		this.pc = pc;
	}
	
	@Override
	public String getName()
	{
		return strName;
	}

	@Override
	public String getStringValue()
	{
		return "ForecastTable";
	}

	@Override
	public void setStringValue(String strValue)
	{
		// not used
	}

	@Override
	public Object getNativeValue()
	{
		return null;
	}

	@Override
	public void setNativeValue(Object oValue)
	{
		// not used
	}

	@Override
	public IControlData getControlData()
	{
		return null;
	}

	/**
	 * Returns -1 because the table as a whole is bound to no data row.
	 */
	@Override
	public int getRow()
	{
		return -1;
	}	
	
	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
	{
		return crP;
	}

	/**
	 * Returns the parent only when it implements IControl. Any other parent, or no parent, gives
	 * null.
	 */
	@Override
	public IControl getAWWParent()
	{
		IControl ctrl = null;
		if( getParent() instanceof IControl )
		{
			ctrl = (IControl)getParent();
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
		return nSettings;
	}	

	/**
	 * Reads the click filter from session preferences under "MOSR2:" plus instance 1, that is
	 * "MOSR2:1", toggles strFilter and returns the filter's visual text. Any failure is logged and
	 * an empty string is returned.
	 */
	@Override
	public String toggleFilter( String strFilter )
	{
		String strRC = "";
		
		int nInstance = 1;
		
		try
		{
			// This local cf hides the control-factory field of the same name within the try block.
			ClickFilter cf = new ClickFilter( crP.getUserContext().getSessionPreferences( "MOSR2:" + nInstance ) );
			cf.toggleClick( strFilter );
			strRC = cf.getVisualFilter();
		}
		catch( Exception ex )
		{
			Debug.getInstance().log( ex );
		}
		
		return strRC;
	}

	@Override
	public String toggleOmit()
	{
		// Returns "include" if reading or toggling fails. Otherwise it returns the next-as-omit
		// visual text from the same "MOSR2:1" preferences.
		String strRC = "include";
		int nInstance = 1;
		
		try
		{
			ClickFilter cf = new ClickFilter( crP.getUserContext().getSessionPreferences( "MOSR2:" + nInstance ) );
			cf.toggleNextAsOmit();
			strRC = cf.getNextAsOmitVisual();
		}
		catch( Exception ex )
		{
			Debug.getInstance().log( ex );
		}
		
		return strRC;
		
	}
}
