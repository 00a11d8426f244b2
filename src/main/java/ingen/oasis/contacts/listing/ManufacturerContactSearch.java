/*
 * Ignores the search model and returns the factory's manufacturer contact query, passing null as
 * its second argument.
 */
package ingen.oasis.contacts.listing;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;

import java.sql.SQLException;

public class ManufacturerContactSearch implements IContactListingSearch {
    @Override
    public CHSC_CONTACTS[] getContacts(UserContext context, ContactListingSearchModel searchModel) throws SQLException {
        return CHSC_CONTACTS_Factory.getInstance().getManufacturerContactsC(context,null);

    }
}
