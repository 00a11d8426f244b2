/*
 * Rebuilds the four canvases of the BOM view (body cells, row headers, column headers and the
 * top-left corner) from the manager's line data and visual settings. Each pass clears its canvas,
 * creates fresh cells, places them left to right and top to bottom separated by the inner border
 * width inside an outer border, and applies selection border colours. Each pass then reports its
 * size back to the manager. doLayout runs the body first, then rows, columns and corner;
 * row-header heights come from rebuilding the body cells through getRow, so both canvases step by
 * the same row heights.
 */
package ingen.oasis.core.awi.tsview.swing;

import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;
import norian.web.widgets.Color;

public class LayoutManager
{
    BOMManager     bom;
    
    public LayoutManager(BOMManager bom)
    {
        this.bom = bom;
    }
    
    /**
     * Every call discards and recreates all cells, so only what comes from the data, settings and
     * selection model carries over.
     */
    public void doLayout()
    {
        doBOMLayout();
        doRowLayout();
        doColumnLayout();
        doTopLeftLayout();
    }
    
    public void doTopLeftLayout()
    {
        Canvas canvasTopLeft = bom.getTopLeftCanvas();
        
        if (canvasTopLeft != null)
        {
            canvasTopLeft.removeAllCells();
            VisualSettings settings   = bom.getVisualSettings();
            // The corner holds one empty cell; its height is at least 10 plus twice the outer
            // border.
            int            nY         = settings.getOuterBorderWidth();
            int            nX         = settings.getOuterBorderWidth();
            String         strRowType = "top_left_header";
            int            nMaxHeight = 10;
            
            Cell c = new Cell(settings,true,strRowType,"TopLeft");
            
            c.setPosition(nX,nY);
            c.setText("");
            c.setUniqueID("TopLeftHeader");
            c.setRowID("ColumnHeader");
            c.setColumnID("RowHeader");
            addMarkings(c);
            
            canvasTopLeft.addCell(c);
            
            // With outer border 2, inner border 1 and a cell 40 wide and 20 high, the reported
            // size is 2+40+1+2 = 45 by 20+4 = 24.
            nX += c.getTotalWidth() + settings.getInnerBorderWidth();
            
            if (nMaxHeight < c.getTotalHeight())
                nMaxHeight = c.getTotalHeight();
            
            bom.setTopLeftSize(nX + settings.getOuterBorderWidth(),nMaxHeight + (settings.getOuterBorderWidth() * 2));
            
            canvasTopLeft.setVisualSettings(settings);
        }
    }
    
    public void doColumnLayout()
    {
        Canvas canvasColumns = bom.getColumnsCanvas();
        canvasColumns.removeAllCells();
        
        VisualSettings settings   = bom.getVisualSettings();
        int            nY         = settings.getOuterBorderWidth();
        // Headers shift left by the horizontal scroll offset so they stay aligned with the
        // scrolled body; the row pass does the same vertically.
        int            nX         = settings.getOuterBorderWidth() - bom.getScrollOffsetX();
        String         strRowType = "column_header";
        int            nMaxHeight = 10;
        
        // Columns come from the settings for the "column_header" row type; with no setup the
        // canvas stays empty and the reported height is the minimum 10 plus the borders.
        ArrayList<String> alSetup = settings.getPreferenceColumnsShowing(strRowType);
        
        if (alSetup != null)
        {
            for (String strColumn : alSetup)
            {
                Cell c;
                String strAlias = settings.getStringSetting(strRowType,strColumn,"alias");
                
                // Read-only views use plain cells that display the alias; editable views use
                // header cells that hold the alias separately and display the column name.
                if (bom.isReadOnly())
                {
                    c = new ingen.oasis.core.awi.tsview.swing.Cell(settings,true,strRowType,strColumn);
                    if (!NString.blank(strAlias))
                        c.setText(strAlias);
                }
                else
                {
                    Cell_Header ch = new Cell_Header(settings,true,strRowType,strColumn);
                    c = ch;
                    ch.setAlias(strAlias);
                }
                
                c.setPosition(nX,nY);
                // A read-only header with an alias keeps the alias; otherwise it shows the column
                // name.
                if (!bom.isReadOnly() || NString.blank(strAlias))
                    c.setText(strColumn);
                // The "CH-" prefix and the fixed row ID "ColumnHeader" are what addMarkings
                // compares against the selection model.
                c.setUniqueID("CH-" + strColumn);
                c.setRowID("ColumnHeader");
                c.setColumnID(strColumn);
                addMarkings(c);
                
                
                canvasColumns.addCell(c);
                
                nX += c.getTotalWidth() + settings.getInnerBorderWidth();
                
                if (nMaxHeight < c.getTotalHeight())
                    nMaxHeight = c.getTotalHeight();
            }
        }
        
        bom.setColumnsSize(nX + settings.getOuterBorderWidth(),nMaxHeight + (settings.getOuterBorderWidth() * 2));
        
        canvasColumns.setVisualSettings(settings);
    }
    
