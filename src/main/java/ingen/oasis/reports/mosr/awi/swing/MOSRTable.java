/*
 * Renders a cross-tab report table as a Swing panel. initControl stores the control factory,
 * registry and XML settings node and reads the cell border colour. setModel needs those and
 * rebuilds a grid from the TableData: a header row, then each data row with three row-total cells,
 * then a totals row. Each cell comes from a helper that takes a child registry, creates the
 * control from a named settings node, binds one TableData element and sets a border that drops
 * edges shared with a neighbour. toggleFilter and toggleOmit work through a ClickFilter over
 * lazily built ReportParameters and return its visual text.
 */
package ingen.oasis.reports.mosr.awi.swing;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.ContentFactory;
import ingen.oasis.core.awi.swing.ControlRegistry;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;
import ingen.oasis.reports.mosr.awi.ClickFilter;
import ingen.oasis.reports.mosr.awi.Element;
import ingen.oasis.reports.mosr.awi.IMOSRTable;
import ingen.oasis.reports.mosr.awi.ReportParameters;
import ingen.oasis.reports.mosr.awi.TableData;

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
import norian.util.Debug;
import norian.xml.doc.IXMLNode;

public class MOSRTable extends javax.swing.JPanel implements IControlSwing, IMOSRTable
{
    /**
     * Source of every header, cell and total; replaced on each setModel call.
     */
    TableData data;
    /**
     * Settings node from the style set; each cell kind looks up its own child by path, such as
     * ColumnHeader, Cell or GrandTotal.
     */
    IXMLNode nSettings;
    /**
     * Its control suppression goes to every ContentFactory; initControl sets it, so setModel
     * throws a NullPointerException if run before initControl.
     */
    AControlFactory cf;
    IControlRegistry crP;
    /**
     * While null, no cell gets a line border or the inner padding.
     */
    Color cBorder = null;
    /**
     * Set by setModel and again by bind, and passed to every registry's setValues.
     */
    UserContext context;
    /**
     * Built on the first getReportParameters call and then kept.
     */
    ReportParameters rp;
    
    /**
     * Creates new form MOSRTable
     */
    public MOSRTable()
    {
        initComponents();
    }

    static final int CELL_PADDING = 2;
    
    /**
     * Throws away earlier content and lays out a grid of rows+2 by columns+4; e.g. 3 rows and 2
     * columns give a 5 by 6 grid whose header row holds FirstCell, the 2 column headers and the
     * totals, percent and rank headers.
     */
    @Override
    public void setModel(ingen.oasis.core.awi.IControlRegistry crB,
                          UserContext context, TableData data) throws Exception
    {
        this.data = data;
        this.context = context;
        
        String[] strColumns = data.getColumns();
        String[] strRows = data.getRows();
        
        // crB must be a ControlRegistry or the cast throws; each cell then takes its own child
        // registry of this copy.
        ControlRegistry cr = new ControlRegistry((ControlRegistry)crB);
        
        TableGridLayout grid = new TableGridLayout(strRows.length + 2,strColumns.length + 4);
        grid.setPadding(0);
        javax.swing.JPanel pnlGrid = new javax.swing.JPanel(grid);
        
        // Drops the grid from any earlier call so repeated calls don't stack grids.
        removeAll();
        add(pnlGrid);
        
        // Create top row
        pnlGrid.add(getTextCell(cr,"FirstCell"));
        for (String strColumn:strColumns)
            pnlGrid.add(getColumnHeader(cr,strColumn));
        pnlGrid.add(getTextCell(cr,"TotalsColumnHeader"));
        pnlGrid.add(getTextCell(cr,"PercentColumnHeader"));
        pnlGrid.add(getTextCell(cr,"RankColumnHeader"));
        
        // Each data row adds its header, one cell per column and three row-total cells, so it is
        // as wide as the header row.
        for (String strRow:strRows)
        {
            // Add row header
            pnlGrid.add(getRowHeader(cr,strRow));
            
            // Add cells
            for (String strColumn:strColumns)
                pnlGrid.add(getCell(cr,strRow,strColumn));
            
            // Add row totals
            pnlGrid.add(getRowTotal(cr,"RowTotal",strRow));
            pnlGrid.add(getRowTotal(cr,"RowPercent",strRow));
            pnlGrid.add(getRowTotal(cr,"RowRank",strRow));
        }
        
        // Add bottom row
        pnlGrid.add(getTextCell(cr,"TotalsRowHeader"));
        
        // Add column totals
        for (String strColumn:strColumns)
            pnlGrid.add(getColumnTotal(cr,strColumn));
        
        // Add grand totals
        pnlGrid.add(getGrandTotals(cr));
        
        // Called only once every cell has been created and bound, with no frame.
        cr.setValues((IFrame) null,context);
            
        // The panel may already be on screen, so layout is redone and the panel repainted after
        // rebuilding.
        pnlGrid.invalidate();
        validate();
        repaint();
    }
    
