/*
 * IControlData holding exactly one named value. getValue and setValue ignore the row and act only
 * when the key equals the stored name, so any other key reads null and its writes are dropped.
 * Context and URI calls do nothing.
 */
package ingen.oasis.reports.topdown.awi;

import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;

import norian.util.NString;

public class SingleElement implements IControlData
{
    String strName ;
    Object oValue ;
    
    public SingleElement(
        final String strName,
        final Object oValue
    ) {
        this.strName = strName ;
        this.oValue  = oValue ;
    }
    
    @Override public void setContext( final UserContext context ) { }
    @Override public UserContext getContext( ) { return null; }
    
    @Override public void setURI( final String strURI ) throws Exception { }
    @Override public String getURI( ) { return null ; }
    
    @Override
    public Object getValue( final String strKey, final int nRow )
    {
        Object o = null ; 
        
        if ( NString.equals(strKey, strName) ) o = oValue ;
        
        return o ;
    }
    @Override public void setValue(
        final String strKey, 
        final int nRow, 
        final Object oNewValue
    ) {
        // Only the value can change; the name is fixed at construction.
        if ( NString.equals(strKey, strName) ) oValue = oNewValue ;
    }
}
