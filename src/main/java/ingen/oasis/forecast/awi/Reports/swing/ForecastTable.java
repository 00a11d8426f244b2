/*
 * Swing panel that renders a TableData pivot as a grid. The grid has a header row, one row per
 * data row and a totals row, plus three extra columns for row total, percent and rank. initControl
 * must run first, because it stores the control factory, the parent registry and the XML settings
 * whose named child nodes describe each kind of cell. setModel then rebuilds the whole grid: each
 * cell gets a child registry, a control built from its settings node and a data binding, and the
 * registry formats them in one pass at the end. The two toggle methods update a click filter held
 * in session preferences.
 */
package ingen.oasis.forecast.awi.Reports.swing;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.ContentFactory;
import ingen.oasis.core.awi.swing.ControlRegistry;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.forecast.awi.Reports.ClickFilter;
import ingen.oasis.forecast.awi.Reports.Element;
import ingen.oasis.forecast.awi.Reports.IForecastTable;
import ingen.oasis.forecast.awi.Reports.TableData;

import istad.chs.UserContext;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.swing.layout.TableGridLayout;
import norian.util.Debug;
import norian.xml.doc.IXMLNode;


public class ForecastTable extends JPanel implements IControlSwing, IForecastTable
{

    static final int CELL_PADDING = 2;
    
    /**
     * Set by setModel; the cell builders read their elements from it.
     */
    TableData data;
    /**
     * Settings node from initControl whose children, such as Cell, RowHeader or GrandTotal,
     * configure each kind of cell.
     */
    IXMLNode nSettings;
    /**
     * Control factory from initControl; only its control suppression is passed on to each
     * ContentFactory.
     */
    AControlFactory cf;
    /**
     * Parent registry from initControl; this panel registers itself there, and toggleOmit takes
     * its user context from it.
     */
    IControlRegistry crP;
    /**
     * User context stored by setModel, used for formatting and by toggleFilter.
     */
    UserContext context;

    
	public ForecastTable()
	{
		initComponents();
	}

	


	@Override
	public void setModel(UserContext context, TableData data) throws Exception
	{
		// Both fields are stored before any cell is built, because the builders and toggleFilter
		// read them.
		this.data = data;
		this.context = context;
		String strColumns[] = data.getColumns();
        String strRows[] = data.getRows();
        ControlRegistry cr = new ControlRegistry();
        
        // The grid has one header row, the data rows and one totals row; its columns are the row
        // header, the data columns, then total, percent and rank. For example, 3 rows and 5
        // columns give a 5 by 9 grid.
        JPanel pnlGrid = new JPanel(
                new TableGridLayout(strRows.length + 2, strColumns.length + 4));

        // Clears any earlier grid, so calling setModel again replaces the table instead of adding
        // a second one.
        removeAll();
        add(pnlGrid);
        
        //------------------------
        //The first column of the first row:
        pnlGrid.add(getTextCell(cr, "FirstCell"));
        
        //Column headers:
        for(String strColumn : strColumns)
            pnlGrid.add(getColumnHeader(cr, strColumn));
        
        //Add a column header for totals:
        pnlGrid.add(getTextCell(cr, "TotalsColumnHeader"));
        //Add a column header for the percentage:
        pnlGrid.add(getTextCell(cr, "PercentColumnHeader"));
        //Add a column header for the ranks:
        pnlGrid.add(getTextCell(cr, "RankColumnHeader"));
        
        //Rows:
        for(String strRow : strRows)
        {
            // Each data row adds 1 + columns + 3 components, matching the grid width, in row-major
            // order.
            pnlGrid.add(getRowHeader(cr, strRow));
            for(String strColumn : strColumns)
                pnlGrid.add(getCell(cr, strRow, strColumn));

            // Total, percent and rank all bind the same row-total element; only the settings node
            // (RowTotal, RowPercent or RowRank) differs.
            pnlGrid.add(getRowTotal(cr, "RowTotal", strRow));
            pnlGrid.add(getRowTotal(cr, "RowPercent", strRow));
            pnlGrid.add(getRowTotal(cr, "RowRank", strRow));
        }
        //Totals (by column):
        pnlGrid.add(getTextCell(cr, "TotalsRowHeader"));
        // The totals row adds a header, one total per column and the grand total, which is columns
        // + 2 components.
        for(String strColumn : strColumns)
            pnlGrid.add(getColumnTotal(cr, strColumn));
        
        //and grand totals:
        pnlGrid.add(getGrandTotals(cr));
        
        //And finally, format all the controls:
        cr.setValues(null, context);
        
        // Grid contents change after the panel is shown, so it is laid out and repainted again.
        revalidate();
        repaint();
	}

	
    /**
     * Each builder below swaps the cr parameter for a child registry, builds a control from its
     * settings node and binds it at row 0. The built control must implement IControlSwing, or the
     * cast throws ClassCastException.
     */
    Component getColumnHeader(ControlRegistry cr, String strColumn)
            throws Exception
    {
        cr = (ControlRegistry)cr.newRegistry();

        ContentFactory cfact =
                new ContentFactory(cf.getControlSuppression(),
                        nSettings.getNodeAtPath("ColumnHeader"));
        Component cmp = cfact.createContentControl(cr);
        IControlSwing swing = (IControlSwing)cmp;
        // Binds the column's field data, not a value element.
        cr.bind(data.getColumnFieldData(strColumn), 0);

        return cmp;
    }
    

