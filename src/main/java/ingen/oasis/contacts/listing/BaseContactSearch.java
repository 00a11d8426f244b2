/*
 * Passes the model's first name, last name, middle initial, company, phone number and email to the
 * factory's contact query, in that order, and returns its array unchanged.
 */
package ingen.oasis.contacts.listing;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;

import java.sql.SQLException;

public class BaseContactSearch implements IContactListingSearch {
    @Override
    public CHSC_CONTACTS[] getContacts(UserContext context, ContactListingSearchModel model) throws SQLException {
        return CHSC_CONTACTS_Factory.getInstance().getContacts(context, model.getFirstName(), model.getLasttName(),
                model.getMiddleInitial(), model.getCompany(), model.getPhoneNumber(), model.getEmail());
    }
}
