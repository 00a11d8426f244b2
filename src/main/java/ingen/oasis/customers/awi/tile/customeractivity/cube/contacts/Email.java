/*
 * Report column that shows a contact's email address, 90 wide by default.
 */
package ingen.oasis.customers.awi.tile.customeractivity.cube.contacts;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;

public class Email extends TextField {
    public String getName() {
        return "Email";
    }

    public String getDescription() {
        return "Email";
    }

    public int getDefaultWidth() {
        return 90;
    }

    /**
     * Returns null for sources that are not contacts; clsSess is unused because getEMail takes no
     * context.
     */
    public Object getValue(UserContext clsSess, Object oSource) throws Exception {
        //cast the ofield source
        String str = null;
        if (oSource instanceof CHSC_CONTACTS) {
            CHSC_CONTACTS cont = (CHSC_CONTACTS) oSource;
            if (cont != null) {
                str = cont.getEMail();
            }
        }
        return str;
    }

    public Object getExampleValue() {
        return "Branch";
    }
}
