/*
 * Exports an ITableData grid to a single-sheet .xlsx workbook through XLSXTableWriter, writes it
 * to the given file and updates the monitor as rows are added. The constructor just keeps its
 * arguments, and run lays out two header rows followed by one sheet row per table row. Sheet
 * columns are grouped into blocks, one per showing value, each repeating every table column. C
 * columns and S showing values therefore give 1 + S*C sheet columns, with column 0 holding the row
 * headers. Each data cell is formatted according to its column header's name, and more names map
 * to percent format than in the .xls export.
 */
package ingen.oasis.reports.topdown.awi;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;

import java.awt.Color;
import java.io.File;
import java.math.BigDecimal;

import norian.math.BDMath;
import norian.util.WaitForMeMonitor;
import norian.xls.XLSXTableWriter;

public class OutputDialog_process_XLSX 
{
    /**
     * Colour for both header rows and the row-header column; populated data cells use
     * BACKGROUND_COLOR.
     */
    static final Color HEADER_COLOR     = new Color(203, 180, 226) ;
    static final Color BACKGROUND_COLOR = new Color(235, 235, 235) ;
    
    /**
     * Width for column 0, which holds row headers; each data column is sized with DATA_WIDTH.
     */
    final int HEADER_WIDTH              = 7000 ;
    final int DATA_WIDTH                = 3500 ;
            
    IControlRegistry   cr ;
    ITableData         td ;
    String             strSheetName ;
    WaitForMeMonitor             mon ;
    String             strType ;
    File               file ;
    
    public OutputDialog_process_XLSX( 
        final IControlRegistry cr,
        final WaitForMeMonitor mon, 
        final ITableData td, 
        final String strSheetName, 
        final String strType, 
        final File file 
    ) {
        this.cr             = cr ;
        this.mon            = mon ;
        this.strType        = strType ;
        this.strSheetName   = strSheetName ;
        this.td             = td ;
        this.file           = file ;
    }
    
    public void run( final UserContext context ) 
    throws Exception 
    {
        // Status is set to 0 and then 1 before the sheet is built; the row loop then reports
        // percentages, and -1 signals completion.
        mon.setStatus(0, "Setup") ;
        mon.setStatus(1, "Building " + strType) ;
        ShowingValues sv = td.getShowingValues() ;    
        
        int nShowingCol ;
        int         nRowS ;
        
        // Only sheet 0 is created, and all cells below go to it.
        XLSXTableWriter xls = new XLSXTableWriter() ;
        xls.setCreateSheetIndex(0) ;
        xls.setSheetName(0, strSheetName) ;
       
        nRowS       = 0;
        // Column 0 is left for the row headers, so data begins at column 1.
        nShowingCol = 1;
        xls.setColumnSize(0, HEADER_WIDTH) ;
        
        // set column headers
        for ( final String strShowing : sv.getShowing() ) {
            // Top header row: each showing value fills its whole block, so showing [A,B] over 2
            // columns gives A,A,B,B in columns 1 to 4.
            for ( int nCol=0; nCol < td.getColumnCount(); nCol++ ){
                xls.setColumnSize(nShowingCol, DATA_WIDTH) ;
                xls.setBackgroundColor(nRowS, nShowingCol, HEADER_COLOR) ;
                xls.setValue(nRowS, nShowingCol++, strShowing) ;
            }
        }
        
        nRowS++;
        // Second header row: the column names repeat for each block, so the same case gives
        // c0,c1,c0,c1.
        nShowingCol = 1;
        for ( final String strShowing : sv.getShowing() ) {
            for ( int nCol=0; nCol < td.getColumnCount(); nCol++ ){
                xls.setBackgroundColor(nRowS, nShowingCol, HEADER_COLOR) ;
                xls.setValue(
                    nRowS, 
                    nShowingCol++, 
                    (String)td.getColumnHeader(nCol).getValue("Name", -1)
                ) ;
            }
        }
        
        nRowS++;
        // Because it starts at -1, the first row always reports.
        int nLastPercent= -1 ;
        for ( int nRow=0; nRow < td.getRowCount(); nRow++ ){
            nShowingCol = 0;
            
            // Integer share of rows finished, for example row 50 of 200 gives 25. A new status is
            // sent only when this value moves. The divisor cannot be 0 inside the loop, which runs
            // only while nRow is below getRowCount.
            int nThisPercent = nRow*100/td.getRowCount() ;
            if ( nThisPercent != nLastPercent ) {
                mon.setStatus(nThisPercent, "Adding row " + nRowS) ;
                nLastPercent = nThisPercent ;
            }
            
            xls.setBackgroundColor(nRowS, nShowingCol, HEADER_COLOR) ;
            String temp = (String)td.getRowHeader(nRow).getValue("Name", -1) ;
            // "NULL" in any letter case is shown as "Unassigned" in the row-header cell.
            if ( temp.equalsIgnoreCase("NULL") ) temp = "Unassigned" ;
            xls.setValue(nRowS, nShowingCol++, temp) ;
        
            for ( final String strShowing : sv.getShowing() ) {
                for ( int nCol=0; nCol < td.getColumnCount(); nCol++ ){
                    // A null cell is skipped with no colour or value, and the column still moves
                    // on with its block.
                    IControlData cd = td.getValueAt(nRow, nCol) ;
                    if ( cd != null ) {
                        xls.setBackgroundColor(
                            nRowS, 
                            nShowingCol+nCol, 
                            BACKGROUND_COLOR
                        ) ;
                        BigDecimal bd = null ;
                        // The value under this showing key is turned into a BigDecimal. Other
                        // types leave bd null, which still reaches the writer.
                        Object o = cd.getValue(strShowing, -1) ;
                        if ( o instanceof BigDecimal ) bd = (BigDecimal) o ;
                        else if ( o instanceof String ) bd = BDMath.convert((String)o) ;
                        
                        // The column name is fetched with the row index rather than -1. "% This
                        // Year", "% Change" and "Percent" are written as percents, "Rank" as a
                        // plain number, and every other name as currency.
                        switch ( (String)td.getColumnHeader(nCol).getValue("Name", nRow) ) {
                            case "% This Year":
                                xls.setPercentValue(
                                    nRowS, 
                                    nShowingCol+nCol,
                                    bd 
                                ) ;
                                break ;
                            case "% Change":
                                xls.setPercentValue(
                                    nRowS, 
                                    nShowingCol+nCol,
                                    bd 
                                ) ;
                                break ;
                            case "Percent":
                                xls.setPercentValue(
                                    nRowS, 
                                    nShowingCol+nCol,
                                    bd 
                                ) ;
                                break ;
                            case "Rank":
                                xls.setValue(
                                    nRowS, 
                                    nShowingCol+nCol, 
                                    bd
                                ) ;
                                break ;
                            default:
                                xls.setCurrencyValue(
                                    nRowS,
                                    nShowingCol+nCol,
                                    bd
                                ) ;
                                break ;
                        }
                    }
                }
                // Steps to the next block. Cell column = nShowingCol+nCol: with 3 columns, block 0
                // is 1..3 and block 1 is 4..6.
                nShowingCol += td.getColumnCount() ;
            }
            
            nRowS += 1 ;
        }
        
        // The workbook is written once at the end, so a failure during building saves nothing and
        // skips the "Done" status.
        xls.save(file) ;
        mon.setStatus(-1, "Done") ;
    }
}
