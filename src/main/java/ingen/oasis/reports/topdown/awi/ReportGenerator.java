/*
 * Base for top-down report generators, extending the reports2 generator with cube setup, month and
 * date-range helpers and row-header labels. getCube declares the Cube's fields and groups from the
 * generator's group-by, column and showing fields, then passes it to a QueryToCube to fill.
 * Several inherited abstract methods that this report type does not support throw
 * UnsupportedOperationException. The monitor stored by setMonitor is what getCube hands to the
 * query step, null if setMonitor was never called.
 */
package ingen.oasis.reports.topdown.awi;

import ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.reports2.srb.IGeneratorStatus;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;
import ingen.oasis.reports2.srb.gen.dg.DocumentGenerator;

import istad.chs.UserContext;
import istad.print.templates.Document;

import java.awt.Component;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;

import norian.util.NString;
import norian.util.WaitForMeMonitor;

public abstract class ReportGenerator extends ingen.oasis.reports2.srb.ReportGenerator
{
    /**
     * Set by the constructor and returned unchanged by getInstance.
     */
    int                 nInstance = 0 ;
    WaitForMeMonitor    gs = null ;
        
    public ReportGenerator( 
        final UserContext context, 
        final int         nInstance
    ) throws Exception {
        super(context) ;
        this.nInstance = nInstance ;
    }
    
    public int getInstance( ) { return nInstance ; }
    @Override public String getReportLoaderClass( ) {
        throw new UnsupportedOperationException("Not supported yet."); 
    }
    public void setMonitor(final WaitForMeMonitor mon) { gs = mon; }
    
    /**
     * Distinct formatted values of the column field across every cube table. The HashSet merges
     * duplicates and keeps no order. Each table's column index is looked up by the field's name.
     */
    public HashSet<String> getSRBColumnValues(
        final Cube   cube,
        final IField fldCols
    ) throws Exception {
        HashSet<String> hsColumnNames = new HashSet<>() ;
        
        for ( final Table t : cube.getAllTables() ) {
            final int nCol = t.getColumnIndex(fldCols.getName()) ;
            for ( int nRow=0; nRow < t.getRowCount(); nRow++ ) {
                final Object oValue = t.getValue(nRow,nCol) ;
                // Values are formatted with formatSortValue, so two raw values with the same sort
                // text count as one.
                final String str = fldCols.formatSortValue(getContext(), oValue) ;
                hsColumnNames.add(str);
            }
        }
        
        return hsColumnNames ;
    }

/////////////  Abstract Method Section
    @Override public String             getGeneratorDescription( ) { 
        return "Topdown" ;
    }
    @Override public void               editSelection(Component cmpnt) throws Exception { 
    }
    @Override public DocumentGenerator  getDocumentGenerator( ) { 
        throw new UnsupportedOperationException("Not supported yet."); 
    }
    @Override public ArrayList<Document> getDocuments(
        IGeneratorStatus igs
    ) throws Exception { 
        throw new UnsupportedOperationException("Not supported yet."); 
    } 
    
    /**
     * Subclasses add the field that carries each row's URI. getCube calls this after the groups
     * are added.
     */
    protected abstract void addURIField(ingen.oasis.reports2.srb.cube.Cube cube) ;
    
    protected Cube getCube(
        final QueryToCube q2c,
        final String strQuery
    ) throws Exception {
        // The cube is built in a fixed order: group-by field names, the column field, showing
        // fields, groups, the URI field, then the groups that skip split evaluation. The query
        // runs last, once the layout is complete.
        Cube cube = new Cube(getContext(),getFieldFactory()) ;
        
        for ( final IField fld : getGroupByFields() ) {
            cube.addField(fld.getName());
        }
        cube.addField(getColumnField().getName()) ;
        cube.addFields(getShowingFields()) ;
        cube.addGroups(getGroupByFields()) ;
        addURIField(cube);
        // group-by fields that do not evaluate splits
        for ( final SelectedField selectedField : getGroupBySelectedFields() )
            if ( !selectedField.getEvaluatesSplit() ) 
                cube.addGroupsWithNoEvalSplit(selectedField.getField());
        
        q2c.queryToCube(gs, "", cube, strQuery) ;
        
        return cube ;
    }
    