    public void doRowLayout()
    {
        Canvas canvasRows = bom.getRowsCanvas();
        
        if (canvasRows != null)
        {
            canvasRows.removeAllCells();

            VisualSettings settings   = bom.getVisualSettings();
            JArray         jaLines    = bom.getLines();
            int            nY         = settings.getOuterBorderWidth() - bom.getScrollOffsetY();
            int            nMaxWidth  = 0;
    
            if (jaLines != null)
            {
                for (int nLine=0;nLine<jaLines.getSize();nLine++)
                {
                    int     nX       = settings.getOuterBorderWidth();
                    JObject joLine   = jaLines.getObject(nLine);
                    // Each line must carry a "Code" object; its value is the row type that picks
                    // the column setup and styles.
                    String  strRowType = joLine.getObjectForKey("Code").getStringForKey("value");
    
                    Cell c;
                    
                    if (bom.isReadOnly())
                        c = new ingen.oasis.core.awi.tsview.swing.Cell(settings,((nLine % 2) == 0),strRowType,"row_header");
                    else
                        c = new Cell_RowHeader(settings,((nLine % 2) == 0),joLine.getObjectForKey("Code"),strRowType);
    
                    c.setPosition(nX,nY);
    
                    // Row headers show one-based numbers, while their IDs use "RH-" plus the
                    // line's own ID.
                    int nRow  = nLine + 1;
                    String strID = joLine.getStringForKey("ID"); 
                    c.setUniqueID("RH-" + strID);
                    c.setRowID(""+ nRow);
                    c.setColumnID("RowHeader");
                    c.setText("" + nRow);
                    addMarkings(c);
    
                    canvasRows.addCell(c);
    
                    // The header's step does not come from the header itself: the body row is
                    // rebuilt through getRow and its tallest cell sets the step, minimum 10, as in
                    // the body pass. Cells 18 and 24 high with inner border 1 advance nY by 25.
                    int nRowHeight = 10;
                    for (Cell cb : getRow(joLine,((nLine % 2) == 0),strRowType))
                        if (nRowHeight < cb.getTotalHeight())
                            nRowHeight = cb.getTotalHeight();
                    nY += nRowHeight + settings.getInnerBorderWidth();
                    if (nMaxWidth < c.getTotalWidth())
                        nMaxWidth = c.getTotalWidth();
                }
            }
            
            nY++;
    
            bom.setRowsSize(nMaxWidth + settings.getOuterBorderWidth(),nY + settings.getOuterBorderWidth());
            canvasRows.setVisualSettings(settings);
            canvasRows.setBOMSize(nMaxWidth + settings.getOuterBorderWidth(),nY + settings.getOuterBorderWidth());
        }
    }
    
    public void doBOMLayout()
    {
        Canvas canvasBOM = bom.getBOMCanvas();
        canvasBOM.removeAllCells();
        
        VisualSettings settings = bom.getVisualSettings();
        JArray         jaLines  = bom.getLines();
        int            nY       = settings.getOuterBorderWidth();
        int            nMaxWidth = 0;
        
        if (jaLines != null)
        {
            for (int nLine=0;nLine<jaLines.getSize();nLine++)
            {
                int     nX       = settings.getOuterBorderWidth();
                JObject joLine   = jaLines.getObject(nLine);
                String  strRowType = joLine.getObjectForKey("Code").getStringForKey("value");
    
                ArrayList<Cell> al = getRow(joLine,((nLine % 2) == 0),strRowType);
    
                // Each row is as tall as its tallest cell, at least 10. The row's width is where
                // nX ends, including the trailing inner border: outer 2, inner 1 and cells 50 and
                // 30 wide give 2+51+31 = 84.
                int nMaxHeight = 10;
                int nRow       = nLine + 1;
                for (Cell c : al)
                {
                    c.setPosition(nX,nY);
                    nX += c.getTotalWidth() + settings.getInnerBorderWidth();
                    if (nMaxHeight < c.getTotalHeight())
                        nMaxHeight = c.getTotalHeight();
    
                    // One-based row IDs match the row-header numbers and are what the selection
                    // model sees through addMarkings.
                    c.setRowID(""+ nRow);
                    
                    addMarkings(c);
    
                    canvasBOM.addCell(c);
                }
    
                nY += nMaxHeight + settings.getInnerBorderWidth();
    
                if (nMaxWidth < nX)
                    nMaxWidth = nX;
            }
        }
        
        nY++;
        
        // The widest row plus the right outer border gives the width; the manager and the canvas
        // receive the same size.
        bom.setBOMSize(nMaxWidth + settings.getOuterBorderWidth(),nY + settings.getOuterBorderWidth());
        canvasBOM.setVisualSettings(settings);
        
        canvasBOM.setBOMSize(nMaxWidth + settings.getOuterBorderWidth(),nY + settings.getOuterBorderWidth());
    }
    
