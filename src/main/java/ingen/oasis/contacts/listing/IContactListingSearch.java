/*
 * Strategy contract: given a user context and search model, return contacts; implementations may
 * throw.
 */
package ingen.oasis.contacts.listing;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;

public interface IContactListingSearch {
        CHSC_CONTACTS[] getContacts(UserContext context, ContactListingSearchModel searchModel) throws Exception;
}
