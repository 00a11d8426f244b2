package ingen.oasis.reports.mosr.awi.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.reports.mosr.awi.ClickFilter;
import ingen.oasis.reports.mosr.awi.Element;
import ingen.oasis.reports.mosr.awi.IMOSRTable;
import ingen.oasis.reports.mosr.awi.ReportParameters;
import ingen.oasis.reports.mosr.awi.TableData;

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

/**
 * The table is a collection of generated controls
 */
public class MOSRTable 
extends GridContainer
implements IControlNWW, IMOSRTable {
  /** Name of the object */
  String strName;
  /** Model that provides the columns/rows/data of the object */
  TableData data;
  /** Access to the current page */
  Page pg;
  /** Access to the current page context */
  PageContext pc;
  /** Access to the control factory capable of creating other controls */
  AControlFactory cf;
  /** Reference to the relevant parent registry */
  IControlRegistry crP;
  /** INitialization Settings */
  IXMLNode nSettings;
  /** Current user + session context */
  UserContext context;
  /** Derived report parameters from the web session */
  ReportParameters rp;

  /**
   * Set the matrix model of controls to be generated
   * @param crB Parent registry of this control
   * @param context User + session context
   * @param data Matrix model
   * @throws Exception Errors
   */
  public void setModel(ingen.oasis.core.awi.IControlRegistry crB, UserContext context, 
    TableData data) throws Exception
  {
    this.data = data;
    this.context = context;
    setMarginTop(10);
    setMarginBottom(10);
    setMarginLeft(15);
    setMarginRight(15);
    
    String strColumns[] = data.getColumns();
    String strRows[]    = data.getRows();
    // Each cell gets a child registry of this one, and setValues on this registry at the end fills
    // every bound cell in one pass.
    ControlRegistry cr = new ControlRegistry(pg);
    cr.setUserContext(context);
    int nRow = 0;
    int nCol = 0;

    // A border color is applied only when the attribute is non-blank; otherwise the container
    // default is kept.
    String strColor = nSettings.getAttributeValue("cell-border-color");
    if (!NString.isBlank(strColor)) {
      Color cBorder = new Color(strColor);
      setCellBorderColor(cBorder);
    }
  
    // Row 0 is the header row. It holds the corner cell, one header per column, then the total,
    // percent and rank headers, so it is three cells wider than the body columns.
    add(getTextCell(cr, "FirstCell"), nRow, nCol++);
    for (String strColumn : strColumns) {
      add(getColumnHeader(cr, strColumn), nRow, nCol++);
    }

    add(getTextCell(cr, "TotalsColumnHeader"), nRow, nCol++);
    add(getTextCell(cr, "PercentColumnHeader"), nRow, nCol++);
    add(getTextCell(cr, "RankColumnHeader"), nRow, nCol++);


    // Body rows start at 1. Every row has the same layout: a row header, one cell per column, then
    // total, percent and rank. Each column index must line up with row 0.
    for (String strRow : strRows) {
      nRow++;
      nCol = 0;
      add(getRowHeader(cr, strRow), nRow, nCol++);
      for (String strColumn : strColumns) {
        add(getCell(cr, strRow, strColumn), nRow, nCol++);
      }
      add(getRowTotal(cr, "RowTotal", strRow), nRow, nCol++);
      add(getRowTotal(cr, "RowPercent", strRow), nRow, nCol++);
      add(getRowTotal(cr, "RowRank", strRow), nRow, nCol++);
    }
    // The totals row has no percent or rank cells, so it ends at the grand total, which sits under
    // the totals column header. With three columns, the totals row has five cells while the other
    // rows have seven.
    nRow++;
    nCol = 0;
    add(getTextCell(cr, "TotalsRowHeader"), nRow, nCol++);
    for (String strColumn : strColumns) {
      add(getColumnTotal(cr, strColumn), nRow, nCol++);
    }
    add(getGrandTotals(cr), nRow, nCol++);
    // This must run after every cell is added and bound. pg is used here and comes from an earlier
    // setValues(Page, ...) call.
    cr.setValues(pg, pc, context);
  }

  /**
   * Get a column header cell
   * @param cr Current registry
   * @param strColumn Name of the column
   * @throws Exception Errors
   */
  Component getColumnHeader(ControlRegistry cr, String strColumn) 
    throws Exception
  {
    // A fresh child registry is used for each cell so that bindings from different cells do not
    // collide.
    cr = (ControlRegistry) cr.newRegistry();
    ContentFactory cfact = new ContentFactory(
      cf.getControlSuppression(), nSettings.getNodeAtPath("ColumnHeader")
    );
      
    Component cmp = cfact.createContentControl(cr);
    // Binding happens after the control is created, so the new control is registered when the data
    // is attached.
    cr.bind(data.getColumnFieldData(strColumn), 0);
    return cmp;
  }

  /**
   * Get a row header cell
   * @param cr Current registry
   * @param strRow Name of the row
   * @throws Exception Errors
   */
  Component getRowHeader(ControlRegistry cr, String strRow) 
    throws Exception
  {
    cr = (ControlRegistry) cr.newRegistry();
    ContentFactory cfact = new ContentFactory(
      cf.getControlSuppression(), nSettings.getNodeAtPath("RowHeader")
    );

    Component cmp = cfact.createContentControl(cr);
    cr.bind(data.getRowFieldData(strRow), 0);
    return cmp;
  }

  /**
   * Get a cell 
   * @param cr Current registry
   * @param strRow Name of the row
   * @param strColumn Name of a column
   * @return A cell
   * @throws Exception Errors
   */
  Component getCell(IControlRegistry cr, String strRow, String strColumn)
    throws Exception
  {
    cr = (ControlRegistry) cr.newRegistry();
    // The cast assumes the model stores Element instances; any other type throws
    // ClassCastException.
    Element e = data.getValueAt(strRow, strColumn);

    ContentFactory cfact = new ContentFactory(cf.getControlSuppression(),
      nSettings.getNodeAtPath("Cell")
    );

    Component cmp = cfact.createContentControl(cr);
    cr.bind(e, 0);
    return cmp;
  }

  /**
   * Get a row total cell
   * @param cr Current control registry
   * @param strKind Name of the settings node describing the cell
   * @param strRow Name of a row
   * @return The row total cell
   * @throws Exception Errors
   */
  Component getRowTotal(IControlRegistry cr, String strKind, String strRow)
    throws Exception
  {
    cr = (ControlRegistry) cr.newRegistry();
    // The strKind settings node chooses how the row total is presented. The same Element backs the
    // total, percent and rank cells.
    Element e = data.getRowTotal(strRow);
    
    ContentFactory cfact = new ContentFactory(cf.getControlSuppression(),
      nSettings.getNodeAtPath(strKind)
    );

    Component cmp = cfact.createContentControl(cr);
    cr.bind(e, 0);
    return cmp;
  }

  /**
   * Get a column total cell
   * @param cr Current control registry
   * @param strRow Name of a column
   * @return The column total cell
   * @throws Exception Errors
   */
  Component getColumnTotal(IControlRegistry cr, String strRow)
    throws Exception
  {
    cr = (ControlRegistry) cr.newRegistry();
    // Despite the parameter name, the value is a column name.
    Element e = data.getColumnTotal(strRow);

    ContentFactory cfact = new ContentFactory(cf.getControlSuppression(),
      nSettings.getNodeAtPath("ColumnTotal")
    );

    Component cmp = cfact.createContentControl(cr);
    cr.bind(e, 0);
    return cmp;
  }
  
  /**
   * Get the grand total cell
   * @param cr Current control registry
   * @return The grand total cell
   * @throws Exception Errors
   */
  Component getGrandTotals(ControlRegistry cr) throws Exception
  {
    cr = (ControlRegistry) cr.newRegistry();
    Element e = data.getGrandTotal();

    ContentFactory cfact = new ContentFactory(cf.getControlSuppression(),
      nSettings.getNodeAtPath("GrandTotal")
    );

    Component cmp = cfact.createContentControl(cr);
    cr.bind(e, 0);
    return cmp;
  }

  /**
   * Get a cell with a key value from the table
   * @param cr Current registry
   * @param strCell Name of the cell 
   * @return The cell
   * @throws Exception Errors
   */
  Component getTextCell(ControlRegistry cr, String strCell)
    throws Exception
  {
    cr = (ControlRegistry) cr.newRegistry();

    ContentFactory cfact = new ContentFactory(cf.getControlSuppression(),
      nSettings.getNodeAtPath(strCell)
    );

    Component cmp = cfact.createContentControl(cr);
    // Fixed text cells have no data, so null is bound and the settings node supplies all content.
    cr.bind(null, 0);
    return cmp;
  }
 

  /**
   * Initialize the control
   * @param cf Factory creating this control
   * @param cr Parent control registry of this container
   * @param set The generate style set of the control
   */
  public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet
    set)
  {
    this.cf = cf;
    this.crP = cr;
    // The settings must be read before the name and before any of the get*Cell methods run,
    // because those methods read nodes beneath them.
    nSettings = set.getComponent();
    cr.addComponent(this);
    strName = nSettings.getAttributeValue("name");
  }

  /**
   * Set the alignment of the content of the cell
   * @param strAlign Alignment
   */
  public void setHorizontalAlignment(String strAlign)
  {
    // Null and unrecognized values leave the alignment unchanged. The codes are 1 for left, 2 for
    // center and 3 for right.
    if (strAlign != null) {
      switch (strAlign) {
        case "left":
          super.setAlign(1);
          break;
        case "center":
          super.setAlign(2);
          break;
        case "right":
          super.setAlign(3);
          break;
      }
    }
  }
  
  /**
   * Set the editable state
   * @param editable Whether the control may be changed by the user
   */
  public void setEditable(boolean editable)
  {
  }

  /**
   * Set the data attribute with which to associate the control
   * @param strAttribute Data attribute 
   */
  public void setDataAttribute(String strAttribute)
  {
  }

  /**
   * Set the data format to be used in the transformation of the data
   * @param strFormat Data format name
   */
  public void setDataFormat(String strFormat)
  {
  }

  /**
   * Set the caption of the control.
   * @param strCaption Caption of the control
   */
  public void setCaption(String strCaption)
  {
    // setStringValue does nothing, so the caption has no effect.
    setStringValue(strCaption);
  }
  
  /**
   * Set the color of the caption of the control.
   * @param strColor Color of the caption of the control
   */
  public void setCaptionColor(String strColor)
  {
  }


  /**
   * Bind the data value to the control; generally, the values are not fully
   * set until setValues is invoked by the control register to which this 
   * control is associated
   * @param cd Data to utilize in the calculation
   * @param nRow Index of the row in reference to other controls of the same 
   * name
   */
  public void bind(IControlData cd, int nRow) throws Exception {
    // Only the context is taken from the data, so cd must not be null.
    this.context = cd.getContext();
  }
  
  /**
   * Update any bound data with the values painted by the control
   * <p>
   * During the getValues state, simple controls only need to update their own
   * request parameters. Complex controls should read their internal controls
   * from the parameters.
   */
  public void getValues() throws Exception
  {
  }
  
  /**
   * Set the values painted by the control based on the attached control data
   * <p>
   * During the setValues state, controls should now read the request 
   * parameters and set the values based on these values.
   * <p>
   * Controls should not get values during the setValues as they have not yet 
   * been validated - which could change their real values. Instead, they should
   * base their derived values off of their stated .getValues() operational 
   * value.
   */
  public void setValues() throws Exception
  {
  }

  /**
   * Set the values painted by the control with access to the generating page,
   * objects, and associated context
   * <p>
   * During the setValues state, controls should now read the request 
   * parameters and set the values based on these values.
   * <p>
   * Controls should not get values during the setValues as they have not yet 
   * been validated - which could change their real values. Instead, they should
   * base their derived values off of their stated .getValues() operational 
   * value.
   * <p>
   * Containers containing AWW specific information can utilize this method
   * data transformation should utilize the setValues() method.
   */
  public void setValues(Page pg, PageContext pc, UserContext context) 
    throws Exception
  {
    // This stores the page that setModel later uses to build its registry, so it must be called
    // before setModel.
    this.pg = pg;
    this.pc = pc;
  }
  
   /**
   * Get the name of the object
   * @return Name of the object
   */
  public String getName()
  {
    return strName;
  }

  /**
   * Get the value of the control in String format
   * @return Value of the control in String format
   */
  public String getStringValue()
  {
    return "MOSRTable";
  }
  
 /**
   * Set the value of the control in String format
   * @param strValue Value of the control in String format
   */
  public void setStringValue(String strValue)
  {
  }

  /**
   * Get the native value of the control
   * @return Native object of the control
   */
  public Object getNativeValue()
  {
    return null;
  }
  
  /**
   * Set the native value of the control
   * @param oValue Native value of the control
   */
  public void setNativeValue(Object oValue)
  { 
  }

  /** 
   * Get the IControlData element associated with this control
   * @return The IControlData element associated with this control
   */
  public IControlData getControlData()
  {
    return null;
  }

  /**
   * Get the associated row of the control
   * @return The associated row
   */
  public int getRow() 
  {
    return -1;
  }

  /**
   * Get the parent register of the control
   */
  public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
  {
    return crP;
  }

  /**
   * Get the parent container of the component or null if the component can
   * contain no children
   * @return Parent of the control
   */
   public IControl getAWWParent()
   {
    IControl ctrl = null;
    if (this.getParent() instanceof IControl) {
      ctrl = (IControl) this.getParent();
    }
    return ctrl;
   }

  /**
   * Return the children of the container or null if the component has no
   * children
   */
  public ArrayList<IControl> getAWWChildren()
  {
    return null;
  }

  /**
   * Return the settings of the control
   */
  public IXMLNode getAWWConfig()
  {
    return nSettings;
  }

  /**
   * Return the report parameters
   * @return The report parameters
   */
  public ReportParameters getReportParameters()
  {
    // The parameters are built lazily, once, from the context and parent registry current at the
    // first call, and are then reused.
    if (rp == null)
      rp = new ReportParameters(context, crP);
    return rp;
  }

  /**
   * Toggle a filter
   * @param strValue Value that the user wishes to filter
   * @return The current filter 
   */
  public String toggleFilter(String strValue)
  {
    // An empty string is returned if the filter update fails. The error is logged rather than
    // thrown.
    String strRC = "";
    try {
      ClickFilter cf = new ClickFilter(getReportParameters());
      cf.toggleClick(strValue);
      strRC = cf.getVisualFilter();
    }
    catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
    return strRC;
  }

  /**
   * Toggle the omit flag from false->true->false
   */
  public String toggleOmit()
  {
    // "include" is returned if the toggle fails. The error is logged rather than thrown.
    String strRC = "include";
    try {
      ClickFilter cf = new ClickFilter(getReportParameters());
      cf.toggleNextAsOmit();
      strRC = cf.getNextAsOmitVisual();
    }
    catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
    return strRC;
  }
}