    /**
     * Binds the column's field data at row 0 in a fresh child registry and sets its values at
     * once; the border keeps top, right and bottom, the left line coming from the cell to its
     * left.
     */
    Component getColumnHeader(ControlRegistry cr, String strColumn)
      throws Exception 
    {
        cr = (ControlRegistry) cr.newRegistry();
        ContentFactory cfact = new ContentFactory(cf.getControlSuppression(),nSettings.getNodeAtPath("ColumnHeader"));
        Component cmp = cfact.createContentControl(cr);
        cr.bind(data.getColumnFieldData(strColumn),0);
        cr.setValues((IFrame) null,context);
        
        // Apply border
        if (cBorder!=null)
        {
            // The cast assumes the created control is a JComponent; it is only made when a border
            // colour is set.
            JComponent cmpS = (JComponent) cmp;
            LineBorder lb = new LineBorder(1,cBorder);

            // Apply top/right/bottom border
            lb.setLeftWidth(0);
            // The 2-pixel empty border sits inside the line so content keeps clear of it.
            Border b = BorderFactory.createCompoundBorder(lb,BorderFactory.createEmptyBorder(2,2,2,2));
            cmpS.setBorder(b);
        }

        return cmp;
    }
    
    /**
     * Unlike getColumnHeader it does not call setValues on its child registry; it drops the top
     * edge because the cell above draws that line as its bottom.
     */
    Component getRowHeader(ControlRegistry cr, String strRow) throws Exception
    {
        cr = (ControlRegistry) cr.newRegistry();
        
        ContentFactory cfact = new ContentFactory(cf.getControlSuppression(),nSettings.getNodeAtPath("RowHeader"));
        Component cmp = cfact.createContentControl(cr);
        
        cr.bind(data.getRowFieldData(strRow),0);

        // Apply border
        if (cBorder!=null)
        {
            JComponent cmpS = (JComponent) cmp;
            LineBorder lb = new LineBorder(1,cBorder);

            // Apply left/right/bottom border
            lb.setTopWidth(0);

            Border b = BorderFactory.createCompoundBorder(lb,BorderFactory.createEmptyBorder(2,2,2,2));
            cmpS.setBorder(b);
        }
        
        return cmp;
    }
    
    /**
     * Looks up the element by row and column name; the cell keeps only right and bottom edges
     * because its neighbours to the left and above supply the rest, so each grid line is drawn
     * once.
     */
    Component getCell(ControlRegistry cr, String strRow, String strColumn)
      throws Exception
    {
        cr = (ControlRegistry) cr.newRegistry();
        Element e = data.getValueAt(strRow, strColumn);
        
        ContentFactory cfact = new ContentFactory(cf.getControlSuppression(),nSettings.getNodeAtPath("Cell"));
        Component cmp = cfact.createContentControl(cr);
        
        cr.bind(e,0);

        // Apply border
        if (cBorder!=null)
        {
            JComponent cmpS = (JComponent) cmp;
            LineBorder lb = new LineBorder(1,cBorder);

            // Apply right/bottom border
            lb.setTopWidth(0);
            lb.setLeftWidth(0);

            Border b = BorderFactory.createCompoundBorder(lb,BorderFactory.createEmptyBorder(2,2,2,2));
            cmpS.setBorder(b);
        }
        
        return cmp;
    }
    
