/*
 * Collects the RMA contact of each manufacturer that the manufacturer factory returns, looking
 * each one up by its RMA contact database id and contact id. The search model is not read.
 */
package ingen.oasis.contacts.listing;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.sql.SQLException;
import java.util.ArrayList;

public class ManufacturerRMAContactSearch implements IContactListingSearch {
    @Override
    public CHSC_CONTACTS[] getContacts(UserContext context, ContactListingSearchModel searchModel) throws SQLException {
        ArrayList<CHSC_CONTACTS> alRMAs = new ArrayList<>();
        CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturersWithRMAContact(context);
        for (CHSC_MANUFACTURERS mfg:mfgs)
        {
            CHSC_CONTACTS contact= CHSC_CONTACTS_Factory.getInstance().getContact(context,mfg.getRMAContactDBID(),mfg.getRMAContactID());
            // Null lookups are dropped, so the result can be shorter than the manufacturer array,
            // and it is empty when nothing matches.
            if(contact!=null)alRMAs.add(contact);
        }
        return alRMAs.toArray(new CHSC_CONTACTS[0]);

    }
}
