/*
 * Data source that controls bind to: it carries a user context and a URI, and reads and writes
 * named fields per row.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

public interface IControlData
{
    void setContext(UserContext context);
    UserContext getContext();
    void setURI(String strURI) throws Exception;
    String getURI();            
    Object getValue(String fieldName, int nRow);
    void setValue(String fieldName, int nRow, Object value);
}