    Component getRowHeader(ControlRegistry cr, String strRow) throws Exception
    {
        cr = (ControlRegistry)cr.newRegistry();
        
        ContentFactory cfact =
                new ContentFactory(cf.getControlSuppression(),
                        nSettings.getNodeAtPath("RowHeader"));
        Component cmp = cfact.createContentControl(cr);
        IControlSwing swing = (IControlSwing)cmp;
        // Binds the row's field data.
        cr.bind(data.getRowFieldData(strRow), 0);

        return cmp;
    }
    
    
    Component getCell(ControlRegistry cr, String strRow, String strColumn)
            throws Exception
    {
        cr = (ControlRegistry)cr.newRegistry();

        //Get the data:
        Element e = data.getValueAt(strRow, strColumn);

        ContentFactory cfact =
                new ContentFactory(cf.getControlSuppression(),
                        nSettings.getNodeAtPath("Cell"));
        Component cmp = cfact.createContentControl(cr);
        IControlSwing swing = (IControlSwing)cmp;
        cr.bind(e, 0);

        return cmp;
    }
    
    
    /**
     * strKind selects the settings node, so one element can be shown as a total, a percent or a
     * rank.
     */
    Component getRowTotal(ControlRegistry cr, String strKind, String strRow)
            throws Exception
    {
        cr = (ControlRegistry)cr.newRegistry();

        //Get the data:
        Element e = this.data.getRowTotal(strRow);

        ContentFactory cfact =
                new ContentFactory(cf.getControlSuppression(),
                        nSettings.getNodeAtPath(strKind));
        Component cmp = cfact.createContentControl(cr);
        IControlSwing swing = (IControlSwing)cmp;
        cr.bind(e, 0);

        return cmp;
    }
    
    
    /**
     * setModel passes a column name here, and the element comes from getColumnTotal.
     */
    Component getColumnTotal(ControlRegistry cr, String strRow)
            throws Exception
    {
        cr = (ControlRegistry)cr.newRegistry();

        //Get the data:
        Element e = this.data.getColumnTotal(strRow);

        ContentFactory cfact =
                new ContentFactory(cf.getControlSuppression(),
                        nSettings.getNodeAtPath("ColumnTotal"));
        Component cmp = cfact.createContentControl(cr);
        IControlSwing swing = (IControlSwing)cmp;
        cr.bind(e, 0);

        return cmp;
    }
    

    Component getGrandTotals(ControlRegistry cr) throws Exception
    {
        cr = (ControlRegistry)cr.newRegistry();
        
        //Get the grand total:
        Element e = this.data.getGrandTotal();

        ContentFactory cfact =
                new ContentFactory(cf.getControlSuppression(),
                        nSettings.getNodeAtPath("GrandTotal"));
        Component cmp = cfact.createContentControl(cr);
        IControlSwing swing = (IControlSwing)cmp;
        cr.bind(e, 0);

        return cmp;
    }
    
    
    
    /**
     * Used for the fixed label cells (FirstCell, the extra column headers and TotalsRowHeader). It
     * binds the table-wide field data, so all these labels share one data source.
     */
    Component getTextCell (ControlRegistry cr, String strCell) throws Exception
    {
        cr = (ControlRegistry)cr.newRegistry();

        ContentFactory cfact =
                new ContentFactory(cf.getControlSuppression(),
                        nSettings.getNodeAtPath(strCell));
        Component cmp = cfact.createContentControl(cr);
        IControlSwing swing = (IControlSwing)cmp;
        cr.bind(this.data.getFieldData(), 0);

        return cmp;
    }





