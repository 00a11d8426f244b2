/*
 * Collects the CSR contact of each manufacturer that the manufacturer factory returns, looking
 * each one up by its CSR contact database id and contact id. The search model is not read.
 */
package ingen.oasis.contacts.listing;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.sql.SQLException;
import java.util.ArrayList;

public class ManufacturerCsrContactSearch implements IContactListingSearch {
    @Override
    public CHSC_CONTACTS[] getContacts(UserContext context, ContactListingSearchModel searchModel) throws SQLException {

        ArrayList<CHSC_CONTACTS> alCSRs = new ArrayList<>();
        CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturersWithCSRContact(context);
        for (CHSC_MANUFACTURERS mfg:mfgs)
        {
            CHSC_CONTACTS contact= CHSC_CONTACTS_Factory.getInstance().getContact(context,mfg.getCSRContactDBID(),mfg.getCSRContactID());
            // Null lookups are dropped, so the result can be shorter than the manufacturer array,
            // and it is empty when nothing matches.
            if(contact!=null)alCSRs.add(contact);
        }
        return alCSRs.toArray(new CHSC_CONTACTS[0]);
    }
}
