/*
 * Collects the accounting contact of each manufacturer that the manufacturer factory returns,
 * looking each one up by its accounting contact database id and contact id. The search model is
 * not read.
 */
package ingen.oasis.contacts.listing;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.sql.SQLException;
import java.util.ArrayList;

public class ManufacturerAccountingContactSearch implements IContactListingSearch {
    @Override
    public CHSC_CONTACTS[] getContacts(UserContext context, ContactListingSearchModel searchModel) throws SQLException {

        ArrayList<CHSC_CONTACTS> alAccounting = new ArrayList<>();
        CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturersWithAccountingContact(context);
        for (CHSC_MANUFACTURERS mfg:mfgs)
        {
            CHSC_CONTACTS contact= CHSC_CONTACTS_Factory.getInstance().getContact(context,mfg.getAccountingContactDBID(),mfg.getAccountingContactID());
            // Lookups that return null are skipped, so the result can hold fewer contacts than
            // there are manufacturers.
            if(contact!=null)alAccounting.add(contact);
        }
        // Passing a zero-length array makes toArray allocate one of the list's size; no matches
        // gives an empty array.
        return alAccounting.toArray(new CHSC_CONTACTS[0]);
    }
}