	/**
	 * Must run before setModel: without cf and nSettings every cell builder would throw a
	 * NullPointerException.
	 */
	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr,
			OCSS_StyleSet set)
	{
        this.cf = cf;
        crP = cr;
        
        nSettings = set.getComponent();

        // Registers this panel with the parent registry so that registry knows about it.
        cr.addComponent(this);

        setName(set.getStyleValue("name"));
	}

	


	@Override
	public void setHorizontalAlignment(String strValue)
	{
		//We are a table-layout panel; alignment has no meaning to us.
	}


	
	@Override
	public void setEditable(boolean editable)
	{
		//We are a panel; editability has no meaning to us.
	}

	

	@Override
	public void setDataAttribute(String attribute)
	{
		//We are a panel; data attributes have no meaning to us.
	}

	
	
	@Override
	public void setDataFormat(String format)
	{
		//We are a panel; data format has no meaning to us.
	}

	
	
	@Override
	public void setCaption(String caption)
	{
		//We are a panel; a caption has no meaning to us.
	}

	
	
	@Override
	public void setCaptionColor(String color)
	{
		//We are a panel; a caption has no meaning to us.
	}

	
	
	/**
	 * Binding and value-transfer calls are ignored; data reaches this control only through
	 * setModel.
	 */
	@Override
	public void bind(IControlData cd, int nRow) throws Exception
	{
		//Not used.
	}


	
	@Override
	public void getValues() throws Exception
	{
		//Not used.
	}

	
	
	@Override
	public void setValues() throws Exception
	{
		//Not used.
	}

	
	
	@Override
	public void setValues(IFrame frm, UserContext context) throws Exception
	{
		//Not used.
	}

	
	
	@Override
	public String getStringValue()
	{
		// A fixed label stands in for the value, since the panel has no single value.
		return "ForecastTable";
	}


	
	@Override
	public void setStringValue(String value)
	{
		//not used.
	}


	
	@Override
	public Object getNativeValue()
	{
		//n/a
		return null;
	}


	
	@Override
	public void setNativeValue(Object value)
	{
    	//n/a
	}


	
	@Override
	public IControlData getControlData()
	{
		//We are a panel; no control data.
		return null;
	}


	
	/**
	 * -1 marks that the panel is not bound to a data row.
	 */
	@Override
	public int getRow()
	{
		//We are a panel; no row.
		return -1;
	}


	
	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
	{
		return crP;
	}


	
	/**
	 * Returns the Swing parent only when it implements IControl, and null otherwise.
	 */
	@Override
	public IControl getAWWParent()
	{
		IControl ctrl = null;
		if(getParent() instanceof IControl)
			ctrl = (IControl)getParent();
		
		return ctrl;
	}


	
	/**
	 * Returns null, not an empty list, so callers must check for null.
	 */
	@Override
	public ArrayList<IControl> getAWWChildren()
	{
		//For a panel, we don't bother.
		return null;
	}


	
	@Override
	public IXMLNode getAWWConfig()
	{
		return nSettings;
	}




	//----------------------------------------



  @Override
  public String toggleFilter(String field)
    {
  	// Returns the filter's visual text, or an empty string if anything fails; exceptions are
  	// logged and never thrown.
  	String strRC = "";
    // The instance number is fixed, so the preference key is always "MOSR2:1".
    int nInstance = 1;

    try
    {
      // The local cf is a ClickFilter and hides the factory field. It uses the context set by
      // setModel; called before setModel, the context is null, the NullPointerException is logged,
      // and "" is returned.
      ClickFilter cf = new ClickFilter(context.getSessionPreferences("MOSR2:" + nInstance));

      cf.toggleClick(field);

      strRC = cf.getVisualFilter();
    }
    catch (Exception ex)
    {
    	Debug.getInstance().log(ex);
    }

    return strRC;
    }


  @Override
  public String toggleOmit()
    {
      // "include" is what the caller gets if the toggle fails.
      String strRC = "include";
      int nInstance = 1;

      try
      {
        // Takes the user context from the parent registry rather than the stored field, so this
        // works once initControl has run, even before setModel.
        ClickFilter cf = new ClickFilter(crP.getUserContext().getSessionPreferences("MOSR2:" + nInstance));

        cf.toggleNextAsOmit();

        strRC = cf.getNextAsOmitVisual();
      }
      catch (Exception ex)
      {
        Debug.getInstance().log(ex);
      }

      return strRC;
    }

	/**
	 * Nothing to set up here; all children are created in setModel.
	 */
	private void initComponents()
	{
	}
}
