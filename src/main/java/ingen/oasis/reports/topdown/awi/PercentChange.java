/*
 * Read-only IControlData cell that shows the relative change between two Elements for the same key
 * as formatted text. getValue reads both elements' hmData maps directly and returns "-" whenever a
 * change cannot be computed; context, URI and setValue do nothing.
 */
package ingen.oasis.reports.topdown.awi;

import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.print.Styles;

import java.math.BigDecimal;

import norian.math.BDMath;
import norian.util.NString;

public class PercentChange implements IControlData
{
    /**
     * e1 is the base value and the divisor; e2 is the value compared against it.
     */
    Element e1, e2 ;
    
    public PercentChange(
        final Element e1, 
        final Element e2
    ) {
        this.e1 = e1 ;
        this.e2 = e2 ;
    }
    
    @Override public void setContext( final UserContext context ) { }
    @Override public UserContext getContext( ) { return null; }
    
    @Override public void setURI( final String strURI ) throws Exception { }
    @Override public String getURI( ) { return null ; }
    
    @Override
    public Object getValue( final String strKey, final int nRow )
    {
        Object o = null ; 
        
        // The "ShowingValues" key is not compared; it is passed to e1, so the cell reports e1's
        // showing list.
        if ( NString.equals(strKey, "ShowingValues") ) {
            o = e1.getValue(strKey, nRow) ;
        } else {
            // A missing key in either map, or a value that is neither String nor BigDecimal, ends
            // in "-".
            Object o1 = e1.hmData.get(strKey) ;
            Object o2 = e2.hmData.get(strKey) ;
            if ( o1 != null && o2 != null ) {
                BigDecimal bd1 = null ;
                if ( o1 instanceof String ) bd1 = BDMath.convert((String)o1) ;
                else if ( o1 instanceof BigDecimal ) bd1 = (BigDecimal) o1 ;
                
                BigDecimal bd2 = null ;
                if ( o2 instanceof String ) bd2 = BDMath.convert((String)o2) ;
                else if ( o2 instanceof BigDecimal ) bd2 = (BigDecimal) o2 ;
                
                if ( bd1 != null && bd2 != null ) {
                    double d1 = bd1.doubleValue() ;
                    double d2 = bd2.doubleValue() ;
                    // A base of exactly 0.0 would divide by zero, so it yields "-" instead.
                    if ( d1 == 0.0 ) {
                        // change from zero cannot be expressed as a percentage
                        o = "-" ;
                    } else {
                        // A plain fraction, not times 100: a base of 200 and a new value of 250
                        // give 0.25, which PFormat turns into display text.
                        double dR = (d2-d1)/d1 ;
                        o = Styles.getInstance().PFormat(dR) ;
                    }
                } else {
                    // we do not have both values
                    o = "-" ;
                }
            } else {
                // at least one value does not exist
                o = "-" ;
            }
        }
        
        return o ;
    }
    @Override public void setValue(
        final String strKey, 
        final int nRow, 
        final Object oValue
    ) { }
}