    /**
     * RowTotal, RowPercent and RowRank all bind the same data.getRowTotal element and differ only
     * in the settings node named by strKind.
     */
    Component getRowTotal(ControlRegistry cr, String strKind, String strRow)
      throws Exception 
    {
        cr = (ControlRegistry) cr.newRegistry();
        Element e = data.getRowTotal(strRow);
        
        ContentFactory cfact = new ContentFactory(cf.getControlSuppression(),nSettings.getNodeAtPath(strKind));
        Component cmp = cfact.createContentControl(cr);
        
        cr.bind(e,0);

        // Apply border
        if (cBorder!=null)
        {
            JComponent cmpS = (JComponent) cmp;
            LineBorder lb = new LineBorder(1,cBorder);

            // Apply right/bottom border
            lb.setTopWidth(0);
            lb.setLeftWidth(0);

            Border b = BorderFactory.createCompoundBorder(lb,BorderFactory.createEmptyBorder(2,2,2,2));
            cmpS.setBorder(b);
        }
        
        return cmp;
    }
            
    /**
     * strRow holds a column name, as setModel passes one for each column.
     */
    Component getColumnTotal(ControlRegistry cr, String strRow) throws Exception 
    {
        cr = (ControlRegistry) cr.newRegistry();
        Element e = data.getColumnTotal(strRow);
        
        ContentFactory cfact = new ContentFactory(cf.getControlSuppression(),nSettings.getNodeAtPath("ColumnTotal"));
        Component cmp = cfact.createContentControl(cr);
        
        cr.bind(e,0);
 
        // Apply border
        if (cBorder!=null)
        {
            JComponent cmpS = (JComponent) cmp;
            LineBorder lb = new LineBorder(1,cBorder);

            // Apply right/bottom border
            lb.setTopWidth(0);
            lb.setLeftWidth(0);

            Border b = BorderFactory.createCompoundBorder(lb,BorderFactory.createEmptyBorder(2,2,2,2));
            cmpS.setBorder(b);
        }
        
        return cmp;
    }
    
    /**
     * Binds the single grand-total element, with right and bottom edges like an ordinary cell.
     */
    Component getGrandTotals(ControlRegistry cr) throws Exception 
    {
        cr = (ControlRegistry) cr.newRegistry();
        Element e = data.getGrandTotal();
        
        ContentFactory cfact = new ContentFactory(cf.getControlSuppression(),nSettings.getNodeAtPath("GrandTotal"));
        Component cmp = cfact.createContentControl(cr);
        
        cr.bind(e,0);

        // Apply border
        if (cBorder!=null)
        {
            JComponent cmpS = (JComponent) cmp;
            LineBorder lb = new LineBorder(1,cBorder);

            // Apply right/bottom border
            lb.setTopWidth(0);
            lb.setLeftWidth(0);

            Border b = BorderFactory.createCompoundBorder(lb,BorderFactory.createEmptyBorder(2,2,2,2));
            cmpS.setBorder(b);
        }
        
        return cmp;
    }
        
    /**
     * Fixed label cells bind the table-wide field data instead of a row or column element; strCell
     * names both the settings node and the border case.
     */
    Component getTextCell(ControlRegistry cr, String strCell)
      throws Exception 
    {
        cr = (ControlRegistry) cr.newRegistry();

        ContentFactory cfact = new ContentFactory(cf.getControlSuppression(),nSettings.getNodeAtPath(strCell));
        Component cmp = cfact.createContentControl(cr);
        cr.bind(data.getFieldData(),0);
        
        // Apply border
        if (cBorder!=null)
        {
            LineBorder lb = new LineBorder(1,cBorder);

            // Drop the edges already drawn by neighbouring cells
            switch (strCell)
            {
                case "FirstCell":
                    break;

                case "TotalsRowHeader":
                    lb.setTopWidth(0);
                    break;

                case "TotalsColumnHeader":
                case "PercentColumnHeader":
                case "RankColumnHeader":
                    lb.setLeftWidth(0);
                    break;

                default:
                    lb.setTopWidth(0);
                    lb.setLeftWidth(0);
                    break;
            }

            JComponent cmpS = (JComponent) cmp;
            Border b = BorderFactory.createCompoundBorder(lb,BorderFactory.createEmptyBorder(2,2,2,2));
            cmpS.setBorder(b);
        }

        return cmp;
    }
    
