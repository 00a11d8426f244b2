/*
 * Collects the quoter contact of each manufacturer that the manufacturer factory returns, looking
 * each one up by its quoter contact database id and contact id. The search model is not read.
 */
package ingen.oasis.contacts.listing;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.sql.SQLException;
import java.util.ArrayList;

public class ManufacturerQuoterContactSearch implements IContactListingSearch {

    @Override
    public CHSC_CONTACTS[] getContacts(UserContext context, ContactListingSearchModel searchModel) throws SQLException {
        ArrayList<CHSC_CONTACTS> alQuoters = new ArrayList<>();
        CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturersWithQuoterContact(context);
        for (CHSC_MANUFACTURERS mfg:mfgs)
        {
            CHSC_CONTACTS contact= CHSC_CONTACTS_Factory.getInstance().getContact(context,mfg.getQuoterContactDBID(),mfg.getQuoterContactID());
            // Null lookups are dropped, so the result can hold fewer contacts than there are
            // manufacturers, and it is empty when nothing matches.
            if(contact!=null)alQuoters.add(contact);
        }
        return alQuoters.toArray(new CHSC_CONTACTS[0]);
    }
}
