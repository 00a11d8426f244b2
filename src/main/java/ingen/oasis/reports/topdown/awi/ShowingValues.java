/*
 * Ordered list of showing-value keys that keeps duplicates; its order sets the block order in the
 * spreadsheet exports, and getShowing returns the live list itself.
 */
package ingen.oasis.reports.topdown.awi;

import java.util.ArrayList;
import java.util.Arrays;

public class ShowingValues 
{
    ArrayList<String> alShowing = new ArrayList<>() ;
    
    public void add( String strShowing ) { alShowing.add( strShowing ) ; }
    public void add( String[] astrShowing ) { 
        alShowing.addAll(Arrays.asList(astrShowing)) ; 
    }
    public ArrayList<String> getShowing( ) { return alShowing ; }
    public boolean hasShowing( final String strShowing ) {
        return alShowing.contains(strShowing) ;
    }
}
