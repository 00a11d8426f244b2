/*
 * Exports an ITableData grid to a single-sheet Excel workbook through XLSTableWriter, saves it to
 * the given file and reports progress on the monitor. The constructor only stores its arguments,
 * and run builds the whole sheet in one pass: two header rows, then one sheet row per table row.
 * Sheet columns form blocks, one per showing value, and each block holds every table column. With
 * C columns and S showing values the sheet has 1 + S*C columns, and column 0 holds the row
 * headers. Each data cell's format is chosen from its column header's name.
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
import norian.xls.XLSTableWriter;

public class OutputDialog_process_XLS 
{
    /**
     * Fill for both header rows and for the row-header column; data cells get BACKGROUND_COLOR
     * instead.
     */
    static final Color HEADER_COLOR     = new Color(203, 180, 226) ;
    static final Color BACKGROUND_COLOR = new Color(235, 235, 235) ;
    
    /**
     * Passed to setColumnSize for column 0, the row-header column; every data column gets
     * DATA_WIDTH.
     */
    final int HEADER_WIDTH              = 7000 ;
    final int DATA_WIDTH                = 3500 ;
            
    IControlRegistry   cr ;
    ITableData         td ;
    String             strSheetName ;
    WaitForMeMonitor             mon ;
    String             strType ;
    File               file ;
    
    public OutputDialog_process_XLS( 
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
        // Status goes to 0 and then 1 before any cell is written; the row loop reports real
        // percentages and -1 marks the end.
        mon.setStatus(0, "Setup") ;
        mon.setStatus(1, "Building " + strType) ;
        ShowingValues sv = td.getShowingValues() ;    
        
        int nShowingCol ;
        int         nRowS ;
        
        // Sheet index 0 is the only sheet created, and every cell below is written to it.
        XLSTableWriter xls = new XLSTableWriter() ;
        xls.setCreateSheetIndex(0) ;
        xls.setSheetName(0, strSheetName) ;
       
        nRowS       = 0;
        // Data columns start at 1 because column 0 is kept for row headers.
        nShowingCol = 1;
        xls.setColumnSize(0, HEADER_WIDTH) ;
        
        // set column headers
        for ( final String strShowing : sv.getShowing() ) {
            // First header row: the showing value repeats across its whole block, so showing [A,B]
            // with 3 columns gives A,A,A,B,B,B in columns 1 to 6.
            for ( int nCol=0; nCol < td.getColumnCount(); nCol++ ){
                xls.setColumnSize(nShowingCol, DATA_WIDTH) ;
                xls.setBackgroundColor(nRowS, nShowingCol, HEADER_COLOR) ;
                xls.setValue(nRowS, nShowingCol++, strShowing) ;
            }
        }
        
        nRowS++;
        // Second header row: column names repeat once per block, so the same example reads
        // c0,c1,c2,c0,c1,c2.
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
        // Starting at -1 makes the first data row always report a status.
        int nLastPercent= -1 ;
        for ( int nRow=0; nRow < td.getRowCount(); nRow++ ){
            nShowingCol = 0;
            
            // Whole percent of rows done, for example row 15 of 1000 gives 1. The status only
            // changes when this number changes. getRowCount is at least 1 here because the loop
            // body runs only while nRow is below it.
            int nThisPercent = nRow*100/td.getRowCount() ;
            if ( nThisPercent != nLastPercent ) {
                mon.setStatus(nThisPercent, "Adding row " + nRowS) ;
                nLastPercent = nThisPercent ;
            }
            
            xls.setBackgroundColor(nRowS, nShowingCol, HEADER_COLOR) ;
            String temp = (String)td.getRowHeader(nRow).getValue("Name", -1) ;
            // A row header of "NULL", in any letter case, is written as "Unassigned".
            if ( temp.equalsIgnoreCase("NULL") ) temp = "Unassigned" ;
            xls.setValue(nRowS, nShowingCol++, temp) ;
        
            for ( final String strShowing : sv.getShowing() ) {
                for ( int nCol=0; nCol < td.getColumnCount(); nCol++ ){
                    // A null cell stays blank with no background, but the block still advances by
                    // the full column count afterwards.
                    IControlData cd = td.getValueAt(nRow, nCol) ;
                    if ( cd != null ) {
                        xls.setBackgroundColor(
                            nRowS, 
                            nShowingCol+nCol, 
                            BACKGROUND_COLOR
                        ) ;
                        BigDecimal bd = null ;
                        // The value for this showing key becomes a BigDecimal. Any type other than
                        // BigDecimal or String leaves bd null, and null is passed to the writer.
                        Object o = cd.getValue(strShowing, -1) ;
                        if ( o instanceof BigDecimal ) bd = (BigDecimal) o ;
                        else if ( o instanceof String ) bd = BDMath.convert((String)o) ;
                        
                        // The column name is looked up with the current row index, while the
                        // headers used -1. "Percent" is written as a percent, "Rank" as a plain
                        // number, and any other name as currency.
                        switch ( (String)td.getColumnHeader(nCol).getValue("Name", nRow) ) {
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
                // Moves to the next block. Cells land at nShowingCol+nCol: with C columns, block 0
                // covers 1..C and block 1 covers C+1..2C.
                nShowingCol += td.getColumnCount() ;
            }
            
            nRowS += 1 ;
        }
        
        // Saving happens only after every row is written, so an exception earlier leaves no file
        // and no "Done" status.
        xls.save(file) ;
        mon.setStatus(-1, "Done") ;
    }
}
