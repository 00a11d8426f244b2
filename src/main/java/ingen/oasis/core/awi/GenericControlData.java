/*
 * Minimal control data that stores only a user context and a URI; named values are not kept, so
 * getValue always returns null and setValue discards its input.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

public class GenericControlData implements IControlData {
    private UserContext context;
    private String uri;
    
    public GenericControlData() {
        
    }

    @Override
    public void setContext(UserContext context) {
        this.context = context; 
    }

    @Override
    public UserContext getContext() {
        return context;
    }

    @Override
    public void setURI(String strURI) throws Exception {
        this.uri = strURI;        
    }

    @Override
    public String getURI() {
        return uri;
    }

    @Override
    public Object getValue(String strName, int nSlot) {        
        return null;
    }

    @Override
    public void setValue(String strName, int nSlot, Object value) {        
    }    
}