    /**
     * Builds one row's cells, unpositioned, in the column order the settings give for the row
     * type. A "Code" column gets a Cell_Code and every other column a plain Cell. An empty list
     * comes back when the row type has no setup.
     */
    public ArrayList<Cell> getRow(JObject joRow,boolean bEvenRow,String strRowType)
    {
        ArrayList<Cell> al = new ArrayList<>();
        
        VisualSettings settings = bom.getVisualSettings();
        
        ArrayList<String> alSetup = settings.getPreferenceColumnsShowing(strRowType);
        
        if (alSetup != null)
        {
            for (String strColumn : alSetup)
            {
                Cell c;
                
                switch (strColumn)
                {
                case "Code":  c = new Cell_Code(settings,bEvenRow,strRowType,strColumn); break;
                default:      c = new Cell(settings,bEvenRow,strRowType,strColumn); break;
                }
                
                JObject jo = joRow.getObjectForKey(strColumn);
                
                // A column with no data object shows the setting's default text, if any, and
                // cannot be edited.
                if (jo == null)
                {
                    String strDefaultText = settings.getDefaultText(strRowType,strColumn);
                    
                    if (strDefaultText != null)
                        c.setText(strDefaultText);
                    
                    c.setEditable(false);
                }
                else
                {
                    String strText = jo.getStringForKey("value");
                    
                    if (strText != null)
                        c.setText(strText);
                    
                    String strBack = jo.getStringForKey("background");
                    
                    if (strBack != null)
                    {
                        // Colour strings are parsed by Color and converted to AWT colours; absent
                        // keys leave the cell's defaults.
                        Color cBack = new Color(strBack);
                        c.setBackgroundColor(cBack.getAWTColor());
                    }
                    
                    String strFore = jo.getStringForKey("foreground");
                    
                    if (strFore != null)
                    {
                        Color cFore = new Color(strFore);
                        c.setForegroundColor(cFore.getAWTColor());
                    }
                    
                    c.setTooltip(jo.getStringForKey("tooltip"));
                    
                    if (c instanceof Cell_Code)
                    {
                        Cell_Code co   = (Cell_Code)c;
                        String    strS = jo.getStringForKey("collapse");
                        
                        // A code cell shows its option as open only when "collapse" is exactly
                        // "SHOW"; a missing value gives false.
                        co.setShowingOption(NString.equals(strS,"SHOW"));
                    }
                    
                    // Cells are editable unless the data says exactly "N", so a missing flag means
                    // editable.
                    c.setEditable(!NString.equals(jo.getStringForKey("editable"),"N"));
                }
                
                // Without a line ID, neither the unique ID nor the column ID is set; otherwise the
                // unique ID joins both, e.g. line "42" and column "Qty" give "42_Qty".
                String strID = joRow.getStringForKey("ID");
                
                if (strID != null)
                {
                    c.setUniqueID(strID + "_" + strColumn);
                    c.setColumnID(strColumn);
                }
                
                al.add(c);
            }
        }

        return al;
    }
    
    /**
     * The edit cell wins over selected, and selected over unselected, so a cell that is both
     * edited and selected gets the edit border colour.
     */
    void addMarkings(Cell c)
    {
        if (bom.getSelectionModel().isEditCell(c))
            c.setBorderColor(bom.getVisualSettings().getEditBorderColor());
        else
        if (bom.getSelectionModel().isSelected(c))
            c.setBorderColor(bom.getVisualSettings().getSelectedBorderColor());
        else
            c.setBorderColor(bom.getVisualSettings().getUnselectedBorderColor());
    }
    
}