    /**
     * Maps a trimmed English month name to 1 to 12. Any name that does not match exactly,
     * including other letter cases, falls back to 1.
     */
    public int getMonthOrdinal( final String strMonth )
    {
        int nMonth = 1 ;
        switch ( NString.trim(strMonth) ) {
            case "January":     nMonth =  1 ; break ;
            case "February":    nMonth =  2 ; break ;
            case "March":       nMonth =  3 ; break ;
            case "April":       nMonth =  4 ; break ;
            case "May":         nMonth =  5 ; break ;
            case "June":        nMonth =  6 ; break ;
            case "July":        nMonth =  7 ; break ;
            case "August":      nMonth =  8 ; break ;
            case "September":   nMonth =  9 ; break ;
            case "October":     nMonth = 10 ; break ;
            case "November":    nMonth = 11 ; break ;
            case "December":    nMonth = 12 ; break ;
        }
        return nMonth ;
    }
    
    /**
     * Returns a "YYYY-MM:YYYY-MM" span of twelve months starting at the named month: 2020 with
     * "March" gives "2020-03:2021-02". Unlike getMonthOrdinal the name is not trimmed, and any
     * unmatched name gives the January span. A null month throws NullPointerException from the
     * string switch.
     */
    public String getRolling12mTF( final int nYear, final String strMonth )
    {
        // default is for January
        String strTF = "" + nYear + "-01:" + nYear + "-12" ;
        
        switch ( strMonth ) {
            case "February":    
                strTF = "" + nYear + "-02:" + (nYear+1) + "-01" ;
                break ;
            case "March":       
                strTF = "" + nYear + "-03:" + (nYear+1) + "-02" ;
                break ;
            case "April":       
                strTF = "" + nYear + "-04:" + (nYear+1) + "-03" ;
                break ;
            case "May":         
                strTF = "" + nYear + "-05:" + (nYear+1) + "-04" ;
                break ;
            case "June":        
                strTF = "" + nYear + "-06:" + (nYear+1) + "-05" ;
                break ;
            case "July":        
                strTF = "" + nYear + "-07:" + (nYear+1) + "-06" ;
                break ;
            case "August":      
                strTF = "" + nYear + "-08:" + (nYear+1) + "-07" ;
                break ;
            case "September":   
                strTF = "" + nYear + "-09:" + (nYear+1) + "-08" ;
                break ;
            case "October":     
                strTF = "" + nYear + "-10:" + (nYear+1) + "-09" ;
                break ;
            case "November":    
                strTF = "" + nYear + "-11:" + (nYear+1) + "-10" ;
                break ;
            case "December":    
                strTF = "" + nYear + "-12:" + (nYear+1) + "-11" ;
                break ;
        }
        
        return strTF ;
    }
    
    /**
     * Zero-pads months below 10: (2021, 3) gives "2021-03" and (2021, 11) gives "2021-11". The
     * month's range is not checked.
     */
    public String getYM( final int nYear, final int nMonth )
    {
        String strMonth ;
        if ( nMonth < 10 ) strMonth = "0" + nMonth ;
        else strMonth = "" + nMonth ;
        
        return "" + nYear + "-" + strMonth  ;
    }
    
    public abstract ShowingValues   setupShowingFields( 
        final ReportParameters rp, 
        final boolean bProjection 
    );
    public abstract String          getQuery( 
        final int nQuery, 
        final String strDate 
    ) throws Exception ;
    public abstract Cube            getCube( 
        final String strQuery 
    ) throws Exception ;
    public abstract URL             getFieldListXML() ;
    public abstract IField          getSelectedColumnIField() ;
    
    /**
     * For each showing field, stores its display name in the row-header element under the field's
     * name at row -1. With bShowLastYear it also adds "LY"-prefixed keys with "LY " labels, for
     * example key "LYSales" with label "LY Sales".
     */
    public void setRHShowingFields(
        final Element eRH, 
        final ArrayList<IField> alShowing, 
        final boolean bShowLastYear
    ) {
        for ( int nShowingField=0; nShowingField < alShowing.size(); nShowingField++ ) {
            eRH.setValue(
                alShowing.get(nShowingField).getName(), 
                -1, 
                alShowing.get(nShowingField).getDisplayName()
            ) ;
        }
        
        if ( bShowLastYear ) {
            for ( int nShowingField=0; nShowingField < alShowing.size(); nShowingField++ ) {
                eRH.setValue(
                    "LY" + alShowing.get(nShowingField).getName(), 
                    -1, 
                    "LY " + alShowing.get(nShowingField).getDisplayName()
                ) ;
            }
        }
            
    }
}