    /**
     * Must run before setModel because it supplies cf and nSettings; the border colour comes from
     * the cell-border-color style value, and the table registers itself with the given registry.
     */
    @Override
    public void initControl(AControlFactory cf,
                             IControlRegistry cr,
                             OCSS_StyleSet set)
    {
        this.cf = cf;
        crP = cr;
        nSettings = set.getComponent();
        cBorder = set.getStyleValueAsAWTColor("cell-border-color");

        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(),cf,this,set);
        cr.addComponent(this);
    }

    /**
     * These setters do nothing; the table's content comes only from setModel.
     */
    @Override
    public void setHorizontalAlignment(String strValue)
    {
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public void setDataAttribute(String strAttribute)
    {
    }

    @Override
    public void setDataFormat(String strFormat)
    {
    }

    @Override
    public void setCaption(String strCaption)
    {
    }

    @Override
    public void setCaptionColor(String strColor)
    {
    }

    /**
     * Only takes the context from the control data; nRow is ignored and nothing is bound.
     */
    @Override
    public void bind(IControlData controlData, int nRow)
      throws Exception
    {
        context = controlData.getContext();
    }

    @Override
    public void getValues()
      throws Exception
    {
    }

    @Override
    public void setValues()
      throws Exception
    {
    }

    /**
     * Does nothing; setModel already sets the values of its own registries.
     */
    @Override
    public void setValues(IFrame frm, UserContext context) throws Exception
    {
    }

    /**
     * Always the fixed text MOSRTable, whatever data is shown.
     */
    @Override
    public String getStringValue()
    {
        return "MOSRTable";
    }

    @Override
    public void setStringValue(String strValue)
    {
    }

    @Override
    public Object getNativeValue()
    {
        return null;
    }

    @Override
    public void setNativeValue(Object value)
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
        // Always -1; the table is not tied to a row.
        return -1;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
    {
        return crP;
    }

    /**
     * Returns the Swing parent only when it is an IControl, otherwise null.
     */
    @Override
    public IControl getAWWParent()
    {
        IControl ctrl = null;

        if (getParent() instanceof IControl)
            ctrl = (IControl) getParent();//Hook back to ControlSwing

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
     * Toggles strFilter on a ClickFilter over the cached report parameters and returns its visual
     * filter text; if any step throws, including the frame lookup, the exception is logged and an
     * empty string returned.
     */
    @Override
    public String toggleFilter(String strFilter)
    {
        String strRC = "";
        
        try
        {
            getControlRegistry().getFrame().getFrameInstance();
            ClickFilter cfT = new ClickFilter(getReportParameters());
            cfT.toggleClick(strFilter);
            strRC = cfT.getVisualFilter();
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        
        return strRC;
    }

    /**
     * Created once from the context and registry held at the first call; later changes to context
     * through bind or setModel do not rebuild it.
     */
    public ReportParameters getReportParameters()
    {
        if (rp==null)
            rp = new ReportParameters(context,crP);
            
        return rp;
    }
    
    /**
     * Toggles the next-as-omit state and returns its visual text, falling back to include when any
     * step throws.
     */
    @Override
    public String toggleOmit()
    {
        String strRC = "include";
        
        try
        {
            getControlRegistry().getFrame().getFrameInstance();
            ClickFilter cf = new ClickFilter(getReportParameters());
            cf.toggleNextAsOmit();
            strRC = cf.getNextAsOmitVisual();
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        
        return strRC;
    }
    
    private void initComponents() {
    }
}
