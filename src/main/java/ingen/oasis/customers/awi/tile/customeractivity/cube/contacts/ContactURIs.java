/*
 * Report column that builds a contact reference of the form contact:<DBID>:<ContactID>. It reports
 * itself totalable, and add defines how two values are combined.
 */
package ingen.oasis.customers.awi.tile.customeractivity.cube.contacts;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;

public class ContactURIs  extends TextField {
    public String getName() {
        return "ContactURIs";
    }

    public String getDescription() {
        return "ContactURIs";
    }

    public Object getValue(UserContext clsSess, Object oSource) throws Exception {
        //cast the ofield source
        String str = null;
        if (oSource instanceof CHSC_CONTACTS) {
            CHSC_CONTACTS cont = (CHSC_CONTACTS) oSource;
            if (cont != null) {
                str = "contact:" + cont.getDBID() + ":" + cont.getContactID();
            }
        }
        return str;
    }

    public Object getExampleValue() {
        return "contact:DB0001:10234";
    }

    /**
     * Because this returns true, add below defines the combined value.
     */
    public boolean isTotalable() {
        return true;
    }

    /**
     * Joins two values with a semicolon and treats null as absent: "a","b" gives "a;b", null,"b"
     * gives "b", and two nulls give null. A non-String argument fails the cast.
     */
    public Object add(Object oValue1, Object oValue2) {
        String str = null;
        //cast the argument
        String s1 = (String) oValue1;
        String s2 = (String) oValue2;
        //compare the argument and store the result
        if (s1 != null) {
            if (s2 != null) {
                str = s1 + ";" + s2;
            } else {
                str = s1;
            }
        } else {
            str = s2;
        }
        return str;
    }
}
