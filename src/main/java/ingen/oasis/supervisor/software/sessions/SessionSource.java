/*
 * Supplies a fresh SessionModel to a control-data consumer, choosing its time window from the URI
 * set on this object. getValue reads both the context and the URI, so setContext and setURI must
 * be called before it.
 */
package ingen.oasis.supervisor.software.sessions;

import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class SessionSource implements IControlData {

    UserContext context;
    String strURI;

    @Override
    public void setContext(UserContext context) {
        this.context = context;
    }

    @Override
    public UserContext getContext() {
        return context;
    }

    @Override
    public void setURI(String str) throws Exception {
        strURI = str;
    }

    @Override
    public String getURI() {
        return strURI;
    }

    /**
     * A URI containing "24Hours" wins over "30Days", and any other URI is described as "active". A
     * null URI throws NullPointerException.
     */
    public String getShowing() {
        String str;
        if( this.strURI.contains("24Hours") )
            str = "24 hours";
        else if( this.strURI.contains("30Days") )
            str = "30 days";
        else 
            str = "active";
        return str;
    }

    /**
     * Only the key "sessions" produces a value, built anew on each call, and nRow is ignored.
     * Other keys, and any exception (which is logged), yield null.
     */
    @Override
    public Object getValue(String str, int nRow) {
        Object o = null;
        try {
            if( NString.equals(str, "sessions") ){
                SessionModel sm = new SessionModel();
                if( this.strURI.contains("24Hours") )
                    sm.addForHours(this.context, 24);
                else if( this.strURI.contains("30Days") )
                    sm.addForDays(context, 30);
                else
                    sm.addActive(this.context);
                o = sm;
            }
        }catch(Exception ex){
            Debug.getInstance().log(ex);
        }
        return o;
    }

    @Override
    public void setValue(String str, int nRow, Object o) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
